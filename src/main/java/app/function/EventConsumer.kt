/*
 * Functional type that receives an output event, such as a request to close an output.
 */
package app.function

import app.task.OutputEvent

fun interface EventConsumer {
    fun accept(event: OutputEvent)
}
