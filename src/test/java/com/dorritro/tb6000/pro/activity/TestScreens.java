package com.dorritro.tb6000.pro.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the test-management tests (J6-J9). */
final class TestScreens {
    private TestScreens() {
    }

    /** Home tab → test management → one test's row (rl_battery_test …) → its tips → the test screen. */
    static Activity openTest(AppHarness harness, Activity main, int row) {
        main.findViewById(R.id.rl_test_management).performClick();
        Activity management = harness.nextStarted(main);
        management.findViewById(row).performClick();
        Activity tips = harness.nextStarted(management);
        tips.findViewById(R.id.btn_submit).performClick();
        return harness.nextStarted(tips);
    }

    /** Taps a row of the selection dialog showing now. */
    static void pick(AppHarness harness, int row) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_battery_name).performClick();
        harness.idle();
    }

    /** Taps the confirm button of the dialog showing now: the right one, or the only one. */
    static void confirm(AppHarness harness) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View right = dialog.findViewById(R.id.btn_right);
        (right.getVisibility() == View.VISIBLE ? right : dialog.findViewById(R.id.btn_left)).performClick();
        harness.idle();
    }

    /** Lets the given time pass on the main looper, letting the tester's replies through on the way. */
    static void elapse(AppHarness harness, long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            harness.idle();
        }
    }

    /** Command types (C1C2) the app wrote to the tester, oldest first. */
    static List<String> sent(AppHarness harness) {
        List<String> types = new ArrayList<>();
        for (byte[] frame : harness.tester.received) {
            types.add(String.format("%02X%02X", frame[6], frame[7]));
        }
        return types;
    }

    /** The texts of a result screen's rows (title, value, title, value …), laid out first. */
    static List<String> rows(AppHarness harness, Activity result) {
        elapse(harness, 100);
        List<String> texts = new ArrayList<>();
        collect(result.findViewById(R.id.rv_list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
