/*
 * The add, remove and clear contract that ApplicationObserver implements.
 */
package com.sn.framework.obs;

/**
 * 数据观察者接口列表
 *
 */
public interface IObserver {
    void addListener(Object obs);

    void removeListener(Object obs);

    void clearListener();
}
