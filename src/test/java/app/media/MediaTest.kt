/*
 * Robolectric tests that each build one of the app's media helpers directly and drive it with real
 * framework objects. The helpers covered are subtitle cue building, audio-manager caching, state
 * posting, network-type detection, lock release, HDMI audio routing and time-to-sample mapping.
 * Broadcasts and posted work stay queued until the main looper is idled, so each test idles before
 * asserting. The lock test instead holds a monitor so it can observe the release thread while that
 * thread is blocked.
 */
package app.media

import T0.b_2
import Z1.a_2
import Z1.c_2
import Z1.f_2
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import app.audio.AudioManagerHolder
import app.channel.ChannelHandler
import app.channel.DispatchTask
import app.core.MultiPurposeHolder
import app.install.PackageStatusReceiver
import app.locks.LockState
import app.video.VideoTrack
import app.webview.StateTransform
import audio.AudioRouter
import audio.AudioSupport
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowTelephonyManager
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun subtitleGivesSortedEventTimesAndCues() {
        // Image data for the key "a" in the fourth map; no entry exists for "b", so the second
        // image element has nothing to draw.
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        val root = c_2("body", h = "r1", children = listOf(
            c_2("p", start = 0, end = 1000, children = listOf(c_2(null, "  Hello   world "), c_2("br"), c_2(null, " again "))),
            c_2("div", start = 500, end = 1000, image = "a"), c_2("div", start = 500, end = 1000, image = "b"),
            c_2("p", start = 500, end = 1500, children = listOf(
                c_2("span", style = "ruby", children = listOf(c_2(null, "(x)"))), c_2(null, " end")))))
        // The assertions below show where these values end up in the cues: 0.8 as line, 0.1 as
        // position, 0.5 as size, 0.2 as bitmap height and 0.05 as text size.
        val region = f_2(0.1f, 0.8f, 0, 2, 0.5f, 0.2f, 1, 0.05f, 0)
        val sub = MultiPurposeHolder(root, hashMapOf<Any?, Any?>("ruby" to a_2::class.java),
            hashMapOf<Any?, Any?>("r1" to region), hashMapOf<Any?, Any?>("a" to png))
        // The expected times are the distinct start and end values of all timed elements, sorted:
        // 0, 500, 1000 and 1500.
        assertEquals(listOf(0L, 500L, 1000L, 1500L), (0 until sub.v()).map { sub.l(it) })
        // Each result is the index of the first listed time after the query. 0 gives 1 (time 500),
        // 1200 gives 3 (time 1500), and 1500 gives -1 because no later time exists.
        assertEquals(listOf(1, 3, -1), listOf(sub.a(0), sub.a(1200), sub.a(1500)))
        // At 600 both paragraphs and both images are active. The two paragraphs merge into one
        // text cue, and of the images only "a" yields a cue.
        val cues = sub.r(600).map { it as b_2 }
        assertEquals(listOf(true, false), cues.map { it.bitmap != null }) // image "b" has no data: no cue
        assertEquals(listOf(0.8f, 2, 0.2f), cues[0].run { listOf(line, lineAnchor, bitmapHeight) })
        // Whitespace runs collapse and the edges are trimmed, br and the paragraph break become
        // newlines, and the ruby span's "(x)" does not appear.
        assertEquals("Hello world\nagain\nend", cues[1].text.toString())
        assertEquals(listOf(0.8f, 0, 0.1f, 0.5f, 0.05f), cues[1].run { listOf(line, lineType, position, size, textSize) })
    }

    @Test
    fun audioManagerIsCachedAndCallbackCalled() {
        var ready = false
        // run() executes on the test thread, so the flag is already set when the assertion runs.
        // The identity check requires the holder to keep the very instance the context returns.
        DispatchTask(16, app, AudioInitCallback { ready = true }).run()
        assertTrue(ready && AudioManagerHolder.audioManager === app.getSystemService(AudioManager::class.java))
    }

    @Test
    fun stateIsTransformedAndPostedToHandlerThread() {
        val thread = HandlerThread("cb").apply { start() }
        val got = ArrayList<Any>()
        // The callback records the value together with the thread it ran on, which shows whether
        // the post went through this handler.
        val holder = StateHolder(HandlerWrapper(Handler(thread.looper))) { got.add(it to Thread.currentThread().name) }
        holder.state = 1
        // The transform turns the stored 1 into 2.
        DispatchTask(17, holder, StateTransform { it as Int + 1 }).run()
        assertEquals(2, holder.state)
        // Blocks until the "cb" looper has drained, so the posted callback has run before the
        // check.
        shadowOf(thread.looper).idle()
        assertEquals(listOf(2 to "cb"), got)
        thread.quitSafely()
    }

    @Test
    fun connectivityChangeGivesNetworkTypeOnExecutor() {
        // An inline executor makes networkType settle during the broadcast's delivery.
        val holder = ExecutorHolder { it.run() }
        // Must run before any broadcast is sent, because the later checks expect the holder to
        // react to CONNECTIVITY_ACTION.
        DispatchTask(18, holder, app).run()
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val tm = shadowOf(app.getSystemService(TelephonyManager::class.java))
        fun check(expected: Int, type: Int?, subtype: Int = 0, override: Int = 0) {
            cm.setActiveNetworkInfo(type?.let {
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, subtype, true, NetworkInfo.State.CONNECTED)
            })
            // The display info always reports network type 13, and only the override differs
            // between checks.
            tm.setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(13, override))
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // Broadcasts are delivered only when the main looper idles.
            idle()
            assertEquals(expected, holder.networkType)
        }
        // Types 0 mobile, 1 wifi, 7 bluetooth, 9 ethernet; subtypes 2 EDGE, 3 UMTS, 13 LTE, 20 NR.
        check(1, null)
        check(2, 1)
        check(3, 0, 2)
        check(4, 0, 3)
        check(5, 0, 13)
        check(10, 0, 13, override = 3) // 5G non-standalone
        check(9, 0, 20)
        check(7, 9)
        check(8, 7)
    }

    private fun releasesOnNamedThread(kind: Int, lock: Any, name: String, held: () -> Boolean) {
        val state = LockState().apply { this.lock = lock }
        // Holding the state's monitor keeps the release thread blocked, so the test can find that
        // thread and see the lock still held.
        val thread = synchronized(state) {
            DispatchTask(kind, LockManager(state), AtomicBoolean(false)).run()
            // With the flag false, no thread with that name may exist.
            assertTrue(Thread.getAllStackTraces().keys.none { it.name == name })
            DispatchTask(kind, LockManager(state), AtomicBoolean(true)).run()
            // It waits for the monitor held here.
            Thread.getAllStackTraces().keys.single { it.name == name }.also { assertTrue(held()) }
        }
        // The 5-second bound turns a stuck release into a failed assertion rather than a hung
        // test.
        thread.join(5000)
        assertFalse(held())
    }

    @Test
    fun flaggedLocksAreReleasedOnTheirNamedThreads() {
        val wake = app.getSystemService(PowerManager::class.java)!!.newWakeLock(1, "t").apply { acquire() }
        releasesOnNamedThread(20, wake, "ExoPlayer:WakeLockManager") { wake.isHeld }
        val wifi = app.getSystemService(WifiManager::class.java)!!.createWifiLock(3, "t").apply { acquire() }
        releasesOnNamedThread(22, wifi, "ExoPlayer:WifiLockManager") { wifi.isHeld }
    }

    @Test
    fun audioPlugUpdatesRouterExceptInitialStickyBroadcast() {
        val got = ArrayList<AudioSupport>()
        val plug = Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6)
            .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
        // Sent before registration, so the receiver's first delivery is the sticky intent, and
        // that delivery must leave the router untouched.
        app.sendStickyBroadcast(plug)
        app.registerReceiver(PackageStatusReceiver(AudioRouter { got.add(it) }, 3), IntentFilter(plug.action))
        assertEquals(0, got.size)
        app.sendBroadcast(plug)
        idle()
        // 6 comes from EXTRA_MAX_CHANNEL_COUNT. The intent carries no encodings extra, and the
        // expected encoding list in that case is listOf(2).
        assertEquals(listOf(AudioSupport(listOf(2), 6)), got)
    }

    @Test
    fun timeGivesSampleIndexWithinTrack() {
        val mapper = ChannelHandler(VideoTrack(44100, 1000L), 0)
        // 10,000 × 44,100 / 1,000,000 = 441. 1,000,000 would give 44,100, but the result is
        // clamped to 999, one below the 1000 count. A negative time clamps to 0.
        assertEquals(listOf(441L, 999L, 0L), listOf(10_000L, 1_000_000L, -1_000_000L).map { mapper.toFrameIndex(it) })
    }
}
