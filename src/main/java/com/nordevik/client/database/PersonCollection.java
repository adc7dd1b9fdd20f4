/*
 * A saved favourite page: id, title, URL, icon file path, and creation and update dates.
 * PersonCollectionRepository maps each one to one table row.
 */
package com.nordevik.client.database;

import java.util.Date;

/**
 * 我的收藏：一条收藏的网页
 */
public class PersonCollection {
    /**
     * This is the row id assigned on insert. It stays 0 until insert has run.
     */
    private long id;
    private String title;
    private String url;
    private String iconPath;
    /**
     * Both dates are stored as epoch milliseconds. A null date is written as 0 and reads back as a
     * Date at the epoch, not as null.
     */
    private Date createDate;
    private Date updateDate;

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

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        return "PersonCollection{id=" + id + ", title='" + title + "', url='" + url + "'}";
    }
}
