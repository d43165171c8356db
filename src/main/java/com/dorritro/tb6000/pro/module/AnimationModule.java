/*
 * Drives a charging-progress animation inside a given view, in which one label at a time slides
 * sideways without end. initView must run first to look up the background, eleven line rows and
 * eleven labels. setBattery or setLithiumBattery then picks the labels that act as steps, the
 * background drawable and the slide width. setAnimatorData stores the charging type, and setPhase
 * uses it to choose a step array and map the cycle to one label. setPhase reads the array filled
 * by the matching setter, so that setter must run before it.
 */
package com.dorritro.tb6000.pro.module;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorritro.tb6000.pro.R;

public class AnimationModule {

    private View mView;
    /**
     * The value 9 selects the nine-step path in setPhase; 0 and every other value select the
     * six-step path.
     */
    private int chargingType = 0;
    /**
     * Filled by setBattery with tvLine2 through tvLine10 and indexed by setPhase when chargingType
     * is 9.
     */
    private View[] controlIdBattery = new View[9];
    /**
     * Filled by setLithiumBattery with tvLine3 through tvLine8 and indexed by setPhase for any
     * other chargingType.
     */
    private View[] controlIdLithiumBattery = new View[6];
    /**
     * End X offset handed to TranslateAnimation; set by whichever battery setter ran last.
     */
    private int width = 0;
    private RelativeLayout rlAnimationBg;
    private ImageView imgAnimationBg;
    private LinearLayout ltLine1;
    private LinearLayout ltLine2;
    private LinearLayout ltLine3;
    private LinearLayout ltLine4;
    private LinearLayout ltLine5;
    private LinearLayout ltLine6;
    private LinearLayout ltLine7;
    private LinearLayout ltLine8;
    private LinearLayout ltLine9;
    private LinearLayout ltLine10;
    private LinearLayout ltLine11;
    private TextView tvLine1;
    private TextView tvLine2;
    private TextView tvLine3;
    private TextView tvLine4;
    private TextView tvLine5;
    private TextView tvLine6;
    private TextView tvLine7;
    private TextView tvLine8;
    private TextView tvLine9;
    private TextView tvLine10;
    private TextView tvLine11;

    public void initView(View v){
        mView = v;
        rlAnimationBg = mView.findViewById(R.id.rl_animation_bg);
        imgAnimationBg = mView.findViewById(R.id.img_animation_bg);
        ltLine1 = mView.findViewById(R.id.lt_line1);
        ltLine2 = mView.findViewById(R.id.lt_line2);
        ltLine3 = mView.findViewById(R.id.lt_line3);
        ltLine4 = mView.findViewById(R.id.lt_line4);
        ltLine5 = mView.findViewById(R.id.lt_line5);
        ltLine6 = mView.findViewById(R.id.lt_line6);
        ltLine7 = mView.findViewById(R.id.lt_line7);
        ltLine8 = mView.findViewById(R.id.lt_line8);
        ltLine9 = mView.findViewById(R.id.lt_line9);
        ltLine10 = mView.findViewById(R.id.lt_line10);
        ltLine11 = mView.findViewById(R.id.lt_line11);
        tvLine1 = mView.findViewById(R.id.tv_line1);
        tvLine2 = mView.findViewById(R.id.tv_line2);
        tvLine3 = mView.findViewById(R.id.tv_line3);
        tvLine4 = mView.findViewById(R.id.tv_line4);
        tvLine5 = mView.findViewById(R.id.tv_line5);
        tvLine6 = mView.findViewById(R.id.tv_line6);
        tvLine7 = mView.findViewById(R.id.tv_line7);
        tvLine8 = mView.findViewById(R.id.tv_line8);
        tvLine9 = mView.findViewById(R.id.tv_line9);
        tvLine10 = mView.findViewById(R.id.tv_line10);
        tvLine11 = mView.findViewById(R.id.tv_line11);
    }

