// Stand-in for the com.dorritro.framework library: item click callback of the app's adapters.
package com.dorritro.framework.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener<T> {
    void onItemClick(RecyclerView parent, View view, int position, T data);
}
