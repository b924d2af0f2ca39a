/*
 * Holds the state of watching camera presence: a stop flag, a frame tracker, the lazily made
 * pipeline, and a collector whose coroutine job gathers camera IDs.
 */
package app.presence

import app.coroutine.CollectionJob
import app.lazy.LazyValue
import app.tracking.FrameTracker
import java.util.concurrent.atomic.AtomicBoolean

/** Watches which cameras are present; stopped once with its session. */
class PresenceMonitor(val cameraIdSource: CameraIdCollector, val pipelineLazy: LazyValue) {
    val stopped = AtomicBoolean()
    val tracker = FrameTracker()
}

/** The running collection of camera IDs, if any. */
class CameraIdCollector {
    val collecting = AtomicBoolean()
    var collectionJob: CollectionJob? = null
}
