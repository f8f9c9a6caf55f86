/*
 * Holds a page layout: an optional background image address, a row and column split, and the views
 * placed on the page. toString lists these fields.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

open class NHPageLayoutModel {
    var bgImageAddr: Dynamic<String>? = null
    var splitRows: Int = 0
    var splitCols: Int = 0
    var views: Array<NHViewLayoutModel> = arrayOf()
    /**
     * bgImageAddr is wrapped in a new Dynamic even when null is passed, so the field itself is
     * non-null after this constructor.
     */
    constructor(bgImageAddr: String? = null, splitRows: Int, splitCols: Int, views: Array<NHViewLayoutModel>) {
        this.bgImageAddr = Dynamic<String>(bgImageAddr)
        this.splitRows = splitRows
        this.splitCols = splitCols
        this.views = views    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHPageLayoutModel").append("\t")
        sb.append("bgImageAddr:" + bgImageAddr).append(";")
        sb.append("splitRows:" + splitRows).append(";")
        sb.append("splitCols:" + splitCols).append(";")
        // views uses the array's default toString, so this prints the array reference rather than
        // each view.
        sb.append("views:" + views).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
