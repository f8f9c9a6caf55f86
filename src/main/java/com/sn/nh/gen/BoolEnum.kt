/*
 * Two-value flag used by CfgInfo.deleted, where null means neither constant was set.
 */
package com.sn.nh.gen

enum class BoolEnum {
    Yes, No
}
