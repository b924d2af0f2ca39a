/*
 * Registers a receiver on any API level with the same call.
 */
package app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/** Registers a broadcast receiver, passing the export flags only where the platform takes them. */
object ReceiverCompat {
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, permission: String?, flags: Int) {
        // The flags argument of registerReceiver exists only from API 33, so older versions drop
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A null scheduler makes onReceive run on the main thread.
            context.registerReceiver(receiver, filter, permission, null, flags)
        } else {
            context.registerReceiver(receiver, filter, permission, null)
        }
    }
}
