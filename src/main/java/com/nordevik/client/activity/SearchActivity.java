/*
 * Runs a search screen made of a SearchView pre-filled from the launching intent, a grid of saved
 * collections read from the repository, and a list of suggestions fetched as the user types.
 * onCreate binds views, then runs initSearchView, initList (which also fills the grid) and
 * setListeners, in that order. Submitting a query, tapping a grid cell or tapping a suggestion's
 * name each posts a sticky SearchEvent on the default EventBus carrying the text or URL, then
 * calls finishSearch. Tapping a suggestion's text only copies its title into the box. onDestroy
 * cancels two request tags, unbinds the views and drops the design registration.
 */
package com.nordevik.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.nordevik.client.BaseActivity;
import com.nordevik.client.R;
import com.nordevik.client.adapter.SearchCollectionAdapter;
import com.nordevik.client.adapter.SearchViewAdapter;
import com.nordevik.client.bean.SearchContentBean;
import com.nordevik.client.callback.CommonCallBack;
import com.nordevik.client.callback.SuccessDataCallback;
import com.nordevik.client.database.PersonCollection;
import com.nordevik.client.database.dao.PersonCollectionRepository;
import com.nordevik.client.search.SearchNetworkOperation;
import com.nordevik.client.utils.RetrofitManager;
import com.nordevik.client.utils.SearchEvents;
import com.nordevik.client.utils.decoration.RecyclerDivider;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {
    private Unbinder unbinder;

    private static final String TAG = "SearchActivity";

    @BindView(R.id.sv_search_content)
    SearchView searchContentSV;
    /**
     * The SearchView's inner text field, found by id in initSearchView; the hint colour, the
     * pre-filled text and the text copied from a suggestion all go through it.
     */
    private EditText searchEditText;
    @BindView(R.id.btn_search_cancel)
    Button cancelBtn;
    @BindView(R.id.gv_search_url)
    GridView searchUrlGV;
    @BindView(R.id.rv_search_list)
    RecyclerView searchListRV;

    /**
     * Built in initSearchView; in this class it is used only in onDestroy, to cancel requests
     * tagged "search_ad" and "search_think".
     */
    private RetrofitManager requestManager;
    private SearchViewAdapter searchViewAdapter;
    /**
     * Created in initList; requestThinkData sends each non-blank query change through it.
     */
    private SearchNetworkOperation searchApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_search);
        // Binding must follow setContentView so the views exist; the returned Unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(this);
        initSearchView();
        // initList must run before setListeners, because setListeners calls setICommonCallBack on
        // searchViewAdapter, which initList creates.
        initList();
        setListeners();
    }

    @SuppressLint("NewApi")
    private void initSearchView() {
        // Paired with removeDesign in onDestroy.
        mDesignManager.addDesign(this);

        requestManager = RetrofitManager.build();
        //默认展开搜索框
        searchContentSV.setIconified(true);
        searchContentSV.onActionViewExpanded();
        // search_src_text and search_plate are ids inside the support SearchView layout; looking
        // them up lets this screen recolour the hint and clear the plate background.
        searchEditText = searchContentSV.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.bg_main_text_hint_line));
        View v = searchContentSV.findViewById(R.id.search_plate);
        v.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_main_transparent));
        //用传入的搜索内容填充搜索框
        Bundle bundle =  getIntent().getExtras();
        // Pre-filling is skipped when there are no extras or when the passed content is
        // "about:blank". A missing key reads as null, which is not "about:blank", so setText then
        // receives null.
        if (bundle != null && !"about:blank".equals(bundle.getString("searchContent"))) {
            String url = bundle.getString("searchContent");
            searchEditText.setText(url);
        }
    }

    /**
     * 初始化相关List
     */
    private void initList() {
        searchApi = new SearchNetworkOperation();

        searchViewAdapter = new SearchViewAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Draws a one-unit divider in the search-line colour between the vertical suggestion rows.
        searchListRV.addItemDecoration(new RecyclerDivider(this,
                LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(this, R.color.bg_main_search_line)));
        searchListRV.setLayoutManager(llm);
        searchListRV.setAdapter(searchViewAdapter);


        // Runs once per onCreate; nothing in this class refreshes the grid afterwards.
        loadCollections();
    }

    private void loadCollections() {
        // The cast is needed because updateData takes an ArrayList. If the result is empty, the
        // grid stays unchanged, since updateData ignores empty lists.
        ArrayList<PersonCollection> personCollections = (ArrayList<PersonCollection>) PersonCollectionRepository.getDatas(8);
        Logger.t(TAG).d("search collection result：" + personCollections);
        SearchCollectionAdapter searchCollectionAdapter = new SearchCollectionAdapter();
        searchUrlGV.setAdapter(searchCollectionAdapter);
        searchCollectionAdapter.updateData(personCollections);
    }

    /**
     * 设置搜索框、收藏列表及联想列表的监听
     */
    private void setListeners() {
        searchContentSV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchEvents.SearchEvent searchEvent = new SearchEvents.SearchEvent();
                searchEvent.setSearchContent(query);
                EventBus.getDefault().postSticky(searchEvent);

                searchContentSV.onActionViewCollapsed();

                finishSearch(SearchActivity.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank or whitespace-only text hides the suggestion list and returns false; any
                // other text starts a request. For example, "  " hides the list, while "ab" calls
                // requestThinkData("ab").
                if (StringUtils.isTrimEmpty(newText)) {
                    searchListRV.setVisibility(View.GONE);
                    return false;
                } else {
                    requestThinkData(newText);
                    return true;
                }
            }
        });

        searchContentSV.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (searchEditText != null) {
                    searchEditText.setText("");
                }
                if (searchListRV != null) {
                    searchListRV.setVisibility(View.GONE);
                }
                return true;
            }
        });

        searchUrlGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the grid's items being the collections set in loadCollections.
                PersonCollection personCollection = (PersonCollection) parent.getAdapter().getItem(position);
                SearchEvents.SearchEvent searchEvent = new SearchEvents.SearchEvent();
                // The collection's URL, not its title, becomes the search content.
                searchEvent.setSearchContent(personCollection.getUrl());
                EventBus.getDefault().postSticky(searchEvent);

                finishSearch(SearchActivity.this);
            }
        });

        searchViewAdapter.setICommonCallBack(new CommonCallBack() {
            @Override
            public void callBack(Context context, Object obj, int type) {
                SearchContentBean searchContentBean = (SearchContentBean) obj;
                switch (type) {
                    case SearchViewAdapter.NAME_CLICK :
                        SearchEvents.SearchEvent searchEvent = new SearchEvents.SearchEvent();
                        searchEvent.setSearchContent(searchContentBean.getLink());
                        EventBus.getDefault().postSticky(searchEvent);

                        finishSearch(SearchActivity.this);
                        break;
                    case SearchViewAdapter.TEXT_CLICK :
                        searchEditText.setText(searchContentBean.getTitle());
                        break;
                }
            }
        });
    }

    private void requestThinkData(String word) {
        // Each query change issues its own request; each response replaces the whole list and
        // makes it visible.
        searchApi.requestSearchThinkData(word, new SuccessDataCallback<ArrayList<SearchContentBean>>() {
            @Override
            public void onSuccessData(ArrayList<SearchContentBean> searchContentBeans) {
                // The response can arrive after onDestroy has unbound the views, leaving
                // searchListRV null; the check skips the update in that case.
                if (searchListRV != null) {
                    searchViewAdapter.updateData(searchContentBeans);
                    searchListRV.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Clicks reach this method through SearchActivity_ViewBinding's debouncing listener on the
     * cancel button.
     */
    @OnClick({R.id.btn_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search_cancel:
                finishSearch(this);
                break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finishSearch(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the views are unbound, and super.onDestroy runs
        // last.
        if (requestManager != null) {
            requestManager.cancel("search_ad");
            requestManager.cancel("search_think");
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mDesignManager != null) {
            mDesignManager.removeDesign(this);
        }
        super.onDestroy();
    }
}
