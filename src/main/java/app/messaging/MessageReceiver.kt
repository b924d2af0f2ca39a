/*
 * Callback that a transport invokes for each message on the channel it is set for.
 */
package app.messaging

/** Serves the messages that arrive on one channel, answering through [ChannelCall.reply]. */
fun interface MessageReceiver {
    fun handleCall(message: Any?, response: ChannelCall)
}
