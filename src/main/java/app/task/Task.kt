/*
 * Base for camera tasks: configs are replaced as a whole, and notifyReset runs every reset
 * listener in order on the calling thread.
 */
package app.task

/** A camera use case: publishes its session configs and tells its listeners when they were reset. */
open class Task<T> {
    var configs: List<T> = emptyList()
    val resetListeners = ArrayList<Runnable>()

    fun applyConfigs(list: List<T>) {
        configs = list
    }

    fun notifyReset() = resetListeners.forEach(Runnable::run)

    /** A session config builder: build gives an immutable copy of its parts. */
    class Pipeline(vararg parts: Any?) {
        val parts = arrayListOf(*parts)

        // build returns a new list, so later changes to parts leave earlier results unchanged.
        fun build() = parts.toList()
    }
}
