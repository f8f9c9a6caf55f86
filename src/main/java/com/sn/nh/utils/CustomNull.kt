package com.sn.nh.utils

/**
 * The call form of String?.isCustomNull(): true for null or empty text.
 */
fun isCustomNull(value: String?): Boolean = value.isCustomNull()
