/*
 * A signal with no arguments: it passes no manager, only the fact that the lookup ended.
 */
package app.media

/** Told when the audio manager lookup is done. */
fun interface AudioInitCallback {
    fun onReady()
}
