/*
 * Pairs two optional NHPageLayoutModel values, vertical and horizontal, which are both null by
 * default; toString embeds each nested model's own toString output.
 */
package com.sn.nh.gen

open class NHAdaptionModel {
    var vertical: NHPageLayoutModel?
    var horizontal: NHPageLayoutModel?
    //  constructors
    constructor() : this(null, null)
    constructor(vertical: NHPageLayoutModel? = null, horizontal: NHPageLayoutModel? = null) {
        this.vertical = vertical
        this.horizontal = horizontal
    }
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHAdaptionModel").append("\t");
        sb.append("vertical:" + vertical).append(";");
        sb.append("horizontal:" + horizontal).append(";");
        sb.append(" ]");
        return sb.toString();
    }
}
