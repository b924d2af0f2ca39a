/*
 * Lets a thread block until the Dart side answers one tile fetch: complete stores the result, then
 * opens the latch.
 */
package app.channel

import java.util.concurrent.CountDownLatch

/**
 * One pending tile fetch for the overlay behind [provider]: the Dart reply lands in [result] and
 * releases the thread waiting on [done].
 */
class TileRequest(@JvmField val provider: Any?, @JvmField val zoom: Long) {
    @JvmField val done = CountDownLatch(1)

    @Volatile
    @JvmField var result: Result<Any?>? = null

    /**
     * The result is written before countDown, so a thread returning from done.await finds it
     * already set.
     */
    fun complete(result: Result<Any?>) {
        this.result = result
        done.countDown()
    }
}
