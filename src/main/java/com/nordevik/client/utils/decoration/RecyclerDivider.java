/*
 * Reserves a gap after every child of a linear RecyclerView and paints a strip across it. The
 * two-argument constructor loads the theme's list divider. The drawable-id constructor swaps in
 * another drawable and takes the gap size from it. The color constructor keeps the theme drawable
 * and adds a paint, so both are drawn. getItemOffsets and onDraw both branch on orientation, which
 * is fixed at construction, so the gap and the strip always line up.
 */
package com.nordevik.client.utils.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a dividerHeight gap after each child (below it in a vertical list, right of it in a
 * horizontal one) and fills it with a drawable, a solid color, or both, whichever is non-null.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private static final String TAG = "RecycleViewDivider";

    private Paint paint;
    private Drawable divider;
    /**
     * Default gap of 2 px, kept by the two-argument constructor whatever size the theme drawable
     * has.
     */
    private int dividerHeight = 2;
    private int orientation;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public RecyclerDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // ATTRS holds one attribute, so index 0 below is listDivider; the TypedArray is recycled
        // right after the read because it is pooled.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0); //android:listDivider 第一个素材
        a.recycle();
    }

    public RecyclerDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // In a horizontal list this intrinsic height becomes the strip's width.
        dividerHeight = divider.getIntrinsicHeight();
    }

    public RecyclerDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        // The theme drawable from the chained constructor is still set, so onDraw paints it first
        // and this solid rect over it.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super zeroes outRect; the set below then replaces it, so every child, the last included,
        // gets the gap.
        super.getItemOffsets(outRect, view, parent, state);
        // A vertical list gets the gap below each child, a horizontal one to its right.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Drawing in onDraw rather than onDrawOver puts the strips under the children.
        super.onDraw(canvas, parent, state);
        // drawHorizontal draws strips under each child, drawVertical draws strips to the right of
        // each child, each in the gap that getItemOffsets reserves.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Strips span the parent's inner width: a 1080 px wide list with 16 px padding on each
        // side draws from 16 to 1064.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The gap starts past the child's margin: bottom 200, margin 8 and height 2 give a
            // strip from 208 to 210.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }

        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as the vertical case turned sideways: right 300, margin 0 and height 2 give a
            // strip from x 300 to 302 across the full inner height.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
