// Stand-in for Kotlin's equality intrinsics: null-safe equals and hash.
package util

object Equality {
    @JvmStatic
    fun areEqual(a: Any?, b: Any?) = a == b

    @JvmStatic
    fun hash(o: Any?) = o.hashCode()
}
