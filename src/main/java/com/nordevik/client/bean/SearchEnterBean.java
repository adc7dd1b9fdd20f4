/*
 * One homepage navigation entry: a link, an image source and a display name, all plain settable
 * strings.
 */
package com.nordevik.client.bean;

/**
 * 首页网址导航的一项
 */
public class SearchEnterBean {
    private String link;
    private String src;
    private String adname;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    @Override
    public String toString() {
        // The text leaves out src, so two entries that differ only in their image print the same.
        return "SearchEnterBean{adname='" + adname + "', link='" + link + "'}";
    }
}
