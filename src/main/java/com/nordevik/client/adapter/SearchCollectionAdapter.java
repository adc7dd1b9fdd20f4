/*
 * Runs the GridView of saved collections on the search screen; each cell shows an icon loaded by
 * Glide from the icon path, plus the title. Cells are reused through a holder stored in the view's
 * tag. getItem returns the PersonCollection, which SearchActivity casts in its click listener.
 * updateData replaces the contents only when given a non-empty list.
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
import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.nordevik.client.database.PersonCollection;

import java.util.ArrayList;

public class SearchCollectionAdapter extends BaseAdapter {
    private static final String TAG = "SearchCollectionAdapter";

    private ArrayList<PersonCollection> items = new ArrayList<>();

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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeWebViewHolder homeWebViewHolder;
        // A new view is inflated only when there is none to reuse; a reused view already carries
        // its holder in its tag.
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
        // Loading with the application context ties the request to the application lifecycle
        // rather than to the hosting screen.
        Glide.with(NordeVikApplicationLike.getContext())
                .load(items.get(position).getIconPath())
                .centerCrop()
                .into(homeWebViewHolder.imgIV);
        homeWebViewHolder.nameTV.setText(items.get(position).getTitle());
    }

    public void updateData(ArrayList<PersonCollection> linkWebList) {
        // A null or empty list leaves the previous items in place. With no saved collections, for
        // example, the grid simply stays empty.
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
