/*
 * Carries a color shape together with a split count and a split detail string, all nullable and
 * defaulting to null, and prints them for debugging.
 */
package com.sn.nh.gen

open class PiceWise(
            var shape: ColorShape?=null,	// 颜色形状
            var splitTotal: Int?=null,  	// 拆分总数
            var splitDetail: String?=null	// 拆分明细
        )
        {
   /**
    * With only splitTotal set to 3, this returns "[ Class:
    * PiceWise\tshape:null;splitTotal:3;splitDetail:null; ]".
    */
   override fun toString():String {
              val sb = StringBuffer()
              sb.append("[ Class: PiceWise").append("\t")
              sb.append("shape:"+shape).append(";")
              sb.append("splitTotal:"+splitTotal).append(";")
              sb.append("splitDetail:"+splitDetail).append(";")
              sb.append(" ]")
                  return sb.toString()
         }
 }
