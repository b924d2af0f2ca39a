/*
 * Frame tracking state; active starts true and count starts at zero.
 */
package app.tracking

/** Tracks frames while active; reset under lock. */
class FrameTracker {
    var active = true
    val lock = Any()
    var current: Any? = null
    var count = 0
    val entries = ArrayList<Any?>()
}
