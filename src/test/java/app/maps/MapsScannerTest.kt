/*
 * Robolectric tests for map tile fetching over Flutter Pigeon channels, PNG map snapshots, value
 * equality of platform data classes, mobile-scanner results posted to the main thread, and
 * Firestore document changes. A single result object records each error code and message, or each
 * success value, into got. The scanner tests read got only after draining the main looper.
 */
package app.maps

import analysis.AnalysisResult
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import app.channel.*
import app.scan.*
import com.google.firebase.firestore.*
import io.flutter.embedding.engine.DartExecutor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pigeon.PigeonFailure

@RunWith(RobolectricTestRunner::class)
class MapsScannerTest {
    /**
     * The base channel name; the callbacks add "." and a suffix.
     */
    private val tileChannel = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile"
    private val got = mutableListOf<Any?>()
    private val result = object : p5.n_2 {
        // Only the code and message are recorded; details are dropped.
        override fun a(code: String, message: String?, details: Any?) { got.addAll(listOf(code, message)) }
        override fun c(result: Any?) { got += result }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun fetchTile(suffix: String, dart: ((Any?) -> Any?)?): TileRequest {
        val messenger = DartExecutor()
        // The handler replies with whatever the dart lambda returns. With no handler the channel
        // has no listener.
        if (dart != null) messenger.setDartHandler("$tileChannel.$suffix") { m, r -> r.reply(dart(m)) }
        val request = TileRequest(TileProviderHandle(MapsCallbacks(messenger, suffix), "overlay"), 3L)
        DispatchTask(0, request, TilePoint(1, 2)).run()
        // The latch is already zero, so the reply arrived before run returned.
        assertEquals(0L, request.done.count)
        return request
    }

    @Test
    fun tileRequestGetsTileFromDart() {
        // Dart receives [overlay id, point, 3L]; a one-element reply list is a success holding the
        // tile.
        val request = fetchTile("s") { assertEquals(listOf("overlay", TilePoint(1, 2), 3L), it); listOf("tile") }
        assertEquals("tile", request.result!!.getOrThrow())
    }

    @Test
    fun tileRequestGetsDartErrorOrChannelError() {
        // A three-element reply is read as code, message and details.
        val e = fetchTile("s") { listOf("code", "msg", null) }.result!!.exceptionOrNull() as PigeonFailure
        assertEquals("code" to "msg", e.code to e.message)
        // An empty suffix leaves the base name, where nobody listens.
        val c = fetchTile("", null).result!!.exceptionOrNull() as PigeonFailure
        assertEquals("channel-error", c.code)
        // The channel-error message quotes the full channel name.
        assertTrue(c.message!!.contains("'$tileChannel'"))
    }

    private fun snapshot(bitmap: Bitmap?): Result<ByteArray> {
        var out: Result<ByteArray>? = null
        // Mode 0 turns the bitmap into a Result of PNG bytes and passes it to the callback.
        ChannelHandler(SnapshotCallback { out = it }, 0).onSnapshot(bitmap)
        return out!!
    }

    @Test
    fun snapshotGivesPngBytes() {
        val bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)
        val bytes = snapshot(bitmap).getOrThrow()
        // Checks the first two bytes of the PNG signature, then that the bytes decode back to
        // width 3.
        assertEquals(0x89.toByte() to 'P'.code.toByte(), bytes[0] to bytes[1])
        assertEquals(3, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        // The bitmap is recycled once it has been encoded.
        assertTrue(bitmap.isRecycled)
    }

    @Test
    fun noBitmapGivesSnapshotFailure() {
        assertEquals("Snapshot failure", (snapshot(null).exceptionOrNull() as PigeonFailure).code)
    }

    @Test
    fun platformValuesCompareByValue() {
        val a = PlatformBitmapBytesMap(byteArrayOf(1, 2), BitmapScaling.AUTO, 1.0, null, 2.0)
        // A separate but equal array still compares equal, so equality and hashCode use array
        // contents.
        val b = a.copy(byteData = byteArrayOf(1, 2))
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, a.copy(byteData = byteArrayOf(1, 3)))
        val w = PlatformInfoWindow("t", null, PlatformAnchor(0.5, 1.0))
        assertEquals(w, PlatformInfoWindow("t", null, PlatformAnchor(0.5, 1.0)))
        assertEquals(w.hashCode(), PlatformInfoWindow("t", null, PlatformAnchor(0.5, 1.0)).hashCode())
        assertNotEquals(w, PlatformInfoWindow("t", "s", PlatformAnchor(0.5, 1.0)))
        val g = PlatformHeatmapGradient(listOf(1), listOf(0.2), 256)
        assertEquals(g.hashCode(), PlatformHeatmapGradient(listOf(1), listOf(0.2), 256).hashCode())
        assertNotEquals(g, PlatformHeatmapGradient(listOf(1), listOf(0.2), 255))
        assertEquals("PlatformHeatmapGradient(colors=[1], startPoints=[0.2], colorMapSize=256)", g.toString())
        assertNotEquals(PlatformMarker(), PlatformMarker())
    }

