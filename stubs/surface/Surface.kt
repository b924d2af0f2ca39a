// Stand-in for CameraX's surface config kinds: format, size class, stream use case, and a combination of specs.
package surface

import specs.SurfaceSpec

enum class SurfaceFormat { PRIV, YUV, JPEG, JPEG_R }

enum class SurfaceSize { X_VGA, S720P_16_9, S1080P_4_3, S1080P_16_9, S1440P_16_9, UHD, MAXIMUM_4_3, MAXIMUM_16_9 }

enum class StreamHint { DEFAULT }

object SurfaceDefaults {
    @JvmField
    val defaultHint = StreamHint.DEFAULT
}

/** Specs in insertion order. */
data class SurfaceGroup(val specs: ArrayList<SurfaceSpec> = ArrayList()) {
    fun add(spec: SurfaceSpec) = specs.add(spec)
}
