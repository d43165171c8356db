/*
 * Shows battery results as rows of a title text and a value text. setData fills the adapter's own
 * list from the caller's list and can first remove the caller's first entry. addData appends one
 * item and clearData empties the list, and each of these rebinds all rows. A row click is turned
 * back into a position and item through the RecyclerView stored on attach and passed to the
 * registered listener.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.BatteryResultsBean;

import java.util.ArrayList;
import java.util.List;

public class BatteryResultsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RecyclerView recyclerView;
    private ArrayList<BatteryResultsBean> mDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BatteryResultsAdapter(Context context) {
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
     * With isRemove true and three entries given, two rows are shown; with isRemove false all
     * three are.
     */
    public void  setData(List<BatteryResultsBean> list,boolean isRemove){
        if (mDatas!=null&&list!=null) {
            mDatas.clear();
            // The removal changes the caller's own list, so that list is also one entry shorter
            // after this call.
            if(isRemove){
                // drop the first entry of the given list
                list.remove(0);
            }
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(BatteryResultsBean data){
        if (mDatas!=null&&data!=null) {
            mDatas.add(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it lets the layout parameters from the
        // row layout's root apply inside the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battery, parent, false);
        view.setOnClickListener(this);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BatteryResultsBean mData = mDatas.get(position);
        // Title and value are set exactly as the bean gives them, with no formatting here.
        viewHolder.tvTitle.setText(mData.getBattertTitle());
        viewHolder.tvValue.setText(mData.getBatteryValue());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {
        // recyclerView is set only between attach and detach.
        int position = recyclerView.getChildAdapterPosition(view);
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
