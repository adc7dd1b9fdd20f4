/*
 * Runs one browser tab that shows either a home panel or a web page in an X5WebView, and switches
 * between them with isShowBlank. The home panel holds a navigation grid, a news grid and weather
 * for the located city. onCreateView binds the views and then, in order, sets up the WebView,
 * loads the home data, creates the placeholder screenshot and installs the long-press handler.
 * Page callbacks write the shared title, url, loading and searching fields, which the public
 * getters read for whoever holds the tab. Most methods check for unbound views, and onDestroyView
 * releases the WebView, location updates, bindings and screenshot.
 */
package com.nordevik.client.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.nordevik.client.BaseFragment;
import com.nordevik.client.callback.CommonCallBack;
import com.nordevik.client.callback.SuccessDataCallback;
import com.nordevik.client.activity.PhotoViewActivity;
import com.nordevik.client.activity.SearchActivity;
import com.nordevik.client.adapter.NewsAdapter;
import com.nordevik.client.adapter.SearchEnterAdapter;
import com.nordevik.client.bean.SearchEnterBean;
import com.nordevik.client.bean.TabStore;
import com.nordevik.client.bean.NewsBean;
import com.nordevik.client.bean.WeatherBean;
import com.nordevik.client.data.home.HomeNetworkOperation;
import com.nordevik.client.utils.HttpStatusHelper;
import com.nordevik.client.utils.ImageUtils;
import com.nordevik.client.utils.PopWindowUtil;
import com.nordevik.client.utils.WebAppHelper;
import com.nordevik.client.utils.WebImageUtil;
import com.nordevik.client.utils.ui.TitleBarHelper;
import com.nordevik.client.utils.location.LocationHelper;
import com.nordevik.client.widget.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebIconDatabase;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yhao.floatwindow.FloatWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the location listener so that onReceiveLocation gets the position fix, and
 * CommonCallBack so that the long-press popup can report the chosen image action through callBack.
 */
public class SearchTabFragment extends BaseFragment implements BDLocationListener, CommonCallBack {

    /**
     * Sentinel address: when the tab starts with it the home panel is shown instead of a page, and
     * getUrl and getOriginalUrl return it when there is no address.
     */
    public static final String ABOUT_BLANK = "about:blank";

    /**
     * 进度条偏移量
     */
    public static final int PROGRESS_OFFSET = 5;

    private static final String TAG = "SearchTabFragment";

    /**
     * Hidden together with headView when full screen is on, and shown again when it is turned off.
     */
    @BindView(R.id.ll_search_tab_main_head)
    LinearLayout headBarLL;

    @BindView(R.id.view_search_tab_head)
    View headView;


    /**
     * Container whose drawing cache is copied into the tab screenshot by captureMainContent.
     */
    @BindView(R.id.rl_search_tab_main_content)
    RelativeLayout mainContentRL;

    // 首页orWeb
    @BindView(R.id.rl_search_tab_main_home)
    RelativeLayout homeRL;

    // 搜索内容
    @BindView(R.id.rl_search_tab_main_search)
    RelativeLayout searchRL;

    /**
     * Released in onDestroyView only after the WebView has been destroyed.
     */
    private Unbinder unbinder;

    // 内容
    @BindView(R.id.wv_search_tab_content)
    X5WebView contentWV;

    // Url地址
    @BindView(R.id.tv_search_tab_url)
    TextView urlTV;

    // Title
    private String title;

    // Url
    private String url;

