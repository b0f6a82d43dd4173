/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library, 2.x).
 * Only its nested OnItemClickListener, which the picker's FindFileView implements.
 */
package com.chad.library.adapter.base;

import android.view.View;

public abstract class BaseQuickAdapter {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
