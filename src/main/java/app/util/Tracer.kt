/*
 * Throws IllegalStateException when called off the main thread, including from threads that have
 * no Looper.
 */
package app.util

import android.os.Looper

/** Checks that the caller runs on the main thread. */
object Tracer {
    @JvmStatic
    fun check() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
    }
}
