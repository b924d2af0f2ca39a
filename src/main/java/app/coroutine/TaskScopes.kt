/*
 * Names the coroutine types the tasks use and gives a way to cancel a scope.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

typealias TaskScope = CoroutineScope
typealias CancellableJob = Job
typealias CollectionJob = Job

object TaskScopes {
    /** Cancels the scope's job, if it has one. */
    fun close(scope: TaskScope) {
        // A scope with no Job in its context is left alone; cancelling a Job also cancels its
        // children.
        scope.coroutineContext[Job]?.cancel()
    }
}
