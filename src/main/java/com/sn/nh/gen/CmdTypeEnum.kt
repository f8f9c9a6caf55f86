/*
 * Its constants keep their lowercase and camel-case spelling, so name() returns "device", "scene",
 * "virtualDevice" or "reactor".
 */
package com.sn.nh.gen

enum class CmdTypeEnum {
    device, scene, virtualDevice, reactor
}
