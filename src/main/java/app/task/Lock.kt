/*
 * Holds one closeable item until unlock closes it.
 */
package app.task

/** Holds the analyzer's cached item; unlock releases it. */
class Lock(var cached: AutoCloseable? = null) {
    fun unlock() {
        cached?.close()
        // Nulling the item makes a second unlock do nothing.
        cached = null
    }
}
