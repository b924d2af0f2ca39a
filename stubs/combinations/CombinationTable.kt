// Stand-in for CameraX's feature-combination table helpers: PRIV plus JPEG or JPEG_R pairs.
package combinations

import specs.SurfaceSpecs
import surface.SurfaceDefaults
import surface.SurfaceFormat
import surface.SurfaceGroup
import surface.SurfaceSize

object CombinationTable {
    /** [PRIV a, JPEG b] and [PRIV a, JPEG_R b]. */
    @JvmStatic
    fun combine(a: SurfaceSize, b: SurfaceSize) = listOf(SurfaceFormat.JPEG, SurfaceFormat.JPEG_R).map {
        SurfaceGroup().apply {
            add(SurfaceSpecs.create(SurfaceFormat.PRIV, a, SurfaceDefaults.defaultHint))
            add(SurfaceSpecs.create(it, b, SurfaceDefaults.defaultHint))
        }
    }
}
