/*
 * Holds the parts of one camera session and the futures its shutdown relies on. ResultCompleter is
 * both a future and its completer: set finishes it once and hands each waiting listener to that
 * listener's executor. DoneFuture is a future that is already finished. StreamState and
 * ShutdownExecutor carry the lock-guarded state that a stop acts on.
 */
package app.task

import android.os.HandlerThread
import app.future.FutureCompleter
import app.lazy.LazyValue
import app.presence.PresenceMonitor
import app.surface.SurfaceUserRegistry
import camera.CameraController
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** A camera's pipeline state; stopping it (ChannelHandler.shutdown, DispatchTask 3) releases all of it. */
class CameraSession(
    val controller: CameraController,
    val executor: Executor,
    val handlerThread: HandlerThread?,
    val presenceMonitor: PresenceMonitor,
    val lazyState: LazyValue,
) {
    val releaseQueue = SurfaceUserRegistry()
}

/** The session's stream state; a stop disables its listener and clears it. */
class StreamState(val listener: Listener) {
    val lock = Any()
    val entries = ArrayList<Any?>()
    var lastValue = -1

    class Listener {
        /**
         * Volatile, so a disable on one thread is seen by readers on other threads.
         */
        @Volatile var enabled = true
        fun disable() { enabled = false }
    }
}

/** The session's executor; a stop shuts down the service behind it. */
class ShutdownExecutor(val delegate: ExecutorService) : Executor {
    val lock = Any()
    /**
     * Once the delegate is shut down, execute throws RejectedExecutionException, as any
     * ExecutorService does.
     */
    override fun execute(command: Runnable) = delegate.execute(command)
}

/** Resolves a new future: gets its completer and returns a tag. */
interface ResultListener {
    fun shutdown(completer: ResultCompleter): Any?
}

interface PendingFuture {
    fun addListener(listener: Runnable, executor: Executor)
}

/** A future and its completer in one: set completes it once and runs its listeners on their executors. */
class ResultCompleter : FutureCompleter, PendingFuture {
    private var done = false
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    override fun set(value: Any?): Boolean {
        val waiting = synchronized(this) {
            // A second set returns false and runs nothing, so each listener runs at most once.
            if (done) return false
            done = true
            // The listeners are copied and cleared inside the lock but run outside it, so a
            // listener that adds another listener or calls set does not run under this monitor.
            ArrayList(listeners).also { listeners.clear() }
        }
        for ((listener, executor) in waiting) executor.execute(listener)
        return true
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        // A listener added after completion is never stored; it runs at once on its executor.
        synchronized(this) { if (!done) { listeners.add(listener to executor); return } }
        executor.execute(listener)
    }
}

/** An already completed future. */
object DoneFuture : PendingFuture {
    val NONE: PendingFuture = this
    override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
}
