/*
 * Robolectric tests of MainActivity's updater channel. Each call is sent as if from Dart and
 * answered in the Pigeon-style list envelope. A local HTTP server serves the update.apk test
 * resource, whose version is 2.5.0 with build 42. The package manager shadow controls the install
 * permission, which start() turns off. Calls the app makes back to Dart are collected in
 * dartCalls. Because replies can come from background work, call() keeps pumping the main looper
 * until one arrives.
 */
package com.atlasacademy.atlas_mobile

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import android.provider.Settings
import app.messaging.ChannelCall
import app.messaging.MessageReceiver
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UpdaterTest {
    private val apk = javaClass.getResourceAsStream("update.apk")!!.readBytes()
    /**
     * Only /update.apk is served. Any other path, such as url + "x", gets 404.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val ok = ex.requestURI.path == "/update.apk"
            ex.sendResponseHeaders(if (ok) 200 else 404, if (ok) apk.size.toLong() else -1)
            if (ok) ex.responseBody.write(apk)
            ex.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/update.apk"
    private lateinit var activity: MainActivity
    private val dartCalls = ArrayList<ChannelCall>()

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowInstall(false)
        // Records every call the app makes to Dart, such as downloadProgress and install results.
        activity.flutterEngine!!.dartExecutor.setDartHandler(MainActivity.CHANNEL, MessageReceiver { m, _ -> dartCalls.add(m as ChannelCall) })
    }

    @After
    fun stop() = server.stop(0)

    /**
     * "none" marks "no reply yet", since null is itself a reply, as with an unknown method. The
     * wait gives up after 10 seconds.
     */
    private fun call(method: String, vararg args: Pair<String, Any?>): Any? {
        var out: Any? = "none"
        activity.flutterEngine!!.dartExecutor.sendFromDart(MainActivity.CHANNEL, ChannelCall(method, mapOf(*args), null)) { out = it }
        val end = System.currentTimeMillis() + 10000
        while (out == "none" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return out
    }

    private fun allowInstall(allowed: Boolean) = shadowOf(activity.packageManager).setCanRequestPackageInstalls(allowed)

    /**
     * Puts the test APK at the path the activity uses for downloads, creating the folder first.
     */
    private fun writeApk() = activity.apkFile().apply { parentFile!!.mkdirs(); writeBytes(apk) }

    /**
     * Each call consumes the next started activity, so consecutive calls see successive starts.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun enqueueAndQueryDownload() {
        // A blank url is rejected before any download starts.
        assertEquals(listOf("bad_args", "url required", null), call("enqueueDownload", "url" to " "))
        val reply = (call("enqueueDownload", "url" to url) as List<*>)[0] as Map<*, *>
        assertEquals(activity.apkFile().absolutePath, reply["path"])
        val request = shadowOf(activity.getSystemService(DownloadManager::class.java)).getRequest(reply["downloadId"] as Long)
        // The shadow request's fields stand in for the download manager's progress values.
        shadowOf(request).apply { status = DownloadManager.STATUS_RUNNING; bytesSoFar = 5; totalSize = 9 }
        assertEquals(listOf(mapOf("status" to "running", "bytesDownloaded" to 5L, "bytesTotal" to 9L, "reason" to 0, "path" to reply["path"])),
            call("queryDownload", "downloadId" to reply["downloadId"]))
        // An id the download manager does not know is reported as "missing" instead of failing.
        val missing = (call("queryDownload", "downloadId" to 999L) as List<*>)[0] as Map<*, *>
        assertEquals("missing", missing["status"])
    }

    @Test
    fun cleanOldApksDeletesThem() {
        writeApk()
        File(activity.apkFile().parentFile, "old.apk").writeText("x")
        // Both APK files in the download folder are counted.
        assertEquals(listOf(mapOf("deleted" to 2)), call("cleanOldApks"))
        assertFalse(activity.apkFile().exists())
    }

    @Test
    fun verifyApkVersionReadsTheApk() {
        val path = writeApk().absolutePath
        assertEquals(listOf(mapOf("ok" to true, "versionName" to "2.5.0", "versionCode" to 42, "expectedVersion" to "2.5.0", "expectedBuild" to 42)),
            call("verifyApkVersion", "path" to path, "expectedVersion" to "2.5.0", "expectedBuild" to 42))
        // Build 41 against the APK's 42 gives ok false. Omitting expectedVersion does not prevent
        // the comparison.
        assertEquals(false, ((call("verifyApkVersion", "path" to path, "expectedBuild" to 41) as List<*>)[0] as Map<*, *>)["ok"])
        // A file that cannot be read answers with the read_failed error code.
        assertEquals("read_failed", (call("verifyApkVersion", "path" to "/nope.apk") as List<*>)[0])
    }

    @Test
    fun apkDestPathAndCanInstall() {
        assertEquals(listOf(activity.apkFile().absolutePath), call("apkDestPath"))
        assertEquals(listOf(false), call("canInstall"))
        allowInstall(true)
        assertEquals(listOf(true), call("canInstall"))
    }

    @Test
    fun downloadAndInstallReportsProgressThenInstalls() {
        allowInstall(true)
        assertEquals(listOf(mapOf("ok" to true, "path" to activity.apkFile().absolutePath)), call("downloadAndInstall", "url" to url))
        val progress = dartCalls.last { it.method == "downloadProgress" }
        // The last progress report covers the whole file.
        assertEquals(apk.size.toLong(), progress.argument("bytesDownloaded"))
        assertTrue(activity.apkFile().readBytes().contentEquals(apk))
        // Installing opened exactly one package installer session.
        assertEquals(1, activity.packageManager.packageInstaller.allSessions.size)
    }

    @Test
    fun downloadAndInstallErrors() {
        assertEquals(listOf("bad_args", "url required", null), call("downloadAndInstall", "url" to ""))
        // The checks happen in order: the 404 fails the download first, and only a successful
        // download reaches the permission check.
        assertEquals("download_failed", (call("downloadAndInstall", "url" to url + "x") as List<*>)[0])
        assertEquals("no_permission", (call("downloadAndInstall", "url" to url) as List<*>)[0])
        // Lacking permission also opens the settings screen for unknown sources.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started().action)
    }

    @Test
    fun installApkChecksVersionAndPermission() {
        assertEquals("bad_args", (call("installApk", "path" to "") as List<*>)[0])
        val path = writeApk().absolutePath
        assertEquals("no_permission", (call("installApk", "path" to path) as List<*>)[0])
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started().action)
        allowInstall(true)
        // The matching expectedVersion lets the install go through a started ACTION_VIEW activity.
        assertEquals(listOf(true), call("installApk", "path" to path, "expectedVersion" to "2.5.0"))
        assertEquals(Intent.ACTION_VIEW, started().action)
        // A build mismatch fails the call and deletes the APK.
        assertEquals("version_mismatch", (call("installApk", "path" to path, "expectedBuild" to 7) as List<*>)[0])
        assertFalse(File(path).exists())
    }

    @Test
    fun installApkFallsBackToThePackageInstaller() {
        allowInstall(true)
        // With activity checking on, the ACTION_VIEW intent resolves to nothing, so the install
        // falls back to a package installer session.
        shadowOf(activity.application).checkActivities(true)
        assertEquals(listOf(true), call("installApk", "path" to writeApk().absolutePath))
        assertEquals(1, activity.packageManager.packageInstaller.allSessions.size)
    }

    @Test
    fun openSettingsAndUnknownMethod() {
        assertEquals(listOf(true), call("openInstallPermissionSettings"))
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started().action)
        assertNull(call("nope"))
    }

    /**
     * The broadcast is limited to the app's own package. The helper returns the arguments of the
     * single call made to Dart, or null when no call, or more than one, was made.
     */
    private fun status(status: Int, extra: Intent.() -> Unit = {}): Any? {
        dartCalls.clear()
        activity.sendBroadcast(Intent(activity.installAction).setPackage(activity.packageName).putExtra(PackageInstaller.EXTRA_STATUS, status).apply(extra))
        shadowOf(Looper.getMainLooper()).idle()
        return dartCalls.singleOrNull()?.arguments
    }

    @Test
    fun installStatusReachesDart() {
        allowInstall(true)
        call("downloadAndInstall", "url" to url)
        assertEquals(mapOf("ok" to true, "message" to "Pembaruan terpasang."), status(PackageInstaller.STATUS_SUCCESS))
        assertEquals(mapOf("ok" to false, "message" to "disk full"),
            status(PackageInstaller.STATUS_FAILURE_STORAGE) { putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "disk full") })
        // With no status message in the intent, the fallback text includes the status code.
        assertEquals(mapOf("ok" to false, "message" to "Pemasangan gagal (kode 1)."), status(PackageInstaller.STATUS_FAILURE))
        // Pending user action sends nothing to Dart. Instead it starts the intent carried in
        // EXTRA_INTENT.
        assertNull(status(PackageInstaller.STATUS_PENDING_USER_ACTION) { putExtra(Intent.EXTRA_INTENT, Intent("confirm")) })
        assertEquals("confirm", started().action)
    }
}
