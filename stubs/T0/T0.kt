// Stand-in for the bundled player library's subtitle Cue (b_2) and its Builder (a_2).
package T0

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Layout

class b_2(
    val text: CharSequence?, val textAlignment: Layout.Alignment?, val multiRowAlignment: Layout.Alignment?,
    val bitmap: Bitmap?, val line: Float, val lineType: Int, val lineAnchor: Int, val position: Float,
    val positionAnchor: Int, val textSizeType: Int, val textSize: Float, val size: Float, val bitmapHeight: Float,
    val windowColorSet: Boolean, val windowColor: Int, val verticalType: Int, val shear: Float, val zIndex: Int
)

private const val UNSET_F = -Float.MAX_VALUE
private const val UNSET = Int.MIN_VALUE

class a_2 {
    var a: CharSequence? = null
    var e = UNSET_F // line
    var f = UNSET // line type
    var g = UNSET // line anchor
    var h = UNSET_F // position
    var j = UNSET // text size type
    var k = UNSET_F // text size
    var l = UNSET_F // size
    var p = UNSET // vertical type

    /**
     * Alignments, bitmap and position anchor always come out unset, where the library's
     * Cue.Builder keeps what its setters gave.
     */
    fun a() = b_2(a, null, null, null, e, f, g, h, UNSET, j, k, l, UNSET_F, false, Color.BLACK, p, 0f, 0)
}
