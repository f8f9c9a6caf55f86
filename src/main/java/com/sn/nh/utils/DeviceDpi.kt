/*
 * Three screen-density buckets that getDeviceDpi maps densityDpi onto.
 */
package com.sn.nh.utils


enum class DeviceDpi { hdpi, xhdpi, xxhdpi }
