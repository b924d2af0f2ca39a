// Stand-in for CameraX's thread helpers: main-thread check and executor, debug log.
package A3

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.util.Tracer

object y6 {
    @JvmStatic
    fun a() = Tracer.check()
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
