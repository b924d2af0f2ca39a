/*
 * Models one request for an input surface. The producer states a size, the consumer supplies a
 * surface through provideSurface, and finish sends the outcome to the consumer's callback on the
 * consumer's executor. The transform fields record how frames are turned and who is told; the
 * release callback clears the listener under lock.
 */
package app.task

import android.util.Size
import android.view.Surface
import app.channel.DispatchTask
import app.surface.CallbackSink
import java.util.concurrent.Executor

/** A producer's request for an input surface of the given size. */
class SurfaceProvisionRequest(val resolution: Size, val primary: Boolean = true) {
    val lock = Any()
    var transformListener: TransformListener? = null
    var transformExecutor: Executor? = null
    var transformDetails: TransformDetails? = null
    private var provided: Triple<Surface, Executor, CallbackSink>? = null

    fun provideSurface(surface: Surface, executor: Executor, resultCallback: CallbackSink) {
        // A second call replaces the earlier surface, executor and callback.
        provided = Triple(surface, executor, resultCallback)
    }

    /** The producer no longer uses the surface: its result goes to the callback on its executor. */
    fun finish() {
        provided?.let { (surface, executor, callback) -> executor.execute(DispatchTask(2, CaptureOutcome(surface), callback)) }
        // Clearing after the dispatch means a second finish, or one made before provideSurface,
        // sends nothing.
        provided = null
    }
}

fun interface ProvisionHandler {
    fun onRequest(request: SurfaceProvisionRequest)
}

/** How the producer's frames are turned, as the input surface's consumer must know it. */
class TransformDetails(val rotationDegrees: Int)

fun interface TransformListener {
    fun onTransform(details: TransformDetails)
}

/** Kind 0 hands the details to the listener. */
class ListenerNotifier(val listener: TransformListener, val details: TransformDetails, val kind: Int) : Runnable {
    /**
     * kind is not read; run always notifies the listener.
     */
    override fun run() = listener.onTransform(details)
}
