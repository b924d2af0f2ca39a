/*
 * Counts surfaces across the process: each construction raises both the active and the total
 * count, and logCounts writes counts that the caller passes in at debug level.
 */
package app.surface

import android.util.Log
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/** A surface whose termination is watched (DispatchTask 14); the counts cover all of them. */
class TrackedSurface {
    val terminationFuture = CompletableFuture<Unit>()
    val lock = Any()
    var closed = false
    var useCount = 0

    init {
        activeCount.incrementAndGet()
        totalCount.incrementAndGet()
    }

    /**
     * The counts arrive as arguments, so a caller can log the values it got from its own increment
     * or decrement.
     */
    fun logCounts(active: Int, total: Int, message: String) {
        Log.d("DeferrableSurface", "$message: active $active, total $total, $this")
    }

    companion object {
        val activeCount = AtomicInteger()
        val totalCount = AtomicInteger()
    }
}
