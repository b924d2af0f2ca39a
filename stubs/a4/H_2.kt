// Stand-in for an app's component lookup: the App Check token provider (b) and heartbeat
// controller (c) registered for a Firebase app.
package a4

import java.util.WeakHashMap

class H_2(app: U3.h, @JvmField val b: T5.a_2, @JvmField val c: T5.a_2) {
    init {
        synchronized(all) { all[app] = this }
    }

    companion object {
        private val all = WeakHashMap<U3.h, H_2>()

        @JvmStatic
        fun e(app: U3.h): H_2? = synchronized(all) { all[app] }
    }
}
