/*
 * A completion callback that drops its result, success or failure alike.
 */
package app.core

/** A Pigeon call's completion callback; kind 4 (JavaScriptChannel.postMessage) wants no result. */
class SimpleCallback(val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
}
