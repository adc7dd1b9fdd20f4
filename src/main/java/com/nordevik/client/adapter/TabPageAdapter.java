/*
 * Shows each TabBean as a card with its title and screenshot, using the stack_page_item layout on
 * top of a draggable base adapter. convert hands each item to bindTabPage, which fills the
 * holder's views and registers the delete button and the card for child clicks. remove drops one
 * entry and redraws the list.
 */
package com.nordevik.client.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevik.client.R;
import com.nordevik.client.bean.TabBean;

import java.util.List;

public class TabPageAdapter extends BaseItemDraggableAdapter<TabBean, TabPageAdapter.TabPageViewHolder> {

    private static final String TAG = "TabPageAdapter";
    public List<TabBean> tabs;

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param viewHolder A fully initialized helper.
     * @param item       The item that needs to be displayed.
     */
    @Override
    protected void convert(TabPageViewHolder viewHolder, TabBean item) {
        // The type arguments above make the base adapter create TabPageViewHolders.
        bindTabPage(viewHolder, item);
    }

    public TabPageAdapter(List<TabBean> tabs) {
        super(R.layout.stack_page_item, tabs);
        this.tabs =tabs;
    }

    protected void bindTabPage(TabPageViewHolder holder, TabBean tabBean) {
        holder.titleTV.setText(tabBean.getTitle());
        Bitmap screenShot = tabBean.getScreenShot();
        // A null screenshot leaves the preview image empty rather than keeping an old bitmap from
        // a recycled holder.
        holder.previewIV.setImageBitmap(screenShot);
        // Registering these ids lets the base adapter report taps on the delete button and on the
        // card body to its item child click listener.
        holder
                .addOnClickListener(R.id.imgBtn_stack_page_delete)
                .addOnClickListener(R.id.cv_stack_page_content);
    }


    @Override
    public void remove(int position) {
        mData.remove(position);
        // Redraws every row instead of animating one removal; items after position move down by
        // one, e.g. removing 1 from [A,B,C] leaves C at position 1.
        notifyDataSetChanged();
    }

    public class TabPageViewHolder extends BaseViewHolder {

        @BindView(R.id.imgBtn_stack_page_delete)
        ImageButton deleteImgBtn;
        @BindView(R.id.tv_stack_page_title)
        TextView titleTV;
        @BindView(R.id.iv_stack_page_img)
        ImageView previewIV;
        @BindView(R.id.cv_stack_page_content)
        CardView contentCV;

        public TabPageViewHolder(View rootView) {
            super(rootView);
            // Fills the four @BindView fields from rootView, so they are usable before convert
            // first runs.
            ButterKnife.bind(this, rootView);
        }
    }
}
