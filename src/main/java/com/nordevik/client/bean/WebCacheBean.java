/*
 * Upload body for page-visit records. It carries signing fields (appkey, sign, timeStamp), the
 * count, device, duration, time and uuid fields, and a list of Host entries. Every scalar is a
 * String. The outer class exposes only setters.
 */
package com.nordevik.client.bean;

import java.util.ArrayList;

/**
 * 网页访问记录的上传数据
 */
public class WebCacheBean {
    private String appkey;
    private String sign;
    private String timeStamp;
    private String count;
    private String device;
    private String duration;
    private String time;
    private String uuid;
    private ArrayList<Host> host;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Holds whatever text the caller passes. TimeUtils2.getTimeStamp gives 13-digit milliseconds,
     * and its own comment says callers take the first 10 digits as seconds.
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list also show up here.
     */
    public void setHost(ArrayList<Host> host) {
        this.host = host;
    }

    /**
     * 一条访问记录：链接和停留时长
     */
    public static class Host {
        /**
         * Both link and access are strings. access is the time spent on the link, passed as text.
         */
        private String link;
        private String access;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getAccess() {
            return access;
        }

        public void setAccess(String access) {
            this.access = access;
        }

        @Override
        public String toString() {
            return "Host{link='" + link + "', access='" + access + "'}";
        }
    }
}
