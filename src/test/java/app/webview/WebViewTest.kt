/*
 * Robolectric tests for the WebView plugin's channel glue, all sharing one registrar built on an
 * in-process DartExecutor. Handlers are invoked directly through call(), which only captures
 * replies made synchronously. Replies follow the Pigeon envelope: a one-element list on success,
 * or a three-element list of error name, message and details. Messages to Dart, posted work and
 * broadcasts wait for the main looper, so tests idle before checking them.
 */
package app.webview

import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import app.channel.ChannelHandler
import app.core.MultiPurposeHolder
import app.install.PackageStatusReceiver
import app.messaging.ChannelCall
import app.reply.ReplyHandler
import io.flutter.embedding.engine.DartExecutor
import io.flutter.plugins.urllauncher.WebViewActivity
import io.flutter.plugins.webviewflutter.SslErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private val messenger = DartExecutor()
    private val registrar = MultiPurposeHolder(messenger, null, null)
    /**
     * The same registry the handlers built from registrar write into, so byId shows the instances
     * they create.
     */
    private val registry = registrar.second as InstanceRegistry

    /**
     * Returns null when no reply arrives before handleCall returns.
     */
    private fun call(handler: ChannelHandler, message: List<Any?>): Any? {
        var out: Any? = null
        handler.handleCall(message, ChannelCall("", message) { out = it })
        return out
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun lastLog(tag: String) = ShadowLog.getLogsForTag(tag).last().msg

    @Test
    fun newInstanceReplyErrorsReachTheCallback() {
        var got: Result<Unit>? = null
        val handler = ChannelHandler(H5.f_2 { got = it }, 26)
        // A three-element reply is an error raised by Dart, passed to the callback as a failure.
        handler.reply(listOf("code", "message", "details"))
        val error = got!!.exceptionOrNull() as H5.a_2
        assertEquals(listOf("code", "message", "details"), listOf(error.a, error.b, error.c))
        // A null reply means the channel itself failed, and the resulting message names the
        // pigeon_newInstance channel.
        handler.reply(null)
        val channelError = got!!.exceptionOrNull() as H5.a_2
        assertEquals("channel-error", channelError.a)
        assertTrue(channelError.b!!.contains("webview_flutter_android.SslError.pigeon_newInstance"))

        // Here an error reply is only logged, with the identifier at the end of the message.
        ChannelHandler(H5.h(42), 9).reply(listOf("code", "message", null))
        assertTrue(lastLog("PigeonProxyApiRegistrar").endsWith("identifier: 42"))
    }

    @Test
    fun defaultConstructorsAddToTheInstanceManager() {
        // A one-element list holding null is the success envelope.
        assertEquals(listOf(null), call(ChannelHandler(H5.r_2(registrar), 16), listOf(1L)))
        assertTrue(registry.byId[1L] is H5.q_2)
        assertEquals(listOf(null), call(ChannelHandler(H5.n_2(registrar), 21), listOf(2L, "bridge")))
        assertEquals("bridge", (registry.byId[2L] as JsChannel).channelName)

        // Reusing id 1 fails with IllegalArgumentException and leaves the existing instance in
        // place.
        val used = call(ChannelHandler(H5.n_2(registrar), 21), listOf(1L, "other")) as List<*>
        assertEquals(3, used.size)
        assertEquals("IllegalArgumentException", used[0])
        assertTrue(registry.byId[1L] is H5.q_2)
    }

    @Test
    fun sslErrorHasErrorMapsEachType() {
        val native = mapOf(SslErrorType.DATE_INVALID to SslError.SSL_DATE_INVALID, SslErrorType.EXPIRED to SslError.SSL_EXPIRED,
            SslErrorType.ID_MISMATCH to SslError.SSL_IDMISMATCH, SslErrorType.INVALID to SslError.SSL_INVALID,
            SslErrorType.NOT_YET_VALID to SslError.SSL_NOTYETVALID, SslErrorType.UNTRUSTED to SslError.SSL_UNTRUSTED)
        val cert = SslCertificate("to", "by", "from", "until")
        for ((type, code) in native) {
            val error = SslError(code, cert, "u")
            // type.name is the assertion message, so a failure names the type being checked.
            assertEquals(type.name, listOf(true), call(ChannelHandler(Unit, 0), listOf(error, type)))
        }
        // UNKNOWN has no native code to compare with, so the call answers with an error instead of
        // false.
        val unknown = call(ChannelHandler(Unit, 0), listOf(SslError(SslError.SSL_EXPIRED, cert, "u"), SslErrorType.UNKNOWN)) as List<*>
        assertEquals("IllegalArgumentException", unknown[0])
        assertTrue((unknown[1] as String).contains("UNKNOWN doesn't represent a native value."))
    }

    @Test
    fun postMessageSendsHeldChannelsToDart() {
        val sent = ArrayList<Any?>()
        messenger.setDartHandler("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage") { message, response ->
            sent.add(message)
            response.reply(listOf(null))
        }
        call(ChannelHandler(H5.n_2(registrar), 21), listOf(3L, "bridge"))
        val channel = registry.byId[3L] as JsChannel
        // The message is posted to the main looper, so nothing has been sent yet.
        channel.postMessage("hello")
        assertTrue(sent.isEmpty())
        idle()
        assertEquals(listOf(listOf(channel, "hello")), sent)

        // This channel was never added to the registry, so nothing reaches Dart and the count
        // stays at 1.
        JsChannel("stray", H5.n_2(registrar)).postMessage("lost")
        idle()
        assertEquals(1, sent.size)
    }

    @Test
    fun postMessageReplyIsDecoded() {
        var got: Result<Unit>? = null
        val handler = ReplyHandler({ got = it }, 11)
        // listOf(null) decodes to success. A three-element list becomes an error carrying its
        // details, and null becomes a channel-error naming JavaScriptChannel.postMessage.
        handler.reply(listOf(null))
        assertTrue(got!!.isSuccess)
        handler.reply(listOf("code", "message", "details"))
        assertEquals("details", (got!!.exceptionOrNull() as H5.a_2).c)
        handler.reply(null)
        val error = got!!.exceptionOrNull() as H5.a_2
        assertEquals("channel-error", error.a)
        assertTrue(error.b!!.contains("JavaScriptChannel.postMessage"))
    }

    @Test
    fun registrarHoldsItsPieces() {
        assertSame(registrar.getCodec(), registrar.getCodec())
        var ranOnMain: Boolean? = null
        // The test already runs on the main thread, yet the block is posted rather than run
        // inline, as the null before idle() shows.
        registrar.runOnMainThread { ranOnMain = Looper.myLooper() == Looper.getMainLooper() }
        assertNull(ranOnMain)
        idle()
        assertEquals(true, ranOnMain)

        MultiPurposeHolder.logError(IllegalStateException("broken"))
        assertTrue(lastLog("WebChromeClientImpl").startsWith("IllegalStateException, Message: broken, Stacktrace: "))
    }

    @Test
    fun webViewActivityClosesOnCloseAction() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        // A broadcast with any other action leaves the activity running.
        PackageStatusReceiver(activity, 1).onReceive(activity, Intent("other action"))
        assertFalse(activity.isFinishing)
        // Only the "close action" broadcast finishes it, and only after the main looper idles.
        activity.sendBroadcast(Intent("close action"))
        idle()
        assertTrue(activity.isFinishing)
    }
}
