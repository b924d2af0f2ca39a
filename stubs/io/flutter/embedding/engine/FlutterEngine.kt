// Stand-in for the Flutter engine: its messenger delivers the Dart side's messages to the handlers set on a channel, and the app's messages to whoever listens on the Dart side (nobody listening gives a null reply). Messages pass unencoded.
package io.flutter.embedding.engine

import app.messaging.ChannelCall
import app.messaging.MessageReceiver
import app.messaging.MessageTransport
import app.messaging.ReplyHandler

class FlutterEngine {
    val dartExecutor = DartExecutor()
}

class DartExecutor : MessageTransport {
    private val platformHandlers = HashMap<String, MessageReceiver>()
    private val dartHandlers = HashMap<String, MessageReceiver>()

    val binaryMessenger: MessageTransport get() = this

    override fun setMessageHandler(channel: String, handler: MessageReceiver?) {
        if (handler == null) platformHandlers.remove(channel) else platformHandlers[channel] = handler
    }

    override fun send(channel: String, message: Any?, reply: ReplyHandler?) =
        deliver(dartHandlers[channel], channel, message, reply)

    /** The Dart side's listener for what the app sends on [channel]. */
    fun setDartHandler(channel: String, handler: MessageReceiver?) {
        if (handler == null) dartHandlers.remove(channel) else dartHandlers[channel] = handler
    }

    /** A message from the Dart side to the handler the app set on [channel]. */
    fun sendFromDart(channel: String, message: Any?, reply: ReplyHandler?) =
        deliver(platformHandlers[channel], channel, message, reply)

    private fun deliver(handler: MessageReceiver?, channel: String, message: Any?, reply: ReplyHandler?) {
        if (handler == null) reply?.reply(null) else handler.handleCall(message, ChannelCall(channel, message, reply))
    }
}
