package com.dorritro.tb6000.pro.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps the record-tab tests share: the app started from its launcher, sign-in, the record pages. */
class RecordSteps {
    final AppHarness harness = new AppHarness();
    Activity main;

    RecordSteps launch() {
        main = harness.launch();
        return this;
    }

    /** Lets server replies, and the replies they lead to, arrive, and lays the screen out. */
    void settle() {
        for (int i = 0; i < 5; i++) {
            harness.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The home screen goes to the background while another screen runs, then comes back. */
    void away(Runnable elsewhere) {
        harness.home.pause().stop();
        elsewhere.run();
        harness.home.restart().start().resume();
        settle();
    }

    /** Types account and password into the sign-in screen and presses its button. */
    void signIn(Activity login, String account, String password) {
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(2).performClick();
        settle();
    }

    /** Signs in from the my tab's account header. */
    void signInFromMyTab(String account, String password) {
        main.findViewById(R.id.id_tab_my).performClick();
        settle();
        main.findViewById(R.id.ll_head).performClick();
        away(() -> signIn(harness.nextStarted(main), account, password));
    }

    /** Stores a battery-test report as the battery test screen does when a test ends. */
    static ReportEntityBean storeReport(long createTime) {
        ReportEntityBean r = new ReportEntityBean();
        r.setCurrent_voltage(12.6f);
        r.setBattery_ratings("600");
        r.setBattery_soc(80);
        r.setBattery_soh(90);
        r.setBattery_cca(610);
        r.setBattery_vol(12.6f);
        r.setRealtime_vol(12.6f);
        r.setBattery_type(1);
        r.setBattery_capacity("600");
        r.setBattery_standard("CCA");
        r.setBattery_resistance(4.5f);
        r.setBattery_test_status(0);
        r.type = 1;
        r.deviceSN = "TB6000PRO0001";
        r.user_id = LMS.getInstance().isLogin() ? LMS.getInstance().getLocalUserInfo().getDorritroId() : "0";
        r.create_time = createTime;
        DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().insertOrReplace(r);
        return r;
    }

    /** Opens the record tab and its page at tabIndex; returns the page's view. */
    View recordPage(int tabIndex, Class<? extends Fragment> page) {
        main.findViewById(R.id.id_tab_record).performClick();
        settle();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(tabIndex).view.performClick();
        settle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** The texts shown under view (itself and its parents visible). */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
