/*
 * Turns the raw Dart reply to a JavaScriptChannel.postMessage call into a Result for the Pigeon
 * callback.
 */
package app.reply

import app.util.PigeonErrorSender

/** Completes a Pigeon call made to Dart from its reply; kind 11 is JavaScriptChannel.postMessage. */
class ReplyHandler(val callback: (Result<Unit>) -> Unit, val kind: Int) : app.messaging.ReplyHandler {
    override fun reply(out: Any?) {
        // A reply that is not a list means nobody listened, and it is reported as a channel error.
        if (out !is List<*>) {
            PigeonErrorSender.sendChannelError("channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage'.",
                "", "JavaScriptChannel", callback)
        } else if (out.size > 1) {
            // A reply of ["bad", "oops"] gives an error with code bad, message oops and null
            // details, because getOrNull allows a missing third item.
            PigeonErrorSender.sendError(H5.a_2(out[0] as String, out[1] as String?, out.getOrNull(2)), "JavaScriptChannel", callback)
        } else {
            // Any list with one item or none counts as success.
            callback(Result.success(Unit))
        }
    }
}
