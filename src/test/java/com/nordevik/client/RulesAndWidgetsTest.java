/*
 * Robolectric tests that each start from AppHost.backend(), AppHost.answerUndeclaredBinds() and a
 * fresh plain Activity. They check that the callback activity is in the manifest, the order of
 * sign-in callbacks before and after the messaging app is installed, how ClearEditText hit-tests
 * its icon, that CustomGridView measures every row, the gap and strip drawn by RecyclerDivider,
 * signed home requests, the toasts from HttpStatusHelper, the JSON-object rule of checkError, and
 * how RetrofitManager keeps one call per tag. The cell and layout helpers build fixed-size
 * children and lay views out at an exact size.
 */
package com.nordevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.nordevik.client.api.NetworkApi;
import com.nordevik.client.bean.SearchEnterBean;
import com.nordevik.client.data.BaseNetworkOperation;
import com.nordevik.client.data.home.HomeNetworkOperation;
import com.nordevik.client.utils.HttpStatusHelper;
import com.nordevik.client.utils.RetrofitClient;
import com.nordevik.client.utils.RetrofitManager;
import com.nordevik.client.utils.decoration.RecyclerDivider;
import com.nordevik.client.utils.share.ShareAuthUtils.OauthActions;
import com.nordevik.client.widget.ClearEditText;
import com.nordevik.client.widget.CustomGridView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

