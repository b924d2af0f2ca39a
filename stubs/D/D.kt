// Stand-in for the camera graph's session callback and the batching channel's event and batch processor.
package D

interface J_2

class o_2

/** Processes a batch: hands everything queued to [process] and removes it from the queue. */
class u_2(private val process: suspend (List<Any?>) -> Unit) : suspend (ArrayDeque<Any?>) -> Any? {
    override suspend fun invoke(queue: ArrayDeque<Any?>): Any? {
        val batch = queue.toList()
        process(batch)
        queue.clear()
        return Unit
    }
}
