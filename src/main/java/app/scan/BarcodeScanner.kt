/*
 * Carries scanner events to Dart by posting each one to the main thread, where the current sink,
 * if there is one, receives it.
 */
package app.scan

import android.os.Handler
import android.os.Looper

/** The scanner's link to Dart: its events go out through [eventHandler]. */
class BarcodeScanner(@JvmField val eventHandler: ScannerEvents)

/** Sends scanner events to the Dart listener in [sink] on the main thread; with no listener an event is dropped. */
class ScannerEvents {
    @Volatile
    @JvmField var sink: ((Any?) -> Unit)? = null

    fun publish(event: Map<String, Any?>) {
        // The sink is read when the post runs, so a sink cleared in between drops the event.
        Handler(Looper.getMainLooper()).post { sink?.invoke(event) }
    }
}
