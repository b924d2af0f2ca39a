/*
 * Future helpers: create hands a fresh completer to the resolver before returning its future, and
 * the direct executor runs each task inline.
 */
package app.util

import app.task.PendingFuture
import app.task.ResultCompleter
import app.task.ResultListener
import java.util.concurrent.Executor

object FutureUtils {
    /** A future whose completer the resolver gets at once. */
    fun create(resolver: ResultListener): PendingFuture = ResultCompleter().also { resolver.shutdown(it) }
}

object ThreadExecutors {
    private val direct = Executor { it.run() }

    /** Runs each task on the calling thread. */
    fun get(): Executor = direct
}
