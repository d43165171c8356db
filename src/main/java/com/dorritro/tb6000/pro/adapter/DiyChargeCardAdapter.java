/*
 * Shows custom charge programs as cards, and a bean named "EMPTY" becomes an "add new" card that
 * opens DiyChargeDetailActivity with type 1 and no bean. Other cards show the program's name, mode
 * label, start time and duration, and turn blue with white text when the bean is open. Tapping a
 * card's body clears the open flag on every bean, marks that card's bean, restyles the card at
 * once and posts a MessageEvent. The edit icon opens the detail screen for that bean. The delete
 * icon asks for confirmation, deletes the bean through DbHelper's DAO session and posts the string
 * "REFRESH_DIY_LIST". The adapter's own list is not changed by a delete, so the card stays until
 * setData is called again.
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

import androidx.annotation.NonNull;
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

public class DiyChargeCardAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Filled only by setData and clearData. The card click handlers change flags on these beans in
     * place.
     */
    private ArrayList<DiyChargeBean> mDatas = new ArrayList<>();
    private Context mContext;
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DiyChargeCardAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. Otherwise the current cards are replaced by copies of the list's
     * entries.
     */
    public void setData(List<DiyChargeBean> list) {
        if (mDatas == null || list == null) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_card, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        DiyChargeBean data = mDatas.get(position);
        // A bean whose name is exactly "EMPTY" acts as the add card, and none of its other fields
        // are shown.
        if (data.getName().equals("EMPTY")) {
            holder.rlEmpty.setVisibility(View.VISIBLE);
            holder.rlEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the type is passed, with no bean or database id, so the detail screen
                    // starts a new program.
                    mContext.startActivity(new Intent(mContext, DiyChargeDetailActivity.class).putExtra("type", 1));
                }
            });
        } else {
            // A recycled holder may still show the placeholder from an earlier row, so it is
            // hidden for every real card.
            holder.rlEmpty.setVisibility(View.GONE);
            holder.tvDiyName.setText(data.getName());
            int mode = data.getChargeMode();
            holder.tvCharteModel.setText(getBatteryName(mode));
            holder.tvDuration.setText(DurationUtil.formatDateTime(data));
            holder.tvBatteryParams.setText(StringUtil.makeUp(data.getStartHour()) + ":" +
                    StringUtil.makeUp(data.getStartMinute()));
            // As in the list adapter, the start time and duration are cleared when the bean's time
            // is not marked available.
            if (data.getIsTimeAvalible()) {
                holder.tvDuration.setText(DurationUtil.formatDateTime(data));
                holder.tvBatteryParams.setText(StringUtil.makeUp(data.getStartHour()) + ":" +
                        StringUtil.makeUp(data.getStartMinute()));
            } else {
                holder.tvDuration.setText("");
                holder.tvBatteryParams.setText("");
            }
            // Both branches set every colour and icon. Holders are recycled, so a card bound after
            // an open card would otherwise stay blue.
            if (data.getIsOpen()) {
                holder.root.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_blue));
                holder.tvDiyName.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvCharteModel.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvDuration.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvBatteryParams.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.ivEdit.setImageResource(R.mipmap.ic_diy_card_edit_white1);
                holder.ivDel.setImageResource(R.mipmap.ic_diy_card_del_white);
                getDrawable(holder.tvCharteModel, R.mipmap.ic_diy_card_bt_white_small);
                getDrawable(holder.tvBatteryParams, R.mipmap.ic_diy_card_history_white_small);
            } else {
                holder.root.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.tvDiyName.setTextColor(mContext.getResources().getColor(R.color.lms_color_333));
                holder.tvCharteModel.setTextColor(mContext.getResources().getColor(R.color.lms_color_333));
                holder.tvBatteryParams.setTextColor(mContext.getResources().getColor(R.color.lms_color_333));
                holder.tvDuration.setTextColor(mContext.getResources().getColor(R.color.lms_color_333));
                holder.ivEdit.setImageResource(R.mipmap.ic_diy_card_edit);
                holder.ivDel.setImageResource(R.mipmap.ic_diy_card_del);
                getDrawable(holder.tvCharteModel, R.mipmap.ic_diy_card_bt_small);
                getDrawable(holder.tvBatteryParams, R.mipmap.ic_diy_card_history_small);
            }
            // The listener sits on the inner llMain, so taps inside it are handled here rather
            // than by the adapter-wide onClick on the item view.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only the selected card stays open
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setIsOpen(false);
                    }
                    // notifyDataSetChanged only schedules a rebind, so the open flag set on the
                    // next line is already in place when rows are rebound. The direct styling
                    // below shows the change before that rebind. The text colour and icon of
                    // tvBatteryParams are left to the rebind.
                    notifyDataSetChanged();
                    data.setIsOpen(true);
                    holder.root.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_blue));
                    holder.tvDiyName.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tvCharteModel.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tvDuration.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.ivEdit.setImageResource(R.mipmap.ic_diy_card_edit_white1);
                    holder.ivDel.setImageResource(R.mipmap.ic_diy_card_del_white);
                    getDrawable(holder.tvCharteModel, R.mipmap.ic_diy_card_bt_white_small);
                    if (data.getIsTimeAvalible()) {
                        holder.tvDuration.setText(DurationUtil.formatDateTime(data));
                        holder.tvBatteryParams.setText(StringUtil.makeUp(data.getStartHour()) + ":" +
                                StringUtil.makeUp(data.getStartMinute()));
                    } else {
                        holder.tvDuration.setText("");
                        holder.tvBatteryParams.setText("");
                    }
                    // Subscribers receive a MessageEvent whose first argument is 2 and whose three
                    // strings are empty.
                    EventBus.getDefault().post(new MessageEvent(2, "", "", ""));
                }
            });
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the list adapter, the type sent here is always 1.
                    mContext.startActivity(new Intent(mContext, DiyChargeDetailActivity.class)
                            .putExtra("ChargeBeanIndex", data.getDbid())
                            .putExtra("BEAN", data)
                            .putExtra("type", 1)
                    );
                }
            });
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassicDialog dialog = new ClassicDialog(mContext);
                    dialog.setContentText(mContext.getString(R.string.charge_manage_diy_delete_tip));
                    // The cancel button gets no listener. Only the right-hand button deletes.
                    dialog.setLeftTxt(R.string.lms_app_cancel, null);
                    dialog.setRightTxt(R.string.report_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the bean from the database but not from mDatas. The card
                            // disappears only when some receiver of the posted string calls
                            // setData again.
                            DbHelper.getInstance().getDaoSession().delete(data);
                            EventBus.getDefault().post("REFRESH_DIY_LIST");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Sets the drawable as the text view's left compound drawable at its minimum size.
     * setCompoundDrawables uses the drawable's bounds as given, so without setBounds the drawable
     * would have empty bounds and draw nothing.
     */
    private void getDrawable(TextView textView, int drawable) {
        Drawable drawableLeft = mContext.getResources().getDrawable(drawable);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        textView.setCompoundDrawables(drawableLeft, null, null, null);
    }

    /**
     * The same mapping as in the list adapter: modes 0 to 2 give localized labels, 3 to 5 give
     * fixed text, and anything else gives an empty string.
     */
    private String getBatteryName(int position) {
        if (position == 0) {
            return mContext.getString(R.string.charging_mode_lead_acid);
        } else if (position == 1) {
            return mContext.getString(R.string.charging_mode_lithium_battery);
        } else if (position == 2) {
            return mContext.getString(R.string.charging_mode_constant_voltage);
        } else if (position == 3) {
            return "12V1A SAMILL";
        } else if (position == 4) {
            return "12V6A LITHIUM";
        } else if (position == 5) {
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
    public void onClick(View view) {
        // Finds the tapped card's adapter position through the RecyclerView captured on attach.
        int position = recyclerView.getChildAdapterPosition(view);
        if (null != onItemClickListener)
            onItemClickListener.onItemClick(recyclerView, view, position, mDatas.get(position));
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found inside the inflated item by id. It is not the item view itself, which is what the
         * adapter-wide onClick receives.
         */
        CardView root;
        TextView tvBatteryParams;
        LinearLayout llMain;
        TextView tvDiyName, tvCharteModel, tvDuration;
        ImageView ivEdit, ivDel;
        RelativeLayout rlEmpty;

        public ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.cv_root);
            tvBatteryParams = view.findViewById(R.id.tv_battery_params);
            tvDiyName = view.findViewById(R.id.tv_diy_name);
            tvCharteModel = view.findViewById(R.id.tv_charge_model);
            tvDuration = view.findViewById(R.id.tv_duration);
            ivEdit = view.findViewById(R.id.iv_edit);
            ivDel = view.findViewById(R.id.iv_del);

            llMain = view.findViewById(R.id.ll_main);
            rlEmpty = view.findViewById(R.id.rl_empty);
        }
    }

}
