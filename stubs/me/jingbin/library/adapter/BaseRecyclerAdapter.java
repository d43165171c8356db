package me.jingbin.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByRecyclerView library (not served by Maven here): an adapter over a list,
 * inflating one row layout and handing each row's holder and item to bindView.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseByViewHolder<T>> {
    private final int mLayoutId;
    private List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void bindView(BaseByViewHolder<T> holder, T bean, int position);

    @Override
    public BaseByViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BaseByViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(BaseByViewHolder<T> holder, int position) {
        bindView(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    /** Shows this list (the adapter keeps the list itself, not a copy). */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }
}
