/*
 * Holds a pipeline's session, whose resource handle sits in an atomic reference, plus a released
 * flag that starts false and a lock object.
 */
package app.pipeline

import app.handles.ResourceHandle
import java.util.concurrent.atomic.AtomicReference

/** A created pipeline; its session's resource is released once. */
class PipelineHandle(val session: Session) {
    val lock = Any()
    var released = false

    class Session(val resourceRef: AtomicReference<ResourceHandle>)
}
