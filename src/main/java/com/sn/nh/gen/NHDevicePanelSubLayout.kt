/*
 * Defines one orientation's grid: the column and row counts and the view layouts placed on it.
 */
package com.sn.nh.gen

/**  横屏/竖屏布局
 */
class NHDevicePanelSubLayout(
    var sizeCols: Int? = null,
    var sizeRows: Int? = null,
    var grid: Array<NHViewLayoutModel>? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHDevicePanelSubLayout").append("\t");
        sb.append("sizeCols:" + this.sizeCols).append(";");
        sb.append("sizeRows:" + this.sizeRows).append(";");
        // grid prints as an array reference, which hides its cells.
        sb.append("grid:" + this.grid).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
