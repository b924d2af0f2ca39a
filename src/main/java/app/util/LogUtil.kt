/*
 * Logs every message at error priority, whatever its content.
 */
package app.util

import android.util.Log

object LogUtil {
    fun log(tag: String, message: String) {
        Log.e(tag, message)
    }
}
