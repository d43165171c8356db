/*
 * Shows wattage records as rows with a shortened time label and an energy value in Wh.
 * BatteryRecordAdapter creates one of these for each charging-history group it binds and fills it
 * with that group's records from the database. The data setters replace or extend the adapter's
 * list and rebind every row. Clicks are mapped back to a position through the RecyclerView stored
 * on attach, and a click on a row that no longer has a position is ignored.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.WattageBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BatteryWattageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RecyclerView recyclerView;
    private ArrayList<WattageBean> mDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BatteryWattageAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void clearData(){
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void  setData(List<WattageBean> list){
        if (mDatas!=null&&list!=null) {
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(WattageBean data){
        if (mDatas!=null&&data!=null) {
            mDatas.add(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row root's XML layout parameters
        // apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batteryrecord, parent, false);
        view.setOnClickListener(this);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WattageBean mData = mDatas.get(position);
        // Time must contain at least two '-' separators or arr[2] throws; a value "A-B-C" is shown
        // as "B-C", without its first part.
        String[] arr=mData.getTime().split("-");
        viewHolder.tvTitle.setText(arr[1]+"-"+arr[2]);
        // Unlike the total in BatteryRecordAdapter, this formatter uses the device locale's
        // symbols, so the decimal separator may be a comma; 12.34 is shown as "12.3Wh" where the
        // separator is a dot.
        DecimalFormat df = new DecimalFormat("#0.0");
        String wat=df.format(mData.getWat());
        viewHolder.tvValue.setText(wat+"Wh");
        // Colours are set on every bind, so each row shows these two greys whatever the layout
        // defines.
        viewHolder.tvTitle.setTextColor(Color.parseColor("#666666"));
        viewHolder.tvValue.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // NO_POSITION is returned when the view has no current adapter position, for example while
        // its row is being removed; returning here keeps -1 from being used as an index into
        // mDatas.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position, mDatas.get(position));
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView tvTitle;
        TextView tvValue;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvValue = itemView.findViewById(R.id.tv_value);
        }
    }


}
