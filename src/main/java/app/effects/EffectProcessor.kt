/*
 * Builds GL processors that take surface requests, create input surfaces for them, render each new
 * frame, and free an input once its producer is done with it. outputSurfaces maps each output to
 * the Surface registered with the renderer, so closing an output can unregister exactly that
 * surface. inputSurfaceCount goes down once for each delivered release.
 */
package app.effects

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import app.channel.DispatchTask
import app.surface.CallbackSink
import app.task.ProvisionHandler
import app.task.SurfaceProvisionRequest
import gl.GlRenderer
import java.util.concurrent.Executor

/** A GL processor: its input surfaces (made by [inputKind] on the GL thread) feed the renderer, which draws into the outputs. */
abstract class GlProcessor(val handler: Handler, private val inputKind: Int) :
    SurfaceTexture.OnFrameAvailableListener, ProvisionHandler {
    abstract val renderer: GlRenderer
    /**
     * Posting to handler puts every request task on the handler's thread, in the order they were
     * submitted.
     */
    val executor = Executor { handler.post(it) }
    var inputSurfaceCount = 0
    val outputSurfaces = HashMap<OutputSurface, Surface>()

    override fun onRequest(request: SurfaceProvisionRequest) = executor.execute(DispatchTask(inputKind, this, request))

    override fun onFrameAvailable(texture: SurfaceTexture) = renderer.render(texture)
}

/** The single-input processor. */
class EffectProcessor(override val renderer: GlRenderer, handler: Handler) : GlProcessor(handler, 25)

/** Once the producer is done with an input surface: stops listening to it and frees it. */
open class SurfaceReleaseCallback(
    val processor: GlProcessor,
    val request: SurfaceProvisionRequest?,
    val texture: SurfaceTexture,
    val surface: Surface,
) : CallbackSink {
    override fun deliver(value: Any?) {
        // Clearing the listener under the request's lock stops further transform details from
        // reaching the renderer; a null request, as the dual processor passes, skips this step.
        request?.let { synchronized(it.lock) { it.transformListener = null } }
        // The frame listener is removed before release, so no frame callback reaches a released
        // texture.
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}
