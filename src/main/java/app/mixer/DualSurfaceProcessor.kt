/*
 * The two-input variant of the GL processor: it keeps a primary and a secondary SurfaceTexture and
 * frees its inputs with a release callback that has no request to detach from.
 */
package app.mixer

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import app.effects.GlProcessor
import app.effects.SurfaceReleaseCallback
import gl.DualGlRenderer

/** The two-input processor: a primary and a secondary input surface. */
class DualSurfaceProcessor(override val renderer: DualGlRenderer, handler: Handler) : GlProcessor(handler, 27) {
    /**
     * Both textures stay null until they are assigned.
     */
    var primaryTexture: SurfaceTexture? = null
    var secondaryTexture: SurfaceTexture? = null
}

/**
 * Passes no request, so deliver only frees the texture and surface and lowers the count.
 */
class DualSurfaceReleaseCallback(processor: DualSurfaceProcessor, texture: SurfaceTexture, surface: Surface) :
    SurfaceReleaseCallback(processor, null, texture, surface)
