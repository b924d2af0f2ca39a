/*
 * Keeps one AudioManager for the whole process; it stays null until something assigns it.
 */
package app.audio

import android.media.AudioManager

/** The process-wide AudioManager, cached once it has been looked up. */
object AudioManagerHolder {
    var audioManager: AudioManager? = null
}
