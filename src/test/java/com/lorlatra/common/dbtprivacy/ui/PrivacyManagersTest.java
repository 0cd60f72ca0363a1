/*
 * Drives PrivacyManagerImp's consent dialogs on a bare activity by finding views through their
 * exact text and clicking them. Each code that PrivacyDelegate.onComplete receives is recorded in
 * order. The tests cover agreement being remembered, the quit alert's way back and its refusal,
 * and the links in the alert text.
 */
package com.lorlatra.common.dbtprivacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltaria.common.managers.PrivacyDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagersTest {
    private Activity activity;
    /**
     * In these tests, agreement reports 1 and refusal reports 0.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final PrivacyDelegate delegate = new PrivacyDelegate() {
        @Override
        public void onComplete(int code, String msg) {
            codes.add(code);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog dialog() {
        // Null when no dialog was shown or the latest one has been dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Depth-first search of the view tree. It returns the first TextView whose whole text equals
     * text, or null if there is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(String text) {
        // Fails with a NullPointerException when no dialog or no matching view is found. 100 ms of
        // looper time lets the click's posted work run.
        find(dialog().getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void agreeingIsRememberedSoTheNextStartAsksNothing() {
        PrivacyManagerImp manager = new PrivacyManagerImp();
        manager.showPrivacy(activity, delegate);
        assertNotNull(find(dialog().getWindow().getDecorView(), "用户协议与隐私政策"));

        tap("同意");
        // The stored agreement must make this call answer 1 at once, with no dialog.
        manager.showPrivacy(activity, delegate);

        assertEquals(List.of(1, 1), codes);
        assertEquals(null, dialog());
    }

    @Test
    public void quitAlertReturnsToTheAlertOrRefusesWithCodeZero() {
        new PrivacyManagerImp().showPrivacy(activity, delegate);
        // Refusing opens the quit alert, and its view-terms button leads back to the first dialog.
        // Refusing again and then choosing refuse-and-quit ends with code 0 and no dialog.
        tap("不同意");
        tap("查看协议");
        assertNotNull(find(dialog().getWindow().getDecorView(), "用户协议与隐私政策"));

        tap("不同意");
        tap("不同意并退出");
        assertEquals(List.of(0), codes);
        assertEquals(null, dialog());
    }

    @Test
    public void quitAlertLinksOpenTheirPlainUrl() {
        new PrivacyManagerImp().showPrivacy(activity, delegate);
        tap("不同意");
        // The alert body must match exactly, newline included.
        TextView content = find(dialog().getWindow().getDecorView(), "根据相关规定需同意《隐私政策》和《用户协议》我们才能为您服务，我们会保障您的隐私安全；\n若您仍然不同意本隐私和协议，很遗憾我们将无法继续为您提供服务。");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (ClickableSpan link : links) {
            // URLSpans are skipped, so only the custom clickable spans are pressed. Each one
            // should start a VIEW intent for its plain URL.
            if (!(link instanceof android.text.style.URLSpan)) link.onClick(content);
        }

        Intent first = shadowOf(activity).getNextStartedActivity();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        // Compared as a set because the order of the spans in the text is not asserted.
        assertEquals(Set.of("http://privacy.html", "http://xieyi.html"), Set.of(first.getDataString(), second.getDataString()));
    }
}
