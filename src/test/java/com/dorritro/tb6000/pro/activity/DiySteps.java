package com.dorritro.tb6000.pro.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

/** Steps shared by the custom-profile tests: the way to the new-profile screen and the sliders. */
class DiySteps {
    final AppHarness harness = new AppHarness();
    Activity chargeManager;
    Activity diyManager;

    /** Home → quick charge → custom modes (by the row, or by its "custom" text) → add. */
    Activity openNewProfile(int entry) {
        Activity main = harness.launch();
        main.findViewById(R.id.rl_quick_charge).performClick();
        chargeManager = harness.nextStarted(main);
        chargeManager.findViewById(entry).performClick();
        diyManager = harness.nextStarted(chargeManager);
        diyManager.findViewById(R.id.tv_add_diy).performClick();
        return harness.nextStarted(diyManager);
    }

    /** Switches expert mode on and draws its sliders, as a device shows them. */
    void expertOn(Activity expert) {
        expert.findViewById(R.id.switch_open_expert).performClick();
        harness.idle();
        draw(expert.findViewById(R.id.lt_diy_experts));
    }

    /**
     * Moves a slider as a drag does; a device then redraws it, and the sliders hand their value
     * to the screen when they draw it.
     */
    void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        draw(bar);
    }

    void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        harness.idle();
    }

    private void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        harness.idle();
    }
}
