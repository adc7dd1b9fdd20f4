/*
 * Backs a list of news titles and keeps each row's holder in the row view's tag, so views are
 * looked up once per inflated row. setData replaces the items and asks the list to redraw, and
 * getView then fills in the title for each visible position.
 */
package com.nordevik.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevik.client.R;
import com.nordevik.client.bean.NewsBean.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    private static final String TAG = "NewsAdapter";
    private ArrayList<NewsItem> items = new ArrayList<>();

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
        // The position doubles as the id, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder viewHolder;
        // A null convertView means a new row. Its holder is stored as the tag so that recycled
        // rows can reach it later through getTag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_home_hot_news_list, null);
            viewHolder = new NewsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }
        bindViewHolder(viewHolder, position);
        return convertView;
    }

    private void bindViewHolder(NewsViewHolder viewHolder, int position) {
        // Prefixes the title with '#', so a title of Rain shows as #Rain.
        viewHolder.titleTV.setText("#"+items.get(position).getTitle());
    }

    public void setData(ArrayList<NewsItem> datas) {
        // Only null is skipped; an empty list clears every row.
        if (datas != null) {
            items.clear();//每次加载新数据之前先移除旧数据的缓存
            items.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_home_hot_news_title)
        TextView titleTV;

        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
