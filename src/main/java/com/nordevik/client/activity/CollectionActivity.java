/*
 * Shows the saved collections from PersonCollectionRepository in a vertical RecyclerView. When an
 * item is tapped, the adapter calls callBack, which posts a sticky SearchEvent with the item's URL
 * on EventBus and closes this screen. ButterKnife binds the views in onCreate and unbinds them in
 * onDestroy. initTitle and initList touch bound views, so they run after binding, and the adapter
 * must exist before the callback and the data are set on it.
 */
package com.nordevik.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nordevik.client.BaseActivity;
import com.nordevik.client.R;
import com.nordevik.client.adapter.PersonCollectionListAdapter;
import com.nordevik.client.callback.CommonCallBack;
import com.nordevik.client.database.PersonCollection;
import com.nordevik.client.database.dao.PersonCollectionRepository;
import com.nordevik.client.utils.SearchEvents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements CommonCallBack so the list adapter can report item clicks back to this activity.
 */
public class CollectionActivity extends BaseActivity implements CommonCallBack {
    private static final String TAG = "CollectionActivity";
    @BindView(R.id.btn_head_back)
    Button backImgBtn;
    @BindView(R.id.tv_head_title)
    TextView titleTV;
    @BindView(R.id.rv_collection_list)
    RecyclerView collectionListRV;

    /**
     * Created in initList; bindAdapterCallback and loadCollections dereference it, so they must
     * run after initList.
     */
    private PersonCollectionListAdapter collectionAdapter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_collection);
        // Binding must follow setContentView, because it looks up views in the content layout; the
        // Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);

        // 初始化标题栏
        initTitle();
        // 初始化数据显示列表
        initList();
        // 适配器绑定回调
        bindAdapterCallback();
        // 从数据库获取我的收藏
        loadCollections();
    }

    private void initTitle() {
        // Registers this activity with mDesignManager; onDestroy removes it again.
        mDesignManager.addDesign(this);
        titleTV.setText(R.string.collection_title_text);
    }

    private void initList() {
        // 新建线性布局管理器，并设置类型为列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // 新建全部数据列表
        collectionAdapter = new PersonCollectionListAdapter();
        collectionListRV.setLayoutManager(layoutManager);
        collectionListRV.setAdapter(collectionAdapter);
    }

    /**
     * 适配器绑定回调
     */
    private void bindAdapterCallback() {
        collectionAdapter.setICommonCallBack(this);
    }

    /**
     * 从数据库获取我的收藏
     */
    private void loadCollections() {
        List<PersonCollection> personCollections = PersonCollectionRepository.getAllData();
        // The cast assumes getAllData returns an ArrayList; any other List type would throw a
        // ClassCastException here.
        collectionAdapter.setPersonCollections((ArrayList<PersonCollection>) personCollections);
    }

    /**
     * context and type are ignored, and object must be a PersonCollection or the cast throws.
     */
    @Override
    public void callBack(Context context, Object object, int type) {
        // 点击事件
        PersonCollection personCollection = (PersonCollection) object;
        SearchEvents.SearchEvent eventMessage = new SearchEvents.SearchEvent();
        eventMessage.setSearchContent(personCollection.getUrl());
        // Posting it sticky keeps the event on EventBus, so a subscriber that registers after this
        // screen closes still receives the URL.
        EventBus.getDefault().postSticky(eventMessage);
        // 关闭收藏界面
        closeActivity(this);
    }


    @OnClick(R.id.btn_head_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the back button reaches this method, because @OnClick is bound to that single
            // id.
            case R.id.btn_head_back:
                closeActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭当前活动
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // closeActivity runs after the default back handling from the superclass.
        closeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate stopped before binding happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mDesignManager != null) {
            mDesignManager.removeDesign(this);
        }
    }
}
