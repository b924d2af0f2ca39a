// Stand-in for CameraX's surface edge and the function that makes an edge's linked output from its surface.
package W

import android.util.Size
import R.d

/** g = stream spec, c = camera transform, j = consumer linked, l = the settable surface. */
class l_2(@JvmField val g: Spec, @JvmField val c: Boolean) {
    class Spec(@JvmField val a: Size)

    class Settable {
        @JvmField
        val surface = d()

        fun c() = surface
    }

    @JvmField
    var j = false

    @JvmField
    val l = Settable()

    @JvmField
    var closed = false

    fun a() = check(!closed) { "Edge already closed" }
}

class i_2(
    private val edge: l_2,
    private val settable: l_2.Settable,
    private val format: Any?,
    private val primary: G.i_2,
    private val secondary: G.i_2
) : (Any?) -> d {
    data class Output(val surface: Any?, val format: Any?, val primary: G.i_2, val secondary: G.i_2)

    override fun invoke(surface: Any?) = d().apply { complete(Output(surface, format, primary, secondary)) }
}
