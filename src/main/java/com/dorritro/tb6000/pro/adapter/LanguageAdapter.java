/*
 * Shows a list of LanguageBean rows in a RecyclerView, each row giving the language text and a
 * check mark only when the bean reports itself checked. Callers fill the list with setData,
 * addData or clearData, and each of these redraws the whole list. Every row view shares this
 * adapter as its click listener. onClick maps the tapped view back to its adapter position through
 * the RecyclerView saved in onAttachedToRecyclerView, then hands the bean to the registered
 * OnItemClickListener.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Created at declaration and never reassigned, so it is never null. setData copies the
     * caller's entries into it, so later changes to the caller's list are not seen here.
     */
    private ArrayList<LanguageBean> mDatas = new ArrayList<LanguageBean>();
    private Context mContext;
    private RecyclerView recyclerView;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public LanguageAdapter(Context mContext) {
        this.mContext = mContext;
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can turn a clicked row view into an adapter position; it is reset to
        // null on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSelect;
        TextView tvLanguageName;
        View root;

        public ViewHolder(View itemView) {
            super(itemView);

            this.root = itemView;
            imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
            tvLanguageName = (TextView) itemView.findViewById(R.id.tv_language_name);

        }
    }
    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }



    /**
     * A null list is ignored and the current rows stay as they are; otherwise the contents are
     * replaced and the full list is redrawn.
     */
    public void setData(List<LanguageBean> lis) {
        if(mDatas != null && lis != null) {
            mDatas.clear();
            mDatas.addAll(lis);
            notifyDataSetChanged();
        }
    }

    public void addData(LanguageBean item) {
        if(mDatas != null && item != null) {
            mDatas.add(item);
            notifyDataSetChanged();
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View mView = mInflater.inflate(R.layout.item_language, viewGroup, false);
        // One shared listener serves every row, so nothing has to be re-registered when holders
        // are rebound.
        mView.setOnClickListener(this);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;

        // Both branches set visibility because holders are recycled; a row reused from a checked
        // item would otherwise keep its mark. GONE also removes the icon's space from the layout.
        if(mDatas.get(position).isCheck()) {
            mViewHolder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.imgSelect.setVisibility(View.GONE);
        }

        mViewHolder.tvLanguageName.setText(mDatas.get(position).getLanguage());

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {

        // NO_POSITION comes back while a row is being removed or a layout is pending, so such
        // clicks are dropped.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position, (LanguageBean) mDatas.get(position));
        }
    }
}
