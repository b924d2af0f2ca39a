package app.util

object Lists {
    /** An immutable one-element list. */
    @JvmStatic
    fun <T> of(item: T): List<T> = listOf(item)
}
