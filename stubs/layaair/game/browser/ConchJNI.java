package layaair.game.browser;

/**
 * Stand-in for the LayaAir runtime's bridge (not part of this build): prints each script it is
 * asked to run in the game.
 */
public class ConchJNI {

    public static void RunJS(String script) {
        // Only prints; LayaAir runs the script in the game.
        System.out.println("[laya] " + script);
    }
}
