package com.nordevik.client.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class HttpStatusHelper {
    private static final String TAG = "HttpStatusUtil";
    public static final int HTTP_OK = 200;


    /**
     * Messages toasted for known codes when the response body carries no JSON; codes absent from
     * this map are reported by number instead.
     */
    private static HashMap<Integer, String> STATUS_MESSAGES = new HashMap<Integer, String>(39);

    static {
        STATUS_MESSAGES.put(100, "继续");
        STATUS_MESSAGES.put(101, "切换协议");

        STATUS_MESSAGES.put(200, "请求成功");
        STATUS_MESSAGES.put(201, "已创建");
        STATUS_MESSAGES.put(202, "已接受");
        STATUS_MESSAGES.put(203, "非授权信息");
        STATUS_MESSAGES.put(204, "无内容");
        STATUS_MESSAGES.put(205, "重置内容");
        STATUS_MESSAGES.put(206, "部分内容");

        STATUS_MESSAGES.put(300, "多种选择");
        STATUS_MESSAGES.put(301, "永久移动");
        STATUS_MESSAGES.put(302, "临时移动");
        STATUS_MESSAGES.put(303, "查看其它地址");
        STATUS_MESSAGES.put(304, "未修改");
        STATUS_MESSAGES.put(305, "使用代理");
        STATUS_MESSAGES.put(307, "临时重定向");

        STATUS_MESSAGES.put(400, "客户端请求的语法错误");
        STATUS_MESSAGES.put(401, "请求用户身份认证");
        STATUS_MESSAGES.put(402, "保留，将来使用");
        STATUS_MESSAGES.put(403, "服务器理解请求客户端的请求，但是拒绝执行此请求");
        STATUS_MESSAGES.put(404, "服务器无法根据客户端的请求找到资源（网页）");
        STATUS_MESSAGES.put(405, "客户端请求中的方法被禁止");
        STATUS_MESSAGES.put(406, "服务器无法根据客户端请求的内容特性完成请求");
        STATUS_MESSAGES.put(407, "请求要求代理的身份认证，但请求者应当使用代理进行授权");
        STATUS_MESSAGES.put(408, "服务器等待客户端发送的请求时间过长，超时");
        STATUS_MESSAGES.put(409, "服务器完成客户端的PUT请求是可能返回此代码，服务器处理请求时发生了冲突");
        STATUS_MESSAGES.put(410, "客户端请求的资源已经不存在");
        STATUS_MESSAGES.put(411, "服务器无法处理客户端发送的不带Content-Length的请求信息");
        STATUS_MESSAGES.put(412, "客户端请求信息的先决条件错误");
        STATUS_MESSAGES.put(413, "由于请求的实体过大，服务器无法处理，因此拒绝请求");
        STATUS_MESSAGES.put(414, "请求的URI过长（URI通常为网址），服务器无法处理");
        STATUS_MESSAGES.put(415, "服务器无法处理请求附带的媒体格式");
        STATUS_MESSAGES.put(416, "客户端请求的范围无效");
        STATUS_MESSAGES.put(417, "服务器无法满足Expect的请求头信息");

        STATUS_MESSAGES.put(500, "服务器内部错误，无法完成请求");
        STATUS_MESSAGES.put(501, "服务器不支持请求的功能，无法完成请求");
        STATUS_MESSAGES.put(502, "充当网关或代理的服务器，从远端服务器接收到了一个无效的请求");
        STATUS_MESSAGES.put(503, "由于超载或系统维护，服务器暂时的无法处理客户端的请求。");
        STATUS_MESSAGES.put(504, "充当网关或代理的服务器，未及时从远端服务器获取请求");
        STATUS_MESSAGES.put(505, "服务器不支持请求的HTTP协议的版本，无法完成处理");
    }

    /**
     * Always shows exactly one toast: an unknown code shows its number, a known code with a body
     * that is empty or no JSON object shows the table message, and otherwise the body's value
     * under key is shown, so even 200 produces a toast.
     */
    public static void checkHttpStatus(int code, String responseJson, String key) {
        Logger.t(TAG).d("code：" + code + "\n responseJson：" + responseJson);
        Logger.t(TAG).json(responseJson);
        if (!STATUS_MESSAGES.containsKey(code)) {
            showToast("未发现 Http code 代码 : " + code);
        } else if (StringUtils.isEmpty(responseJson) || !isJson(responseJson)) {
            showToast(STATUS_MESSAGES.get(code));
        } else {
            showToast(extractJsonMessage(responseJson, key));
        }
    }

    /**
     * Returns an empty string for an empty body, a body that is no JSON object or an empty key;
     * otherwise the string stored under key in the top-level parsed object.
     */
    private static String extractJsonMessage(String responseJson, String key) {
        if (StringUtils.isEmpty(responseJson))
            return "";
        if (!isJson(responseJson))
            return "";
        if (StringUtils.isEmpty(key))
            return "";
        return JSON.parseObject(responseJson).getString(key);
    }

    private static void showToast(String text) {
         ToastUtils.showShort(text);
    }

    /**
     * Only a JSON object counts, as the message is read from one; an array, a bare number or a
     * quoted string returns false.
     */
    public static boolean isJson(String json) {
        if (StringUtils.isEmpty(json))
            return false;
        Logger.t(TAG).d("isJson：" + json);
        Logger.t(TAG).json(json);
        try {
            Object object = JSON.parse(json);
            return object instanceof JSONObject;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * When no connection is reported, the network error text is toasted and false is returned so
     * callers can skip the request.
     */
    public static boolean checkNetwork() {
        if (!NetworkUtils.isConnected()) {
            showToast(NordeVikApplicationLike.getContext().getString(R.string.text_network_error));
            return false;
        } else
            return true;
    }
}
