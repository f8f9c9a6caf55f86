/*
 * Holds the STOMP command names, header names, acknowledgement modes, the protocol version string
 * and the frame terminator. The internal values are read by the frame, message and transaction
 * code in this package.
 */
package com.sn.nh.socket

import java.util.Date

private const val kHeaderMessage: String ="message"
private const val kHeaderReceipt: String ="receipt"
private const val kHeaderReceiptID: String ="receipt-id"
private const val kHeaderSession: String ="session"
/**
 * These are the three acknowledgement modes STOMP defines for a subscription.
 */
private const val kAckAuto: String ="auto"
private const val kAckClient: String ="client"
private const val kAckClientIndividual: String ="client-individual"
private const val kCommandBegin: String ="BEGIN"
private const val kCommandUnsubscribe: String ="UNSUBSCRIBE"

/**
 * Every serialized frame ends with this character, and the parser removes it from bodies.
 */
internal const val mNullChar: Char = '\u0000'

internal var kVersion1_2: String = "1.2"

internal var kHeaderAcceptVersion: String = "accept-version"

internal var kHeaderAck: String = "ack"

internal var kHeaderContentLength: String = "content-length"

internal var kHeaderDestination: String = "destination"

internal var kHeaderHeartBeat: String = "heart-beat"

internal var kHeaderHost: String = "host"

/**
 * ACK and NACK frames carry the received message's "ack" header value under this key.
 */
internal var kHeaderID: String = "id"

internal var kHeaderLogin: String = "login"

internal var kHeaderPasscode: String = "passcode"

internal var kHeaderSubscription: String = "subscription"

internal var kHeaderTransaction: String = "transaction"

internal var kHeaderClientID: String = "client-id"

internal var kCommandAbort: String = "ABORT"

internal var kCommandAck: String = "ACK"

internal var kCommandCommit: String = "COMMIT"

internal var kCommandConnect: String = "CONNECT"

internal var kCommandConnected: String = "CONNECTED"

internal var kCommandDisconnect: String = "DISCONNECT"

internal var kCommandError: String = "ERROR"

internal var kCommandMessage: String = "MESSAGE"

internal var kCommandNack: String ="NACK"

internal var kCommandReceipt: String ="RECEIPT"

internal var kCommandSend: String="SEND"

internal var kCommandSubscribe: String="SUBSCRIBE"

val DO_DISCONNECT_CODE: Int =4444

/**
 * This holds the current time in epoch milliseconds when the file's class is initialized. It is a
 * mutable top-level var.
 */
var mFlagTime:Long = Date().time
