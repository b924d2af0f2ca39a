/*
 * A function from one state to the next.
 */
package app.webview

/** Maps a state to the next one. */
fun interface StateTransform {
    fun transform(state: Any?): Any?
}
