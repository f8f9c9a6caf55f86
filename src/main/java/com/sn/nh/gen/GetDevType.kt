/*
 * Declares three lowercase enum constants: all, zigbee and ipc.
 */
package com.sn.nh.gen

enum class GetDevType{all,zigbee,ipc}
