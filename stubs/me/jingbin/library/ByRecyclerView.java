/*
 * Does much less than the library's ByRecyclerView: the wrapping adapter adds at most one refresh
 * header row and one load-more footer row around the given adapter. The library also offers extra
 * header and footer views, a state or empty view, and item click listeners, and none of these
 * exist here.
 */
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the ByRecyclerView library (not served by Maven here): a RecyclerView with
 * pull-to-refresh and load-more. The given adapter is wrapped so the refresh header is the first
 * row and the load-more footer the last. Pulling down at the top feeds the header; when it is
 * released into its refreshing state the refresh listener runs. Coming to rest with the footer
 * in view runs the load-more listener, until loadMoreEnd() says there is no more.
 */
public class ByRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000001;
    private static final int TYPE_LOAD_MORE_FOOTER = 10000002;
    /** The header moves by half the finger's distance. */
    private static final float DRAG_RATE = 2f;

    private BaseRefreshHeader mRefreshHeader;
    private BaseLoadMore mLoadMore;
    private boolean mRefreshEnabled = false;
    private boolean mLoadMoreEnabled = false;
    private boolean mIsLoadingData = false;
    private boolean mIsNoMore = false;
    private boolean mNotFullScreenNoLoadMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private WrapAdapter mWrapAdapter;
    private float mLastY = -1;

    public ByRecyclerView(Context context) {
        super(context);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ByRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }
        });
        super.setAdapter(mWrapAdapter);
    }

    private boolean showHeader() {
        return mRefreshEnabled && mRefreshHeader != null;
    }

    private boolean showFooter() {
        return mLoadMoreEnabled && mLoadMore != null;
    }

    private int headerCount() {
        return showHeader() ? 1 : 0;
    }

    private void rowsChanged() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshHeaderView(BaseRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        rowsChanged();
    }

    public void setLoadingMoreView(BaseLoadMore loadMore) {
        mLoadMore = loadMore;
        mLoadMore.setState(BaseLoadMore.STATE_COMPLETE);
        rowsChanged();
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
        rowsChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mIsLoadingData = false;
        }
        rowsChanged();
    }

    /** Setting the listener turns pull-to-refresh on. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        setRefreshEnabled(true);
    }

    /** Setting the listener turns load-more on. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        setLoadMoreEnabled(true);
    }

    /** true starts a refresh as a pull would; false ends the running one. */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshHeader == null) {
            return;
        }
        if (refreshing) {
            if (showHeader()) {
                mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
                scrollToPosition(0);
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        } else {
            mRefreshHeader.refreshComplete();
        }
    }

    public boolean isRefreshing() {
        return mRefreshHeader != null && mRefreshHeader.getState() == BaseRefreshHeader.STATE_REFRESHING;
    }

    /** The page was loaded and there may be more. */
    public void loadMoreComplete() {
        mIsLoadingData = false;
        mIsNoMore = false;
        if (mLoadMore != null) {
            mLoadMore.setState(BaseLoadMore.STATE_COMPLETE);
        }
    }

    /** There is nothing more to load: the footer says so and load-more stops being asked for. */
    public void loadMoreEnd() {
        mIsLoadingData = false;
        mIsNoMore = true;
        if (mLoadMore != null) {
            mLoadMore.setState(BaseLoadMore.STATE_NO_MORE);
        }
    }

    /** Load-more is asked for only when the rows fill more than the screen. */
    public void setNotFullScreenNoLoadMore() {
        mNotFullScreenNoLoadMore = true;
    }

    private boolean isHeaderOnScreen() {
        return showHeader() && mRefreshHeader.getHeaderView().getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (isHeaderOnScreen() && !mIsLoadingData) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (isHeaderOnScreen() && !mIsLoadingData && mRefreshHeader.releaseAction()
                        && mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !showFooter() || mIsLoadingData
                || mIsNoMore || isRefreshing() || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last < mWrapAdapter.getItemCount() - 1) {
            return;
        }
        if (mNotFullScreenNoLoadMore && !canScrollVertically(-1) && !canScrollVertically(1)) {
            return;
        }
        mIsLoadingData = true;
        mLoadMore.setState(BaseLoadMore.STATE_LOADING);
        mLoadMoreListener.onLoadMore();
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static View asRow(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;

        WrapAdapter(Adapter inner) {
            mInner = inner;
        }

        @Override
        public int getItemCount() {
            return headerCount() + mInner.getItemCount() + (showFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (showHeader() && position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            int inner = position - headerCount();
            if (inner < mInner.getItemCount()) {
                return mInner.getItemViewType(inner);
            }
            return TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedViewHolder(asRow(mRefreshHeader.getHeaderView()));
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new FixedViewHolder(asRow(mLoadMore.getFooterView()));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            mInner.onBindViewHolder(holder, position - headerCount());
        }
    }
}
