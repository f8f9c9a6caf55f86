package com.sn.framework.interf;

import android.content.Intent;

/**
 * Activity counterpart of IFragment. initBundle receives the launching Intent, and initViews takes
 * no root view.
 */
public interface IActivity {
    /**
     * 获取Intent参数
     * 使用默认Key。
     *
     * @param intent
     */
    void initBundle(Intent intent);

    /**
     * 获取布局文件ID
     *
     * @return　布局文件ID
     */
    int getContentViewId();

    /**
     * 初始化
     */
    void initViews();

    /**
     * 初始化数据
     */
    void initUIData();

    /**
     * 添加监听器
     */
    void addListener();

    /**
     * 移除监听器
     * {@link #addListener()}
     */
    void removeListener();
}
