/*
 * Publishes state changes to a listener on a chosen handler thread: a StateUpdate carrying one
 * state is posted through the wrapper and calls the listener there.
 */
package app.media

import android.os.Handler

/** A state that is replaced in place; each new state reaches [listener] on [callbackHandler]'s thread. */
class StateHolder(val callbackHandler: HandlerWrapper, val listener: (Any?) -> Unit) {
    @Volatile
    var state: Any? = null
}

class HandlerWrapper(val handler: Handler) {
    fun post(r: Runnable) = handler.post(r)
}

/** Delivers [state] to the holder's listener; kind 1 (new state) is the only kind. */
class StateUpdate(private val holder: StateHolder, private val state: Any?, kind: Int) : Runnable {
    /**
     * Delivers the state captured when the update was made, not holder.state, so a later
     * replacement does not change what this update reports.
     */
    override fun run() = holder.listener(state)
}
