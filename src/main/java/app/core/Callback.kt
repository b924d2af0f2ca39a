/*
 * Declares the session error callback, the two marker types it receives, and the key naming a
 * camera.
 */
package app.core

/** A session error listener, called by the pipeline's owner. */
fun interface Callback {
    fun run(emitter: Emitter, it: Subscription)
}

interface Emitter

interface Subscription

/** The camera a pipeline is built for. */
class Key(val cameraId: String)
