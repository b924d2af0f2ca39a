// Stand-in for CameraX's thread helpers: main-thread check and executor, debug log.
package A3

import android.os.Handler
import android.os.Looper
import android.util.Log

object y6 {
    @JvmStatic
    fun a() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
}

object y5_2 {
    @JvmStatic
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }
}

object C6_2 {
    @JvmStatic
    fun d() = Q.d(Handler(Looper.getMainLooper()))
}
