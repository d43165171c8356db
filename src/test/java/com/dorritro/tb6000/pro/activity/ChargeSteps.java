package com.dorritro.tb6000.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps shared by the charge tests: the way to the new-profile screen and its sliders, and the
 * battery data of the smart charge screen.
 */
class ChargeSteps {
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

    /**
     * Home (tester connected) → smart charging; the first battery type and standard from their
     * lists, and the rating typed in.
     */
    Activity openSmartCharge(String rating) {
        Activity main = harness.launch();
        harness.connectFromHome(main);
        main.findViewById(R.id.rl_intelligent_charging).performClick();
        Activity smart = harness.nextStarted(main);
        smart.findViewById(R.id.tv_battery_type).performClick();
        pickFirst();
        smart.findViewById(R.id.tv_battery_system).performClick();
        pickFirst();
        ((EditText) smart.findViewById(R.id.tv_system_capacity)).setText(rating);
        harness.idle();
        return smart;
    }

    private void pickFirst() {
        harness.idle();
        Dialog list = ShadowDialog.getLatestDialog();
        ((RecyclerView) list.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_battery_name).performClick();
        harness.idle();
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
