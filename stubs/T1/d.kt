// Stand-in for the bundled player library's Subtitle interface: event times and the cues active at a time.
package T1

interface d {
    /** Index of the first event after [timeUs], or -1. */
    fun a(timeUs: Long): Int

    /** Time of event [i]. */
    fun l(i: Int): Long

    /** Number of events. */
    fun v(): Int

    /** Cues active at [timeUs]. */
    fun r(timeUs: Long): List<Any?>
}
