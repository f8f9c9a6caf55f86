/*
 * Two learn states that an IrCode can carry in its status field.
 */
package com.sn.nh.gen

enum class IrLearnStatus {
    study,
    unStudy
}
