// Stand-in for CameraX's dual-surface processor node (its linked outputs) and its output key.
package X

class e_2 {
    @JvmField
    val outputs = LinkedHashMap<Any?, Any?>()
}

/** a = primary, b = secondary out config. */
class a_2(@JvmField val a: Out, @JvmField val b: Out) {
    /** c = format, d = crop, f = rotation, g = mirroring. */
    class Out(@JvmField val c: Any?, @JvmField val d: Any?, @JvmField val f: Int, @JvmField val g: Boolean)
}
