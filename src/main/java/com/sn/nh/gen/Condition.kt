package com.sn.nh.gen

/**
 * The constants are lowercase, so name() and valueOf() use "and", "or" and "no".
 */
enum class Condition {

    //与
    and,
    //或
    or,
    //没有关系
    no
}
