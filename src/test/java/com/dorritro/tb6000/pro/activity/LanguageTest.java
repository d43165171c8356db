/*
 * Checks language choice from the my tab and the first start under a Chinese device locale.
 * chooseChinese passes the language screen's result back to the calling screen by hand, because
 * Robolectric does not deliver results between built activities by itself. The caller then
 * restarts the home screen in the chosen language.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.MainTheNewActivity;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Locale;

/** J17: the language chosen from the my tab restarts the home screen in it (settings: SettingTest). */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingChineseRestartsHomeInChinese() {
        AppHarness harness = new AppHarness();
        Activity main = MyTab.open(harness);
        main.findViewById(R.id.tv_language).performClick();
        chooseChinese(harness, main);

        // The old home screen finishes, and a new MainTheNewActivity starts showing Chinese
        // labels.
        Activity restarted = harness.nextStarted(main);
        assertTrue(main.isFinishing());
        assertTrue(restarted instanceof MainTheNewActivity);
        assertTrue(AppHarness.texts(restarted).containsAll(Arrays.asList("首页", "智能充电")));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstStartFollowsTheDeviceLanguage() {
        Activity main = new AppHarness().launch();
        assertEquals(Locale.SIMPLIFIED_CHINESE, main.getResources().getConfiguration().getLocales().get(0));
    }

    /** Ticks the second language (简体中文), saves, and hands the result to the screen that asked. */
    static void chooseChinese(AppHarness harness, Activity caller) {
        // The request is peeked, not taken, so nextStarted can still build the language screen
        // from it and its intent can be reused for receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(caller).peekNextStartedActivityForResult();
        Activity language = harness.nextStarted(caller);
        assertTrue(language instanceof LanguageActivity);
        ((RecyclerView) language.findViewById(R.id.rv_list)).getChildAt(1).performClick();
        language.findViewById(R.id.tv_right).performClick();
        assertTrue(language.isFinishing());
        // Hands the language screen's result code and data to the caller, as onActivityResult
        // would receive them.
        shadowOf(caller).receiveResult(request.intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
    }
}
