/*
 * Declares a private interface with no members, visible only in this file.
 */
package com.sn.nh.service.impl

private interface notify
