// Stand-in for url_launcher's WebViewActivity: while it lives, the "close action" broadcast finishes it.
package io.flutter.plugins.urllauncher

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import app.install.PackageStatusReceiver
import app.util.ReceiverCompat

open class WebViewActivity : Activity() {
    private val receiver = PackageStatusReceiver(this, 1)

    /**
     * Shows no web view; the library's activity loads the intent's URL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReceiverCompat.register(this, receiver, IntentFilter("close action"), null, Context.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }
}
