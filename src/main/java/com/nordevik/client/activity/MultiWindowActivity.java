/*
 * Shows the open tabs as a swipeable card stack and lets the user pick, delete or add a tab,
 * reporting each choice through sticky EventBus PageEvents. onCreate binds the views, copies the
 * tab list from TabStore, builds the adapter and touch helper around that copy, and then attaches
 * the listeners, in that order, because each step uses what the previous one set. Child clicks and
 * swipes lead either to deleteTab or to a select event. deleteTab sets tabsChanged, which makes
 * the back button post a select event for the last remaining tab before the screen closes.
 */
package com.nordevik.client.activity;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.nordevik.client.BaseActivity;
import com.nordevik.client.R;
import com.nordevik.client.adapter.TabPageAdapter;
import com.nordevik.client.bean.TabBean;
import com.nordevik.client.bean.TabStore;
import com.nordevik.client.utils.SearchEvents;
import com.nordevik.client.widget.EchelonLayoutManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MultiWindowActivity extends BaseActivity {
    private static final String multiWindowLogTag = "MultiWindowActivity";


    @BindView(R.id.iv_pages_manage_add)
    ImageView addIV;
    @BindView(R.id.tv_pages_manage_back)
    TextView backTV;
    @BindView(R.id.rv_pages_content)
    RecyclerView contentRV;

    private TabPageAdapter tabAdapter;
    private ArrayList<TabBean> tabBeans;
    private Unbinder unbinder;
    /**
     * Set by any deletion; only the back button reads it, to decide whether a select event must be
     * posted.
     */
    private boolean tabsChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_mutil_window);
        unbinder = ButterKnife.bind(this);
        // StatusBar Color
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_main_windowGrayL));
        loadTabs();
        setupRecyclerView();
        setupListeners();
    }


    private void loadTabs() {
        // Because the list is copied, removals done on this screen do not alter the list TabStore
        // handed out.
        tabBeans = new ArrayList<>(TabStore.getInstance().getTabBeanArrayList());

        if (tabBeans.size() <= 0) {
            Logger.t(multiWindowLogTag).d("tab is empty！");
        } else {
            Logger.t(multiWindowLogTag).d(tabBeans);
        }
    }

    private void setupRecyclerView() {
        // ItemDragAndSwipeCallback
        tabAdapter = new TabPageAdapter(tabBeans);
        EchelonLayoutManager layoutManager = new EchelonLayoutManager();
        contentRV.setLayoutManager(layoutManager);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(tabAdapter);
        // START | END allows a card to be swiped away in either horizontal direction.
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(contentRV);

        tabAdapter.enableSwipeItem();

        contentRV.setAdapter(tabAdapter);
    }

    private void setupListeners() {

        // click
        tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TabBean nowTab = (TabBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.cv_stack_page_content: {
                        SearchEvents.PageEvent pageEvent = new SearchEvents.PageEvent();
                        // Type 3 carries the chosen tab's id; postSticky keeps the latest
                        // PageEvent, so a subscriber that registers after this screen closes still
                        // receives it.
                        pageEvent.setType(3);
                        pageEvent.setSelectTab(nowTab.getId());
                        EventBus.getDefault().postSticky(pageEvent);
                        closeActivity(MultiWindowActivity.this);
                        break;
                    }
                    case R.id.imgBtn_stack_page_delete:
                        Logger.t(multiWindowLogTag).d("delete before :" + adapter.getData());
                        Logger.t(multiWindowLogTag).d("delete TabBean id " + nowTab.getId());
                        deleteTab(nowTab, position);
                        Logger.t(multiWindowLogTag).d("delete after :" + adapter.getData());
                        break;
                    default:
                        break;
                }
            }
        });

        // swipe to delete
        tabAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // The tab is read before deleteTab removes it, because afterwards pos would point
                // at the next card.
                TabBean nowTab = tabAdapter.getItem(pos);
                deleteTab(nowTab, pos);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });
    }


    public void deleteTab(TabBean tabBean, int position) {
        // The last card is never removed, because with one tab left the screen just closes, so
        // this method cannot empty the adapter's list. Example: with tabs A, B, C, deleting
        // position 1 leaves A, C; after one more delete a single tab remains, and a further delete
        // closes the screen with that tab still listed.
        if (tabAdapter.getItemCount() <= 1) {
            closeActivity(MultiWindowActivity.this);
        } else {
            tabAdapter.remove(position);
        }
        // A type 2 event with the tab's id is posted in both branches, so the deletion is reported
        // even when the screen closes instead of removing the card.
        SearchEvents.PageEvent pageEvent = new SearchEvents.PageEvent();
        pageEvent.setType(2);
        pageEvent.setSelectTab(tabBean.getId());
        EventBus.getDefault().postSticky(pageEvent);
        tabsChanged = true;
    }

    @OnClick({R.id.iv_pages_manage_add, R.id.tv_pages_manage_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pages_manage_add: {
                //add tab
                SearchEvents.PageEvent pageEvent = new SearchEvents.PageEvent();
                // Type 1 carries no tab id, and the screen closes right after posting it.
                pageEvent.setType(1);
                EventBus.getDefault().postSticky(pageEvent);
                closeActivity(MultiWindowActivity.this);
                break;
            }
            case R.id.tv_pages_manage_back:
                // When nothing was deleted, no event is posted and the back button only closes the
                // screen.
                if (tabsChanged && tabAdapter != null) {
                    ArrayList<TabBean> backList = (ArrayList<TabBean>) tabAdapter.getData();
                    // Picks the last tab in the adapter's current order; for example, after
                    // deleting B from A, B, C this selects C. deleteTab never empties the list, so
                    // the index is at least 0 whenever tabsChanged is set.
                    TabBean nowTabBean = backList.get(backList.size() - 1);
                    SearchEvents.PageEvent pageEvent = new SearchEvents.PageEvent();
                    pageEvent.setType(3);
                    pageEvent.setSelectTab(nowTabBean.getId());
                    EventBus.getDefault().postSticky(pageEvent);
                }
                closeActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void closeActivity(Activity activity) {
        // Finishes the given activity, then passes it to mDesignManager.removeDesign when that
        // inherited field is set.
        activity.finish();
        if (mDesignManager != null) {
            mDesignManager.removeDesign(activity);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the bindings clears the bound fields and detaches their click listeners.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
