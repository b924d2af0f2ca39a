/*
 * Pairs an incoming message with its way of replying; argument reads named values only from map
 * arguments.
 */
package app.messaging

/**
 * A call that arrived on a channel: a method call carries its name and arguments, a plain message
 * its channel name; [reply] answers the sender.
 */
class ChannelCall(@JvmField val method: String, @JvmField val arguments: Any?, private val replier: ReplyHandler?) {
    /** The named argument of a call whose arguments are a map, or null when it is absent. */
    fun argument(key: String): Any? = (arguments as? Map<*, *>)?.get(key)

    fun reply(value: Any?) {
        // With no replier, the answer is dropped without any error.
        replier?.reply(value)
    }
}
