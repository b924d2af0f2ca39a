// Stand-in for CameraX's SurfaceConfig factory: one surface spec (format, size, stream use case).
package specs

import surface.StreamHint
import surface.SurfaceFormat
import surface.SurfaceSize

data class SurfaceSpec(val format: SurfaceFormat, val size: SurfaceSize, val hint: StreamHint)

object SurfaceSpecs {
    @JvmStatic
    fun create(format: SurfaceFormat, size: SurfaceSize, hint: StreamHint) = SurfaceSpec(format, size, hint)
}
