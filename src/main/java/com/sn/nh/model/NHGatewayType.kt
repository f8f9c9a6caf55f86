/*
 * Base type holding a gateway back-reference, which NHGateway sets to itself.
 */
package com.sn.nh.model

abstract class NHGatewayType {
    var gateway: NHGateway? = null
}
