package com.sn.nh.gen

/**
 * Kind of a cell in a page layout. Only view is a leaf bound to a control; the others hold
 * further layouts in views, item or subPage.
 */
enum class NHGridType {
    view, // 控件
    grid, // 网格
    list, // 列表
    page  // 子页面
}
