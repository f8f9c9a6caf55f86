/*
 * Three outcomes IrCodeData records: not matched, matched, or failed.
 */
package com.sn.nh.gen

enum class IrMatchResult {
    NotMatch,
    MatchSuccess,
    MatchFail
}
