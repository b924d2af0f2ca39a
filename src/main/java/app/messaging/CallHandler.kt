/*
 * Receives each call together with the result through which it must answer.
 */
package app.messaging

/** Serves the method calls of a method channel. */
fun interface CallHandler {
    fun handleMethodCall(call: ChannelCall, result: CallResult)
}
