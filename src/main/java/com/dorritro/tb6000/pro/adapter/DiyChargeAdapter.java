/*
 * Lists saved custom charge programs (DiyChargeBean) as rows, each with a name, a charge mode
 * label, a start time, a duration, an on/off switch, an edit icon and a check box used in edit
 * mode. Turning a switch on clears the open and available flags on every bean, then sets them on
 * that row's bean, so this path leaves at most one bean open. Every switch change posts the
 * adapter's own list on EventBus. The edit icon opens DiyChargeDetailActivity with the bean, its
 * database id and the current type. Check boxes appear only if DiyManagerActivity.mIsEdit is true
 * at bind time, and they store the selection in the bean through setSun.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.DiyChargeDetailActivity;
import com.dorritro.tb6000.pro.activity.DiyManagerActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.StringUtil;
import com.dorritro.tb6000.pro.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiyChargeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<DiyChargeBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Sent to the detail screen as the "type" extra. It stays 1 until setType is called.
     */
    private int type = 1;
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DiyChargeAdapter(Context context) {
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
     * The edit icon reads this field when it is tapped, not when the row is bound, so a new value
     * applies to already bound rows without a rebind.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null list is ignored, and the entries are copied into the adapter's own list.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        DiyChargeBean data = mDatas.get(position);
        holder.tvDiyName.setText(data.getName());
        int mode = data.getChargeMode();
        holder.tvBtParams.setText(getBatteryName(mode));
        holder.tvStartTime.setText(StringUtil.makeUp(data.getStartHour()) + ":" +
                StringUtil.makeUp(data.getStartMinute()));
        holder.tvDuration.setText(DurationUtil.formatDateTime(data));
        // The old listener is removed before setChecked. A recycled switch still holds the
        // listener of its previous row, which would otherwise write this row's state into the
        // previous bean and post the list.
        holder.stAvalible.setOnCheckedChangeListener(null);
        holder.stAvalible.setChecked(data.getIsOpen());
        // The start time and duration set above are kept only when the bean's time is marked
        // available. Otherwise both fields are blanked.
        if (data.getIsTimeAvalible()) {
            holder.tvDuration.setText(DurationUtil.formatDateTime(data));
            holder.tvStartTime.setText(StringUtil.makeUp(data.getStartHour()) + ":" +
                    StringUtil.makeUp(data.getStartMinute()));
        } else {
            holder.tvDuration.setText("");
            holder.tvStartTime.setText("");
        }
        XLog.Log.d("日志", data.getIsOpen() + "-----" + position);
        holder.stAvalible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching off changes only this bean. The other beans keep their flags, and the
                // whole list is still posted.
                if (!b) {
                    data.setIsAvalible(b);
                    data.setIsOpen(b);
                    // The posted object is the adapter's live list, not a copy, so subscribers
                    // receive the very beans the rows show.
                    EventBus.getDefault().post(mDatas);
                    return;
                }
                // only one item may be open at a time
                for (DiyChargeBean bean : mDatas) {
                    // The loop also clears this row's own bean, and the two setters after it
                    // switch that bean back on.
                    bean.setIsAvalible(false);
                    bean.setIsOpen(false);
                }
                data.setIsOpen(b);
                data.setIsAvalible(b);
                // Other rows' switches are not rebound here. They show the cleared flags only the
                // next time they are bound.
                EventBus.getDefault().post(mDatas);
            }
        });

        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean object is put into the Intent, so it must be Serializable or Parcelable
                // for the matching putExtra overload.
                mContext.startActivity(new Intent(mContext, DiyChargeDetailActivity.class)
                        .putExtra("ChargeBeanIndex", data.getDbid())
                        .putExtra("BEAN", data)
                        .putExtra("type", type)
                );
            }
        });

        // The edit-mode flag is read only at bind time, so toggling it needs a rebind to show or
        // hide the check boxes. The box shows the selection kept in the bean through setSun.
        if (DiyManagerActivity.mIsEdit) {
            holder.cbCheck.setVisibility(View.VISIBLE);
            // Cleared first for the same reason as the switch: the old listener would otherwise
            // write this row's checked state into the previous row's bean.
            holder.cbCheck.setOnCheckedChangeListener(null);
            holder.cbCheck.setChecked(data.getSun());
            holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    data.setSun(b);
                }
            });
        } else {
            holder.cbCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live backing list, so a caller that changes it also changes the rows, with no
     * notify.
     */
    public ArrayList<DiyChargeBean> getDatas() {
        return mDatas;
    }

    /**
     * Maps a charge mode number to a label. Modes 0 to 2 use localized strings, modes 3 to 5 use
     * fixed text, and any other value gives an empty string. For example, mode 4 gives "12V6A
     * LITHIUM".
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
        // Uses the RecyclerView captured on attach to find which row the tapped root view belongs
        // to.
        int position = recyclerView.getChildAdapterPosition(view);
        if (null != onItemClickListener)
            onItemClickListener.onItemClick(recyclerView, view, position, mDatas.get(position));
    }


    /**
     * Caches the row's child views, looked up once when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        MarqueeTextView tvDiyName;
        TextView tvStartTime;
        TextView tvDuration;
        Switch stAvalible;
        CheckBox cbCheck;
        TextView tvBtParams;

        ImageView imgEdit;

        public ViewHolder(View view) {
            super(view);
            root = view;
            tvDiyName = view.findViewById(R.id.tv_diy_name);
            tvStartTime = view.findViewById(R.id.tv_start_time);
            tvDuration = view.findViewById(R.id.tv_duration);

            tvBtParams = view.findViewById(R.id.tv_battery_params);

            stAvalible = (Switch) view.findViewById(R.id.sw_diy_check);

            cbCheck = (CheckBox) view.findViewById(R.id.cb_check);

            imgEdit = view.findViewById(R.id.img_edit);
        }
    }

}
