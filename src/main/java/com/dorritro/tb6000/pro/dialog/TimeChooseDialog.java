/*
 * Shows a bottom-anchored, full-screen dialog for editing a charging schedule held in a
 * DiyChargeBean: a start-time wheel, day and hour duration wheels, and seven weekday check boxes.
 * Each widget's listener writes straight into the bean, so setDiyChargeBean must supply a bean
 * before the user touches any control. The confirm button, enabled by setConfirmListener, computes
 * the seconds from now until the start time, marks the bean's time as available and posts the bean
 * on EventBus. It goes in a Message whose what is the type given to the constructor. The back icon
 * instead stores an end time of now plus the chosen durations and closes without posting.
 */
package com.dorritro.tb6000.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.dorritro.lms.sdk.utils.SystemUtil;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TimeChooseDialog {
    private Context mContext;
    private Dialog mDialog = null;

    private NumberWheelLayout mEndDay;
    private NumberWheelLayout mEndHour;
    private TimeWheelLayout mStartTime;
    private ImageView mIvBack;
    private Button mBtnConfirm;
    private LinearLayout llTime;
    // 标题
    private TextView tvTitle;
    // title右边的tips
    private ImageView ivRightTips;
    private CheckBox mMon;
    private CheckBox mTue;
    private CheckBox mWed;
    private CheckBox mSun;
    private CheckBox mThu;
    private CheckBox mFri;
    private CheckBox mSat;

    /**
     * Shared, mutable state edited in place by every listener below; the same instance is posted
     * on confirm.
     */
    private DiyChargeBean mDiyChargeBean;
    /**
     * Caller-supplied code, used unchanged as message.what on confirm; the three constants below
     * are its named values.
     */
    private int mType;
    public static final int CHARGE_INDEX_TIME = 0;
    public static final int DIY_DETAIL_TIME = 1;
    public static final int DIY_EXPERT_MODEL = 2;
    // HH:mm表示的时间格式
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");


    public DiyChargeBean getDiyChargeBean() {
        return mDiyChargeBean;
    }

    /**
     * Copies the bean's start time and durations into the wheels; charge mode 3 hides the ll_time
     * container. Passing null only stores null and leaves the wheels as they were.
     */
    public void setDiyChargeBean(DiyChargeBean diyChargeBean) {
        this.mDiyChargeBean = diyChargeBean;
        if (mDiyChargeBean != null){
            TimeEntity current = new TimeEntity();
            current.setHour(mDiyChargeBean.getStartHour());
            current.setMinute(mDiyChargeBean.getStartMinute());

            mStartTime.setDefaultValue (current);
            if (mDiyChargeBean.getChargeMode() == 3){
                llTime.setVisibility(View.GONE);
            }

            mEndDay.setDefaultValue(mDiyChargeBean.getDayDuration());
            mEndHour.setDefaultValue(mDiyChargeBean.getHourDuration());
        }
    }

    /**
     * As in SelectDialog, the context is cast to Activity to reach its window manager, so it must
     * be an Activity.
     */
    public TimeChooseDialog(Context context, int type) {
        mContext = context;
        mType = type;
        if (mDialog == null){
            mDialog = new Dialog(mContext, R.style.loading_dialog);
            View v = View.inflate(mContext, R.layout.dialog_timechoose, null);

            // Created before initView, whose wheel listeners write into it; it keeps the
            // construction date and only has its hour and minute changed later.
            spec = Calendar.getInstance();
            initView(v);

            mDialog.setContentView(v);
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            if (SystemUtil.isScreenOriatationPortrait(mContext)){
                // Both orientations use the full display width, and the height is the full display
                // height, with the window pinned to the bottom.
                params.width = display.getWidth() * 1;
            }else {
                params.width = display.getWidth() * 1;
            }
            params.height = display.getHeight() * 1;
            mDialog.getWindow().setAttributes(params);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // End time = now + day duration + hour duration. For example, now Monday 10:00
                // with 1 day and 3 hours gives Tuesday 13:00, stored in milliseconds. The bean is
                // not posted here.
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.DAY_OF_MONTH,mDiyChargeBean.getDayDuration());
                instance.add(Calendar.HOUR_OF_DAY,mDiyChargeBean.getHourDuration());
                mDiyChargeBean.setEndTime(instance.getTimeInMillis());
                XLog.Log.d("11111111", "结束时间" + instance.getTimeInMillis());
                dismiss();
            }
        });
    }

    /**
     * Start time as an absolute instant: the construction date with the hour and minute picked on
     * the start wheel.
     */
    Calendar spec = null;

    private void initView(View view){
        mEndDay = view.findViewById(R.id.twl_duration_day);
        mEndHour = view.findViewById(R.id.twl_duration_hour);
        mStartTime = view.findViewById(R.id.twl_start);

        mBtnConfirm = view.findViewById(R.id.btn_right);
        mIvBack = view.findViewById(R.id.iv_back);
        llTime = view.findViewById(R.id.ll_time);
        tvTitle = view.findViewById(R.id.tv_title);
        ivRightTips = view.findViewById(R.id.iv_right_tips);

        mSun = view.findViewById(R.id.cb_sun);
        mMon = view.findViewById(R.id.cb_mon);
        mTue = view.findViewById(R.id.cb_tue);
        mWed = view.findViewById(R.id.cb_wed);
        mThu = view.findViewById(R.id.cb_thu);
        mFri = view.findViewById(R.id.cb_fri);
        mSat = view.findViewById(R.id.cb_sat);

        // Index 0 is Sunday through 6 Saturday, matching the branches in initCbListener.
        initCbListener(0,mSun);
        initCbListener(1,mMon);
        initCbListener(2,mTue);
        initCbListener(3,mWed);
        initCbListener(4,mThu);
        initCbListener(5,mFri);
        initCbListener(6,mSat);

        timePickerInit(mStartTime);
        numberPickerInit(0,mEndDay);
        numberPickerInit(1,mEndHour);
        initTips();
    }

    private void initTips(){
        ivRightTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassicDialog classicDialog = new ClassicDialog(mContext);
                classicDialog.setContentText(mContext.getString(R.string.charge_manage_set_time_tip));
                classicDialog.setRightTxtOrLeft(mContext.getString(R.string.lms_app_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        classicDialog.dismiss();
                    }
                });
                classicDialog.show();
            }
        });
    }

    /**
     * Routes each box's checked state to the bean's setter for its weekday; an index outside 0..6
     * would change nothing.
     */
    private void initCbListener(final int day, CheckBox cb){
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (day == 0){
                    mDiyChargeBean.setSun(b);
                }else if (day == 1){
                    mDiyChargeBean.setMon(b);
                }else if (day == 2){
                    mDiyChargeBean.setTue(b);
                }else if (day == 3){
                    mDiyChargeBean.setWed(b);
                }else if (day == 4){
                    mDiyChargeBean.setThu(b);
                }else if (day == 5){
                    mDiyChargeBean.setFri(b);
                }else if (day == 6){
                    mDiyChargeBean.setSat(b);
                }
            }
        });
    }

    /**
     * Starts the wheel at the current time and does not reset linked columns. Each selection
     * updates both the bean's hour and minute and its absolute start time via spec.
     */
    private void timePickerInit(TimeWheelLayout timeWheel) {
        timeWheel.setTimeMode(0);
        timeWheel.setDefaultValue(TimeEntity.now());
        timeWheel.setResetWhenLinkage(false);
        timeWheel.setOnTimeSelectedListener(new OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int second) {
                mDiyChargeBean.setStartHour(hour);
                mDiyChargeBean.setStartMinute(minute);
                spec.set(Calendar.HOUR_OF_DAY,hour);
                spec.set(Calendar.MINUTE,minute);
                XLog.Log.d("11111111", "开始时间"+spec.getTimeInMillis());
                mDiyChargeBean.setStartTime(spec.getTimeInMillis());
            }
        });
    }

    /**
     * Type 0 drives the day duration and anything else the hour duration; the hour path also
     * writes the picked number into spec's hour field.
     */
    private void numberPickerInit(final int type, NumberWheelLayout numberWheelLayout) {
        numberWheelLayout.setDefaultValue(0);
        numberWheelLayout.setOnNumberSelectedListener(new OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int position, Number item) {
                if (type == 0){
                    mDiyChargeBean.setDayDuration(item.intValue());
                }else {
                    spec.set(Calendar.HOUR_OF_DAY,item.intValue());
                    mDiyChargeBean.setHourDuration(item.intValue());
                }
            }
        });
    }

    /**
     * Setting a title also reveals the tips icon whose dialog initTips wires up.
     */
    public void setTitle(String title){
        tvTitle.setText(title);
        ivRightTips.setVisibility(View.VISIBLE);
    }

    /**
     * The button stays hidden until this is called, and a null label keeps the layout's text.
     * Returns this for chaining.
     */
    public TimeChooseDialog setConfirmListener(String confirm){
        mBtnConfirm.setVisibility(View.VISIBLE);
        if (null != confirm){
            mBtnConfirm.setText(confirm);
        }
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both times are built as unpadded H:m strings, so they parse to times on the
                    // same reference day and only the time of day matters.
                    Date date1 = mFormat.parse((new Date().getHours()) + ":" + (new Date().getMinutes()));
                    Date date2 = mFormat.parse(mDiyChargeBean.getStartHour() + ":" + mDiyChargeBean.getStartMinute());
                    mDiyChargeBean.setDelayTime(differentDaysByMillisecond(date1,date2));
                    mDiyChargeBean.setIsTimeAvalible(true);

                    XLog.Log.d("11111111", "结束时间11111" + differentDaysByMillisecond(date1,date2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Message message = new Message();
                message.what = mType;
                message.obj = mDiyChargeBean;
                EventBus.getDefault().post(message);
                dismiss();
            }
        });
        return this;
    }

    private long time1;
    private long time2;
    private long time3;

    /**
     * Returns the seconds from date1 forward to date2 within a 24-hour cycle: if date2 is earlier
     * in the day, a full day is added. Example: now 22:30 and start 06:15 give 06:15 - 22:30 =
     * -58,500,000 ms, plus 86,400,000 = 27,900,000 ms, so 27,900 s (7 h 45 min). Equal times give
     * 0. The cast to int applies before the division by 1000, and at most two days of milliseconds
     * fits in an int.
     */
    private int differentDaysByMillisecond(Date date1, Date date2){
        int a = 0;
        if (date1.getTime() > date2.getTime()){
            a = 24 * 60 * 60 * 1000;
        }
        return (int) (date2.getTime() + a - date1.getTime()) / 1000;
    }

    /** 显示dialog **/
    public void show() {
        if (mDialog != null) {
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    /** 隐藏dialog **/
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }
}
