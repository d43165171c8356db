package com.dorritro.standin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: runs the app from its launcher under Robolectric with the stand-in tester and server,
 * saves a screenshot to target/start.png and prints the text on screen.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHarness harness = new AppHarness();
        Activity activity = harness.launch();
        File png = AppHarness.screenshot(activity, new File("target/start.png"));
        System.out.println("Started " + activity.getClass().getName() + ", screenshot " + png.getPath());
        System.out.println("On screen:");
        for (String text : AppHarness.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
