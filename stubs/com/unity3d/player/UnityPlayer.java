package com.unity3d.player;

/**
 * Stand-in for the Unity runtime (not part of this build): prints each message sent to the game.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only prints; Unity delivers the message to the named game object.
        System.out.println("[unity] " + gameObject + "." + methodName + "(" + message + ")");
    }
}
