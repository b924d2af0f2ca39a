// Stand-in for outlined string helpers of the shrunk libraries.
package A

import android.util.Log

object e_2 {
    @JvmStatic
    fun k(a: String, b: String) = a + b

    @JvmStatic
    fun D(prefix: String, message: String?, tag: String) {
        Log.w(tag, prefix + message)
    }
}
