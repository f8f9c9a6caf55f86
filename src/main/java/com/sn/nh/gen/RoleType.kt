/*
 * Two role values, whose lowercase constant names are what name() returns.
 */
package com.sn.nh.gen

enum class RoleType {
	admin,
	user
}
