// Stand-in for the effect processors' GL renderers: no GL context; fixed texture names, its GL thread, the output surfaces it draws into.
package gl

import android.graphics.SurfaceTexture
import android.view.Surface

open class GlRenderer(val glThread: Thread) {
    val initialized = true
    val textureName = 1
    var inputRotation = 0
    val outputs = HashSet<Surface>()

    fun registerOutputSurface(surface: Surface) {
        outputs.add(surface)
    }

    fun unregisterOutputSurface(surface: Surface) {
        outputs.remove(surface)
    }

    /**
     * Draws nothing, unlike CameraX's renderer, which draws into each output.
     */
    fun render(texture: SurfaceTexture) {}
}

class DualGlRenderer(glThread: Thread) : GlRenderer(glThread) {
    val primaryTextureName = 1
    val secondaryTextureName = 2
}
