/*
 * Runs a tabbed web browser screen: each tab is a TabFragment held by TabPageController, and
 * currentTabFragment is the single tab that every toolbar click, share action and page callback
 * acts on. Sticky EventBus events add, delete or switch tabs or load a URL into the current tab,
 * and the WebViewListener callbacks drive the progress bar, the stop/refresh swap, the arrow
 * states and the address bar text. Each finished page is appended to an in-memory history list. On
 * every onStop, all entries but the last are uploaded. The last page's title and URL and the
 * ad-loaded flag are kept through state saving so a recreated activity can restore them.
 */
package com.nordevik.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nordevik.client.BaseActivity;
import com.nordevik.client.R;
import com.nordevik.client.bean.ADBean;
import com.nordevik.client.bean.TabStore;
import com.nordevik.client.bean.WebCacheBean;
import com.nordevik.client.callback.CommonCallBack;
import com.nordevik.client.callback.HintShowListener;
import com.nordevik.client.callback.SuccessDataCallback;
import com.nordevik.client.callback.WebViewListener;
import com.nordevik.client.data.home.HomeNetworkOperation;
import com.nordevik.client.database.PersonCollection;
import com.nordevik.client.database.dao.PersonCollectionRepository;
import com.nordevik.client.fragment.ADFragment;
import com.nordevik.client.fragment.TabFragment;
import com.nordevik.client.utils.PopWindowUtil;
import com.nordevik.client.utils.RetrofitManager;
import com.nordevik.client.utils.SearchEvents;
import com.nordevik.client.utils.TabPageController;
import com.nordevik.client.utils.TimeUtils2;
import com.nordevik.client.utils.WebImageUtil;
import com.nordevik.client.utils.share.ShareAuthUtils;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements CommonCallBack, WebViewListener, HintShowListener {

    private static final String TAG = "MainActivity";

    /**
     * Address bar text. It shows a page title, a URL or the search hint, and tapping it opens
     * SearchActivity.
     */
    @BindView(R.id.tv_main_url)
    TextView urlTV;//标题

    @BindView(R.id.imgBtn_main_refresh)
    ImageView refreshIV;//刷新按钮

    @BindView(R.id.imgBtn_main_stop)
    ImageView stopIV;//停止按钮

    @BindView(R.id.ll_main_head)
    LinearLayout titleLL;//顶部标题栏

    @BindView(R.id.ll_main_bottom)
    LinearLayout bottomLL;//底部功能栏

    /**
     * Bound to iv_main_go, whose click runs goBack or resetAddressBar. updateButtonStates enables
     * it from isCanBack or the tab's showBack flag.
     */
    @BindView(R.id.iv_main_go)
    ImageButton preImgBtn;//左箭头

    /**
     * Bound to iv_main_back, whose click calls go(). updateButtonStates enables it only when
     * isCanGo is true.
     */
    @BindView(R.id.iv_main_back)
    ImageButton forwardImgBtn;//右箭头

    @BindView(R.id.iv_main_share)
    ImageButton shareImgBtn;//分享

    @BindView(R.id.iv_main_collection)
    ImageButton collectionImgBtn;//收藏

    @BindView(R.id.iv_main_multi)
    ImageButton multiWindowsImgBtn;//多窗口

    /**
     * Visible only while a page loads: shown in onPageStarted, and hidden in onPageFinished and
     * resetAddressBar.
     */
    @BindView(R.id.pb_main_progress)
    ProgressBar progressPB;//WebView的加载进度

    @BindView(R.id.iv_main_logo)
    ImageView logoIV;//title图标

    /**
     * Read from the saved bundle by restoreState and applied once in initData.
     */
    private String savedUrl;//保存状态的链接
    private String savedTitle;//保存状态的标题
    /**
     * Set as soon as the ad request is sent and kept in the saved bundle, so a recreated activity
     * does not request ads again.
     */
    private boolean adLoaded;//是否加载过广告

    private TabPageController tabManager;
    /**
     * Target of all toolbar actions and page callbacks. It is reassigned by addTabPage,
     * deleteTabPage and showTabPage.
     */
    private TabFragment currentTabFragment;//当前显示的页面

    /**
     * Visits appended in onPageFinished. An entry gets its access span only when the next visit is
     * added, and uploadWebCache removes all entries except the newest.
     */
    private ArrayList<WebCacheBean.Host> history;
    private HomeNetworkOperation dataRequester;
    /**
     * Time of the previous recorded visit, used to measure how long it was viewed. It stays 0
     * until the first visit is recorded.
     */
    private long lastNavigateTime;
    /**
     * Kept only so onDestroy can cancel its pending requests.
     */
    private RetrofitManager requestManager;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores before initData runs, so savedUrl and savedTitle are ready for it.
        restoreState(savedInstanceState);
        super.setContentView(R.layout.activity_main);
        // Views must be bound before initData, because addTabPage reaches updateButtonStates,
        // which uses the buttons without null checks.
        unbinder = ButterKnife.bind(this);
        initData();
        requestPermissions();
        requestAd();
    }

    @SuppressLint("NewApi")
    private void initData() {
        // Paired with removeDesign in onDestroy.
        mDesignManager.addDesign(this);//主题管理
        history = new ArrayList<>();
        dataRequester = new HomeNetworkOperation();//访问记录网络请求
        requestManager = RetrofitManager.build();
        tabManager = new TabPageController(this);
        // Creates the first tab. Because this sets the hint text, the saved title is written after
        // it and replaces the hint.
        addTabPage();
        if (!StringUtils.isEmpty(savedUrl) || !StringUtils.isEmpty(savedTitle)) {
            urlTV.setText(savedTitle);
            // The saved URL is handed to the shared TabStore singleton.
            TabStore.getInstance().setRestoreUrl(savedUrl);
        }
    }

    /**
     * 请求相关权限
     */
    private void requestPermissions() {
        //申请权限
        ShareAuthUtils.requestPermission(this, new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            }
        });
    }

    /**
     * 请求广告
     */
    private void requestAd() {
        // Skipped when the flag was restored as true from a saved bundle.
        if (!adLoaded) {
            HomeNetworkOperation mHomeNetworkOperation = new HomeNetworkOperation();
            mHomeNetworkOperation.requestADData(new SuccessDataCallback<List<ADBean>>() {
                @Override
                public void onSuccessData(List<ADBean> data) {
                    // A null or empty list adds no fragment.
                    if (!ObjectUtils.isEmpty(data)) {
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelableArrayList("adData", (ArrayList<? extends Parcelable>) data);
                        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment mFragment = new ADFragment();
                        mFragment.setArguments(mBundle);
                        // Added without a container and found by the tag "ADFragment".
                        // commitAllowingStateLoss avoids the IllegalStateException that commit()
                        // throws if the response arrives after state has been saved.
                        mFragmentTransaction.add(mFragment, "ADFragment");
                        mFragmentTransaction.commitAllowingStateLoss();
                    }
                }
            });
            // Set when the request is sent, not on success, so a failed request is not retried for
            // this activity state.
            adLoaded = true;
        }
    }

    /**
     * 新建页面／删除页面／多窗口切换新的页面
     *
     * @param event event bus post object
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPageEvent(SearchEvents.PageEvent event) {
        // 1 adds a tab, 2 deletes the tab given by getSelectTab, and 3 switches to it. Other
        // values are ignored. As a sticky subscriber, this also receives the last posted event
        // when registering in onResume.
        switch (event.getType()) {
            case 1:
                //添加新页面
                addTabPage();
                break;
            case 2:
                //删除当前选中页面
                deleteTabPage(event.getSelectTab());
                break;
            case 3:
                //切换显示的页面
                showTabPage(event.getSelectTab());
                break;
            default:
                break;
        }
    }

    /**
     * 加载网页事件
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadWebPageEvent(SearchEvents.SearchEvent event) {
        String searchContent = event.getSearchContent();
        // The search is dropped if no tab exists. The blank view is hidden and the WebView shown
        // before loading the trimmed text.
        if (currentTabFragment != null) {
            Logger.t(TAG).d("search start.... " + searchContent);
            currentTabFragment.isShowBlank(false);
            currentTabFragment.getWebView().setVisibility(View.VISIBLE);
            currentTabFragment.loadUrl(searchContent.trim());
        }
    }

    /**
     * 开屏广告加载网页事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAdEvent(SearchEvents.AdEvent event) {
        String link = event.getLink();
        // An empty or null link is ignored; otherwise the link loads the same way as a search.
        if (!StringUtils.isEmpty(link)) {
            if (currentTabFragment != null) {
                currentTabFragment.isShowBlank(false);
                currentTabFragment.getWebView().setVisibility(View.VISIBLE);
                currentTabFragment.loadUrl(link.trim());
            }
        }
    }

    /**
     * 新建页面
     */
    public void addTabPage() {
        // Does nothing before initData has created the controller.
        if (tabManager == null) {
            return;
        }

        if (urlTV != null) {
            urlTV.setText(R.string.search_query_hint_text);
        }

        //创建新页面的fragment
        TabFragment tabFragment = new TabFragment();
        // The new tab becomes current and starts with showBack off, so its left arrow is grey
        // unless its WebView can go back.
        tabManager.insert(tabFragment);
        currentTabFragment = tabManager.show(tabFragment.getTags());
        currentTabFragment.setShowBack(false);

        //更新按钮状态
        updateButtonStates(currentTabFragment.isCanGo(), currentTabFragment.isCanBack(), currentTabFragment.isShareOrRefresh());
    }

    /**
     * 删除当前页面
     *
     * @param currentTabId 当前fragment的id
     */
    public void deleteTabPage(long currentTabId) {

        if (tabManager == null) {
            return;
        }

        // remove returns the tab that becomes current after the deletion.
        currentTabFragment = tabManager.remove(currentTabId);

        if (urlTV != null && currentTabFragment != null) {
            //显示当前fragment标题
            if (!getResources().getString(R.string.stack_page_no_title).equals(currentTabFragment.getTitle()) && !StringUtils.isTrimEmpty(currentTabFragment.getTitle())) {
                urlTV.setText(currentTabFragment.getTitle());
            } else {
                urlTV.setText(getResources().getString(R.string.search_query_hint_text));
            }
        }

        updateButtonStates(currentTabFragment.isCanGo(), currentTabFragment.isCanBack(), currentTabFragment.isShareOrRefresh());
    }

    /**
     * 切换当前页面
     *
     * @param currentTabId 当前fragment的id
     */
    public void showTabPage(long currentTabId) {
        if (tabManager != null) {
            Logger.t(TAG).d("currentPageId：" + currentTabId);
            currentTabFragment = tabManager.show(currentTabId);
            if (urlTV != null && currentTabFragment != null) {
                // The title decides the branch, but the bar then shows the tab's URL.
                if (!getResources().getString(R.string.stack_page_no_title).equals(currentTabFragment.getTitle()) && !StringUtils.isTrimEmpty(currentTabFragment.getTitle())) {
                    urlTV.setText(currentTabFragment.getUrl());
                } else {
                    urlTV.setText(getResources().getString(R.string.search_query_hint_text));
                }
            }

            //更新按钮状态
            currentTabFragment.setShowBack(false);
            updateButtonStates(currentTabFragment.isCanGo(), currentTabFragment.isCanBack(), currentTabFragment.isShareOrRefresh());
        }
    }

    /**
     * 隐藏页面
     *
     * @param currentTabId 当前fragment的id
     */
    public void hideTabPage(int currentTabId) {
        // Passes the id to the controller's hide.
        if (tabManager != null) {
            tabManager.hide(currentTabId);
        }
    }

    @OnClick({R.id.tv_main_url, R.id.iv_main_share, R.id.iv_main_collection, R.id.iv_main_multi, R.id.iv_main_back, R.id.iv_main_go, R.id.imgBtn_main_stop, R.id.imgBtn_main_refresh})
    public void onViewClicked(View view) {
        Bundle mBundle;
        switch (view.getId()) {
            case R.id.tv_main_url:
                // Stays empty when the tab is on its home state. Otherwise the tab's original URL
                // is passed as "searchContent" to SearchActivity.
                String query = "";
                if (currentTabFragment != null) {
                    if (!currentTabFragment.isShowHome()) {
                        query = currentTabFragment.getOriginalUrl();
                    }
                }
                mBundle = new Bundle();
                mBundle.putString("searchContent", query);
                mSwitchInterface.nextBundleActivity(SearchActivity.class, mBundle);
                mActivityAnimator.pullRightPushLeft(this);
                break;
            case R.id.imgBtn_main_refresh://刷新
                if (currentTabFragment != null) {
                    currentTabFragment.refresh();
                }
                break;
            case R.id.imgBtn_main_stop://停止加载
                if (currentTabFragment != null) {
                    currentTabFragment.stop();
                }
                break;

            case R.id.iv_main_go://左箭头
                if (currentTabFragment != null) {
                    // With no WebView history, the left arrow returns the tab to its blank home
                    // state instead. This is why updateButtonStates keeps the arrow enabled when
                    // showBack is set.
                    if (currentTabFragment.isCanBack()) {
                        currentTabFragment.goBack();
                    } else {
                        resetAddressBar();
                    }
                }
                break;

            case R.id.iv_main_back://右箭头
                if (currentTabFragment != null) {
                    currentTabFragment.go();
                }
                break;

            case R.id.iv_main_share://分享
                PopWindowUtil.showSharePopWindow(this, view, this);
                break;

            case R.id.iv_main_collection://收藏夹
                mSwitchInterface.nextActivity(CollectionActivity.class);
                mActivityAnimator.pullRightPushLeft(this);
                break;

            case R.id.iv_main_multi://多窗口
                if (tabManager != null && currentTabFragment != null) {
                    // The current tab's entry is updated before the list is copied into TabStore
                    // for MultiWindowActivity.
                    tabManager.updateTabBean(currentTabFragment);
                    Logger.t(TAG).d(tabManager.getFragmentBeanArrayList());
                    TabStore.getInstance().setTabBeanArrayList(tabManager.getFragmentBeanArrayList());
                    mSwitchInterface.nextActivity(MultiWindowActivity.class);
                    mActivityAnimator.pullBottomPushTop(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置地址栏状态
     */
    private void resetAddressBar() {
        // Returns early before views are bound or when no tab exists.
        if (currentTabFragment == null || urlTV == null || progressPB == null) {
            return;
        }

        if (stopIV != null) {
            stopIV.setVisibility(View.GONE);
        }
        if (currentTabFragment != null) {
            // Puts the tab in its home state: no title, blank view shown, and showBack cleared.
            currentTabFragment.setTitle("");
            currentTabFragment.setShowBack(false);
            currentTabFragment.isShowBlank(true);
            currentTabFragment.setShowHome(true);
        }

        // With showBack just cleared, both arrows go grey, share is disabled and refresh is
        // hidden.
        updateButtonStates(false, false, false);
        urlTV.setText(R.string.search_query_hint_text);
        progressPB.setVisibility(View.GONE);
        stopIV.setVisibility(View.GONE);
    }

    /**
     * 点击回调
     */
    @Override
    public void callBack(Context context, Object object, int type) {
        // Types come from the share popup: 1 is WeChat, 2 is Moments, 5 copies the link and 6
        // saves a collection entry. Other types and a missing tab do nothing. The original URL
        // serves as both the link and the description.
        if (currentTabFragment != null) {
            String title = currentTabFragment.getTitle();
            String content = currentTabFragment.getOriginalUrl();
            Bitmap icon = currentTabFragment.getIcon();
            switch (type) {
                case 1://微信
                    chooseShareType(1, title, content, content, icon);
                    break;
                case 2://朋友圈
                    chooseShareType(2, title, content, content, icon);
                    break;
                case 5://复制
                    ClipboardUtils.copyText(content);
                    ToastUtils.showShort(R.string.text_share_copy_success);
                    break;
                case 6://收藏
                    PersonCollection mPersonCollection = new PersonCollection();
                    mPersonCollection.setCreateDate(new Date());
                    mPersonCollection.setUpdateDate(new Date());
                    mPersonCollection.setTitle(title);
                    mPersonCollection.setUrl(content);
                    // The favicon bitmap is written out by WebImageUtil, and only the returned
                    // path is stored in the collection row.
                    mPersonCollection.setIconPath(WebImageUtil.saveWebIcon(icon));
                    PersonCollectionRepository.insert(mPersonCollection);
                    ToastUtils.showShort(R.string.collection_add_success);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 按钮状态更新
     *
     * @param isCanGo   是否有下一页
     * @param isCanBack 是否有上一页
     */
    private void updateButtonStates(boolean isCanGo, boolean isCanBack, boolean isShareOrRefresh) {
        // Needs currentTabFragment to be non-null and the views bound. For example, isCanBack
        // false with the tab's showBack true gives a blue, clickable left arrow that leads to
        // resetAddressBar.
        Logger.t(TAG).d("switchButtonState isCanGo: " + isCanGo + "，isCanBack: " + isCanBack);

        //按钮样式状态更新

        //左箭头可点击
        if (isCanBack || currentTabFragment.isShowBack()) {
            preImgBtn.setImageResource(R.drawable.ic_main_arrow_left_blue);
            preImgBtn.setClickable(true);
        } else {
            preImgBtn.setImageResource(R.drawable.ic_main_arrow_left_grey);
            preImgBtn.setClickable(false);
        }

        //右箭头可点击
        if (isCanGo) {
            forwardImgBtn.setImageResource(R.drawable.ic_main_arrow_right_blue);
            forwardImgBtn.setClickable(true);
        } else {
            forwardImgBtn.setImageResource(R.drawable.ic_main_arrow_right_grey);
            forwardImgBtn.setClickable(false);
        }

        //分享按钮可点击
        if (isShareOrRefresh) {
            shareImgBtn.setImageResource(R.drawable.ic_main_share_blue);
            shareImgBtn.setClickable(true);
            refreshIV.setVisibility(View.VISIBLE);
        } else {
            shareImgBtn.setImageResource(R.drawable.ic_main_share_grey);
            shareImgBtn.setClickable(false);
            refreshIV.setVisibility(View.GONE);
        }
    }

    /**
     * 页面加载进度加载
     */
    @Override
    public void updateWebViewProgress(int newProgress) {
        if (progressPB != null) {
            Logger.t(TAG).d("updateWebViewProgress ：" + newProgress);
            // The value is passed through unchanged.
            progressPB.setProgress(newProgress);
        }
    }

    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted() {

        if (progressPB != null && stopIV != null && refreshIV != null) {

            Logger.t(TAG).d("onPageStarted");
            // While loading, stop replaces refresh.
            progressPB.setVisibility(View.VISIBLE);

            refreshIV.setVisibility(View.GONE);
            stopIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面加载结束
     */
    @Override
    public void onPageFinished() {

        if (progressPB != null && stopIV != null) {

            Logger.t(TAG).d("onPageFinished");

            //更新按钮状态
            progressPB.setVisibility(View.GONE);
            refreshIV.setVisibility(View.VISIBLE);
            stopIV.setVisibility(View.GONE);

            if (currentTabFragment != null) {
                // Leaving home state makes the next tap on the address bar prefill the URL.
                currentTabFragment.setShowHome(false);
                urlTV.setText(currentTabFragment.getUrl());

                // Buttons are refreshed from the tab's navigation state before the visit is
                // recorded.
                updateButtonStates(currentTabFragment.isCanGo(), currentTabFragment.isCanBack(), currentTabFragment.isShareOrRefresh());
                //保存记录
                recordHistory(currentTabFragment.getOriginalUrl());
            }
        }
    }

    /**
     * 创建新的页面
     */
    @Override
    public void onCreateWindow(final String url) {
        Logger.t(TAG).d("onCreateWindow：" + url);
        // The new tab becomes current, and the URL is loaded 500 ms later. The Runnable reads
        // currentTabFragment when it runs, so the load goes to whichever tab is current then.
        addTabPage();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentTabFragment != null) {
                    currentTabFragment.isShowBlank(false);
                    currentTabFragment.getWebView().setVisibility(View.VISIBLE);
                    currentTabFragment.loadUrl(url.trim());
                }
            }
        }, 500);
    }

    /**
     * 访问记录
     *
     * @param visitAddress 访问地址
     */
    private void recordHistory(String visitAddress) {
        // Trace: visit A at t0 gives [A], with lastNavigateTime set to t0. Visit B at t1 gives [A,
        // B], and A's access becomes the span from t0 to now. Then lastNavigateTime becomes t1.
        long currentNavigateTime = System.currentTimeMillis();
        if (history == null) {
            history = new ArrayList<>(1);
        }
        if (history.size() <= 0) {
            WebCacheBean.Host records = new WebCacheBean.Host();
            records.setLink(visitAddress);
            history.add(records);
        } else {
            WebCacheBean.Host records = new WebCacheBean.Host();
            records.setLink(visitAddress);
            history.add(records);
            // Uses size minus 2, the entry added just before this one. getHistoryTimeSpan must run
            // before lastNavigateTime is updated below.
            history.get(history.size() - 2).setAccess(getHistoryTimeSpan());
        }

        lastNavigateTime = currentNavigateTime;

        Logger.t(TAG).d(history);
    }

    /**
     * @return historyTimeSpan
     */
    @SuppressLint("SimpleDateFormat")
    private String getHistoryTimeSpan() {
        // Span from the previous visit time to now, formatted by TimeUtils2.
        return TimeUtils2.toNowTimeSpan(lastNavigateTime);
    }

    /**
     * 分享方式
     *
     * @param type
     * @param title
     * @param url
     * @param description
     * @param icon
     */
    public void chooseShareType(int type, String title, String url, String description, Bitmap icon) {
        // Without a connection, a network error toast is shown and nothing is shared.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.text_network_error);
            return;
        }

        if (currentTabFragment != null) {
            // The tab's favicon becomes the thumbnail of the shared web link.
            UMImage thumb = new UMImage(this, icon);
            //缩略图
            UMWeb web = new UMWeb(url, title, description, thumb);
            //链接、标题、描述、缩略图
            Logger.t(TAG).d("Title：%s，Text：%s", title, description);
            switch (type) {
                case 1:
                    // Types 1 and 2 both need the WeChat client installed; types 3 and 4 need the
                    // QQ client. callBack only passes 1 and 2.
                    if (ShareAuthUtils.isInstallClient(this, SHARE_MEDIA.WEIXIN)) {
                        ShareAuthUtils.ShareActions.setShareAction(this, SHARE_MEDIA.WEIXIN, shareListener).withMedia(web).share();
                    } else {
                        ToastUtils.showShort(getString(R.string.text_message_info_weChat_uninstalled));
                    }
                    break;
                case 2:
                    if (ShareAuthUtils.isInstallClient(this, SHARE_MEDIA.WEIXIN)) {
                        ShareAuthUtils.ShareActions.setShareAction(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener).withMedia(web).share();
                    } else {
                        ToastUtils.showShort(getString(R.string.text_message_info_weChat_uninstalled));
                    }
                    break;
                case 3:
                    if (ShareAuthUtils.isInstallClient(this, SHARE_MEDIA.QQ)) {
                        ShareAuthUtils.ShareActions.setShareAction(this, SHARE_MEDIA.QQ, shareListener).withMedia(web).share();
                    } else {
                        ToastUtils.showShort(getString(R.string.text_message_info_qq_uninstalled));
                    }
                    break;
                case 4:
                    if (ShareAuthUtils.isInstallClient(this, SHARE_MEDIA.QQ)) {
                        ShareAuthUtils.ShareActions.setShareAction(this, SHARE_MEDIA.QZONE, shareListener).withMedia(web).share();
                    } else {
                        ToastUtils.showShort(getString(R.string.text_message_info_qq_uninstalled));
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showShort(getString(R.string.text_message_info_share_fail));
        }
    }

    /**
     * Shows a toast for success, failure and cancel. Start is not acted on.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(getString(R.string.text_message_info_share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(getString(R.string.text_message_info_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(getString(R.string.text_message_info_share_cancel));
        }
    };

    /**
     * saveState
     *
     * @param outState
     */
    private void saveState(Bundle outState) {
        // Nothing is saved when no tab exists. The keys match those read in restoreState.
        if (outState != null && currentTabFragment != null) {
            outState.putString("webTitle", currentTabFragment.getTitle());
            outState.putString("webUrl", currentTabFragment.getOriginalUrl());
            outState.putBoolean("isADLoaded", adLoaded);
        }
    }

    /**
     * restoreState
     *
     * @param savedInstanceState
     */
    private void restoreState(Bundle savedInstanceState) {
        // A null bundle on a fresh start leaves the fields at their defaults.
        if (savedInstanceState != null) {
            savedUrl = savedInstanceState.getString("webUrl");
            savedTitle = savedInstanceState.getString("webTitle");
            adLoaded = savedInstanceState.getBoolean("isADLoaded");
            Logger.t(TAG).d("saveStateUrl：" + savedUrl + " saveStateTitle：" + savedTitle + " isADLoaded：" + adLoaded);
        }
    }

    /**
     * 上传网页缓存记录
     */
    private void uploadWebCache() {
        // Runs only with at least two entries, because a single entry has no span yet.
        if (dataRequester != null && (history.size() - 1) > 0) {
            // Example: 4 entries give count "3". The first three are uploaded.
            String count = String.valueOf(history.size() - 1);//不需要记录最后一条数据
            // Startup time is read from the "hy_sp" preferences key device_start_time, and the
            // duration is the span from that time to now.
            String startup = TimeUtils.millis2String(SPUtils.getInstance("hy_sp", Context.MODE_PRIVATE).getLong("device_start_time"));//启动时间
            String duration = TimeUtils2.toNowTimeSpan(SPUtils.getInstance("hy_sp", Context.MODE_PRIVATE).getLong("device_start_time"));//持续时间
            // The sent entries leave history; the last one stays to get its span at the next visit.
            List<WebCacheBean.Host> sent = history.subList(0, history.size() - 1);
            // A copy is sent because clearing the subList view below removes those entries from
            // history itself; without the copy, the request's list would be emptied too.
            dataRequester.requestWebCacheData(count, startup, duration, new ArrayList<>(sent));
            sent.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Fields are written before super saves the rest of the state.
        saveState(outState);
        super.onSaveInstanceState(outState);
        Logger.t(TAG).d("onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Sets the same fields as the call in onCreate, after initData has already used them.
        restoreState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the app to the background instead of finishing it; in-page back is only
        // reachable through the left arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard matters because onResume repeats. Registration lasts until onDestroy, so
        // events still arrive while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK helper.
        ShareAuthUtils.shareApiActivityResult(requestCode, resultCode, data);
    }

    /**
     * 隐藏回调
     */
    @Override
    public void onHide() {
        // Only logs; the bars are not hidden or shown here.
        Logger.t(TAG).d("hide titleBar And bottomBar");
    }

    /**
     * 显示回调
     */
    @Override
    public void onShow() {
        Logger.t(TAG).d("show titleBar And bottomBar");
    }

    /**
     * 退出全屏回调
     */
    @Override
    public void onCancel() {
        Logger.t(TAG).d("cancel full screen");
    }

    @Override
    protected void onStop() {
        // Runs on every stop, so history is uploaded each time the screen leaves view.
        uploadWebCache();
        super.onStop();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {

        // Unregistered before the views are unbound, so no event handler reaches unbound views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (requestManager != null) {
            requestManager.cancelAll();
        }

        if (currentTabFragment != null) {
            // Only the current tab's WebView history is cleared.
            currentTabFragment.clearWebHistory();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        //主题管理
        if (mDesignManager != null) {
            // Matches the addDesign call in initData.
            mDesignManager.removeDesign();
        }

        super.onDestroy();
    }
}
