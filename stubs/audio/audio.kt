// Stand-in for the bundled player library's AudioCapabilities (AudioSupport) and AudioCapabilitiesReceiver (AudioRouter).
package audio

import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import media.AudioConfig

/** The output's supported encodings and its channel count. */
data class AudioSupport(val encodings: List<Int>, val maxChannels: Int) {
    /**
     * context, config and device are ignored here, while the library's getCapabilities also
     * consults the routed device and system settings.
     */
    companion object {
        /** Reads an HDMI audio plug intent; unplugged (or none) gives stereo 16-bit PCM. */
        @JvmStatic
        fun fromIntent(context: Context, intent: Intent?, config: AudioConfig?, device: AudioDeviceInfo?) =
            if (intent?.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
                AudioSupport(
                    intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS)?.sorted() ?: listOf(2),
                    intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8)
                )
            } else {
                AudioSupport(listOf(2), 2)
            }
    }
}

/** Holds the current capabilities and tells [listener] when they change. */
class AudioRouter(private val listener: (AudioSupport) -> Unit) {
    var audioConfig: AudioConfig? = null
    var routedDevice: AudioDeviceInfo? = null
    private var capabilities: AudioSupport? = null

    fun update(caps: AudioSupport) {
        if (caps != capabilities) {
            capabilities = caps
            listener(caps)
        }
    }
}
