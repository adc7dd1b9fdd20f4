/*
 * One image file in the download manager list, with a check flag that stays false until setCheck
 * changes it.
 */
package com.nordevik.client.bean;

import java.io.File;

/**
 * 下载管理中的一张图片
 */
public class DownloadImageBean {
    private boolean check;
    private File file;

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
