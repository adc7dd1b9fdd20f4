/*
 * Describes one tab for the multi-window page: a long id, a title and a URL, plus two bitmaps for
 * the icon and a screenshot.
 */
package com.nordevik.client.bean;

import android.graphics.Bitmap;

/**
 * 标签页的信息：多窗口页面展示用
 */
public class TabBean {
    private long id;
    private String title;
    private String url;
    private Bitmap icon;
    private Bitmap screenShot;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(Bitmap screenShot) {
        this.screenShot = screenShot;
    }

    @Override
    public String toString() {
        // The bitmaps are left out, so logging a tab prints only its id, title and URL.
        return "TabBean{id=" + id + ", title='" + title + "', url='" + url + "'}";
    }
}
