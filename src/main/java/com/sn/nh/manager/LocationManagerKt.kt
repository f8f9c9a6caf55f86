/*
 * Declares only a file-private log tag string.
 */
@file:JvmName("LocationManagerKt")

package com.sn.nh.manager

private val LOG_TAG = "Location"
