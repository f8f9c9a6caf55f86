package com.sn.nh.service.impl

/**
 * The study a StudyIRRun belongs to: the gateway nid that keys its pending changes and status.
 */
internal class StudyIRSubscribe(val nid: String?)
