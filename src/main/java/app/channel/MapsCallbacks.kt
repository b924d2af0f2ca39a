/*
 * Holds what the Maps calls to Dart need: a transport, a channel name suffix, and one codec that
 * every instance shares.
 */
package app.channel

import app.messaging.MessageTransport

/** The Maps calls into Dart: sent through [messenger] on channels named with [channelSuffix]. */
class MapsCallbacks(@JvmField val messenger: MessageTransport, @JvmField val channelSuffix: String) {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still create only one
     * codec.
     */
    companion object {
        /** The Maps message codec, made on first use. */
        val codecLazy: Lazy<q5.m_2> = lazy { object : q5.m_2 {} }
    }
}
