// Stand-in for the Firebase component runtime: a factory (e_2), the container (c_2) and a qualified key (t_2).
package c4

fun interface c_2 {
    /** The component registered under key. */
    fun a(key: t_2): Any?
}

interface e_2 {
    fun create(container: c_2?): Any?
}

/** A type under a qualifier annotation. */
class t_2(@JvmField val a: Class<*>, @JvmField val b: Class<*>)
