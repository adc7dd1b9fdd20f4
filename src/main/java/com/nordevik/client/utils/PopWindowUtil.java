/*
 * Builds and shows two full-screen popup menus over a parent view: a share menu with six targets
 * and an image menu for a long-pressed web view item. Each action button dismisses the popup first
 * and then reports its choice to the caller's CommonCallBack as a numeric code. Cancel, or a tap
 * on the background, only dismisses. Both menus store their window in one static field, which
 * dismissPopWindow closes and clears, so only the most recently shown popup can be closed through
 * it.
 */
package com.nordevik.client.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.nordevik.client.R;
import com.nordevik.client.adapter.SearchViewAdapter;
import com.nordevik.client.callback.CommonCallBack;

/**
 * 主页面popWindow
 */
public class PopWindowUtil {
    /**
     * Holds the popup from the latest show call of either menu, and is null after
     * dismissPopWindow.
     */
    private static PopupWindow popupWindow;
    private static SearchViewAdapter searchViewAdapter;

    /**
     * 主页面的分享窗口
     */
    public static void showSharePopWindow(final Context context, View parentView, final CommonCallBack commonCallBack) {
        View popView = View.inflate(context, R.layout.pop_main_share, null);
        //配置popWindow上的控件
        Button btnFriends = popView.findViewById(R.id.imgBtn_pop_main_friends);
        Button btnMoments = popView.findViewById(R.id.imgBtn_pop_main_moments);
        Button btnQQ = popView.findViewById(R.id.imgBtn_pop_main_qq);
        Button btnQQZone = popView.findViewById(R.id.imgBtn_pop_main_qqzone);
        Button btnCopy = popView.findViewById(R.id.imgBtn_pop_main_copy);
        Button btnCollection = popView.findViewById(R.id.imgBtn_pop_main_collection);
        Button btnCancel = popView.findViewById(R.id.btn_pop_main_cancel);

        //给window外层区域添加点击监听，弹窗消失
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root view fills the whole window, so a tap anywhere outside the buttons
                // lands here and closes the menu.
                dismissPopWindow();
            }
        });

        //设置微信好友的监听事件
        btnFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                // Each share button sends its own code, 1 to 6 in the order the buttons are looked
                // up above, with null as the data argument. Dismissing first means the popup is
                // gone before the callback runs.
                commonCallBack.callBack(v.getContext(), null, 1);
            }
        });

        //设置微信朋友圈的监听事件
        btnMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                commonCallBack.callBack(v.getContext(), null, 2);
            }
        });

        //设置qq好友的监听事件
        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                commonCallBack.callBack(v.getContext(), null, 3);
            }
        });

        //设置qqZone的监听事件
        btnQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                commonCallBack.callBack(v.getContext(), null, 4);
            }
        });

        //设置复制链接地址的监听事件
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                commonCallBack.callBack(v.getContext(), null, 5);
            }
        });

        //设置加入收藏夹的监听事件
        btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                commonCallBack.callBack(v.getContext(), null, 6);
            }
        });

        //设置取消的监听事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });

        // MATCH_PARENT in both directions makes the popup cover the parent window, which is why
        // the root view's listener acts as the outside-tap handler.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With the popup filling the screen there is no outside area, so dismissal comes from the
        // root view's listener instead.
        popupWindow.setOutsideTouchable(false);
        // Focus lets the popup take key input, such as the back key, while it is shown.
        popupWindow.setFocusable(true);
        //展示弹窗
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }
    /**
     * 主页面的网页操作
     */
    public static void showWebViewLongClickPopWindow(Context context, View parentView, CommonCallBack commonCallBack) {

        // The image menu does nothing without a callback, since both of its action buttons only
        // forward to it.
        if(commonCallBack == null){
            return;
        }

        // Inflates the three-button image menu, which uses the same window setup and dismissal
        // rules as the share menu.
        View popView = View.inflate(context, R.layout.pop_webview_opera_window, null);
        //配置popWindow上的控件
        Button btnViewImage = popView.findViewById(R.id.btn_operate_view);
        Button btnSavePhotoImage = popView.findViewById(R.id.btn_operate_save);
        Button btnCancel = popView.findViewById(R.id.btn_operate_cancel);

        //设置查看图片的监听
        btnViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                // This uses the context passed to the method rather than the clicked view's: code
                // 1 is for viewing the image and code 2 for saving it.
                commonCallBack.callBack(context, null, 1);
            }
        });

        //设置保存到手机的监听
        btnSavePhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                commonCallBack.callBack(context, null, 2);
            }
        });

        //设置取消的监听
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });

        // The window is full-screen and focusable like the share menu, and is centred on
        // parentView with no offset.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        //展示弹窗
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * 销毁PopWindow
     */
    public static void dismissPopWindow() {
        // Checking isShowing makes repeat calls harmless. The field is cleared only when a showing
        // popup is dismissed here, so a popup that closed some other way keeps its reference until
        // the next show call overwrites it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
