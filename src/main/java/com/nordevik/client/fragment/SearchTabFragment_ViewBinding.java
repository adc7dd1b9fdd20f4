/*
 * Binds the fragment's layout into its fields. The constructor looks up each required view in
 * `source` by id, casts it to the field's type and stores it on the fragment. Four of those views
 * also get click listeners that forward to the fragment's `onViewClicked`, and the binding keeps
 * these views so their listeners can be removed later. `unbind` must be called once, after
 * construction: it clears every view field and listener reference, and a second call throws
 * `IllegalStateException`.
 */
package com.nordevik.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevik.client.R;
import com.nordevik.client.widget.X5WebView;

public class SearchTabFragment_ViewBinding implements Unbinder {
    /**
     * Stays set until `unbind`; null afterwards marks the bindings as cleared, which is how a
     * second `unbind` call is detected.
     */
    private SearchTabFragment fragment;
    /**
     * Kept only so `unbind` can detach the listener attached in the constructor; the same holds
     * for the next three fields.
     */
    private View urlView;
    private View searchView;
    private View refreshView;
    private View stopView;

    /**
     * Every lookup goes through the required-view helpers, so a missing id or a view of the wrong
     * type fails here instead of leaving a null field. The quoted string names the field in that
     * failure.
     */
    @UiThread
    public SearchTabFragment_ViewBinding(final SearchTabFragment fragment, View source) {
        this.fragment = fragment;
        fragment.contentWV = Utils
                .findRequiredViewAsType(source, R.id.wv_search_tab_content, "field 'contentWV'", X5WebView.class);
        fragment.mainContentRL = Utils
                .findRequiredViewAsType(source, R.id.rl_search_tab_main_content, "field 'mainContentRL'", RelativeLayout.class);
        fragment.searchRL = Utils
                .findRequiredViewAsType(source, R.id.rl_search_tab_main_search, "field 'searchRL'", RelativeLayout.class);
        fragment.homeRL = Utils
                .findRequiredViewAsType(source, R.id.rl_search_tab_main_home, "field 'homeRL'", RelativeLayout.class);
        fragment.progressPB = Utils
                .findRequiredViewAsType(source, R.id.pb_search_tab_progress, "field 'progressPB'", ProgressBar.class);

        // The view is fetched once and cast separately because the same instance both fills the
        // field and receives a listener.
        View urlTVView = Utils.findRequiredView(source, R.id.tv_search_tab_url, "field 'urlTV' and method 'onViewClicked'");
        fragment.urlTV = Utils.castView(urlTVView, R.id.tv_search_tab_url, "field 'urlTV'", TextView.class);
        urlView = urlTVView;
        // All four listeners route to the same `onViewClicked`, so that method must tell the views
        // apart by the view passed in. The debouncing base class suppresses repeated clicks in
        // quick succession.
        urlTVView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });

        View searchTVView = Utils.findRequiredView(source, R.id.tv_home_search, "field 'searchTV' and method 'onViewClicked'");
        fragment.searchTV = Utils.castView(searchTVView, R.id.tv_home_search, "field 'searchTV'", TextView.class);
        searchView = searchTVView;
        searchTVView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });

        View refreshIVView = Utils.findRequiredView(source, R.id.imgBtn_search_tab_refresh, "field 'refreshIV' and method 'onViewClicked'");
        fragment.refreshIV = Utils.castView(refreshIVView, R.id.imgBtn_search_tab_refresh, "field 'refreshIV'", ImageView.class);
        refreshView = refreshIVView;
        refreshIVView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });

        View stopIVView = Utils.findRequiredView(source, R.id.imgBtn_search_tab_stop, "field 'stopIV' and method 'onViewClicked'");
        fragment.stopIV = Utils.castView(stopIVView, R.id.imgBtn_search_tab_stop, "field 'stopIV'", ImageView.class);
        stopView = stopIVView;
        stopIVView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });

        fragment.temperatureTV = Utils.findRequiredViewAsType(source, R.id.tv_home_temperature, "field 'temperatureTV'", TextView.class);
        fragment.weatherInfoTV = Utils.findRequiredViewAsType(source, R.id.tv_home_city_weather_info, "field 'weatherInfoTV'", TextView.class);
        fragment.airQualityTV = Utils.findRequiredViewAsType(source, R.id.tv_home_air_quality, "field 'airQualityTV'", TextView.class);
        fragment.hotSaleContentGV = Utils.findRequiredViewAsType(source, R.id.gv_home_hot_sale_content, "field 'hotSaleContentGV'", GridView.class);
        fragment.hotNewsContentGV = Utils.findRequiredViewAsType(source, R.id.gv_home_hot_news_content, "field 'hotNewsContentGV'", GridView.class);
        fragment.headBarLL = Utils.findRequiredViewAsType(source, R.id.ll_search_tab_main_head, "field 'headBarLL'", LinearLayout.class);
        // Bound as a plain `View`, so no cast is involved.
        fragment.headView = Utils.findRequiredView(source, R.id.view_search_tab_head, "field 'headView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be cleared first while the fragment is still reachable for
        // nulling its views.
        SearchTabFragment fragment = this.fragment;
        if (fragment == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing this first makes any later `unbind` hit the check above.
        this.fragment = null;
        fragment.contentWV = null;
        fragment.mainContentRL = null;
        fragment.searchRL = null;
        fragment.homeRL = null;
        fragment.progressPB = null;
        fragment.urlTV = null;
        fragment.searchTV = null;
        fragment.refreshIV = null;
        fragment.stopIV = null;
        fragment.temperatureTV = null;
        fragment.weatherInfoTV = null;
        fragment.airQualityTV = null;
        fragment.hotSaleContentGV = null;
        fragment.hotNewsContentGV = null;
        fragment.headBarLL = null;
        fragment.headView = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // keeping it reachable.
        urlView.setOnClickListener(null);
        urlView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        stopView.setOnClickListener(null);
        stopView = null;
    }
}
