package com.norrotix.saolei.wdj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.appupdate.managers.UpdateModel;
import com.common.appupdate.service.DownloadService;
import com.lorlatra.common.tasks.EnterConfirmPageTask;
import com.lorlatra.common.tasks.PrivacyTask;
import com.lorlatra.common.tasks.PrivacyV2Task;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Runs the program as Android does, with Robolectric as its host: the manifest's Application, the
 * launcher activity, then each activity the program starts, with the main looper running its
 * timers. It prints each screen and taps, in order, the texts it is given where a screen waits for
 * the user ("allow" or "deny" answer a permission request).
 */
public class AppRunner {
    /**
     * Each step sleeps this long in real time and moves the main looper's clock by the same
     * amount. With 50 idle steps, run() gives up after 10 s with no new activity and no accepted
     * tap.
     */
    private static final Duration STEP = Duration.ofMillis(200);
    private static final int IDLE_STEPS = 50;
    /** A user's taps come at least this many steps apart. */
    private static final int TAP_STEPS = 3;

    private final PrintStream out;
    private final Deque<String> taps;
    private final Application app = RuntimeEnvironment.getApplication();
    private int printedLogs;
    private Activity current;
    private Object answeredRequest;
    private String printedScreen;
    private File screenshots;
    private int screenshotCount;
    /**
     * Starts at TAP_STEPS so the very first tap is not held back by the spacing.
     */
    private int stepsSinceTap = TAP_STEPS;

    public AppRunner(PrintStream out, String... taps) {
        this.out = out;
        this.taps = new ArrayDeque<>(Arrays.asList(taps));
    }

    /** Renders each screen printed to a PNG in the folder too. */
    public void setScreenshots(File folder) {
        screenshots = folder;
        folder.mkdirs();
    }

    public Activity getCurrent() {
        return current;
    }

