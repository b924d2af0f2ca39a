/*
 * Reports a snapshot failure by passing the error to the callback as a failed Result.
 */
package app.util

import app.channel.SnapshotCallback
import pigeon.PigeonFailure

object SnapshotErrors {
    /** Tells [callback] that the snapshot failed with [error]. */
    fun report(callback: SnapshotCallback, error: PigeonFailure) = callback.invoke(Result.failure(error))
}
