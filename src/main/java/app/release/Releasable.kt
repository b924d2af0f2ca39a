/*
 * Contracts for the release queue: a listener that acquires release requests, and users that start
 * a release and return a future for its end.
 */
package app.release

import app.surface.SurfaceUser
import app.task.PendingFuture

interface ReleaseRequest

interface ReleaseListener {
    fun acquire(request: ReleaseRequest)
}

/** A user of the release queue: release starts it and tells when it is done. */
interface Releasable : SurfaceUser {
    fun release(): PendingFuture
}
