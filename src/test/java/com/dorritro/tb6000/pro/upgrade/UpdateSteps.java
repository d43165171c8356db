package com.dorritro.tb6000.pro.upgrade;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the firmware-update tests share: sign in from the my tab, dialogs, waiting, the reboot. */
final class UpdateSteps {

    private UpdateSteps() {
    }

    /** The update writes its download to storage: the user has allowed it. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the my tab and signs in with account 1 of server.properties on the sign-in screen. */
    static void signIn(AppHarness harness, Activity main) {
        main.findViewById(R.id.id_tab_my).performClick();
        harness.idle();
        main.findViewById(R.id.ll_head).performClick();
        Activity login = harness.nextStarted(main);
        List<View> edits = views(login.getWindow().getDecorView(), EditText.class);
        ((EditText) edits.get(0)).setText("tester@example.com");
        ((EditText) edits.get(1)).setText("Test1234");
        views(login.getWindow().getDecorView(), Button.class).get(0).performClick();
        harness.idle();
    }

    /** Taps the button of the dialog shown last that reads the string given. */
    static void tapDialog(AppHarness harness, int text) {
        String label = harness.context.getString(text);
        for (View view : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if (((TextView) view).getText().toString().equals(label)) {
                view.performClick();
            }
        }
        harness.idle();
    }

    /** Lets the app, the server and the tester work until the condition holds (at most about 40 s). */
    static void idleUntil(AppHarness harness, BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            harness.idle();
        }
    }

    /** Confirms the dialog shown last; the update runs until the reboot, and the tester restarts. */
    static void confirmUntilReboot(AppHarness harness) {
        tapDialog(harness, R.string.lms_app_confirm);
        idleUntil(harness, () -> received(harness, "DF01"));
        waitForReboot(harness);
    }

    /** The tester restarts after rebootMs; the app reconnects. */
    static void waitForReboot(AppHarness harness) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                Long.parseLong(harness.tester.state.getProperty("rebootMs")) + 1000));
        harness.idle();
    }

    /** True when the tester received a frame of this command (e.g. "CF01"). */
    static boolean received(AppHarness harness, String command) {
        for (byte[] f : harness.tester.received) {
            if (String.format("%02X%02X", f[6], f[7]).equals(command)) {
                return true;
            }
        }
        return false;
    }

    private static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
