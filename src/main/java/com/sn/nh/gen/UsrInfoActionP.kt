/*
 * Lists three actions, add, del and set, named in lowercase.
 */
package com.sn.nh.gen

enum class UsrInfoActionP {

	add,

	del,

	set;
}
