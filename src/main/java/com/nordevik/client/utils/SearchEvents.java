/*
 * Event classes passed through EventBus, plus the relative directories used for saved images and
 * page icons.
 */
package com.nordevik.client.utils;

/**
 * EventBus 事件及本地存储目录
 */
public class SearchEvents {

    /**
     * 保存网络图片的目录（外部存储下），下载管理页面列出的也是它
     */
    public static final String SAVE_DIR = "NordeVik/images";

    /**
     * 收藏网页图标的目录（外部存储下）
     */
    public static final String WEB_ICON_DIR = "NordeVik/icons";

    /**
     * 标签页事件：1 新建，2 删除，3 切换
     */
    public static class PageEvent {
        /**
         * type is one of 1, 2 or 3 for new, delete and switch, and stays 0 until setType is
         * called.
         */
        private int type;
        /**
         * The long id carried by a page event. It stays 0 until setSelectTab is called.
         */
        private long selectTab;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getSelectTab() {
            return selectTab;
        }

        public void setSelectTab(long selectTab) {
            this.selectTab = selectTab;
        }
    }

    /**
     * 搜索事件：要加载的内容
     */
    public static class SearchEvent {
        private String searchContent;

        public String getSearchContent() {
            return searchContent;
        }

        public void setSearchContent(String searchContent) {
            this.searchContent = searchContent;
        }
    }

    /**
     * 广告点击事件：广告链接
     */
    public static class AdEvent {
        private String link;

        /**
         * AdEvent has no setter, so the link is fixed when the event is created. ADFragment posts
         * it as sticky.
         */
        public AdEvent(String link) {
            this.link = link;
        }

        public String getLink() {
            return link;
        }
    }
}
