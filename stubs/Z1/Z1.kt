// Stand-in for the bundled player library's timed-text (TTML) node (c_2), region (f_2) and delete-text span (a_2).
package Z1

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Pair
import java.util.TreeSet

/** Marks text to be removed from a cue. */
class a_2

/** A region's layout, in the cue's units. */
class f_2(
    val b: Float, // position
    val c: Float, // line
    val d: Int, // line type
    val e: Int, // line anchor
    val f: Float, // width
    val g: Float, // height
    val h: Int, // text size type
    val i: Float, // text size
    val j: Int // vertical type
)

/**
 * A timed node: [tag] "p", "br", "span", "div", ..., or null for a node holding [text]. Times in microseconds,
 * -1 when unset. An empty region id [h] inherits the parent's. The styles map takes a [style] id to the span
 * class put over the node's text.
 */
class c_2(
    private val tag: String?,
    private val text: String? = null,
    private val start: Long = -1,
    private val end: Long = -1,
    val h: String = "",
    private val image: String? = null,
    private val style: String? = null,
    private val children: List<c_2> = emptyList()
) {
    private val starts = HashMap<String, Int>()
    private val ends = HashMap<String, Int>()

    private fun active(t: Long) = (start < 0 || start <= t) && (end < 0 || t < end)

    private fun region(inherited: String) = h.ifEmpty { inherited }

    private fun length(out: Map<*, *>, r: String) = (out[r] as T0.a_2?)?.a?.length ?: 0

    private fun builder(out: MutableMap<Any?, Any?>, r: String) =
        (out.getOrPut(r) { T0.a_2().apply { a = SpannableStringBuilder() } } as T0.a_2).a as SpannableStringBuilder

    /** Adds the start and end times of paragraphs, of what they hold, and of images. */
    fun d(out: TreeSet<Long>, inP: Boolean) {
        val p = inP || tag == "p"
        if (p || image != null) {
            if (start >= 0) out.add(start)
            if (end >= 0) out.add(end)
        }
        for (c in children) c.d(out, p)
    }

    /** Adds (region, image id) for each image active at [t]. */
    fun g(t: Long, inherited: String, out: MutableList<Pair<Any?, Any?>>) {
        if (!active(t)) return
        val r = region(inherited)
        if (image != null) out.add(Pair(r, image))
        for (c in children) c.g(t, r, out)
    }

    /** Appends the paragraph text active at [t] to one cue builder per region. */
    fun i(t: Long, inP: Boolean, inherited: String, out: MutableMap<Any?, Any?>) {
        starts.clear()
        ends.clear()
        if (!active(t)) return
        val r = region(inherited)
        starts[r] = length(out, r)
        when {
            text != null -> if (inP) builder(out, r).append(text)
            tag == "br" -> if (inP) builder(out, r).append('\n')
            else -> {
                // Metadata children are walked too, unlike the library's TtmlNode, which skips a
                // metadata node.
                for (c in children) c.i(t, inP || tag == "p", r, out)
                if (tag == "p") builder(out, r).append('\n')
            }
        }
        ends[r] = length(out, r)
    }

    /** Puts the style spans of the nodes active at [t] over the text they added. */
    fun h(t: Long, styles: Map<*, *>?, regions: Map<*, *>, inherited: String, out: Map<*, *>) {
        if (!active(t)) return
        val r = region(inherited)
        // A style id picks a span class built by its no-argument constructor, where the library
        // turns resolved TtmlStyle attributes into spans.
        val span = styles?.get(style) as Class<*>?
        val s = starts[r] ?: 0
        val e = ends[r] ?: 0
        if (span != null && s < e) {
            ((out[r] as T0.a_2).a as SpannableStringBuilder)
                .setSpan(span.getDeclaredConstructor().newInstance(), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        for (c in children) c.h(t, styles, regions, r, out)
    }
}
