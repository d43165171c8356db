/*
 * Shows a list of strings from a string-array resource in a Dialog and reports the tapped row
 * through EventBus. The constructor loads the array, inflates the layout and sizes the window.
 * setShowType then reads the saved selection for that type from PreUtil so the adapter can
 * highlight it. Tapping a row posts an android.os.Message whose what code depends on the show
 * type, whose obj is the row text and whose arg1 is the row position, then closes the dialog. The
 * inner adapter reads the outer dialog's mShowType, mSelectIndex and mRvList directly, so those
 * values are shared between the two classes.
 */
package com.dorritro.tb6000.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.framework.PreUtil;
import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.lms.sdk.utils.SystemUtil;
import com.dorritro.tb6000.pro.R;

import org.greenrobot.eventbus.EventBus;

public class SelectDialog {
    String mShowType;
    Context mContext;
    TextView mTvTitle;
    RecyclerView mRvList;
    /**
     * Rows to display, filled from the string-array resource id passed to the constructor and
     * handed to the adapter in initView.
     */
    String[] mArrayList = null;
    /**
     * Adapter position of the highlighted row; -1 matches no position, so nothing is highlighted
     * until setShowType loads a saved value.
     */
    int mSelectIndex = -1;
    SelectAdapter mAdapter;
    LinearLayout mLlButton;
    private Dialog mDialog = null;

    public static final String BATTERY_CAPACITY = "BATTERY_CAPACITY";
    public static final String BATTERY_TYPE = "BATTERY_TYPE";
    public static final String BATTERY_SYSTEM = "BATTERY_SYSTEM";
    public static final String BATTERY_JIS = "BATTERY_JIS";

    /**
     * The context is cast to Activity to reach its window manager, so it must be an Activity. The
     * array is loaded before initView because initView passes it to the adapter.
     */
    public SelectDialog(Context context, int index) {
        mContext = context;
        mArrayList = mContext.getResources().getStringArray(index);
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.select_dialog);

            View v = View.inflate(context, R.layout.dialog_select, null);
            initView(v);
            mDialog.setContentView(v);

            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();

            // Width is a fraction of the display width: for example a 1080-pixel-wide portrait
            // display gives 756, and a 1920-wide landscape display gives 768.
            if (SystemUtil.isScreenOriatationPortrait(context)){
                params.width = (int) (display.getWidth() * 0.7);
            }else {
                params.width = (int) (display.getWidth() * 0.4);
            }
            mDialog.getWindow().setAttributes(params);
        }
    }

    private void initView(View view){
        mRvList = view.findViewById(R.id.rv_list);
        mLlButton = view.findViewById(R.id.ll_button);
        mTvTitle = view.findViewById(R.id.tv_title);

        mAdapter = new SelectAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mAdapter);
        mAdapter.setData(mArrayList);
    }

    /**
     * Must be called before any row is tapped, since the row click handler switches on mShowType.
     * The saved value is read with the type string itself as the key, defaulting to -1.
     */
    public void setShowType(String type){
        mShowType = type;
        if (type.equals(SelectDialog.BATTERY_JIS)){
            mSelectIndex = PreUtil.getInstance(mContext).get(mShowType,-1);
            // For BATTERY_JIS the stored value is one greater than the list position, so a stored
            // 5 selects row 4; with nothing stored this yields -2, which highlights no row.
            mSelectIndex -=1;
            mRvList.scrollToPosition(mSelectIndex);
        }else {
            mSelectIndex = PreUtil.getInstance(mContext).get(mShowType,-1);
        }
    }

    /** 显示dialog **/
    public void show() {
        if (mDialog != null) {
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    /** 隐藏dialog **/
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }

    /**
     * Binds each string to an item_select row, highlights the row at mSelectIndex, and gives each
     * row's text view a click handler that posts the selection.
     */
    class SelectAdapter extends RecyclerView.Adapter implements View.OnClickListener{
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private OnItemClickListener onItemClickListener;

        private String[] mDatas;
        private RecyclerView recyclerView;

        public SelectAdapter(Context context){
            // Assigns the enclosing SelectDialog's mContext, since the adapter declares no context
            // field of its own.
            mContext = context;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Kept so onClick can map a clicked view back to its adapter position; cleared again
            // on detach.
            this.recyclerView = recyclerView;
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            this.recyclerView = null;
        }

        public void clearData() {
            notifyDataSetChanged();
        }

        /**
         * A null array is ignored and the previous data kept.
         */
        public void setData(String[] datas) {
            if(null != datas){
                mDatas = datas;
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select, parent, false);
            root.setOnClickListener(this);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;
            vh.tvBatteryName.setText(mDatas[position]);
            // 选中
            if (position == mSelectIndex){
                // Scrolling here brings the selected row into view whenever it is bound.
                mRvList.scrollToPosition(position);
                vh.tvBatteryName.setBackgroundColor(Color.parseColor("#eeeeee"));
            }else {
                vh.tvBatteryName.setBackgroundResource(R.drawable.battery_item_bg);
            }

            vh.tvBatteryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message message = new Message();
                    // Codes: BATTERY_TYPE gives 100, BATTERY_SYSTEM 102 and BATTERY_JIS 104, while
                    // BATTERY_CAPACITY and any other type keep 1. Receivers tell the lists apart
                    // by this code.
                    message.what = 1;
                    switch (mShowType){
                        case BATTERY_TYPE:
                            message.what = 100;
                            break;
                        case BATTERY_CAPACITY:
                            break;
                        case BATTERY_SYSTEM:
                            message.what = 102;
                            break;
                        case SelectDialog.BATTERY_JIS:
                            message.what = 104;
                            break;
                        default:
                            break;
                    }
                    message.obj = mDatas[position];
                    // arg1 carries the list position; for BATTERY_JIS that is one less than the
                    // value setShowType reads.
                    message.arg1 = position;
                    EventBus.getDefault().post(message);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.length;
        }

        @Override
        public void onClick(View view) {
            // Forwards a click on a row's root view, with its position and text, to the optional
            // OnItemClickListener.
            final int itemPosition = recyclerView.getChildAdapterPosition(view);
            if(null != onItemClickListener){
                onItemClickListener.onItemClick(recyclerView,view,itemPosition,mDatas[itemPosition]);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            View root;
            TextView tvBatteryName;

            public ViewHolder(@NonNull View root) {
                super(root);
                this.root = root;
                tvBatteryName = root.findViewById(R.id.tv_battery_name);
            }
        }
    }
}
