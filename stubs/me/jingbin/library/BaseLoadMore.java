package me.jingbin.library;

import android.view.View;

/**
 * Stand-in for the ByRecyclerView library (not served by Maven here): what a load-more footer
 * view must offer. ByRecyclerView shows getFooterView() as the list's last row and sets its
 * state.
 */
public interface BaseLoadMore {
    int STATE_LOADING = 0;
    int STATE_COMPLETE = 1;
    int STATE_NO_MORE = 2;
    int STATE_FAILURE = 3;

    void setState(int state);

    View getFooterView();
}
