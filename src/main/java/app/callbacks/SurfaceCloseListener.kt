/*
 * Carries out a request to close one output of a GL processor: the output is marked closed, then
 * its surface leaves the processor's map and the renderer.
 */
package app.callbacks

import app.effects.GlProcessor
import app.effects.OutputSurface
import app.function.EventConsumer
import app.task.OutputEvent

/** Closes an output of a processor (kind 1 single-input, kind 2 dual) when its owner asks. */
class SurfaceCloseListener(val kind: Int, val processor: Any, val output: OutputSurface) : EventConsumer {
    override fun accept(event: OutputEvent) {
        val owner = processor as GlProcessor
        output.close()
        // remove returns null for an output no longer in the map, so a repeated request
        // unregisters nothing a second time.
        owner.outputSurfaces.remove(output)?.let { owner.renderer.unregisterOutputSurface(it) }
    }
}