    /**
     * Runs until GameAct runs, the program stops, or a screen waits with no tap left; returns the
     * last activity.
     */
    public Activity run() {
        out.println("== Application " + app.getClass().getName());
        // Runs before any service or activity of the program, so no start sees statics an earlier
        // run left.
        freshProcess();
        // The bindings must be in place before the launcher activity starts, so a bind made during
        // its start finds its service.
        bindServices();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        int idle = 0;
        while (idle < IDLE_STEPS) {
            step();
            // An intent with a component is one of the program's activities and is started here.
            // One without a component, such as a settings action, is only printed, because the
            // runner cannot host it.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                // A new activity restarts the idle count, so each screen gets the full wait.
                idle = 0;
                continue;
            }
            if (next != null) out.println("== system screen " + next.getAction() + " " + next.getData());
            // Checked only after a pending start, so a GameAct start is still started and printed
            // before the loop ends.
            if (current instanceof GameAct || stopped()) break;
            printScreen();
            if (waitingFor() != null) {
                // A screen waits and no tap is left: end now instead of spending the remaining
                // idle steps.
                if (taps.isEmpty()) break;
                // A tap is taken off the queue only once accepted. A refused tap stays at the
                // head, is retried on the next step, and that step counts as idle.
                if (tap(taps.peek())) {
                    taps.poll();
                    idle = 0;
                } else {
                    idle++;
                }
            } else {
                idle++;
            }
        }
        // Printed only if it differs from the last screen printed in the loop.
        printScreen();
        if (stopped()) out.println("== the program stopped");
        return current;
    }

    /** Each run is a new process: the update and consent state an earlier run kept in statics is forgotten. */
    private static void freshProcess() {
        DownloadService.isRunning = false;
        forget(UpdateModel.class, "mInstance", null);
        forget(PrivacyTask.class, "frequencyControl", false);
        forget(PrivacyV2Task.class, "frequencyControl", false);
        forget(PrivacyV2Task.class, "quitPrivacyAlert", false);
        forget(EnterConfirmPageTask.class, "compactOldStyle", false);
    }

    /**
     * Sets a static field even when it is private. A missing field ends the run with
     * IllegalStateException instead of leaving old state in place.
     */
    private static void forget(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As Android binds the manifest's services: a bind creates the service and hands on its binder. */
    private void bindServices() {
        try {
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
                Intent intent = new Intent(app, cls);
                // The service is created before onBind, as on a device. Each later bindService for
                // this intent receives this binder.
                IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void start(Intent intent) {
        // Flushes the log first, so lines written before the start print above its "start" line.
        printLogs();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            out.println("== start " + cls.getName());
            // setup() creates, starts, resumes and shows the activity, so its views exist before
            // they are printed.
            current = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // One step lets work posted during startup run before the first screen is printed.
        step();
        printScreen();
    }

    /**
     * Lets the program run for one step of its time, in step with the real clock, so the timers of
     * its own threads keep pace with those of its main loop.
     */
    private void step() {
        try {
            Thread.sleep(STEP.toMillis());
        } catch (InterruptedException e) {
            // An interrupted sleep still advances the looper by a full step; the interrupt flag is
            // kept for the caller.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(STEP);
        stepsSinceTap++;
        printLogs();
    }

    private boolean stopped() {
        // The pid check catches Process.killProcess; isFinishing catches finish() on the current
        // activity.
        return ShadowProcess.wasKilled(Process.myPid()) || current.isFinishing();
    }

    /** The dialog or permission request the program waits on, null when it waits on none. */
    private Object waitingFor() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes precedence over a permission request. A dismissed latest dialog
        // falls through to the request.
        if (dialog != null && dialog.isShowing()) return dialog;
        Object request = shadowOf(current).getLastRequestedPermission();
        // Compared by identity: an answered request stays the last one requested until the program
        // asks again, and it must not count as waiting.
        return request == answeredRequest ? null : request;
    }

    /**
     * Taps the text; false while the dialog doesn't show it yet (it may, once work in progress
     * ends) or the last tap was just now.
     */
    private boolean tap(String text) {
        // Taps are held at least TAP_STEPS steps apart. After a tap at step n, the next can come
        // at step n+3 at the earliest, 600 ms later.
        if (stepsSinceTap < TAP_STEPS) return false;
        stepsSinceTap = 0;
        Object waiting = waitingFor();
        if (waiting instanceof Dialog) {
            View view = find(((Dialog) waiting).getWindow().getDecorView(), text);
            if (view == null) {
                // The text is not shown yet, so the counter is reset and the retry on the next
                // step is not held back by the spacing.
                stepsSinceTap = TAP_STEPS;
                return false;
            }
            out.println("== tap \"" + text + "\"");
            view.performClick();
        } else {
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            // Every permission in the request gets the same answer; any text but "allow" denies
            // them all.
            Arrays.fill(results, "allow".equals(text) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if ("allow".equals(text)) {
                // The grant is also recorded in the app's state, so later permission checks agree
                // with the result delivered.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            out.println("== tap \"" + text + "\"");
            // Recorded before the callback, so a request made inside onRequestPermissionsResult is
            // a new object and counts as waiting.
            answeredRequest = request;
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        return true;
    }

    private static View find(View view, String text) {
        // Matches only a shown TextView whose whole text equals the tap text. The search is
        // depth-first and the first match wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the current screen, when it shows something else than last printed. */
    public void printScreen() {
        StringBuilder screen = new StringBuilder("== screen " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : "") + ": "
                + texts(current.getWindow().getDecorView()));
        Object waiting = waitingFor();
        if (waiting instanceof Dialog) {
            screen.append("\n== dialog: ").append(texts(((Dialog) waiting).getWindow().getDecorView()));
        } else if (waiting != null) {
            screen.append("\n== permission request: ").append(Arrays.toString(((ShadowActivity.PermissionsRequest) waiting).requestedPermissions));
        }
        // The full text of screen plus dialog or request is compared, so idle steps do not print
        // the same screen again. Screenshots are taken only when the screen changes.
        if (!screen.toString().equals(printedScreen)) {
            printedScreen = screen.toString();
            out.println(printedScreen);
            if (screenshots != null) {
                // For example, the third changed screen while GameAct is current becomes
                // "03-GameAct.png".
                render(current, new File(screenshots, String.format("%02d-%s.png", ++screenshotCount, current.getClass().getSimpleName())));
            }
        }
    }

    /** Renders the activity's window to a PNG file; it shows what it draws with GraphicsMode NATIVE. */
    public void render(Activity activity, File png) {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.println("== rendered " + png);
    }

    /** The texts a user sees in the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks ancestors, so a hidden view drops its whole subtree.
        if (!view.isShown()) return;
        // Empty texts are left out. An ImageView with a drawable stands as "[image]", so images
        // appear in the printed screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            texts.add("[image]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Leaves all but the last lines of the log unprinted. */
    public void skipLogsBut(int last) {
        // Only moves forward, so printed lines never print twice. With 120 lines and last = 8 it
        // becomes 112, but it stays 115 if 115 were already printed.
        printedLogs = Math.max(printedLogs, ShadowLog.getLogs().size() - last);
    }

    public void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // printedLogs persists between calls, so each log line prints once; this relies on the log
        // only growing.
        for (; printedLogs < logs.size(); printedLogs++) {
            ShadowLog.LogItem item = logs.get(printedLogs);
            out.println("   " + item.tag + ": " + item.msg);
        }
    }
}
