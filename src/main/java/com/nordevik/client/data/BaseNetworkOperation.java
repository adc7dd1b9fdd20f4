/*
 * Holds the device id, device label and app credentials shared by network operations, plus a check
 * that a string parses as a JSON object.
 */
package com.nordevik.client.data;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;

public class BaseNetworkOperation {

    /**
     * 采用Android设备的id和mac地址
     */
    public static final String DEVICE_ID = DeviceUtils.getAndroidID() + DeviceUtils.getMacAddress();
    public static final String DEVICE_TYPE = "移动端";

    /**
     * Read from string resources as each instance is built, so the application context must
     * already be available.
     */
    public String appKey = NordeVikApplicationLike.getContext().getString(R.string.app_key);
    public String appSecret = NordeVikApplicationLike.getContext().getString(R.string.app_secret);

    private static final String TAG = "BaseNetworkOperation";

    /**
     * Returns false for null, empty or whitespace-only text and for any text fastjson fails to
     * parse as an object. It returns true only when parsing succeeds.
     */
    public boolean checkError(String s) {
        boolean checkResult = false;
        if (!StringUtils.isTrimEmpty(s)) {
            try {
                JSON.parseObject(s);
                checkResult = true;
            } catch (Exception e) {
                checkResult = false;
            }
        }
        return checkResult;

    }
}
