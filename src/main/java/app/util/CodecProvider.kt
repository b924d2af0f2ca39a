/*
 * Every call returns the single codec instance that MapsCallbacks holds.
 */
package app.util

import app.channel.MapsCallbacks

/** Gives the Maps message codec. */
object CodecProvider {
    fun codec(): q5.m_2 = MapsCallbacks.codecLazy.value
}
