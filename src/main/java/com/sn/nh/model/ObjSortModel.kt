package com.sn.nh.model

import java.util.ArrayList

/**
 * 拖动排序传递的是JsonArray
 * @sortType 是那种列表的排序
 * @nid 要排序的网关id
 * @key 要排序的数组里面的id
 */
class ObjSortModel(val nid: String? = null, val key: ArrayList<String>? = null, val sortType: SortType? =
null)