    //tag
    private long tag;
    // 图标
    private Bitmap iconBitmap;
    //网页截图
    private Bitmap screenShot;
    //web屏幕宽度
    private int screenWidth;
    //web屏幕高度
    private int screenHeight;
    // 加载中
    private boolean loading;
    // 刷新按钮
    @BindView(R.id.imgBtn_search_tab_refresh)
    ImageView refreshIV;
    // 搜索进度
    @BindView(R.id.pb_search_tab_progress)
    ProgressBar progressPB;
    // 搜索中
    private boolean searching;
    // 是否显示返回箭头
    private boolean showBack;
    // 是否显示主页
    private boolean showHome;
    // 是否全屏模式
    private boolean fullScreen;
    // 停止按钮
    @BindView(R.id.imgBtn_search_tab_stop)
    ImageView stopIV;
    /**
     * Gets the first chance at each navigation and starts the system download for download links;
     * created in initWebView before the clients that call it.
     */
    private WebAppHelper webHelper;
    /**
     * Set by a long press on an image and read later by callBack; it keeps the last pressed image
     * until another one is pressed.
     */
    private String imageUrl;
    /**
     * Started in initHomeData; stopped after the first usable fix or when the view is destroyed,
     * whichever comes first.
     */
    private LocationHelper locationHelper;
    // 城市
    private String city;


    @BindView(R.id.gv_home_hot_sale_content)
    GridView hotSaleContentGV;

    @BindView(R.id.gv_home_hot_news_content)
    GridView hotNewsContentGV;

    @BindView(R.id.tv_home_search)
    TextView searchTV;

    @BindView(R.id.tv_home_city_weather_info)
    TextView weatherInfoTV;

    @BindView(R.id.tv_home_temperature)
    TextView temperatureTV;

    @BindView(R.id.tv_home_air_quality)
    TextView airQualityTV;

