// Stand-in for the injection Provider interface: get() returns the provided object.
package T5

fun interface a_2 {
    fun get(): Any?
}
