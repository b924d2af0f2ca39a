package app.collections

object IterableUtils {
    fun snapshot(items: Iterable<*>): List<*> = items.toList()
}
