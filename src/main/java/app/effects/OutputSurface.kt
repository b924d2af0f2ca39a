/*
 * Wraps the Surface a processor draws into and remembers, from getSurface, which executor and
 * listener a close request goes to. requestClose does nothing until getSurface has stored an
 * executor, and close only sets the closed flag.
 */
package app.effects

import android.view.Surface
import app.channel.DispatchTask
import app.function.EventConsumer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** A consumer's surface a processor draws into; its owner asks to close it through [requestClose]. */
class OutputSurface(private val surface: Surface) {
    private val listenerRef = AtomicReference<EventConsumer>()
    private var executor: Executor? = null
    var closed = false
        private set

    fun getSurface(executor: Executor, listener: EventConsumer): Surface {
        this.executor = executor
        listenerRef.set(listener)
        return surface
    }

    fun requestClose() {
        executor?.execute(DispatchTask(26, this, listenerRef))
    }

    fun close() {
        closed = true
    }
}
