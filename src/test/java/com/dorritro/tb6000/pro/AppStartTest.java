/*
 * Launches the app and checks that the main activity opens on pager page 0 with the home fragment
 * visible. It then clicks the record tab and the my tab and checks that they move the pager to
 * pages 1 and 2 and show the matching fragment. The helper judges "shown" from the fragment
 * manager's own list, not from the pager, so a tab switch passes only when the right fragment is
 * really on screen.
 */
package com.dorritro.tb6000.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager2.widget.ViewPager2;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.activity.fragment.HomeFragment;
import com.dorritro.tb6000.pro.activity.fragment.MyFragment;
import com.dorritro.tb6000.pro.activity.fragment.RecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its launcher on the home tab, and the tab bar switches tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnHomeTabAndSwitchesTabs() {
        AppHarness harness = new AppHarness();
        Activity activity = harness.launch();
        assertTrue(activity instanceof MainTheNewActivity);
        ViewPager2 pager = activity.findViewById(R.id.id_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(activity, HomeFragment.class));

        activity.findViewById(R.id.id_tab_record).performClick();
        // Idle after each click, so work queued by the tab click has run before the pager position
        // is read.
        harness.idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown(activity, RecordFragment.class));
        assertTrue(activity.findViewById(R.id.img_record).isSelected());

        activity.findViewById(R.id.id_tab_my).performClick();
        harness.idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown(activity, MyFragment.class));
    }

    private static boolean shown(Activity activity, Class<?> type) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments()) {
            // A fragment counts only when it is resumed and its view exists and is shown; isShown
            // also needs every parent view to be visible, so being resumed is not enough.
            if (type.isInstance(f) && f.isResumed() && f.getView() != null && f.getView().isShown()) {
                return true;
            }
        }
        return false;
    }
}
