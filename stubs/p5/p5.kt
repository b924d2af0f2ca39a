// Stand-in for Flutter's MethodChannel (p) and its Result (n_2): a method call arrives as a ChannelCall; its answer goes back as [result], [code, message, details], or null for "not implemented".
package p5

import app.messaging.CallHandler
import app.messaging.CallResult
import app.messaging.ChannelCall
import app.messaging.MessageReceiver
import app.messaging.MessageTransport

interface n_2 {
    fun a(code: String, message: String?, details: Any?)

    fun c(result: Any?)
}

/**
 * The callback given to e is never called here, unlike Flutter's MethodChannel, which passes the
 * Dart side's reply to it.
 */
class p(private val messenger: MessageTransport, private val name: String) {
    fun setMethodCallHandler(handler: CallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            MessageReceiver { message, response ->
                h.handleMethodCall(message as ChannelCall, object : CallResult {
                    override fun success(result: Any?) = response.reply(listOf(result))

                    override fun error(code: String, message: String?, details: Any?) =
                        response.reply(listOf(code, message, details))

                    override fun notImplemented() = response.reply(null)
                })
            }
        })
    }

    /** Calls [method] on the Dart side. */
    fun e(method: String, arguments: Any?, callback: n_2?) = messenger.send(name, ChannelCall(method, arguments, null), null)
}