    @Test
    fun scannerStartAnswersOnMainThread() {
        // Mode 0 posts the success to the main looper, so nothing arrives before idle.
        MainThreadPoster(result, 0).invoke(AnalysisResult(7, 640.0, 480.0, 0, 2))
        assertTrue(got.isEmpty())
        idle()
        val map = got.single() as Map<*, *>
        // The texture id comes back widened to Long, and the size as a width/height map.
        assertEquals(7L, map["textureId"])
        assertEquals(mapOf("width" to 640.0, "height" to 480.0), map["size"])
    }

    @Test
    fun scannerStartErrorsGetTheirCodes() {
        // Mode 1 maps each exception class to its own code; an unrecognized one gets the generic
        // code.
        for (e in listOf(AlreadyStartedException(), CameraException(), NoCameraException(), IllegalStateException())) MainThreadPoster(result, 1).invoke(e)
        idle()
        assertEquals(listOf("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "MOBILE_SCANNER_CAMERA_ERROR",
            "MOBILE_SCANNER_NO_CAMERA_ERROR", "MOBILE_SCANNER_GENERIC_ERROR"), got.filterIndexed { i, _ -> i % 2 == 0 })
        assertEquals("No cameras available.", got[5])
    }

    @Test
    fun barcodesArePublishedToScannerEvents() {
        val events = ScannerEvents().apply { sink = { got += it } }
        val bytes = byteArrayOf(9)
        // Barcodes and image are published on the main looper, with width and height converted to
        // Double.
        ScanResultMapper(BarcodeScanner(events), 0).map(listOf("code"), bytes, 4, 3)
        idle()
        assertEquals(mapOf("name" to "barcode", "data" to listOf("code"),
            "image" to mapOf("bytes" to bytes, "width" to 4.0, "height" to 3.0)), got.single())
    }

    @Test
    fun documentChangeTakesFlagsFromViewSnapshot() {
        val view = o4.a0_2(true, o4.KeySet(o4.KeyMap(setOf("d/1"))))
        val snapshot = n0(view, FirebaseFirestore())
        val mapper = ScanResultMapper(snapshot, 1)
        // d/1 is in the view's key set and comes back with fromCache and hasPendingWrites both
        // true.
        val change = mapper.map(q4.n_2("d/1"), j_2.ADDED, -1, 0) as k_2
        assertEquals(listOf(j_2.ADDED, -1, 0, true, true), change.run { listOf(type, oldIndex, newIndex, document.fromCache, document.hasPendingWrites) })
        // d/2 is absent from the key set, so it has no pending writes.
        assertFalse((mapper.map(q4.n_2("d/2"), j_2.MODIFIED, 0, 0) as k_2).document.hasPendingWrites)
    }
}