    /**
     * GONE removes rows 1, 10 and 11 from the layout, so the remaining rows take up their space.
     */
    public void setLithiumBattery(int width){
        this.width = width;
        ltLine1.setVisibility(View.GONE);
        ltLine10.setVisibility(View.GONE);
        ltLine11.setVisibility(View.GONE);
        controlIdLithiumBattery[0] = tvLine3;
        controlIdLithiumBattery[1] = tvLine4;
        controlIdLithiumBattery[2] = tvLine5;
        controlIdLithiumBattery[3] = tvLine6;
        controlIdLithiumBattery[4] = tvLine7;
        controlIdLithiumBattery[5] = tvLine8;
        imgAnimationBg.setBackgroundResource(R.mipmap.img_battery_animator2);
    }

    /**
     * INVISIBLE hides rows 1 and 11 but keeps their space in the layout.
     */
    public void setBattery(int width){
        this.width = width;
        ltLine1.setVisibility(View.INVISIBLE);
        ltLine11.setVisibility(View.INVISIBLE);
        controlIdBattery[0] = tvLine2;
        controlIdBattery[1] = tvLine3;
        controlIdBattery[2] = tvLine4;
        controlIdBattery[3] = tvLine5;
        controlIdBattery[4] = tvLine6;
        controlIdBattery[5] = tvLine7;
        controlIdBattery[6] = tvLine8;
        controlIdBattery[7] = tvLine9;
        controlIdBattery[8] = tvLine10;
        imgAnimationBg.setBackgroundResource(R.mipmap.img_battery_animator1);
    }

    /**
     * cycle must be 1 or more, and 1 to 9 on the nine-step path, to stay inside the arrays; for
     * example, cycle 4 gives index 3 there.
     */
    public void setPhase(int cycle){
        int position = 0;
        // Hiding all labels and cancelling the previous animation first leaves only one label
        // moving.
        setControlVisibility();
        if (chargingType == 9) {
            //阶段0，1 为第一圈
            if(cycle == 1) {
                position = 0;
            }else {
                position = cycle - 1;
            }
            setViewAnimation(controlIdBattery[position]);
        }else{//锂电池
            // Cycles 1 and 2 both map to index 0, 3 to 1 and 5 to 3; 7 and above stay on the last
            // index, 5.
            if(cycle == 1) {
                position = 0;
            }else if(cycle == 6) {
                position = 4;
            }else if(cycle > 6) {
                position = 5;
            }else {
                position = cycle - 2;
            }
            setViewAnimation(controlIdLithiumBattery[position]);
        }
    }

    /**
     * Kept so that setControlVisibility can cancel the running animation before a new one starts.
     */
    TranslateAnimation translateAnimation1 = null;

    private void setViewAnimation(View view){
        //第一个参数表示提供动画开始前，控件在X轴上的开始位移，
        // 第二个参数表示结束时，控件在X轴上的结束位移，
        // 第三个参数表示提供动画开始前，控件在Y轴上的开始位移，
        // 第四个参数表示提供动画结束后，控件在Y轴的结束位移
        translateAnimation1 = new TranslateAnimation(0f, width, 0f, 0f);
        // Each pass takes one second and repeats until setControlVisibility cancels it.
        translateAnimation1.setDuration(1000);
        translateAnimation1.setRepeatCount(Animation.INFINITE);
        translateAnimation1.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(translateAnimation1);
        // The label must be shown again because setControlVisibility set it to GONE.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the labels, not their rows, and drops the stored animation so that a repeat call
     * skips the cancel.
     */
    private void setControlVisibility(){
        tvLine1.setVisibility(View.GONE);
        tvLine2.setVisibility(View.GONE);
        tvLine3.setVisibility(View.GONE);
        tvLine4.setVisibility(View.GONE);
        tvLine5.setVisibility(View.GONE);
        tvLine6.setVisibility(View.GONE);
        tvLine7.setVisibility(View.GONE);
        tvLine8.setVisibility(View.GONE);
        tvLine9.setVisibility(View.GONE);
        tvLine10.setVisibility(View.GONE);
        tvLine11.setVisibility(View.GONE);
        if (translateAnimation1 != null){
            translateAnimation1.cancel();
            translateAnimation1 = null;
        }
    }

    /**
     * Only stored here; it takes effect at the next setPhase call.
     */
    public void setAnimatorData(int type){
        chargingType = type;
    }

}
