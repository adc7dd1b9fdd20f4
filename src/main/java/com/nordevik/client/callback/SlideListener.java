package com.nordevik.client.callback;

import android.support.v7.widget.RecyclerView;

/**
 * 侧滑删除的接口回调
 */
public interface SlideListener<T> {

    /**
     * 侧滑删除回调接口
     * @param viewHolder ：视图holder
     * @param t ：具体操作的数据
     * @param position： 待删除数据的位置
     */
    void onSlided(RecyclerView.ViewHolder viewHolder, T t, int position);

    /**
     * 点击空白区域时，状态归零的方法接口
     */
    void onClear();

    /**
     * 侧滑时候的回调接口
     * @param viewHolder ：视图holder
     * @param dX ：距离
     * @param position： 待删除数据的位置
     */
    void onSliding(final RecyclerView.ViewHolder viewHolder, float dX, int position);
}
