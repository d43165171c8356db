/*
 * Shows saved test reports as rows with a test-type title, a result icon, a creation time and an
 * optional checkbox for selection. bindView picks the title and icon from the report's type and
 * that type's own status field. It formats the stored seconds timestamp and makes a row tap open
 * the result screen that matches the type. selectType controls whether the checkboxes appear, and
 * each checkbox writes its state straight into the report's select_data, so the selection lives in
 * the report objects and not in the adapter. BaseRecyclerAdapter inflates the row layout passed to
 * the constructor and creates the holders.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.battery.BatteryTestResultActivity;
import com.dorritro.tb6000.pro.activity.charge.ChargeTestResultActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingTestResultActivity;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class BatteryTestRecordAdapter extends BaseRecyclerAdapter<ReportEntityBean> {
    private Context mContext;
    /**
     * Only 0 hides the checkboxes; any other value shows them.
     */
    private int selectType = 0; // 0 不显示 1显示

    public BatteryTestRecordAdapter(Context context,int type) {
        super(R.layout.item_battery_test);
        this.mContext = context;
        this.selectType=type;
    }

    /**
     * Rebinds every row so all checkboxes follow the new mode at once.
     */
    public void setSelectType(int type) {
        this.selectType = type;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(BaseByViewHolder<ReportEntityBean> baseByViewHolder, ReportEntityBean itemData, int i) {
        TextView tvTitle = baseByViewHolder.getView(R.id.tv_title);
        TextView tvTime = baseByViewHolder.getView(R.id.tv_time);
        ImageView resultLoadImg=baseByViewHolder.getView(R.id.result_load_img);
        RelativeLayout rlItem=baseByViewHolder.getView(R.id.rl_item);
        CheckBox cbCheck=baseByViewHolder.getView(R.id.cb_check);
        int type=itemData.getType();//1电瓶，2发电，3充电
        switch (type){
            case 1:
                tvTitle.setText(R.string.home_tab_battery);
                // Battery status: 0 gives the success icon, 1, 2 or 4 the warning icon, and any
                // other value the error icon.
                int battery_test_status=itemData.getBattery_test_status();
                if(battery_test_status==0){
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_success_svg);
                }else if(battery_test_status==1||battery_test_status==2||battery_test_status==4){
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_warn_svg);
                }else{
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_error_svg);
                }
                break;
            case 2:
                tvTitle.setText(R.string.home_tab_cranking);
                int cranking_test_status=itemData.getCranking_test_status();
                // Cranking status: 2 or 3 gives success, 1 warning and 4 error; other values set
                // no icon in this branch.
                if(cranking_test_status==3||cranking_test_status==2){
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_success_svg);
                }else if(cranking_test_status==1){
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_warn_svg);
                }else if(cranking_test_status==4){
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_error_svg);
                }
                break;
            case 3:
                tvTitle.setText(R.string.home_tab_charging);
                int charging_test_status=itemData.getCharging_test_status();
                // Folding 5 into 4 sends both to the error branch below; for example, 5 becomes 4
                // and matches the 1-or-4 test.
                int status = charging_test_status == 5 ? 4 : charging_test_status;//充电，5和4都是红色
                if(status==3){
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_success_svg);
                }else if(status==2){
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_warn_svg);
                }else if(status==1||status==4){
                    resultLoadImg.setBackgroundResource(R.drawable.ic_connect_error_svg);
                }
                break;
        }
        long date = itemData.getCreate_time();
        // create_time holds seconds, and multiplying by 1000 gives the milliseconds Date expects;
        // the pattern is formatted in the device's default time zone.
        Date d = new Date(date * 1000L);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tvTime.setText(sdf.format(d));
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read again at tap time from the same bean, and an unknown type shows
                // a toast instead of opening a screen.
                int type=itemData.getType();//1电瓶，2发电，3充电
                switch (type){
                    case 1:
                        startActivity(BatteryTestResultActivity.class,itemData);
                        break;
                    case 2:
                        startActivity(CrankingTestResultActivity.class,itemData);
                        break;
                    case 3:
                        startActivity(ChargeTestResultActivity.class,itemData);
                        break;
                    default:
                        TToast.shortToast(mContext, R.string.http_code997);
                        break;
                }
            }
        });
        if(selectType==0){
            cbCheck.setVisibility(View.GONE);
        }else{
            cbCheck.setVisibility(View.VISIBLE);
        }
        // The old listener is removed first, so setting this item's checked state does not fire a
        // listener left over from the holder's previous item and write into that other report.
        cbCheck.setOnCheckedChangeListener(null);
        if(itemData.getSelect_data()==0){
            cbCheck.setChecked(false);
        }else{
            cbCheck.setChecked(true);
        }
        // A toggle stores 1 or 0 in this report's select_data, which the next bind reads back to
        // restore the checkbox.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                   itemData.setSelect_data(1);
                }else{
                  itemData.setSelect_data(0);
                }
            }
        });
    }

    /**
     * Opens cls with the whole report under the "report" extra and the int 1 under "type", started
     * from the context given to the constructor.
     */
    public void startActivity(Class cls,ReportEntityBean itemData) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("report",itemData);
        intent.putExtra("type",1);
        mContext.startActivity(intent);
    }
}
