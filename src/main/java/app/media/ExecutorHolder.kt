/*
 * Holds the device's current network type and refines it from telephony display info: the listener
 * maps each override to a type and stores that type in the holder.
 */
package app.media

import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import java.util.concurrent.Executor

/** Keeps the current network type, recomputed on [executor] when connectivity changes. */
class ExecutorHolder(val executor: Executor) {
    /**
     * Volatile, so a value written from a callback thread is seen at once by readers on other
     * threads.
     */
    @Volatile
    var networkType = 0
        private set

    fun updateNetworkType(type: Int) {
        networkType = type
    }
}

/** Refines 4G: the LTE advanced pro and 5G non-standalone overrides (2 to 5) are 5G NSA (10). */
class TelephonyListener(private val monitor: ExecutorHolder) : TelephonyCallback(),
    TelephonyCallback.DisplayInfoListener {
    override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) =
        monitor.updateNetworkType(if (info.overrideNetworkType in 2..5) 10 else 5)
}
