/*
 * Hot-news data: a list of items, each with a title and a URL. It has only getters, and data stays
 * null until something fills it.
 */
package com.nordevik.client.bean;

import java.util.ArrayList;

/**
 * 热点新闻
 */
public class NewsBean {
    private ArrayList<NewsItem> data;

    public ArrayList<NewsItem> getData() {
        return data;
    }

    public static class NewsItem {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
