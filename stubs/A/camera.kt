// Stand-in for the camera graph's session pieces (quirk lookup, session config) and the batching channel's drop handlers.
package A

import app.core.MultiPurposeHolder

/** Camera quirks: a looks up a camera's hardware level by id. */
class L0_2(@JvmField val a: Levels, @JvmField val b: Any?) {
    fun interface Levels {
        fun d(cameraId: String): Int
    }
}

class O0_2

/** The session-scoped config built for a capture session. */
data class t0_2(
    val session: O0_2,
    val threads: C.y_2,
    val sequenceCount: Int,
    val streamToSurface: Map<*, *>,
    val outputToSurface: Map<*, *>,
    val callback: D.J_2?,
    val strictMode: z.o0,
    val hasQuirk: Boolean
)

/** Hands an element the channel could not deliver to the holder's drop callback (kind 5). */
class H1_2(private val holder: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(element: Any?) {
        ((holder as MultiPurposeHolder).first as (Any?) -> Any?)(mutableListOf(element))
    }
}

/** Drop callback: hands each dropped batch to [onDropped]. */
class V1_2(private val onDropped: (List<*>) -> Unit) : (Any?) -> Any? {
    override fun invoke(batch: Any?) = onDropped(batch as List<*>)
}
