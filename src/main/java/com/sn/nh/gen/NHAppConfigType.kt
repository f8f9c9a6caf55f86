/*
 * Two config choices, clouder and test, with no other values.
 */
package com.sn.nh.gen

enum class NHAppConfigType {
    clouder,
    test }
