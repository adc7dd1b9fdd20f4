/*
 * Runs a grid adapter of SearchEnterBean cells, each showing a rounded icon and a name. The holder
 * pattern reuses cells through the view tag. getItem hands back the bean at that position.
 * bindView passes the bean's src through ImageUtils.ImageOps.imgToRound before Glide loads it, and
 * it shows getAdname as the label. updateData replaces the items only for a non-empty list.
 */
package com.nordevik.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.nordevik.client.bean.SearchEnterBean;
import com.nordevik.client.utils.ImageUtils;

import java.util.ArrayList;

public class SearchEnterAdapter extends BaseAdapter {
    private static final String TAG = "SearchEnterAdapter";

    private ArrayList<SearchEnterBean> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeWebViewHolder homeWebViewHolder;
        // A view is inflated only when none is offered for reuse.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_home_web_list, null);
            homeWebViewHolder = new HomeWebViewHolder(convertView);
            convertView.setTag(homeWebViewHolder);
        } else {
            homeWebViewHolder = (HomeWebViewHolder) convertView.getTag();
        }
        bindView(homeWebViewHolder, position);
        return convertView;
    }

    private void bindView(HomeWebViewHolder homeWebViewHolder, int position) {
        // Glide loads the value returned by imgToRound, not the raw src.
        Glide.with(NordeVikApplicationLike.getContext())
                .load(ImageUtils.ImageOps.imgToRound(items.get(position).getSrc(), 48, 48, 10))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(homeWebViewHolder.imgIV);
        homeWebViewHolder.nameTV.setText(items.get(position).getAdname());
    }

    public void updateData(ArrayList<SearchEnterBean> linkWebList) {
        // A null or empty list is ignored, so the previously shown cells remain.
        if (linkWebList != null && linkWebList.size() > 0) {
            items.clear();
            items.addAll(linkWebList);
            notifyDataSetChanged();
        }
    }

    public class HomeWebViewHolder {
        @BindView(R.id.iv_home_web_img)
        ImageView imgIV;
        @BindView(R.id.tv_home_web_name)
        TextView nameTV;

        public HomeWebViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
