/*
 * Gives each URL state an Int code from 1 to 4; key is declared nullable.
 */
package com.sn.nh.model

enum class NiPlayUrlState(val key : Int?) {
    IDLUrl(1),
    IMLUrl(2),
    MSLUrl(3),
    NullUrl(4),
}
