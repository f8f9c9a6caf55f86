package com.sn.framework.interf;

import android.os.Bundle;
import android.view.View;

/**
 * Fragment counterpart of IActivity. initBundle takes a Bundle, and initViews receives the root
 * view to search.
 */
public interface IFragment {
    /**
     * 获取Bundle参数
     * 使用默认Key。
     *
     * @param bundle
     */
    void initBundle(Bundle bundle);

    /**
     * 获取布局文件ID
     *
     * @return　布局文件ID
     */
    int getContentViewId();

    /**
     * 初始化
     */
    void initViews(View view);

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
