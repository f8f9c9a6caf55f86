package com.sn.nh.gen

/**
 * Chooses whether an account must exist before a verification code is sent.
 */
enum class VcodeInfoUserExistType{
    /**账号存在状态不作为获取验证码的依据*/
    Ignore,
    /**已存在账号才能请求验证码*/
    BeUser,
    /**不存在账号才能请求验证码*/
    NoUser
}