/**
 * WeChat callback, sign-in helpers, widgets and the rules the network jobs rest on: signs, HTTP
 * status, JSON check, request tags.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesAndWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppHost.backend();
        AppHost.answerUndeclaredBinds();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void wechatCallbackActivityIsDeclaredAndStarts() throws Exception {
        // The class name is read from the package manager's manifest entry rather than written
        // out, so the test fails if the entry is missing; the class must extend WXCallbackActivity
        // and stay open after setup.
        String name = activity.getPackageManager().getActivityInfo(
                new ComponentName(activity, "com.nordevik.client.wxapi.WXEntryActivity"), 0).name;
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        assertTrue(WXCallbackActivity.class.isAssignableFrom(type));
        assertFalse(Robolectric.buildActivity(type).setup().get().isFinishing());
    }

    @Test
    public void oauthActionsReachShareApi() {
        // The listener records each outcome with its action code, in call order, so the final
        // string shows both sequence and result.
        List<String> told = new ArrayList<>();
        UMAuthListener listener = new UMAuthListener() {
            public void onStart(SHARE_MEDIA p) { }
            public void onComplete(SHARE_MEDIA p, int action, Map<String, String> data) { told.add("ok" + action); }
            public void onError(SHARE_MEDIA p, int action, Throwable t) { told.add("error" + action); }
            public void onCancel(SHARE_MEDIA p, int action) { told.add("cancel" + action); }
        };
        // Before the package is installed, authorizing is expected to report an error (e.g.
        // "error" + ACTION_AUTHORIZE).
        OauthActions.doOauthVerifyAction(activity, SHARE_MEDIA.WEIXIN, listener);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package with this name makes the app appear installed to the package
        // manager, after which authorize, profile and delete each complete.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        OauthActions.doOauthVerifyAction(activity, SHARE_MEDIA.WEIXIN, listener);
        OauthActions.getPlatformInfoAction(activity, SHARE_MEDIA.WEIXIN, listener);
        OauthActions.deleteOauthAction(activity, SHARE_MEDIA.WEIXIN, listener);
        assertEquals("[error" + UMAuthListener.ACTION_AUTHORIZE + ", ok" + UMAuthListener.ACTION_AUTHORIZE
                + ", ok" + UMAuthListener.ACTION_GET_PROFILE + ", ok" + UMAuthListener.ACTION_DELETE + "]", told.toString());
    }

    @Test
    public void clearEditTextClearsOnlyOnItsIcon() {
        ClearEditText edit = new ClearEditText(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(edit);
        edit.requestFocus();
        edit.setText("hello");
        // Layout at 400 by 100 gives the drawable its bounds, which the icon hit-test below uses.
        layout(edit, 400, 100);
        assertNotNull("clear icon shown", edit.getCompoundDrawables()[2]);
        // A touch at x = 20 is far from the right-hand icon, so the text must stay.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 50, 0));
        assertEquals("hello", edit.getText().toString());
        // The icon's centre: 400 minus the right padding minus half the icon width; with no
        // padding and a 40 px icon that is 380.
        int iconX = 400 - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getBounds().width() / 2;
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, iconX, 50, 0));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void customGridViewMeasuresAllRows() {
        // Nine cells in four columns make three rows (4 + 4 + 1), so with an unspecified height
        // the grid must report 3 × 50 = 150.
        GridView grid = new CustomGridView(activity);
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<Integer>(activity, 0, Collections.nCopies(9, 0)) {
            public View getView(int i, View old, ViewGroup parent) {
                return cell(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(3 * 50, grid.getMeasuredHeight());
    }

    @Test
    public void recyclerDividerChecksOrientationAndReservesItsHeight() {
        // Any orientation other than VERTICAL or HORIZONTAL must throw at construction.
        try {
            new RecyclerDivider(activity, 7);
            throw new AssertionError("orientation 7 accepted");
        } catch (IllegalArgumentException expected) {
            // only VERTICAL and HORIZONTAL
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A 6 px gray divider on a vertical list of three 40 px items.
        RecyclerDivider divider = new RecyclerDivider(activity, LinearLayoutManager.VERTICAL, 6, Color.GRAY);
        list.addItemDecoration(divider);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(cell(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40))) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 3; }
        });
        layout(list, 400, 600);
        assertEquals(3, list.getChildCount());
        // Each item above reserves 6 px of gap below it, so the third child starts at 2 × (40 + 6)
        // = 92.
        assertEquals(2 * (40 + 6), list.getChildAt(2).getTop());
        List<RectF> strips = new ArrayList<>();
        // The canvas keeps only the rectangles drawn in gray, so other drawing on the canvas is
        // ignored.
        divider.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint.getColor() == Color.GRAY) {
                    strips.add(new RectF(left, top, right, bottom));
                }
            }
        }, list, null);
        // The first strip spans the full width from the bottom of item 0 at y = 40 to 40 + 6 = 46.
        assertEquals("each strip fills the gap below its item", new RectF(0, 40, 400, 46), strips.get(0));
    }

    /**
     * With the right secret the home request yields 8 links; with a wrong one the toast text must
     * appear and no links may be added, so the count stays 8.
     */
    @Test
    public void signedRequestsAreAcceptedAndAWrongSignShowsThe401Text() {
        List<SearchEnterBean> links = new ArrayList<>();
        new HomeNetworkOperation().requestHomeWebData(links::addAll);
        AppHost.waitFor(() -> links.size() == 8);
        HomeNetworkOperation wrong = new HomeNetworkOperation();
        wrong.appSecret = "not-the-secret";
        wrong.requestHomeWebData(links::addAll);
        AppHost.waitFor(() -> "请求用户身份认证".equals(AppHost.latestToast()));
        assertEquals(8, links.size());
    }

    @Test
    public void httpStatusAndJsonChecks() {
        // Code 299 is unknown, so the toast names the code itself.
        HttpStatusHelper.checkHttpStatus(299, "{\"msg\":\"x\"}", "msg");
        assertEquals("未发现 Http code 代码 : 299", AppHost.latestToast());
        // An HTML body gives no message, so the fixed text for 404 is shown.
        HttpStatusHelper.checkHttpStatus(404, "<html>gone</html>", "msg");
        assertEquals("服务器无法根据客户端的请求找到资源（网页）", AppHost.latestToast());
        // A JSON object holding the given key ("msg") supplies the toast text in place of the
        // code's text.
        HttpStatusHelper.checkHttpStatus(500, "{\"msg\":\"服务器忙\"}", "msg");
        assertEquals("服务器忙", AppHost.latestToast());
        // A JSON array is not read for the key, so the toast falls back to the 404 text.
        HttpStatusHelper.checkHttpStatus(404, "[\"gone\"]", "msg");
        assertEquals("服务器无法根据客户端的请求找到资源（网页）", AppHost.latestToast());

        BaseNetworkOperation operation = new BaseNetworkOperation();
        // checkError is true only for a complete JSON object: null, blank, truncated and array
        // input all give false.
        assertFalse(operation.checkError(null));
        assertFalse(operation.checkError("   "));
        assertFalse(operation.checkError("{\"a\":"));
        assertFalse(operation.checkError("[1,2]"));
        assertTrue(operation.checkError("{\"a\":1}"));
    }

    @Test
    public void requestTagsKeepOneCallEach() throws Exception {
        // The calls are only created and never executed; the test reads nothing but their
        // cancelled state.
        NetworkApi api = RetrofitClient.retrofit().create(NetworkApi.class);
        RetrofitManager manager = RetrofitManager.build();
        Call<?> first = api.getHomeWebData(new HashMap<>());
        Call<?> second = api.getADData(new HashMap<>());
        Call<?> other = api.getNewsData(new HashMap<>());
        Call<?> untagged = api.getVersionData(new HashMap<>());
        // A second call under the same tag replaces the first, which is why first is never
        // cancelled.
        manager.add("rules-a", first);
        manager.add("rules-a", second);
        // A null call does not overwrite second under "rules-a", since second is still cancelled
        // below.
        manager.add("rules-a", null);
        // A call added with a null tag is not kept, so cancelAll leaves untagged alone.
        manager.add(null, untagged);
        manager.add("rules-b", other);
        manager.cancel("rules-a");
        // Cancelling an unknown tag must do nothing and must not throw.
        manager.cancel("rules-unknown");
        assertTrue(second.isCanceled());
        assertFalse(first.isCanceled() || other.isCanceled());
        // The private map is read by reflection to show that cancel leaves the tag's entry in
        // place.
        java.lang.reflect.Field requests = RetrofitManager.class.getDeclaredField("requests");
        requests.setAccessible(true);
        assertTrue("cancel keeps the entry", ((Map<?, ?>) requests.get(manager)).containsKey("rules-a"));
        manager.cancelAll();
        assertTrue(other.isCanceled());
        assertFalse(first.isCanceled() || untagged.isCanceled());
    }

    /**
     * A bare View carrying the given layout params, used as a fixed-height child for the grid and
     * the list.
     */
    private View cell(ViewGroup.LayoutParams params) {
        View cell = new View(activity);
        cell.setLayoutParams(params);
        return cell;
    }

    /**
     * Measures with EXACTLY on both axes and lays out at the origin, so sizes and positions in the
     * asserts are exact.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
