// Stand-in for the zero-argument function contract (like Function0).
package functions

fun interface ThunkFunction {
    fun invoke(): Any?
}
