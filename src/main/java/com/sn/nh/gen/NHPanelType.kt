/*
 * Declares three panel kinds: study, CodeLib and Normal.
 */
package com.sn.nh.gen

enum class NHPanelType{
    study,
    CodeLib,
    Normal
}
