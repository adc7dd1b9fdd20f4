/*
 * Lays out RecyclerView items as a vertical stack of cards driven by one scroll offset measured in
 * card heights. layoutItems turns that offset into StackLayoutInfo entries (top, scale, progress)
 * and then recycles, rebinds and places the views. onLayoutChildren resizes the cards from the
 * current width and re-clamps the offset, and scrollVerticallyBy moves the offset and lays out
 * again.
 */
package com.nordevik.client.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordevik.client.bean.StackLayoutInfo;

import java.util.ArrayList;
import java.util.List;

public class EchelonLayoutManager extends RecyclerView.LayoutManager {

  private static final String TAG = "EchelonLayoutManager";

    /**
     * 滑动时叠加View的偏移量
     */
    private int scrollOffset = Integer.MAX_VALUE;
    private float mScaleFactor = 0.9f;  //底部相邻卡片的缩放倍数
    /**
     * ItemView的宽高
     */
    private int itemWidth = (int) (getHorizontalSpace() * 0.87f);
    private int itemHeight =  (int) (this.itemWidth* 1.1f);
    private int itemCount;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0 || state.isPreLayout()) return;

        //分离cache中的View并缓存
        removeAndRecycleAllViews(recycler);
        itemWidth = (int) (getHorizontalSpace() * 0.87f);
        itemHeight = (int) (this.itemWidth * 1.1f);
        itemCount = getItemCount();
        //注意边界判断 不能越界
        scrollOffset = Math.min(Math.max(itemHeight, scrollOffset), itemCount * itemHeight);
        layoutItems(recycler);
    }
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int resultOffset = scrollOffset + dy;
        //注意边界判断 不能越界
        scrollOffset = Math.min(Math.max(itemHeight, scrollOffset + dy), itemCount * itemHeight);
        //不断布局Items直到填满空白
        layoutItems(recycler);
        // This returns the clamped new offset minus the old one, which is the distance actually
        // consumed: at offset 957 with 957 px cards and dy -100, the clamp keeps 957 and 0 is
        // returned.
        return scrollOffset - resultOffset + dy;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * ItemView的布局方式：采用堆叠效果
     */
    private void layoutItems(RecyclerView.Recycler recycler) {

        if (getItemCount() == 0) {
            return;
        }

        //通过以下公式可以保证topItemPosition一直是接下来即将显示的View
        int topItemPosition = (int) Math.floor(scrollOffset / itemHeight);   //即将显示的position
        int bottomPosition = scrollOffset / itemHeight;
        int startTop = this.getVerticalSpace() - itemHeight;
        //显示最底下的Item是完整的，其他的Item都是在最底下这个的基础上进行位移
        //计算偏移量
        int startOffset = scrollOffset % itemHeight;
        float percent = 1.0f * startOffset / itemHeight;
        List<StackLayoutInfo> layoutInfos = new ArrayList<>();
        //从最顶上一个开始-1开始计算应该显示的卡片
        int top;
        float scaleXY;
        float layoutPercent;
        float positionOffset = percent;

        // This walks upward from the card above the bottom one, and each gap r is half the space
        // above a full card times 0.8^j. With 2000 px of space and 957 px cards at percent 0, the
        // tops come out as 1043, 626, 292 and 25, and then the running top reaches -188 and the
        // loop stops.
        for (int i = topItemPosition - 1, j = 1; i >= 0; i--, j++) {
            double r = (this.getVerticalSpace() - itemHeight) / 2;
            r = r * Math.pow(0.8, j);

            top = (int) (startTop - r * positionOffset);
            scaleXY = (float) (Math.pow(mScaleFactor, j - 1) * (1 - (1 - mScaleFactor) * positionOffset));
            layoutPercent = 1.0f * top / this.getVerticalSpace();
            StackLayoutInfo stackLayoutInfo = new StackLayoutInfo(top, scaleXY, positionOffset, layoutPercent);
            //计算相关的缩放数值
            layoutInfos.add(0, stackLayoutInfo);
            startTop = (int) (startTop - r);
            // Once the running top passes 0, this card is pinned at the previous running top with
            // no progress shrink, and no higher positions are shown.
            if (startTop <= 0) {
                //栈底可能会超出最顶部，进行修正
                stackLayoutInfo.setTop((int) (startTop + r));
                stackLayoutInfo.setPositionOffset(0f);
                stackLayoutInfo.setLayoutPercent(stackLayoutInfo.getTop() / this.getVerticalSpace());
                stackLayoutInfo.setScaleXY((float) Math.pow(mScaleFactor, j - 1));
                break;
            }
        }

        //计算完前面几行后，剩下最底下一行的位置就要特殊处理下了
        if (bottomPosition < itemCount) {
            startTop = this.getVerticalSpace() - startOffset;
            positionOffset = 1.0f * startOffset / itemHeight;
            layoutPercent = startTop * 1.0f / this.getVerticalSpace();
            scaleXY = 1.0f;

            StackLayoutInfo stackLayoutInfo = new StackLayoutInfo(startTop, scaleXY, positionOffset, layoutPercent);
            stackLayoutInfo.setIsBottom();
            layoutInfos.add(stackLayoutInfo);
        } else {
            //由于上面单独处理最后一行，所以要把bottomPosition矫正回原来的位置
            bottomPosition--;
        }

        //第一个被添加视图的position
        int startPos = bottomPosition - (layoutInfos.size() - 1);
        // Views outside startPos..bottomPosition are recycled. The rest are scrapped and re-added
        // in position order, so later cards draw over earlier ones.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int pos = getPosition(child);
            if (pos > bottomPosition || pos < startPos) {
                removeAndRecycleView(child, recycler);
            }
        }

        //根据之前计算的数据，生成对应个数的View,并进行对应的变换
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < layoutInfos.size(); i++) {
            int pos = startPos + i;
            View view = recycler.getViewForPosition(pos);
            StackLayoutInfo stackLayoutInfo = layoutInfos.get(i);

            addView(view);
            measureChild(view);
            int left = (getHorizontalSpace() - itemWidth) / 2;
            layoutDecoratedWithMargins(view, left, stackLayoutInfo.getTop(), (left + itemWidth), (stackLayoutInfo.getTop() + itemHeight));

            // The pivot is at the top centre, so scaling shrinks each card toward its top edge.
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(0);
            view.setScaleX(stackLayoutInfo.getScaleXY());
            view.setScaleY(stackLayoutInfo.getScaleXY());
        }
    }

    private void measureChild(View child) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }


    public int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getHorizontalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
