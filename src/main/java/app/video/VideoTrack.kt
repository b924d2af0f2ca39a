/*
 * Sample stream metadata, and the contract for turning microsecond times into sample indices.
 */
package app.video

/** Sample-stream metadata: samples per second and the stream's sample count. */
class VideoTrack(val sampleRate: Int, val totalSamples: Long)

/** Maps a time in microseconds to a sample index. */
interface TimestampMapper {
    fun toFrameIndex(timeUs: Long): Long
}
