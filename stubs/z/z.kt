// Stand-in for the camera graph's config, strict-mode flags, quirk check and a download-progress listener.
package z

import android.hardware.camera2.CameraMetadata

/** Graph config: a = camera id, i = sequence count, o = session template (required). */
class j_2(@JvmField val a: String, @JvmField val i: Int, @JvmField val o: Any?)

class o0

object q_2 {
    /** Legacy-level cameras have the quirk. */
    @JvmStatic
    fun c(level: Int) = level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
}

fun interface e0_2 {
    fun u(item: h0_2, a: Long, b: Long)
}

class h0_2
