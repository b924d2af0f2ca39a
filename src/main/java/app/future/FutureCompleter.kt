/*
 * The completing side of a future, kept apart from the side that listeners see.
 */
package app.future

/** Completes a future with a value; false when it was already complete. */
interface FutureCompleter {
    fun set(value: Any?): Boolean
}
