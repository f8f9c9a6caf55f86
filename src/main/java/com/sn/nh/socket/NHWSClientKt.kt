/*
 * Shared settings for the socket client: login account, request timeout in seconds, and
 * destination formats filled with app type and nid.
 */
package com.sn.nh.socket

internal var CLIENT_ACCOUNT       : String = "app"
internal var CLIENT_PWD           : String = "<CLIENT_PASSWORD>"
internal var TIMEOUT              = 8L

internal var SUBSCRIBE_FORMAT = "/topic/nexhome.topic.%s.%s"
internal var SUBSCRIBE_QUEUE_FORMAT = "/queue/nexhome.queue.%s.%s"
internal var DEV_SUBSCRIBE_FORMAT = "/topic/nexhome.topic.%s"
private val DEV_GROUP_TOPIC_FORMAT = "nexhome.topic.G.%s.%s"

internal var NID_FORMAT = "%s.%s"
