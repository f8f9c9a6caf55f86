/*
 * Describes one cell of a grid layout: id, optional control id, grid type, position (row, col),
 * span (rows, cols) and inner split counts. The model nests: views holds child layouts for the
 * main-page switching view, item a single view for a second-level page and subPage a sub-page
 * model. A whole screen is therefore a tree of these objects. The init block copies every
 * constructor argument into its matching property.
 */
package com.sn.nh.gen

/// 视图布局结构通用模型
open class NHViewLayoutModel(id: String, controlId: String? = null, gridType: NHGridType, row: Int, col: Int, rows: Int, cols: Int, splitRows: Int, splitCols: Int, views: Array<NHViewLayoutModel>, item: NHViewLayoutModel? = null, subPage: NHViewLayoutModel? = null, devPanelId: String? = null) {

    /************************* Getter & Setter *******************************/
    // id
    var id: String
    // 控件id
    var controlId: String?
    // 视图类型
    var gridType: NHGridType
    // 所在行
    var row: Int = 1
    // 所在列
    var col: Int = 1
    // 占几行
    var rows: Int
    // 占几列
    var cols: Int
    // 内部子行
    var splitRows: Int
    // 内部子列
    var splitCols: Int
    // 主页切换视图使用的视图数组
    var views: Array<NHViewLayoutModel> = arrayOf()
    // 二级页面使用的单个视图
    var item: NHViewLayoutModel?
    // 子页面使用的视图模型
    var subPage: NHViewLayoutModel?
    // controlId 为设备面板 id 时，设备面板id
    var devPanelId: String?
    /************************* Override *******************************/
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHViewLayoutModel").append("\t")
        sb.append("id" + ":" + id).append(";")
        sb.append("controlId" + ":" + controlId).append(";")
        sb.append("gridType" + ":" + gridType).append(";")
        sb.append("row" + ":" + row).append(";")
        sb.append("col" + ":" + col).append(";")
        sb.append("rows" + ":" + rows).append(";")
        sb.append("cols" + ":" + cols).append(";")
        sb.append("splitRows" + ":" + splitRows).append(";")
        sb.append("splitCols" + ":" + splitCols).append(";")
        // views is an array and prints as its identity string, while item and subPage print
        // through their own toString, so a deep tree yields a long nested string.
        sb.append("views" + ":" + views).append(";")
        sb.append("item" + ":" + item).append(";")
        sb.append("subPage" + ":" + subPage).append(";")
        sb.append("devPanelId" + ":" + devPanelId).append(";")
        sb.append(" ]")
        return sb.toString()
    }

    /***************************** 初始化 *****************************/
    init {
        this.id = id
        this.controlId = controlId
        this.gridType = gridType
        // row and col start at 1 from their initializers, but init always overwrites them with the
        // arguments.
        this.row = row
        this.col = col
        this.rows = rows
        this.cols = cols
        this.splitRows = splitRows
        this.splitCols = splitCols
        this.views = views
        this.item = item
        this.subPage = subPage
        this.devPanelId = devPanelId
    }

}
