/*
 * Runs one browser tab: a web view for pages, and a grid of home shortcuts shown in its place
 * while the tab is blank. onCreateView binds the views, sets up the web view clients and picks the
 * start URL, fetches the shortcut list, then makes a white screenshot bitmap. The clients write
 * title, favicon, URL and loading state into fields that the getters hand to the tab's owner.
 * Typed input reaches the page through loadUrl, which turns free text into an address or a search
 * query. Long-pressing an image stores its URL and opens a popup, and the popup's choice comes
 * back through callBack.
 */
package com.nordevik.client.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.nordevik.client.BaseFragment;
import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.nordevik.client.activity.PhotoViewActivity;
import com.nordevik.client.adapter.SearchEnterAdapter;
import com.nordevik.client.bean.SearchEnterBean;
import com.nordevik.client.bean.TabStore;
import com.nordevik.client.callback.CommonCallBack;
import com.nordevik.client.callback.SuccessDataCallback;
import com.nordevik.client.data.home.HomeNetworkOperation;
import com.nordevik.client.utils.ImageUtils;
import com.nordevik.client.utils.PopWindowUtil;
import com.nordevik.client.utils.WebAppHelper;
import com.nordevik.client.utils.WebImageUtil;
import com.nordevik.client.widget.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebIconDatabase;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends BaseFragment implements CommonCallBack {

    private static final String TAG = "TabFragment";

    @BindView(R.id.wv_tab_content)
    X5WebView contentWV;
    private Unbinder unbinder;

    private String title;
    private String url;

    public static final String BLANK_URL = "about:blank";
    /**
     * Added to each reported progress value, so a fresh load reports 5 and a finished one reports
     * 105.
     */
    public static final int PROGRESS_OFFSET = 5;

    private WebAppHelper appHelper;

    /**
     * Set and read only through setTag and getTags; nothing in this class interprets the value.
     */
    private long tags;

    private Bitmap icon;
    /**
     * Holds the white bitmap from createBlankScreenShot until getScreenShot replaces it with a
     * capture; drawScreenShot treats null as meaning nothing can be captured.
     */
    private Bitmap screenShot;

    @BindView(R.id.fl_tab_main_content)
    FrameLayout mainContentFL;

    @BindView(R.id.gv_tab_content)
    GridView contentGV;

    private int screenWidth;
    private int screenHeight;

    /**
     * True between onPageStarted and onPageFinished; getTitle reports a loading label while it is
     * set.
     */
    private boolean loading;
    /**
     * False until the first page starts loading, then stays true for the rest of this view's life.
     */
    private boolean shareOrRefresh;

    private boolean ready;
    private boolean showBack;
    private boolean showHome;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Favicon storage is opened only on API 23 and newer, in a private app directory named
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WebIconDatabase.getInstance().open(getContext().getDir("icons", Context.MODE_PRIVATE).getPath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        // setupWebView has to run before createBlankScreenShot because it fills screenWidth and
        // screenHeight, which size that bitmap.
        setupWebView();
        loadHomeData();
        createBlankScreenShot();
        bindListeners();

        return view;
    }

    private void setupWebView() {
        title = NordeVikApplicationLike.getContext().getString(R.string.stack_page_no_title);
        shareOrRefresh = false;
        ready = true;
        setShowHome(true);
        setShowBack(true);

        appHelper = new WebAppHelper(getActivity());

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.t(TAG).d("onReceivedTitle ：" + title);
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                //未加载无图
                if (progress == 100) {
                    view.getSettings().setBlockNetworkImage(false);
                }

                pageListener.updateWebViewProgress(progress + PROGRESS_OFFSET);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                setIconBitmap(icon);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A new window gets a throwaway WebView whose only job is to catch the first URL
                // it is asked to open and pass it to the page listener; returning true there means
                // that view never loads the URL itself.
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        pageListener.onCreateWindow(url);
                        return true;
                    }
                });

                // The transport carried by resultMsg hands the throwaway view to the page that
                // asked for the window, and sending the message completes that request.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                return true;
            }
        };

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The app helper decides first; only when it declines does the default client
                // decide.
                return appHelper.shouldOverrideUrlLoadingByApp(view, url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Logger.t(TAG).d("onPageStarted ：" + url);
                loading = true;
                // Stored raw here; getUrl formats it on the way out.
                TabFragment.this.url = url;
                shareOrRefresh = true;
                setShowBack(true);

                pageListener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Logger.t(TAG).d("onPageFinished ：" + url);
                loading = false;
                TabFragment.this.url = url;
                // String.valueOf turns a null title into the text "null" rather than leaving the
                // field null.
                setTitle(String.valueOf(view.getTitle()));
                setIconBitmap(view.getFavicon());

                pageListener.onPageFinished();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every certificate error cancels the load, so pages with such errors are never
                // shown.
                sslErrorHandler.cancel();
            }
        };

        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                appHelper.downloadBySystem(url, contentDisposition, mimetype);
            }
        };

        contentWV.setWebChromeClient(webChromeClient);
        contentWV.setWebViewClient(webViewClient);
        contentWV.setDownloadListener(downloadListener);

        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        // A pending restore URL is consumed by clearing it, so only this tab opens it; otherwise
        // the tab starts at about:blank with the shortcut grid showing.
        if (!StringUtils.isEmpty(TabStore.getInstance().getRestoreUrl())) {//加载恢复的链接
            url = TabStore.getInstance().getRestoreUrl();
            TabStore.getInstance().setRestoreUrl(null);

            Logger.t(TAG).d("RestoreUrl：" + url);
        } else {
            url = BLANK_URL;
        }

        if (BLANK_URL.equals(url)) {
            isShowBlank(true);
        } else {
            isShowBlank(false);
            loadUrl(url.trim());
        }
    }

    private void loadHomeData() {
        SearchEnterAdapter adapter = new SearchEnterAdapter();
        contentGV.setAdapter(adapter);
        // The adapter starts empty and is filled when the request succeeds; only a success
        // callback is supplied here.
        new HomeNetworkOperation().requestHomeWebData(new SuccessDataCallback<List<SearchEnterBean>>() {
            @Override
            public void onSuccessData(List<SearchEnterBean> data) {
                Logger.t(TAG).d(data);
                if (adapter != null) {
                    adapter.updateData((ArrayList<SearchEnterBean>) data);
                }
            }
        });
    }

    public void loadUrl(String searchContent) {
        if (contentWV == null) {
            Logger.t(TAG).d("webView null");
            return;
        }

        if (StringUtils.isEmpty(searchContent)) {
            Logger.t(TAG).d("url null");
            return;
        }

        if (searchContent.startsWith("http") || searchContent.startsWith("https")) {
            url = searchContent;
        } else if (searchContent.startsWith("www")) {
            url = "http://" + searchContent;
        } else if (searchContent.endsWith(".com") || searchContent.endsWith(".net") || searchContent.endsWith(".cn") || searchContent.endsWith(".org")) {
            url = "http://www." + searchContent;
        } else if (searchContent.startsWith("file://")) {
            url = searchContent;
        } else {
            url = "https://m.baidu.com/s?from=YOUR_FROM_ID&word=" + Uri.encode(searchContent);
        }

        Logger.t(TAG).d("searchContent：" + url);
        contentWV.loadUrl(url);
    }

    private void bindListeners() {
        contentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid is hidden before the shortcut's trimmed link goes through loadUrl, so
                // the web view is the one showing.
                SearchEnterBean enterBean = (SearchEnterBean) parent.getAdapter().getItem(position);
                isShowBlank(false);
                loadUrl(enterBean.getLink().trim());
            }
        });

        contentWV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult hitTestResult = contentWV.getHitTestResult();
                Logger.t(TAG).d("result：%1$s", hitTestResult);
                if (ObjectUtils.isEmpty(hitTestResult)) {
                    return false;
                }

                int type = hitTestResult.getType();
                Logger.t(TAG).d("Web type：%1$s", type);

                switch (type) {
                    // Returning false lets the default long-click handling run when nothing
                    // identifiable was pressed.
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                        return false;
                    case WebView.HitTestResult.IMAGE_TYPE://长按图片的操作
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE://长按带链接图片的操作

                        // The hit-test extra holds the image URL; callBack reads it after the
                        // popup reports a choice.
                        imageUrl = hitTestResult.getExtra();

                        PopWindowUtil.showWebViewLongClickPopWindow(getActivity(), view, TabFragment.this);

                        break;
                }
                // every known hit type consumes the long click
                return true;
            }
        });
    }

    private String imageUrl;

    /**
     * The popup reports the chosen action in flag: 1 opens the image in a viewer, 2 saves it, and
     * any other value does nothing, while context and data are ignored. If no image URL has been
     * captured, the method returns without acting.
     */
    @Override
    public void callBack(Context context, Object data, int flag) {
        if (ObjectUtils.isEmpty(imageUrl)) {
            return;
        }
        Logger.t(TAG).d("Web image url：%1$s", imageUrl);

        switch (flag) {
            case 1:// Click to enlarge the image

                Bundle bundle = new Bundle();
                bundle.putString("imageUrl", imageUrl);
                activityStarter.nextBundleActivity(PhotoViewActivity.class, bundle);
                pageAnimator.pullRightPushLeft(getActivity());

                break;
            case 2:// Save the picture

                WebImageUtil.saveNetImage(imageUrl);

                break;
        }
    }

    public void go() {
        if (contentWV != null) {
            contentWV.goForward();
        }
    }

    public void goBack() {
        if (contentWV != null) {
            contentWV.goBack();
        }
    }

    public boolean isCanGo() {
        // Reports false while no web view is bound, both before binding and after unbinding.
        return contentWV != null ? contentWV.canGoForward() : false;
    }

    public void refresh() {
        if (contentWV != null) {
            contentWV.reload();
        }
    }

    public void stop() {
        if (contentWV != null) {
            contentWV.stopLoading();
        }
    }

    public boolean isCanBack() {
        return contentWV != null ? contentWV.canGoBack() : false;
    }

    public boolean isShareOrRefresh() {
        return shareOrRefresh;
    }

    public X5WebView getWebView() {
        return contentWV;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconBitmap(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * While a page is loading and a title exists, a localized loading label is returned instead; a
     * null title comes back as null even while loading.
     */
    public String getTitle() {
        return title != null && loading ? NordeVikApplicationLike.getContext().getString(R.string.stack_page_loading) : title;
    }

    public String getUrl() {
        // Before any URL is set this yields about:blank; otherwise the stored URL goes through
        // ImageUtils.formatSimpleUrl.
        return url == null ? BLANK_URL : ImageUtils.formatSimpleUrl(url);
    }

    /**
     * Unlike getUrl, this reads the web view's current address directly and falls back to
     * about:blank when the view is gone or reports an empty address.
     */
    public String getOriginalUrl() {
        if (contentWV == null) {
            return BLANK_URL;
        }
        String originalUrl = contentWV.getUrl();
        return StringUtils.isEmpty(originalUrl) ? BLANK_URL : originalUrl;
    }

    public long getTags() {
        return tags;
    }

    public void setTag(long tags) {
        this.tags = tags;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public boolean isShowHome() {
        return showHome;
    }

    public void setShowHome(boolean showHome) {
        this.showHome = showHome;
    }

    /**
     * Every call takes a new capture and replaces the stored bitmap; after onDestroyView it
     * returns null.
     */
    public Bitmap getScreenShot() {
        screenShot = drawScreenShot();
        return screenShot;
    }

    private Bitmap drawScreenShot() {
        // A null screenShot means the view was never created or has already been destroyed, so
        // nothing is captured.
        if (contentWV == null || screenShot == null) {
            return null;
        }

        mainContentFL.setDrawingCacheEnabled(true);
        mainContentFL.buildDrawingCache(true);

        Bitmap temp = mainContentFL.getDrawingCache();
        if (temp != null) {
            // The capture is stretched to 900 by 900 whatever the screen's proportions, so a 1080
            // by 1920 capture shrinks far more in height than in width.
            screenShot = Bitmap.createScaledBitmap(temp, 900, 900, true);
            mainContentFL.setDrawingCacheEnabled(false);
        } else {
            // If the drawing cache yields no bitmap, the stored screenshot is dropped and null is
            // returned.
            screenShot = null;
        }

        return screenShot;
    }

    /**
     * Exactly one of the two is shown: true shows the shortcut grid and hides the page, false does
     * the reverse.
     */
    public void isShowBlank(boolean isShowBlank) {
        if (contentGV != null) {
            contentGV.setVisibility(isShowBlank ? View.VISIBLE : View.GONE);
        }
        if (contentWV != null) {
            contentWV.setVisibility(isShowBlank ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Creates the bitmap only when none exists yet; the white RGB_565 bitmap fills the whole
     * screen size and serves as the tab's image until getScreenShot captures the real layout.
     */
    private void createBlankScreenShot() {
        synchronized (this) {
            if (screenShot == null) {
                screenShot = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
                screenShot.eraseColor(Color.WHITE);
            }

        }
    }

    public void clearWebHistory() {
        if (contentWV != null) {
            contentWV.clearHistory();
            // Passing true also removes disk-cached files, not only the in-memory cache.
            contentWV.clearCache(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentWV != null) {
            // Keeps the web view's pause state in step with the fragment's lifecycle.
            contentWV.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (contentWV != null) {
            contentWV.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Destroyed before unbinding, which clears the bound field.
        if (contentWV != null) {
            contentWV.destroy();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        // Recycling frees the pixels, and setting the field to null makes later drawScreenShot
        // calls return null.
        if (screenShot != null) {
            if (!screenShot.isRecycled()) {
                screenShot.recycle();
            }
            screenShot = null;
        }

        super.onDestroyView();
    }
}
