/*
 * Delivers a Pigeon error to the caller's callback as a failed Result; sendChannelError first
 * builds the error from its parts.
 */
package app.util

/** Completes a Pigeon call with its error; apiName only names the caller. */
object PigeonErrorSender {
    fun sendError(error: H5.a_2, apiName: String, callback: (Result<Unit>) -> Unit) {
        callback(Result.failure(error))
    }

    fun sendChannelError(code: String, message: String, details: String, apiName: String, callback: (Result<Unit>) -> Unit) =
        sendError(H5.a_2(code, message, details), apiName, callback)
}
