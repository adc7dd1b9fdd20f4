package com.nordevik.client.utils;

import com.blankj.utilcode.util.TimeUtils;

/**
 * Time helpers built on the system clock.
 */
public class TimeUtils2 {

    /**
     * @return 当前时间的毫秒数（13位，调用者取前10位为秒）
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * 从给定时间到现在的时长，精确到毫秒，例如 "1分钟30秒200毫秒"
     */
    public static String toNowTimeSpan(long millis) {
        // Passing now first makes the span now minus millis, so a past time gives a positive
        // length. Precision 5 covers units from days down to milliseconds.
        return TimeUtils.getFitTimeSpan(TimeUtils.getNowMills(), millis, 5);
    }
}
