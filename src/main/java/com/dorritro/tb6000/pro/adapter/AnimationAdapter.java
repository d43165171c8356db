/*
 * Shows rows whose line view slides sideways in an endless loop, with the line hidden on the first
 * and last rows. Callers fill the adapter's own list through setData, addData or clearData, and
 * each call rebinds every row. onBindViewHolder builds a new animation for each row from the
 * item's start and end positions. The shared click handler uses the RecyclerView captured on
 * attach to map a row back to its position and item for the listener.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.AnimatorBean;

import java.util.ArrayList;
import java.util.List;

public class AnimationAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * setData copies the entries into this list rather than keeping the caller's list, so later
     * changes to that list do not reach the adapter.
     */
    private ArrayList<AnimatorBean> mDatas = new ArrayList<>();
    private int width;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AnimationAdapter(Context context,int w) {
        this.mContext = context;
        width=w;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for onClick to map a row view to its position; it is set back to null on detach.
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
     * A null list is ignored and the current rows stay.
     */
    public void  setData(List<AnimatorBean> list){
        if (mDatas!=null&&list!=null) {
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(AnimatorBean data){
        if (mDatas!=null&&data!=null) {
            mDatas.add(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animation, null, false);
        // The adapter itself serves as the one click listener for every row, and onClick tells
        // rows apart by position.
        view.setOnClickListener(this);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AnimatorBean mData = mDatas.get(position);
        // Only the X deltas come from the item and both Y deltas are 0, so with start 0 and end
        // 100 the line slides up to 100 px right of its place over 8 seconds, then starts over.
        TranslateAnimation translateAnimation  = new TranslateAnimation(mData.getStartPosition(), mData.getEndPosition(), 0, 0); //平移动画
        translateAnimation.setDuration(8000);//设置时间
        translateAnimation.setRepeatCount(Animation.INFINITE);//-1表示设置动画无限循环 2表示播放2次
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        viewHolder.tvLine.startAnimation(translateAnimation);
        // Visibility is set on every bind because recycled holders keep the previous row's state;
        // INVISIBLE still takes up space, and a single item matches position 0, so its line is
        // hidden.
        if(position==0){
            viewHolder.tvLine.setVisibility(View.INVISIBLE);
        }else if(position==mDatas.size()-1){
            viewHolder.tvLine.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.tvLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not stored at bind, so it matches the row's current
        // place after inserts or removals.
        int position = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position, mDatas.get(position));
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView tvLine;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            tvLine = itemView.findViewById(R.id.tv_line);
        }
    }


}
