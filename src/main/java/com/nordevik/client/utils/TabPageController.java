/*
 * Manages browser-style tabs as fragments in one container. Each inserted TabFragment gets a
 * time-based id and is added to the container, and a TabBean snapshot of its icon, title,
 * screenshot and URL goes into a parallel list. show, hide and remove find fragments by that id,
 * and updateTabBean refreshes the matching snapshot. Transactions use commitAllowingStateLoss, so
 * they don't throw after the activity has saved its state.
 */
package com.nordevik.client.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.nordevik.client.R;
import com.nordevik.client.bean.TabBean;
import com.nordevik.client.fragment.TabFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class TabPageController {

    public static final String TAG = "TabPageControl";
    // 管理类实例
    private FragmentManager fragmentManager;
    /**
     * Holds the transaction begun by the latest insert, remove, show or hide, which
     * getFragmentTransaction exposes.
     */
    private FragmentTransaction fragmentTransaction;

    // 管理的Fragment 链表
    private ArrayList<TabFragment> fragments;

    // 管理的Fragment信息链表
    private ArrayList<TabBean> tabBeans;

    /**
     * 构造器 初始化成员属性
     *
     * @param activity 用于获取FragmentManager
     */
    public TabPageController(Activity activity) {
        this.fragmentManager = activity.getFragmentManager();
        this.fragments = new ArrayList<>(1);
        this.tabBeans = new ArrayList<>(1);
    }

    /**
     * 插入Fragment
     *
     * @param fragment TabFragment类型片段
     */
    public void insert(TabFragment fragment) {
        if (fragments == null)
            return;
        fragmentTransaction = fragmentManager.beginTransaction();
        // The current time in milliseconds becomes the tab id that every later lookup in both
        // lists uses.
        fragment.setTag(System.currentTimeMillis());
        fragmentTransaction.add(R.id.fl_main_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        // The bean copies the fragment's values at insert time, and they go stale until
        // updateTabBean is called.
        TabBean bean = new TabBean();
        bean.setIcon(fragment.getIcon());
        bean.setId(fragment.getTags());
        bean.setTitle(fragment.getTitle());
        bean.setScreenShot(fragment.getScreenShot());
        bean.setUrl(fragment.getUrl());
        tabBeans.add(bean);
        fragments.add(fragment);
        Logger.t(TAG).d("insert Fragment Id is " + fragment.getTags() + "\n mFragmentArrayList：" + fragments + "\n mTabBeanArrayList：" + tabBeans);
    }

    /**
     * 根据Id移除Fragment
     *
     * @param id 传入Tab的id
     * @return 返回剩余的第一个Fragment
     */
    public TabFragment remove(long id) {
        Logger.t(TAG).d("remove Fragment Id is " + id + "\n mFragmentArrayList：" + fragments);
        if (fragments == null || fragments.size() <= 0)
            return null;
        fragmentTransaction = fragmentManager.beginTransaction();

        // The break right after removing stops the for-each from stepping on after the list has
        // changed, which would throw ConcurrentModificationException.
        for (TabFragment fragment : fragments) {
            if (fragment.getTags() == id) {
                fragments.remove(fragment);
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
                for (TabBean bean : tabBeans) {
                    if (bean.getId() == id) {
                        tabBeans.remove(bean);
                        break;
                    }
                }
                break;
            }
        }

        // If the last tab is closed, a blank TabFragment is inserted so get(0) below always has an
        // element. For example, closing the only tab returns the new blank one.
        if (fragments.size() <= 0) {
            //如果移除时，当前Fragment 集合为空，默认新建一个空白页
            insert(new TabFragment());
        }
        // The first remaining tab is returned whether or not the id matched.
        return fragments.get(0);
    }

    /**
     * 通过Id来展示Fragment
     * 隐藏其他Fragment
     *
     * @param id 传入Tab的id
     * @return 返回要展示的Fragment
     */
    public TabFragment show(long id) {
        Logger.t(TAG).d("show Fragment Id is " + id + "\n mFragmentArrayList：" + fragments);
        if (fragments == null || fragments.size() <= 0)
            return null;
        TabFragment returnFragment = null;
        fragmentTransaction = fragmentManager.beginTransaction();
        // One transaction shows the matching tab and hides every other one. If no id matches, all
        // are hidden and null is returned.
        for (TabFragment f : fragments) {
            if (f.getTags() == id) {
                fragmentTransaction.show(f);
                returnFragment = f;
            } else fragmentTransaction.hide(f);
        }
        fragmentTransaction.commitAllowingStateLoss();
        return returnFragment;
    }

    /**
     * 通过id隐藏fragment
     * 不移除
     *
     * @param id 传入Tab的id
     */
    public void hide(long id) {
        Logger.t(TAG).d("hide Fragment Id is " + id + "\n mFragmentArrayList：" + fragments);
        if (fragments == null || fragments.size() <= 0)
            return;
        fragmentTransaction = fragmentManager.beginTransaction();
        for (TabFragment f : fragments) {
            if (f.getTags() == id) {
                fragmentTransaction.hide(f);
                // The commit sits inside the match, so an unknown id leaves the begun transaction
                // uncommitted and changes nothing.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }
        }
    }


    /**
     * @return 获取FragmentManager
     */
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * @return 获取最近一次开启的FragmentTransaction
     */
    public FragmentTransaction getFragmentTransaction() {
        return fragmentTransaction;
    }

    /**
     * 获取所有的标签信息链表
     *
     * @return 获取所有的标签的信息链表
     */
    public ArrayList<TabBean> getFragmentBeanArrayList() {
        // Returns the live list, so callers see later inserts and removals.
        return tabBeans;
    }

    /**
     * 更新标签信息
     *
     * @param f 需要更新的标签所在的Fragment 对象
     */
    public void updateTabBean(TabFragment f) {
        if (tabBeans == null || tabBeans.size() <= 0 || f == null)
            return;
        long id = f.getTags();
        Logger.t(TAG).d("updateTabBean Id is " + id);
        for (TabBean bean : tabBeans) {
            // Only the first bean with the fragment's id is updated, and its id is kept.
            if (bean.getId() == id) {
                bean.setIcon(f.getIcon());
                bean.setTitle(f.getTitle());
                bean.setScreenShot(f.getScreenShot());
                bean.setUrl(f.getUrl());
                break;
            }
        }
    }
}
