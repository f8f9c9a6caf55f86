package com.sn.framework.interf;

/**
 * RxFragmentLoader saves getRotateData under ON_ROTATE_DATA and passes it back to setRotateData. A
 * null result is not saved.
 */
public interface IRotateListener {
    /**
     * 实现此接口的Fragment，当横竖屏切换时，
     * 所在Activity的onCreate会被调用，
     * 数据需在此之前保存
     *
     * @return 将数据转换为String，在界面恢复时重新设置数据
     *
     * @see {@link #setRotateData(String)}
     */
    String getRotateData();

    /**
     * @param payload
     * @see {@link #getRotateData()}
     * 将getRotateData()存储的String还原为对象
     */
    void setRotateData(String payload);
}
