/*
 * Holds the two required, non-null arguments for deleting a scene and renders them as one line of
 * text.
 */
package com.sn.nh.gen

/** 删除场景参数列表 */
open class DeleteSceneP(
        var sn: String,
        var sceneId: String
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        // For sn "a" and sceneId "b" the result is "[ Class: DeleteSceneP\tsn:a;sceneId:b; ]".
        val sb = StringBuffer()
        sb.append("[ Class: DeleteSceneP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append("sceneId:" + sceneId).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
