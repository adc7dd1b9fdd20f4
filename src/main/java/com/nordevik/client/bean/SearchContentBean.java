/*
 * One search suggestion. SearchNetworkOperation builds these from the title and link keys of each
 * entry in "list".
 */
package com.nordevik.client.bean;

/**
 * 搜索联想的一项
 */
public class SearchContentBean {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
