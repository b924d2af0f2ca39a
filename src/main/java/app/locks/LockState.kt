/*
 * Holds the current lock object, which starts as null.
 */
package app.locks

/** A PowerManager.WakeLock or WifiManager.WifiLock, acquired and released under this object's monitor. */
class LockState {
    var lock: Any? = null
}
