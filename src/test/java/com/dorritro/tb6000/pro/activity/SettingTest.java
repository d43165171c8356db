/*
 * Exercises the settings screen reached from the My tab. It covers the signed-in account's name in
 * the header and on the account screen, reading the tester's serial number again, clearing the
 * cache, and switching the language. Each test builds its own AppHarness. MyTab helpers open the
 * tab, sign in and return to screens, and nextStarted fetches the screen each tap starts.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.WattageBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.utils.DiyChargingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J18, J21 and J17 from settings: account header, tester SN, clear cache, language. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void signInShowsAccountAndSignOutClearsIt() {
        AppHarness harness = new AppHarness();
        harness.server.reset();
        Activity main = MyTab.open(harness);
        MyTab.signIn(harness, main);
        MyTab.returnTo(harness, main);
        // After returning from sign-in, the home screen's name field shows the account; the
        // settings header must then show the same name.
        assertEquals("Test User", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        main.findViewById(R.id.btn_setting).performClick();
        Activity setting = harness.nextStarted(main);
        assertEquals("Test User", ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());
        setting.findViewById(R.id.ll_head).performClick();
        Activity account = harness.nextStarted(setting);
        assertTrue(account instanceof LmsLoginActivity);
        assertTrue(AppHarness.texts(account).contains("tester@example.com"));
        // Signing out on the account screen must clear LMS's login state, and on return the
        // settings header shows the sign-in prompt in place of the name.
        MyTab.click(account, "Sign out");
        assertFalse(LMS.getInstance().isLogin());
        MyTab.returnTo(harness, setting);
        assertEquals(setting.getString(R.string.lms_app_sign_in), ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void connectedTesterSnIsReadAgain() {
        AppHarness harness = new AppHarness();
        Activity main = MyTab.open(harness);
        main.findViewById(R.id.btn_setting).performClick();
        Activity before = harness.nextStarted(main);
        // With no tester connected, the SN row is hidden.
        assertEquals(View.GONE, before.findViewById(R.id.rl_sn).getVisibility());

        // The home tab is opened to connect the tester, and the test then goes back to the My tab.
        main.findViewById(R.id.id_tab_index).performClick();
        harness.idle();
        harness.connectFromHome(main);
        // Blanking the stored DEVICE_SN means the value checked below can only come from tapping
        // the SN row, not from the connect.
        PreUtil.getInstance(main).put("DEVICE_SN", "");
        main.findViewById(R.id.id_tab_my).performClick();
        harness.idle();
        main.findViewById(R.id.btn_setting).performClick();
        Activity setting = harness.nextStarted(main);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rl_sn).getVisibility());
        setting.findViewById(R.id.rl_sn).performClick();
        harness.idle();
        String sn = harness.tester.state.getProperty("sn");
        assertEquals(sn, ((TextView) setting.findViewById(R.id.tv_sn)).getText().toString());
        assertEquals(sn, PreUtil.getInstance(main).get("DEVICE_SN"));
    }

    @Test
    public void clearCacheDeletesCacheAndFilesAndKeepsTheDatabase() throws Exception {
        AppHarness harness = new AppHarness();
        Activity main = MyTab.open(harness);
        // A wattage row is written first so the database holds data that must survive the clear.
        DiyChargingUtil.setChargingWattage((int) (System.currentTimeMillis() / 1000), 5f);
        // The raw SQLite path points at the database file itself, so the test can check the file
        // still exists afterwards.
        File database = new File(((SQLiteDatabase) DbHelper.getInstance().getDaoSession().getDatabase().getRawDatabase()).getPath());
        File cached = new File(main.getCacheDir(), "page.tmp");
        // A file under the files directory is made too, because the clear must remove it as well
        // as cache content.
        File kept = new File(main.getFilesDir(), "BTCore/TB6000Pro.zip");
        kept.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        new FileOutputStream(kept).close();
        main.findViewById(R.id.btn_setting).performClick();
        Activity setting = harness.nextStarted(main);

        setting.findViewById(R.id.tv_clean_cache).performClick();
        assertFalse(cached.exists());
        assertFalse(kept.exists());
        assertTrue(database.exists());
        assertEquals(1, DbHelper.getInstance().getDaoSession().loadAll(WattageBean.class).size());
        // The toast is checked only after more than a second of wall-clock time and an idle; the
        // file checks above already passed before this wait.
        Thread.sleep(1100);
        harness.idle();
        assertEquals(setting.getString(R.string.cache_clearing_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingChineseRecreatesOpenScreens() {
        AppHarness harness = new AppHarness();
        Activity main = MyTab.open(harness);
        main.findViewById(R.id.btn_setting).performClick();
        Activity setting = harness.nextStarted(main);
        // English text is confirmed first, so finding the Chinese text later proves the language
        // switch.
        assertTrue(AppHarness.texts(setting).contains("Clear cache"));
        setting.findViewById(R.id.tv_language).performClick();
        LanguageTest.chooseChinese(harness, setting);
        harness.idle();

        // Both the settings screen and the home screen are destroyed, so the change reaches every
        // open screen, and their replacements are looked up through MyTab.recreated.
        assertTrue(setting.isDestroyed() && main.isDestroyed());
        assertTrue(AppHarness.texts(MyTab.recreated(setting)).contains("清除缓存"));
        assertTrue(AppHarness.texts(MyTab.recreated(main)).contains("首页"));
    }
}
