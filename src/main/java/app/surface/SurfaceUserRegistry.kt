/*
 * Bundles the release queue's map of active users, its set of users and its pending release
 * completer and future with one lock object; both release fields start as null.
 */
package app.surface

import app.future.FutureCompleter
import app.release.Releasable
import app.task.PendingFuture

/** The release queue: active users, those still releasing, and the future that completes when the last is done. */
class SurfaceUserRegistry {
    val lock = Any()
    val active = HashMap<Any?, Releasable>()
    val users = HashSet<SurfaceUser>()
    var releaseCompleter: FutureCompleter? = null
    var releaseFuture: PendingFuture? = null
}
