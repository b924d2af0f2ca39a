/*
 * Two-way channel contract: outgoing messages with an optional reply, and one handler per incoming
 * channel.
 */
package app.messaging

/**
 * Carries messages between the app and the Dart side: [send] hands a message to the Dart listener
 * of a channel, whose answer reaches [reply]; [setMessageHandler] serves a channel's incoming
 * messages.
 */
interface MessageTransport {
    fun send(channel: String, message: Any?, reply: ReplyHandler?)

    fun setMessageHandler(channel: String, handler: MessageReceiver?)
}
