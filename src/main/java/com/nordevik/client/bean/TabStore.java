/*
 * Eagerly created, process-wide holder for one restore URL and the list of open tabs.
 */
package com.nordevik.client.bean;

import java.util.ArrayList;

/**
 * 进程内共享：恢复的链接和标签页列表
 */
public class TabStore {
    private static final TabStore instance = new TabStore();

    private String restoreUrl;
    private ArrayList<TabBean> tabBeanArrayList = new ArrayList<>();

    public static TabStore getInstance() {
        return instance;
    }

    public String getRestoreUrl() {
        return restoreUrl;
    }

    public void setRestoreUrl(String restoreUrl) {
        this.restoreUrl = restoreUrl;
    }

    /**
     * Returns the live list, not a copy, so any caller's edits are seen by every other user of the
     * store. setTabBeanArrayList swaps in a new list for all of them.
     */
    public ArrayList<TabBean> getTabBeanArrayList() {
        return tabBeanArrayList;
    }

    public void setTabBeanArrayList(ArrayList<TabBean> tabBeanArrayList) {
        this.tabBeanArrayList = tabBeanArrayList;
    }
}
