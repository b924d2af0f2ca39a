/*
 * Single callback that receives the raw reply to one sent message.
 */
package app.messaging

/** Receives the Dart side's answer to a message; null when nobody listens on the channel. */
fun interface ReplyHandler {
    fun reply(out: Any?)
}
