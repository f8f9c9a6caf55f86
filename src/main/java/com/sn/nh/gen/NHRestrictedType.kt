package com.sn.nh.gen

/**
 * Inserting or reordering constants changes their ordinals; names print exactly as written.
 */
enum class NHRestrictedType{
    /**正常*/
    Normal,
    /**拉黑*/
    Black,
    /**限时*/
    Timerest
}
