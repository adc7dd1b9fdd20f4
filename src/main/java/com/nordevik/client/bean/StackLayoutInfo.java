/*
 * Layout values for one card in a stacked view: an integer top position, one scale used for both X
 * and Y, a position offset and a layout percentage.
 */
package com.nordevik.client.bean;

/**
 * 堆叠卡片的布局参数
 */
public class StackLayoutInfo {
    private int top;
    private float scaleXY;
    private float positionOffset;
    private float layoutPercent;
    private boolean isBottom;

    public StackLayoutInfo(int top, float scaleXY, float positionOffset, float layoutPercent) {
        this.top = top;
        this.scaleXY = scaleXY;
        this.positionOffset = positionOffset;
        this.layoutPercent = layoutPercent;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public float getScaleXY() {
        return scaleXY;
    }

    public void setScaleXY(float scaleXY) {
        this.scaleXY = scaleXY;
    }

    public void setPositionOffset(float positionOffset) {
        this.positionOffset = positionOffset;
    }

    public void setLayoutPercent(float layoutPercent) {
        this.layoutPercent = layoutPercent;
    }

    /**
     * The constructor leaves isBottom false. This method only ever sets it to true, so once a card
     * is marked as the bottom one it stays marked.
     */
    public void setIsBottom() {
        this.isBottom = true;
    }
}
