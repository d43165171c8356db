/*
 * Lists charging-history groups, each with a date label, a nested list of wattage records and a
 * cumulative total. For each bound row, onBindViewHolder asks the database through DbHelper for
 * the WattageBean records whose DataId matches the group, in descending Time order. It hands them
 * to a new BatteryWattageAdapter in the row's inner RecyclerView and adds their wattage into the
 * total text. The data setters replace or extend the adapter's own list and rebind everything, and
 * clicks reach the listener through the RecyclerView captured on attach.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.framework.ListUtils;
import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.ChargingHistoricalWattageBean;
import com.dorritro.tb6000.pro.bean.WattageBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.WattageBeanDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatteryRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Each entry is one group and provides the date label and the DataId used to find its records.
     */
    private ArrayList<ChargingHistoricalWattageBean> mDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BatteryRecordAdapter(Context context) {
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

    /**
     * A null list is ignored; otherwise the entries are copied in and every row rebinds, which
     * reruns the database query for each visible row.
     */
    public void  setData(List<ChargingHistoricalWattageBean> list){
        if (mDatas!=null&&list!=null) {
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(ChargingHistoricalWattageBean data){
        if (mDatas!=null&&data!=null) {
            mDatas.add(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, null, false);
        view.setOnClickListener(this);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ChargingHistoricalWattageBean mData = mDatas.get(position);
        viewHolder.tvMonth.setText(mData.getDate());

        // The query runs on the calling thread during each bind, so scrolling a row back into view
        // queries again and rebuilds its inner list.
        List<WattageBean> list = DbHelper.getInstance().getDaoSession().queryBuilder(WattageBean.class).where(WattageBeanDao.Properties.DataId.eq(mData.getDataId())).orderDesc(WattageBeanDao.Properties.Time).list();
        if(!ListUtils.isEmpty(list)){
            // The inner adapter and layout manager are made new on each bind, not reused from the
            // holder, so nothing from a recycled row's inner list carries over.
            BatteryWattageAdapter adapter = new BatteryWattageAdapter(mContext);
            viewHolder.rvList1.setLayoutManager(new LinearLayoutManager(mContext));
            viewHolder.rvList1.setAdapter(adapter);
            adapter.setData(list);
            // The sum is a float: records of 0.4 and 0.3 Wh add to about 0.7 and are shown as
            // "0.7Wh", with only the unit appended and no label.
            float cumulative = 0;//累计
            for(int i=0;i<list.size();i++){
                cumulative = cumulative+list.get(i).getWat();
            }
            // US symbols make this formatter use '.' as the decimal separator.
            // "#0.0" keeps at least one integer digit and exactly one decimal, so a total below 1
            // still shows a leading 0.
            DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
            String cumulativeStr = df.format(cumulative);
            viewHolder.tvCumulative.setText(cumulativeStr+"Wh");
        }else{
            // Removing the adapter empties any inner list a recycled holder still shows from an
            // earlier group.
            viewHolder.rvList1.setAdapter(null);
            // An empty group shows the battery_cumulative string resource followed by ":0Wh".
            viewHolder.tvCumulative.setText(mContext.getString(R.string.battery_cumulative)+":0Wh");
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {
        // Works only while attached, because recyclerView is set in onAttachedToRecyclerView.
        int position = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position, mDatas.get(position));
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        /**
         * Inner list that holds this group's wattage records, filled during bind.
         */
        RecyclerView rvList1;
        TextView tvMonth;
        TextView tvCumulative;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            rvList1 = itemView.findViewById(R.id.rv_list1);
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvCumulative = itemView.findViewById(R.id.tv_cumulative);

        }
    }


}
