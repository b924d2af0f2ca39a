/*
 * Bridges page JavaScript to Dart: the WebView calls postMessage on a thread of its own, so the
 * message is handed to the main thread before it goes on.
 */
package app.webview

import android.webkit.JavascriptInterface
import app.channel.DispatchTask

/** The native JavaScriptChannel: a message posted from the page goes to Dart on the main thread. */
class JsChannel(val channelName: String, val api: H5.n_2) {
    @JavascriptInterface
    fun postMessage(message: String) = api.registrar.runOnMainThread(DispatchTask(7, this, message))
}
