/*
 * A unit of work run with no arguments and no result.
 */
package app.worker

fun interface WorkItem {
    fun run()
}
