/*
 * Declares a fixed set of gateway model constants, each with an ordinal given by its declaration
 * order.
 */
package com.sn.nh.gen

enum class GatewayType {
    NR500,
    SNS141,
    SN8001,
    SNSL830,
    SN8002,
    SNSL881,
    NA800A,
    NA800B,
    NA800C,
    NA800D,
    NA800Z,
    NA810A,
    NA810B,
    NA810C,
    NA810D,
    NA810Z,
}
