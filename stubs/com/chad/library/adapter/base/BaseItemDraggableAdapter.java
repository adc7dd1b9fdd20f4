/* Stand-in for BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter, 2.x API (not served by
 * any registry): a BaseQuickAdapter whose items can be swiped away, driven by
 * ItemDragAndSwipeCallback. A swiped item is handed to the OnItemSwipeListener, which decides
 * what to remove; without a listener the adapter removes it itself. */
package com.chad.library.adapter.base;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected boolean itemSwipeEnabled;
    protected OnItemSwipeListener mOnItemSwipeListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableSwipeItem() {
        itemSwipeEnabled = true;
    }

    public boolean isItemSwipeEnable() {
        return itemSwipeEnabled;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        this.mOnItemSwipeListener = listener;
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder holder) {
        if (mOnItemSwipeListener != null) {
            mOnItemSwipeListener.onItemSwipeStart(holder, holder.getAdapterPosition());
        }
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder holder) {
        if (mOnItemSwipeListener != null) {
            mOnItemSwipeListener.clearView(holder, holder.getAdapterPosition());
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= mData.size()) {
            return;
        }
        if (mOnItemSwipeListener == null) {
            remove(position);
            return;
        }
        int countBefore = mData.size();
        mOnItemSwipeListener.onItemSwiped(holder, position);
        if (mData.size() == countBefore) {
            // the listener kept the item: bring its swiped-away row back
            notifyItemChanged(position);
        }
    }

    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder holder, float dX, float dY,
                              boolean isCurrentlyActive) {
        if (mOnItemSwipeListener != null) {
            mOnItemSwipeListener.onItemSwipeMoving(canvas, holder, dX, dY, isCurrentlyActive);
        }
    }
}
