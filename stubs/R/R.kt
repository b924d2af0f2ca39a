// Stand-in for CameraX's futures: a listenable future, an async transform and a callback listener.
package R

import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

class d : CompletableFuture<Any?>() {
    fun a(listener: Runnable, executor: Executor) {
        whenCompleteAsync({ _, _ -> listener.run() }, executor)
    }
}

object f_2 {
    /** A future that completes as fn's future does, fn run on executor with input's value. */
    @JvmStatic
    fun f(input: d, fn: (Any?) -> d, executor: Executor) = d().also { out ->
        input.thenComposeAsync({ fn(it) }, executor).whenComplete { v, t ->
            if (t == null) out.complete(v) else out.completeExceptionally((t as? CompletionException)?.cause ?: t)
        }
    }
}

/** Kind 0: hands the done future's outcome to the callback. */
class e_2(private val kind: Int, private val future: d, private val callback: S2.d) : Runnable {
    override fun run() {
        try {
            callback.onSuccess(future.get())
        } catch (e: ExecutionException) {
            callback.onFailure(e.cause ?: e)
        }
    }
}