    /**
     * Created in initHomeData; loadWeather does nothing while it is still null.
     */
    private HomeNetworkOperation homeNetworkOperation;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The favicon store is opened in an app-private "icons" directory only on Android M and
        // later; on older versions it is not opened here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WebIconDatabase.getInstance().open(getContext().getDir("icons", Context.MODE_PRIVATE).getPath());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_tab, container, false);
        // Binding has to come first, because every init call below uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initWebView();
        initHomeData();
        // Must run after initWebView, which fills screenWidth and screenHeight; with both still
        // zero, creating the bitmap would throw.
        ensureScreenShot();
        initLongClick();
        return view;
    }

    /**
     * 初始化WEBVIEW
     */
    private void initWebView() {
        // Default title until the page reports its own; getTitle swaps in the loading text while
        // loading is true.
        title = NordeVikApplicationLike.getContext().getString(R.string.stack_page_no_title);
        searching = false;
        setShowHome(true);
        setShowBack(true);

        // Built before the clients below, because shouldOverrideUrlLoading and onDownloadStart
        // call it.
        webHelper = new WebAppHelper(getActivity());
        // 监听页面的变化情况及状态的变化等
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.t(TAG).d("onReceivedTitle ：" + title);
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the value passed to super gets the offset; the progress bar gets the raw
                // value, so a report of 40 reaches super as 45 and the bar as 40.
                super.onProgressChanged(view, newProgress + PROGRESS_OFFSET);
                if (newProgress == 100) {
                    // 加载完成设置图片加载开启
                    view.getSettings().setBlockNetworkImage(false);
                }
                // 处理界面的进度情况
                if (progressPB != null) {
                    Logger.t(TAG).d("updateWebViewProgress ：" + newProgress);
                    progressPB.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                setIconBitmap(icon);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // The new window gets a child WebView that is never shown. Its client passes the
                // first address it is asked to open to pageListener.onCreateWindow and returns
                // true, so the child loads nothing itself.
                WebView childWebView = new WebView(view.getContext());
                childWebView.setWebViewClient(new WebViewClient() {
                    /**
                     * 新窗口的地址交给标签页回调处理
                     */
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        pageListener.onCreateWindow(url);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childWebView);
                // Sending the message hands the child WebView back to the engine; returning true
                // reports that the window was created.
                resultMsg.sendToTarget();
                return true;
            }
        };
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Addresses that the app helper handles stop here; every other address goes to the
                // default handling.
                if (webHelper.shouldOverrideUrlLoadingByApp(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.t(TAG).d("onPageStarted ：" + url);
                // Marks the tab busy and records the new address, so that getTitle and getUrl show
                // the loading state while the page arrives.
                loading = true;
                SearchTabFragment.this.url = url;
                searching = true;
                setShowBack(true);
                // The null checks cover callbacks that arrive after the views have been unbound.
                if (progressPB != null) {
                    progressPB.setVisibility(View.VISIBLE);
                }
                if (stopIV != null) {
                    stopIV.setVisibility(View.VISIBLE);
                }
                if (refreshIV != null) {
                    refreshIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.t(TAG).d("onPageFinished ：" + url);
                // Clears the busy flag; title and favicon are then read from the WebView, and
                // String.valueOf turns a missing title into the text "null".
                loading = false;
                SearchTabFragment.this.url = url;
                setTitle(String.valueOf(view.getTitle()));
                setIconBitmap(view.getFavicon());
                // The UI updates and the pageListener notification only run while the views are
                // bound. refreshIV and urlTV are assumed bound whenever these two are.
                if (progressPB != null && stopIV != null) {
                    Logger.t(TAG).d("onPageFinished");
                    progressPB.setVisibility(View.INVISIBLE);
                    refreshIV.setVisibility(View.VISIBLE);
                    stopIV.setVisibility(View.GONE);
                    // The address bar shows the shortened form from getUrl, not the full address.
                    urlTV.setText(SearchTabFragment.this.getUrl());
                    pageListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时取消加载
                sslErrorHandler.cancel();
            }
        };
        // 监听下载功能，当用户点击下载链接的时候，交由系统下载
        DownloadListener downloadListener = new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the address, content disposition and MIME type go to the helper; the user
                // agent and length are not used.
                webHelper.downloadBySystem(url, contentDisposition, mimetype);
            }

        };
        // Chrome client, page client and download listener are all attached before any page is
        // loaded below.
        contentWV.setWebChromeClient(webChromeClient);
        contentWV.setWebViewClient(webViewClient);
        contentWV.setDownloadListener(downloadListener);

        // 截图宽高使用屏幕尺寸
        screenWidth = ScreenUtils.getScreenWidth();
        // Screen size used as the size of the placeholder screenshot in ensureScreenShot.
        screenHeight = ScreenUtils.getScreenHeight();

        // 初始化首页信息
        if (!StringUtils.isEmpty(TabStore.getInstance().getRestoreUrl())) {
            // A restore address is used once and then cleared in the store, so a tab created later
            // starts blank unless a new one is set.
            url = TabStore.getInstance().getRestoreUrl();
            TabStore.getInstance().setRestoreUrl(null);
            Logger.t(TAG).d("RestoreUrl：" + url);
        } else {
            url = ABOUT_BLANK;
        }
        // 空白页时显示首页
        if (ABOUT_BLANK.equals(url)) {
            // The blank sentinel shows the home panel and loads nothing; any other address hides
            // the home panel and is loaded after trimming.
            isShowBlank(true);
        } else {
            isShowBlank(false);
            loadUrl(url.trim());
        }
    }

    private void initHomeData() {
        // 初始化Home Page数据
        SearchEnterAdapter enterAdapter = new SearchEnterAdapter();
        // Both grids start with empty adapters; the network callbacks below fill them when data
        // arrives.
        hotSaleContentGV.setAdapter(enterAdapter);

        NewsAdapter newsAdapter = new NewsAdapter();
        hotNewsContentGV.setAdapter(newsAdapter);

        homeNetworkOperation = new HomeNetworkOperation();
        // updateData takes an ArrayList, so the list delivered must be one; any other List type
        // fails the cast.
        homeNetworkOperation.requestHomeWebData(new SuccessDataCallback<List<SearchEnterBean>>() {
            @Override
            public void onSuccessData(final List<SearchEnterBean> data) {
                Logger.t(TAG).d(data);
                if (enterAdapter != null) {
                    enterAdapter.updateData((ArrayList<SearchEnterBean>) data);
                }
            }
        });

        homeNetworkOperation.requestNewsData(4, new SuccessDataCallback<List<NewsBean.NewsItem>>() {
            @Override
            public void onSuccessData(List<NewsBean.NewsItem> data) {
                if (newsAdapter != null) {
                    // The news list is copied into a new ArrayList before being handed to the
                    // adapter.
                    newsAdapter.setData(new ArrayList<>(data));
                }
            }
        });

        // 导航点击
        hotSaleContentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked entry is read back from the grid's own adapter at the clicked
                // position.
                SearchEnterBean itemBean = (SearchEnterBean) parent.getAdapter().getItem(position);
                // 取消首页显示
                isShowBlank(false);
                // Leaves the home panel first and then loads the entry's trimmed link, which must
                // not be null.
                loadUrl(itemBean.getLink().trim());
            }
        });


        // 新闻点击
        hotNewsContentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean.NewsItem data = (NewsBean.NewsItem) parent.getAdapter().getItem(position);
                // 取消首页显示
                isShowBlank(false);
                loadUrl(data.getUrl().trim());
            }
        });

        // 定位
        locationHelper = new LocationHelper(getActivity());
        // The listener is registered before start so the first fix is not missed; the default city
        // set after this line is what loadWeather uses if a fix brings no city.
        locationHelper.registerListener(this);
        locationHelper.start();
        // 默认城市
        city = "福州";
    }


    public void loadUrl(String url) {
        // Does nothing before the view is bound or after it is destroyed, and also for empty
        // input.
        if (contentWV == null) {
            Logger.t(TAG).d("webView null");
            return;
        }
        if (StringUtils.isEmpty(url)) {
            Logger.t(TAG).d("url null");
            return;
        }
        if (url.startsWith("http") || url.startsWith("https")) {
            this.url = url;
        } else if (url.startsWith("www")) {
            this.url = "http://" + url;
        } else if (url.endsWith(".com") || url.endsWith(".net") || url.endsWith(".cn") || url.endsWith(".org")) {
            this.url = "http://www." + url;
        } else if (url.startsWith("file://")) {
            this.url = url;
        } else {
            //百度搜索
            try {
                this.url = "https://m.baidu.com/s?from=YOUR_FROM_ID&word=" + URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                this.url = "https://m.baidu.com/s?from=YOUR_FROM_ID&word=" + url;
            }
        }
        Logger.t(TAG).d("searchContent：" + this.url);
        // Loads the normalized address held in the field, not the raw argument.
        contentWV.loadUrl(this.url);
    }

    /**
     * 长按监听
     */
    private void initLongClick() {
        contentWV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test gives the type of element under the finger and, for images, its
                // source address in getExtra.
                WebView.HitTestResult result = contentWV.getHitTestResult();
                Logger.t(TAG).d("result：%1$s", result);
                if (!ObjectUtils.isEmpty(result)) {
                    int type = result.getType();
                    Logger.t(TAG).d("Web type：%1$s", type);
                    switch (type) {
                        case WebView.HitTestResult.UNKNOWN_TYPE: {
                            // Returning false for an unknown element lets the view's default
                            // long-press handling go on.
                            return false;
                        }
                        case WebView.HitTestResult.IMAGE_TYPE:
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                            // The address is kept for callBack, and the popup gets this fragment
                            // as its callback so the chosen action comes back here.
                            imageUrl = result.getExtra();
                            PopWindowUtil.showWebViewLongClickPopWindow(getActivity(), v, SearchTabFragment.this);
                            break;
                        }
                        default:
                            break;
                    }
                    // Every known type other than an image consumes the press without doing
                    // anything.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 长按点击回调
     *
     * @param context 上下文对象
     * @param data    携带的数据
     * @param action  对应的动作
     */
    @Override
    public void callBack(Context context, Object data, int action) {
        // Does nothing until a long press has recorded an image address; action 1 opens the viewer
        // and action 2 saves the image.
        if (!ObjectUtils.isEmpty(imageUrl)) {
            Logger.t(TAG).d("Web image url：%1$s", imageUrl);
            Bundle bundle;
            switch (action) {
                // 查看图片
                case 1:
                    bundle = new Bundle();
                    // The viewer reads the address under the key "imageUrl".
                    bundle.putString("imageUrl", imageUrl);
                    activityStarter.nextBundleActivity(PhotoViewActivity.class, bundle);
                    pageAnimator.pullRightPushLeft(getActivity());
                    break;
                // 保存图片
                case 2:
                    WebImageUtil.saveNetImage(imageUrl);
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.tv_search_tab_url, R.id.imgBtn_search_tab_refresh, R.id.imgBtn_search_tab_stop, R.id.tv_home_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 搜索URL
            case R.id.tv_search_tab_url: {
                // The address bar opens the search screen only while isShowHome is false.
                // initWebView sets it to true, and only setShowHome changes it.
                if (!isShowHome()) {
                    //进行搜索
                    String content = getOriginalUrl();
                    // The search screen gets the WebView's full address under "searchContent", not
                    // the shortened text shown in the bar.
                    Bundle bundle = new Bundle();
                    bundle.putString("searchContent", content);
                    activityStarter.nextBundleActivity(SearchActivity.class, bundle);
                    pageAnimator.pullRightPushLeft(getActivity());
                }
            }
            break;
            // 刷新
            case R.id.imgBtn_search_tab_refresh: {
                refresh();
            }
            break;
            // 停止
            case R.id.imgBtn_search_tab_stop: {
                stop();
            }
            break;
            // 首页跳转
            case R.id.tv_home_search: {
                // The home search box opens the search screen without any starting text.
                activityStarter.nextActivity(SearchActivity.class);
                pageAnimator.pullRightPushLeft(getActivity());
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location, or one with that failure type, is ignored, and the listener stays
        // registered for a later fix.
        if (location == null || location.getLocType() == 167) {
            return;
        }
        if (location.getLocType() == 167) {
            Logger.t(TAG).e("服务端网络定位失败");
        } else if (location.getLocType() == 63) {
            Logger.t(TAG).e("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            Logger.t(TAG).e("无法获取有效定位依据导致定位失败");
        }

        Logger.t(TAG).d("latitude：" + location.getLatitude() + "\n"
                + "longitude：" + location.getLongitude() + "\n"
                + "province：" + location.getProvince() + "\n"
                + "city：" + location.getCity() + "\n"
                + "area：" + location.getDistrict());
        // 定位失败时城市为空，保留默认城市
        if (location.getCity() != null) {
            // A city name with the suffix 市 loses it, so "福州市" becomes "福州", the form the weather
            // request is given; without a city the default is kept.
            city = location.getCity().replace("市", "");
        }
        // Location is one-shot: after the first fix it is stopped and unregistered, and weather is
        // requested once for the city found.
        locationHelper.stop();
        locationHelper.unregisterListener(this);
        loadWeather();
    }

    private void loadWeather() {
        if (homeNetworkOperation != null) {
            homeNetworkOperation.requestWeatherData(city, new SuccessDataCallback<WeatherBean>() {
                @Override
                public void onSuccessData(WeatherBean weather) {
                    Logger.t(TAG).d(weather);
                    // Weather is shown only for an OK status. The first forecast entry gives the
                    // sky text, so the forecast list must not be empty.
                    if (HttpStatusHelper.HTTP_OK == weather.getStatus()) {
                        String city = weather.getCity();
                        String weatherInfo = weather.getData().getForecast().get(0).getType();
                        String temperature = weather.getData().getWendu();
                        String airQuality = weather.getData().getQuality();
                        int pm25 = weather.getData().getPm25();
                        // Fills the three fields as city, tab, sky; temperature with a degree
                        // sign; and quality, tab, PM2.5 value.
                        weatherInfoTV.setText(city + "\t" + weatherInfo);
                        temperatureTV.setText(temperature + "°");
                        airQualityTV.setText(airQuality + "\t" + pm25);
                    } else {
                        Logger.t(TAG).d("获取天气数据次数已达上限");
                        // Any other status puts the same failure text in all three weather fields.
                        weatherInfoTV.setText(R.string.search_get_weather_data_fail);
                        temperatureTV.setText(R.string.search_get_weather_data_fail);
                        airQualityTV.setText(R.string.search_get_weather_data_fail);
                    }
                }
            });
        }
    }


    //---------------------------------------------------- 其他方法 ----------------------------------------------------//

    /**
     * 前进到下一页面
     */
    public void go() {
        if (contentWV != null) {
            // go, goBack, refresh and stop all do nothing while the WebView is unbound.
            contentWV.goForward();
        }
    }

    /**
     * 打开上一页面
     */
    public void goBack() {
        if (contentWV != null) {
            contentWV.goBack();
        }
    }

    /**
     * 是否可以前进
     */
    public boolean isCanGo() {
        // False whenever the WebView is unbound, as in isCanBack.
        return contentWV != null && contentWV.canGoForward();
    }

    /**
     * 刷新当前网页
     */
    public void refresh() {
        if (contentWV != null) {
            contentWV.reload();
        }
    }

    /**
     * 停止加载当前网页
     */
    public void stop() {
        if (contentWV != null) {
            contentWV.stopLoading();
        }
    }

    /**
     * 是否可以返回上一页面
     */
    public boolean isCanBack() {
        return contentWV != null && contentWV.canGoBack();
    }

    /**
     * 获取是否搜索
     */
    public boolean isSearch() {
        // True from onPageStarted until isShowBlank runs.
        return searching;
    }

    /**
     * 获取WebView
     */
    public X5WebView getWebView() {
        return contentWV;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置图片
     */
    public void setIconBitmap(Bitmap icon) {
        this.iconBitmap = icon;
    }

    /**
     * 获取Title，加载中时返回加载提示
     */
    public String getTitle() {
        // A null title is returned as null; otherwise the loading text replaces it while a page is
        // loading.
        if (title == null) {
            return title;
        } else {
            return loading ? NordeVikApplicationLike.getContext().getString(R.string.stack_page_loading) : title;
        }
    }

    /**
     * 获取Url的简单地址
     */
    public String getUrl() {
        // A null address reads as the blank sentinel; any other address is shortened by
        // ImageUtils.formatSimpleUrl.
        if (url == null) {
            return ABOUT_BLANK;
        }
        return ImageUtils.formatSimpleUrl(url);
    }

    /**
     * 设置Url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取页面真实的地址
     */
    public String getOriginalUrl() {
        // Unlike getUrl, this asks the WebView for its current full address and falls back to the
        // blank sentinel when the view is gone or has no address.
        if (contentWV == null) {
            return ABOUT_BLANK;
        } else {
            String content = contentWV.getUrl();
            if (StringUtils.isEmpty(content)) {
                return ABOUT_BLANK;
            } else {
                return content;
            }
        }
    }

    /**
     * 获取标签
     */
    public long getTags() {
        return tag;
    }

    /**
     * 设置标签
     */
    public void setTag(long tag) {
        this.tag = tag;
    }

    /**
     * 获取图标
     */
    public Bitmap getIcon() {
        return iconBitmap;
    }

    /**
     * 是否显示返回
     */
    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    /**
     * 是否显示主页
     */
    public boolean isShowHome() {
        return showHome;
    }

    public void setShowHome(boolean showHome) {
        this.showHome = showHome;
    }

    /**
     * 设置是否是全屏模式
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // The flag is always stored, but the views are changed only while isShowHome is false;
        // otherwise isShowBlank or exitFullScreen apply them later.
        if (!showHome) {
            updateFullScreenUi(this.fullScreen);
        }
    }

    /**
     * 是否全屏模式
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 刷新全屏UI
     */
    private void updateFullScreenUi(boolean fullScreen) {
        // Applied 100 ms later through a Handler on the calling thread, which must have a Looper.
        // Toggling clickability and the floating window is idempotent, so repeated posts are
        // harmless; once the view is unbound there is nothing to apply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null address bar means the views are gone, so the delayed task stops.
                if (urlTV == null) {
                    return;
                }
                // Uses the value passed in when the task was posted, not the fullScreen field at
                // the time it runs.
                if (fullScreen) {
                    urlTV.setClickable(false);
                    refreshIV.setClickable(false);
                    stopIV.setClickable(false);
                    TitleBarHelper.build().ShowOrHideTitle(false, headBarLL, headView);
                    fullScreenListener.onHide();
                    // 处理全屏时显示FloatWindow
                    if (!FloatWindow.get().isShowing()) {
                        FloatWindow.get().show();
                    }
                } else {
                    urlTV.setClickable(true);
                    refreshIV.setClickable(true);
                    stopIV.setClickable(true);
                    TitleBarHelper.build().ShowOrHideTitle(true, headBarLL, headView);
                    fullScreenListener.onShow();
                    if (FloatWindow.get().isShowing()) {
                        FloatWindow.get().hide();
                    }
                }
            }
        }, 100);
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        // setFullScreen(false) posts the update only while isShowHome is false, so the direct call
        // makes sure the title bar comes back in either case; the listener then hears onCancel.
        setFullScreen(false);
        updateFullScreenUi(false);
        fullScreenListener.onCancel();
    }

    /**
     * 获取网页截图
     */
    public Bitmap getScreenShot() {
        // 网页截图
        screenShot = captureMainContent();
        // The field is replaced by each capture and can become null, in which case later captures
        // also return null.
        return screenShot;
    }

    /**
     * 截网页图片
     */
    private Bitmap captureMainContent() {
        // Works only while the placeholder from ensureScreenShot or an earlier capture is still
        // present. After a failed capture or onDestroyView the field is null and this returns null
        // until the view is created again.
        if (contentWV != null && screenShot != null) {
            mainContentRL.setDrawingCacheEnabled(true);
            mainContentRL.buildDrawingCache(true);
            Bitmap tmp = mainContentRL.getDrawingCache();
            if (tmp != null) {
                // Scaling to the container's own size makes a separate bitmap, so the drawing
                // cache can be turned off afterwards.
                screenShot = Bitmap.createScaledBitmap(tmp, mainContentRL.getWidth(), mainContentRL.getHeight(), true);
                mainContentRL.setDrawingCacheEnabled(false);
            } else {
                screenShot = null;
            }
            return screenShot;
        }
        return null;
    }


    /**
     * 设置是否显示空白页
     */
    public void isShowBlank(boolean show) {
        // 设置空白标志
        searching = false;
        // The home panel and the page panel are always set to opposite visibility, and the
        // searching flag is cleared in both cases.
        if (homeRL != null) {
            homeRL.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (searchRL != null) {
            searchRL.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        // 非首页时按全屏状态刷新界面
        if (!show && isFullScreen()) {
            // Showing the page panel while in full screen re-applies the hidden title bar and the
            // floating window.
            updateFullScreenUi(isFullScreen());
        }
    }

    /**
     * 创建网页截图对象
     */
    private void ensureScreenShot() {
        // Makes the placeholder only once, as a white RGB_565 bitmap of screen size;
        // captureMainContent depends on it being there.
        synchronized (this) {
            if (screenShot == null) {
                screenShot = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
                screenShot.eraseColor(Color.WHITE);
            }
        }
    }

    /**
     * 清除历史记录和缓存
     */
    public void clearWebHistory() {
        if (contentWV != null) {
            // The back and forward history is cleared first, then the cache, with true also
            // removing disk cache files.
            contentWV.clearHistory();
            contentWV.clearCache(true);
        }
    }

    /**
     * Fragment恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        // 同步恢复WebView
        if (contentWV != null) {
            // The WebView is resumed and paused together with the fragment.
            contentWV.onResume();
        }
    }

    /**
     * Fragment暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // 同步暂停WebView
        if (contentWV != null) {
            contentWV.onPause();
        }
    }

    /**
     * Fragment销毁
     */
    @Override
    public void onDestroyView() {
        // Destroyed before unbinding, which clears the bound field.
        if (contentWV != null) {
            contentWV.destroy();
        }
        // Location stops with the view: a later fix would find no views to show the weather in.
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper.unregisterListener(this);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        // The bitmap is recycled and the field set to null, so captureMainContent returns null
        // from then on.
        if (screenShot != null) {
            if (!screenShot.isRecycled()) {
                screenShot.recycle();
            }
            screenShot = null;
        }

        // 销毁悬浮窗
        FloatWindow.destroy();
        // super runs last, after the WebView, location updates, bindings and bitmap have been
        // released.
        super.onDestroyView();
    }

}
