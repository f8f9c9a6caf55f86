/*
 * Mutable holder for a page-save request: a token, floor and area IDs, two background image
 * strings for vertical and horizontal layouts, a resolution type and an NHPageModel. Every field
 * is nullable and starts as null, and toString joins the fields in declaration order.
 */
package com.sn.nh.gen

open class SavePageInfoP(

    /**
     *  Login Token
     */
    var sn: String? = null
    ,

    /**
     * the floor id
     */
    var floorId: String? = null
    ,

    /**
     * the area id of the floor
     */
    var areaId: String? = null
    ,

    /**
     * 竖屏背景图片
     */
    var verticalImgData: String? = null
    ,

    /**
     * 横屏背景图片
     */
    var horizontalImgData: String? = null
    ,

    /**
     * 终端分辨率 mOne,mTwo..
     */
    var resolutionType: String? = null
    ,

    /**
     * 页面数据
     */
    var pageData: NHPageModel? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SavePageInfoP")
                .append("\t")
        sb.append("sn:" + this.sn)
                .append(";")
        sb.append("floorId:" + this.floorId)
                .append(";")
        sb.append("areaId:" + this.areaId)
                .append(";")
        // The image strings are appended in full, so the result grows with their length.
        sb.append("verticalImgData:" + this.verticalImgData)
                .append(";")
        sb.append("horizontalImgData:" + this.horizontalImgData)
                .append(";")
        sb.append("resolutionType:" + this.resolutionType)
                .append(";")
        sb.append("pageData:" + this.pageData)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
