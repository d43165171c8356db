package me.jingbin.library;

import android.view.View;

/**
 * Stand-in for the ByRecyclerView library (not served by Maven here): what a pull-to-refresh
 * header view must offer. ByRecyclerView shows getHeaderView() as the list's first row and feeds
 * it the pull; the header sizes itself and keeps its state.
 */
public interface BaseRefreshHeader {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /** The finger pulled the list down by delta pixels (negative: pushed back up). */
    void onMove(float delta);

    /** The finger was lifted; returns true when the header went into STATE_REFRESHING. */
    boolean releaseAction();

    /** The refresh finished: the header shows it is done and folds away. */
    void refreshComplete();

    void setState(int state);

    int getState();

    /** The height currently shown, 0 when folded away. */
    int getVisibleHeight();

    View getHeaderView();
}
