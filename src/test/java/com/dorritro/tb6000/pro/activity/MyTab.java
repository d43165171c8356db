package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the my-tab tests: open the tab from the app's start, sign in on the sign-in screen. */
final class MyTab {

    /** Launches the app with the server in its stored state and switches to the my tab. */
    static Activity open(AppHarness harness) {
        Activity main = harness.launch();
        main.findViewById(R.id.id_tab_my).performClick();
        harness.idle();
        return main;
    }

    /** The account header opens the sign-in screen; signs in with the server's first account. */
    static void signIn(AppHarness harness, Activity main) {
        main.findViewById(R.id.ll_head).performClick();
        Activity login = harness.nextStarted(main);
        assertTrue(login instanceof LmsLoginActivity);
        List<View> views = new ArrayList<>();
        collect(login.getWindow().getDecorView(), views);
        List<EditText> fields = new ArrayList<>();
        Button button = null;
        for (View v : views) {
            if (v instanceof EditText) {
                fields.add((EditText) v);
            } else if (v instanceof Button) {
                button = (Button) v;
            }
        }
        fields.get(0).setText("tester@example.com");
        fields.get(1).setText("Test1234");
        button.performClick();
        harness.idle();
        assertTrue(LMS.getInstance().isLogin());
    }

    /** Android pauses a screen that another covers and resumes it when that one closes. */
    static void returnTo(AppHarness harness, Activity activity) {
        controller(activity).pause().resume();
        harness.idle();
    }

    /** The screen as it is now: after recreate() the same controller holds a new activity. */
    static Activity recreated(Activity activity) {
        return controller(activity).get();
    }

    private static ActivityController<?> controller(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** Clicks the button with this text on a screen built in code. */
    static void click(Activity activity, String text) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private MyTab() {
    }
}
