/*
 * A manual driver rather than an assertion test: it prints every call the app makes to Dart and
 * each reply the app sends back. Calls run one at a time, and each waits for its reply before the
 * next is sent. The local HTTP server and the activity live for the whole run, and the server is
 * stopped only after the last call.
 */
package com.atlasacademy.atlas_mobile

import android.os.Looper
import app.messaging.ChannelCall
import app.messaging.MessageReceiver
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

/**
 * Starts MainActivity under Robolectric and sends it the method calls in -Dcalls, as the Dart side
 * would: calls split by ';', each a method and its key=value arguments. -Dserve=FILE serves that
 * file on 127.0.0.1, whose address stands for $SERVER in the arguments. Run as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val served = System.getProperty("serve")?.let { File(it) }
        // Port 0 lets the system pick a free port, which is later substituted for $SERVER.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val ok = served != null && ex.requestURI.path == "/" + served.name
                ex.sendResponseHeaders(if (ok) 200 else 404, if (ok) served!!.length() else -1)
                if (ok) served!!.inputStream().use { it.copyTo(ex.responseBody) }
                ex.close()
            }
            start()
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine!!.dartExecutor
        dart.setDartHandler(MainActivity.CHANNEL, MessageReceiver { message, _ ->
            val call = message as ChannelCall
            println("app calls Dart: ${call.method} ${call.arguments}")
        })
        for (text in System.getProperty("calls", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val words = text.replace("\$SERVER", "http://127.0.0.1:${server.address.port}").split(' ')
            // Values that parse as Long become Long and all others stay String. "id=5" gives id to
            // 5L, and a word without '=' maps to itself as both key and value.
            val args = words.drop(1).associate { it.substringBefore('=') to it.substringAfter('=').let { v -> v.toLongOrNull() ?: v } }
            // The test instance serves as a "no reply yet" marker, since null is a legitimate
            // reply.
            var reply: Any? = this
            dart.sendFromDart(MainActivity.CHANNEL, ChannelCall(words[0], args, null)) { reply = it }
            val end = System.currentTimeMillis() + 30000
            // Pumps the main looper until the reply arrives or 30 seconds pass.
            while (reply === this && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            println("${words[0]} answers: " + if (reply === this) "(no answer)" else reply)
        }
        server.stop(0)
    }
}
