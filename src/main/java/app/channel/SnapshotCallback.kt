/*
 * Callback type through which one map snapshot result is delivered.
 */
package app.channel

/** Receives a map snapshot as PNG bytes, or the failure to take it. */
fun interface SnapshotCallback {
    fun invoke(result: Result<ByteArray>)
}
