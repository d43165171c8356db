/*
 * Shows saved custom charge settings (DiyChargeBean) as cards in a RecyclerView. The card whose
 * bean is marked open is drawn blue with white text and icons, and the others are white. A bean
 * named "EMPTY" shows only a placeholder, which opens DiyChargeDetailActivity with type 2. Tapping
 * a card's main area makes it the only open card and posts a MessageEvent with its position on the
 * default EventBus. The edit icon opens the detail activity with the bean, and the delete icon
 * asks for confirmation, deletes the bean through DbHelper's DAO session and posts a refresh
 * string.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.DiyChargeDetailActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmartDiyChargeCardAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Created at declaration and never reassigned, so it is never null; setData replaces its
     * contents.
     */
    private ArrayList<DiyChargeBean> mDatas = new ArrayList<DiyChargeBean>();
    private Context mContext;
    private RecyclerView recyclerView;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public SmartDiyChargeCardAdapter(Context mContext) {
        this.mContext = mContext;
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Saved so onClick can find the adapter position of a tapped card.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView root;
        TextView tvBatteryParams;
        TextView tvDiyName;
        TextView tvCharteModel;
        TextView tvDuration;
        ImageView ivEdit;
        ImageView ivDel;
        LinearLayout llMain;
        RelativeLayout rlEmpty;
        public ViewHolder(View itemView) {
            super(itemView);
            this.root = (CardView) itemView.findViewById(R.id.cv_root);
            this.tvBatteryParams = (TextView) itemView.findViewById(R.id.tv_battery_params);
            this.tvDiyName = (TextView) itemView.findViewById(R.id.tv_diy_name);
            this.tvCharteModel = (TextView) itemView.findViewById(R.id.tv_charge_model);
            this.tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            this.ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
            this.ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
            this.llMain = (LinearLayout) itemView.findViewById(R.id.ll_main);
            this.rlEmpty = (RelativeLayout) itemView.findViewById(R.id.rl_empty);
        }
    }
    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }



    /**
     * A null list is ignored; otherwise the rows are replaced wholesale and everything is redrawn.
     */
    public void setData(List<DiyChargeBean> lis) {
        if(mDatas != null && lis != null) {
            mDatas.clear();
            mDatas.addAll(lis);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View mView = mInflater.inflate(R.layout.item_smart_diy_card, viewGroup, false);
        // The card root reports to this adapter's onClick, while the inner views get their own
        // listeners in onBindViewHolder.
        mView.setOnClickListener(this);
        return new DiyChargeCardAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        DiyChargeCardAdapter.ViewHolder vh = (DiyChargeCardAdapter.ViewHolder) holder;
        DiyChargeBean item = mDatas.get(i);
        // The "EMPTY" name marks a placeholder row. Its click starts the detail activity with only
        // type 2, with no bean or index, unlike the edit icon.
        if (item.getName().equals("EMPTY")) {
            vh.rlEmpty.setVisibility(View.VISIBLE);
            vh.rlEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,DiyChargeDetailActivity.class);
                    intent.putExtra("type",2);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // The placeholder must be hidden explicitly, because a recycled holder last used for
            // an "EMPTY" row would otherwise still show it.
            vh.rlEmpty.setVisibility(View.GONE);
            vh.tvDiyName.setText(item.getName());
            vh.tvCharteModel.setText(getBatteryName(item.getChargeMode()));
            vh.tvDuration.setText(DurationUtil.formatDateTime(item));
            vh.tvBatteryParams.setText(StringUtil.makeUp(item.getStartHour()) + ":" + StringUtil.makeUp(item.getStartMinute()));
            // When the bean has no time set, both the duration and the start-time text are
            // cleared. Otherwise the start time is the hour and minute, each passed through
            // StringUtil.makeUp and joined by a colon.
            if (item.getIsTimeAvalible()) {
                vh.tvDuration.setText(DurationUtil.formatDateTime(item));
                vh.tvBatteryParams.setText(StringUtil.makeUp(item.getStartHour()) + ":" + StringUtil.makeUp(item.getStartMinute()));
            } else {
                vh.tvDuration.setText("");
                vh.tvBatteryParams.setText("");
            }
            // Every color and icon is set in both branches because recycled holders keep the
            // styling of the row they showed before.
            if (item.getIsOpen()) {
                vh.root.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_blue));
                vh.tvDiyName.setTextColor(mContext.getResources().getColor(R.color.white));
                vh.tvCharteModel.setTextColor(mContext.getResources().getColor(R.color.white));
                vh.tvDuration.setTextColor(mContext.getResources().getColor(R.color.white));
                vh.tvBatteryParams.setTextColor(mContext.getResources().getColor(R.color.white));
                vh.ivEdit.setImageResource(R.mipmap.ic_diy_card_edit_white1);
                vh.ivDel.setImageResource(R.mipmap.ic_diy_card_del_white);

                getDrawable(vh.tvCharteModel, R.mipmap.ic_diy_card_bt_white_small);
                getDrawable(vh.tvBatteryParams, R.mipmap.ic_diy_card_history_white_small);
            } else {
                vh.root.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                vh.tvDiyName.setTextColor(mContext.getResources().getColor(R.color.lms_color_333));
                vh.tvCharteModel.setTextColor(mContext.getResources().getColor(R.color.lms_color_333));
                vh.tvBatteryParams.setTextColor(mContext.getResources().getColor(R.color.lms_color_333));
                vh.tvDuration.setTextColor(mContext.getResources().getColor(R.color.lms_color_333));
                vh.ivEdit.setImageResource(R.mipmap.ic_diy_card_edit);
                vh.ivDel.setImageResource(R.mipmap.ic_diy_card_del);

                getDrawable(vh.tvCharteModel, R.mipmap.ic_diy_card_bt_small);
                getDrawable(vh.tvBatteryParams, R.mipmap.ic_diy_card_history_small);
            }
            // Listeners are recreated on each bind and capture this row's item and holder.
            vh.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps at most one card open: every bean is cleared first, and only then is
                    // the tapped one marked.
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setIsOpen(false);
                    }
                    // notifyDataSetChanged only schedules a rebind, so the setIsOpen(true) that
                    // follows still applies when rows are redrawn. The lines below restyle this
                    // holder at once, so the change shows immediately.
                    notifyDataSetChanged();
                    item.setIsOpen(true);

                    vh.root.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_blue));
                    vh.tvDiyName.setTextColor(mContext.getResources().getColor(R.color.white));
                    vh.tvCharteModel.setTextColor(mContext.getResources().getColor(R.color.white));
                    vh.tvDuration.setTextColor(mContext.getResources().getColor(R.color.white));
                    vh.ivEdit.setImageResource(R.mipmap.ic_diy_card_edit_white1);
                    vh.ivDel.setImageResource(R.mipmap.ic_diy_card_del_white);
                    getDrawable(vh.tvCharteModel, R.mipmap.ic_diy_card_bt_white_small);
                    if(item.getIsTimeAvalible()) {
                        vh.tvDuration.setText(DurationUtil.formatDateTime(item));
                        vh.tvBatteryParams.setText(StringUtil.makeUp(item.getStartHour()) + ":" + StringUtil.makeUp(item.getStartMinute()));
                    } else {
                        vh.tvDuration.setText("");
                        vh.tvBatteryParams.setText("");
                    }
                    // Posts event code 2 with the row's layout position as text; tapping the third
                    // card, for example, posts "2".
                    EventBus.getDefault().post(new MessageEvent(2, "" + holder.getLayoutPosition(), "", ""));
                }
            });
            vh.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DiyChargeDetailActivity.class);
                    // Passes the database id, the bean itself and type 2, so the detail screen
                    // edits this entry instead of starting a new one.
                    intent.putExtra("ChargeBeanIndex", item.getDbid());
                    intent.putExtra("BEAN", item);
                    intent.putExtra("type", 2);
                    mContext.startActivity(intent);
                }
            });
            vh.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion only happens after the user confirms; the cancel button has no
                    // listener.
                    ClassicDialog mDialog = new ClassicDialog(mContext);
                    mDialog.setContentText(mContext.getString(R.string.charge_manage_diy_delete_tip));
                    mDialog.setLeftTxt(R.string.lms_app_cancel, null);
                    mDialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the bean from the database only. mDatas keeps the row until
                            // setData is called again, so the refresh event is what lets the list
                            // catch up.
                            DbHelper.getInstance().getDaoSession().delete(item);
                            EventBus.getDefault().post("REFRESH_DIY_LIST");
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show();
                }
            });
        }
    }

    /**
     * Puts the resource as the left compound drawable of the text view at its minimum width and
     * height.
     */
    private void getDrawable(TextView tv, int res) {
        Drawable drawable= mContext.getResources().getDrawable(res);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Maps the charge mode to a label: 0 to 2 give localized strings, 3 to 5 give fixed text, and
     * any other value gives an empty string. For example, chargeMode 4 shows "12V6A LITHIUM".
     */
    private String getBatteryName(int batteryModel) {
        if (batteryModel == 0) {
            return mContext.getString(R.string.charging_mode_lead_acid);
        } else if (batteryModel == 1) {
            return mContext.getString(R.string.charging_mode_lithium_battery);
        } else if (batteryModel == 2) {
            return mContext.getString(R.string.charging_mode_constant_voltage);
        } else if (batteryModel == 3) {
            return "12V1A SAMILL";
        } else if (batteryModel == 4) {
            return "12V6A LITHIUM";
        } else if (batteryModel == 5) {
            return "6V3A NORM";
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {

        // The card root's position is looked up through the saved RecyclerView, and the bean at
        // that position is passed to the listener when one is set.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position, (DiyChargeBean) mDatas.get(position));
        }
    }
}
