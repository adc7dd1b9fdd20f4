/*
 * Runs the RecyclerView of search suggestions shown under the search box. Each row's name and text
 * views are tagged with the row's SearchContentBean and share the adapter as their click listener.
 * onClick reports the bean to the CommonCallBack with NAME_CLICK or TEXT_CLICK, according to which
 * view was tapped. updateData replaces the whole list on each response.
 */
package com.nordevik.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.nordevik.client.R;
import com.nordevik.client.bean.SearchContentBean;
import com.nordevik.client.callback.CommonCallBack;

import java.util.ArrayList;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.SearchContentViewHolder> implements View.OnClickListener{
    private static final String TAG = "SearchViewAdapter";

    private ArrayList<SearchContentBean> items = new ArrayList<>();

    private CommonCallBack callBack;

    /**
     * These values are passed as the callback type; SearchActivity switches on them to open the
     * link or copy the title.
     */
    public static final int NAME_CLICK = 1;
    public static final int TEXT_CLICK = 2;

    @Override
    public SearchContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_search_content_list, null);
        return new SearchContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchContentViewHolder holder, int position) {
        String title = items.get(position).getTitle();
        String link = items.get(position).getLink();

        // An empty or null title falls back to the link. For example, a title of "" with link "x"
        // shows "x".
        holder.nameTV.setText(StringUtils.isEmpty(title) ? link : title);
        holder.nameTV.setTag(items.get(position));
        holder.nameTV.setOnClickListener(this);
        // Both views carry the same bean, so either click gives the callback the full row data.
        holder.textTV.setTag(items.get(position));
        holder.textTV.setOnClickListener(this);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void updateData(ArrayList<SearchContentBean> searchContentBeans) {
        if (items != null) {
            // Earlier suggestions are dropped entirely rather than merged.
            items.clear();
            items.addAll(searchContentBeans);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, so it holds the bean of the row last bound to this
        // view.
        SearchContentBean searchContentBean = (SearchContentBean) v.getTag();
        switch (v.getId()) {
            case R.id.tv_search_content_name :
                if (callBack != null) {
                    callBack.callBack(v.getContext(), searchContentBean, NAME_CLICK);
                }
                break;
            case R.id.tv_search_content_text :
                if (callBack != null) {
                    callBack.callBack(v.getContext(), searchContentBean, TEXT_CLICK);
                }
                break;
        }
    }

    public void setICommonCallBack(CommonCallBack callBack) {
        this.callBack = callBack;
    }

    public class SearchContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_search_content_name)
        TextView nameTV;
        @BindView(R.id.tv_search_content_text)
        TextView textTV;

        public SearchContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
