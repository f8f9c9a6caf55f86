/*
 * Lists the two kinds of sequence extension application: listKey and irKey.
 */
package com.sn.nh.gen

/// 时序扩展应用
enum class NNControlSeqExtendAppType {
    listKey,
    irKey
}
