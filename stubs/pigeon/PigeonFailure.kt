// Stand-in for the Pigeon error that goes back to Dart: a code, a message and details.
package pigeon

open class PigeonFailure @JvmOverloads constructor(
    @JvmField val code: String,
    message: String? = null,
    @JvmField val details: Any? = null,
) : Throwable(message)
