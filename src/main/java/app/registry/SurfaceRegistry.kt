/*
 * A map of registered surfaces, plus the lock that callers hold while using it.
 */
package app.registry

import app.task.SurfaceKey

/** Registered surfaces by key, guarded by lock. */
class SurfaceRegistry {
    val lock = Any()
    val surfaces = HashMap<SurfaceKey, Any?>()
}
