/*
 * A single release action for whatever resource a session holds.
 */
package app.handles

/** Frees a session's underlying resource. */
fun interface ResourceHandle {
    fun release()
}
