package com.sn.nh.gen

/**
 * NHMemberType的状态枚举
 */
enum class NHMemberType{
    /**
     * Declaration order sets ordinal values; reordering changes ordinal() and compareTo results.
     */
    bind,//设备绑定到此
    unBind,//设备从此解绑
    kick,//用户从此家庭中被远程踢出
    transform,
    dissolve//家庭群组被解散
}
