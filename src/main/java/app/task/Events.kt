/*
 * Event plumbing and small value types: observers and sinks of events, a counter that keeps
 * release requests, and the objects passed when a surface is done or an output must close.
 */
package app.task

import android.view.Surface
import app.effects.OutputSurface
import app.release.ReleaseRequest

interface Event

interface EventObserver {
    fun onEvent(event: Event)
}

fun interface EventSink {
    fun onEvent(event: Event)
}

/** Counts the requests acquired on it and keeps every one in [requests]; nothing releases them. */
class ResourceCounter {
    val lock = Any()
    var count = 0
    val requests = ArrayList<ReleaseRequest>()

    fun submit(request: ReleaseRequest) {
        // submit only appends under lock and leaves count unchanged.
        synchronized(lock) { requests.add(request) }
    }
}

fun interface ReleasableResource {
    fun release()
}

/** What a surface request tells its result callback once the surface is no longer used. */
class CaptureOutcome(val surface: Surface)

/** Asks an output surface's owner to close it. */
class OutputEvent(val output: OutputSurface)

/** A registered surface's key; keys match on id. */
class SurfaceKey(val id: Int)
