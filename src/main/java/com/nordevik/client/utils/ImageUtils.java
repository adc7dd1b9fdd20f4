/*
 * Turns URLs into short display text and appends image-processing parameters to image addresses.
 */
package com.nordevik.client.utils;

import android.net.Uri;

import com.blankj.utilcode.util.StringUtils;

public class ImageUtils {

    /**
     * 地址栏显示的简短地址：链接的域名，例如 https://m.example.com/a?b 显示为 m.example.com；
     * 没有域名的链接（about:blank、file://）原样返回
     */
    public static String formatSimpleUrl(String url) {
        // A null or empty URL is returned unchanged.
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        return StringUtils.isEmpty(host) ? url : host;
    }

    /**
     * 图片处理参数，附加在图片地址后由图片服务器处理
     */
    public static class ImageOps {

        /**
         * 缩放为 w x h 并切圆角
         */
        public static String imgToRound(String src, int w, int h, int radius) {
            return append(src, "image/resize,m_fill,w_" + w + ",h_" + h + "/rounded-corners,r_" + radius);
        }

        /**
         * 按百分比缩放，h 小于0时不限制高度
         */
        public static String imgScale(String src, int percent, int h) {
            // For example, percent 50 with h -1 appends image/resize,p_50.
            return append(src, "image/resize,p_" + percent + (h < 0 ? "" : ",h_" + h));
        }

        private static String append(String src, String process) {
            if (StringUtils.isEmpty(src)) {
                return src;
            }
            // Uses & when src already has a query. For example, imgToRound("a.jpg", 100, 80, 10)
            // gives a.jpg?x-oss-process=image/resize,m_fill,w_100,h_80/rounded-corners,r_10.
            return src + (src.contains("?") ? "&" : "?") + "x-oss-process=" + process;
        }
    }
}
