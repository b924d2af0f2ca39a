package app.channel

import app.messaging.ReplyHandler

/**
 * Runs one of several callbacks chosen by kind: kind 0 takes the Dart reply to a map tile request,
 * kind 10 takes new transform details for a surface request.
 */
class DispatchCallback(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : ReplyHandler {
    // Kind 0: the reply to the tile request sent on the channel named in argument.
    override fun reply(out: Any?) {
    }
}
