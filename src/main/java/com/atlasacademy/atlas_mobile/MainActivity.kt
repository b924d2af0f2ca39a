/*
 * Serves the app's self-update flow to Dart: configureFlutterEngine opens a method channel whose
 * handler calls the methods here. An APK reaches apkFile in one of two ways. downloadApk streams
 * it over HTTP on the calling thread and posts progress to the main thread; the other way hands
 * the URL to the system download manager. The file is then checked with getApkVersionInfo and
 * installed either through the system installer screen or through a package installer session,
 * whose result comes back as an installAction broadcast. Every path uses the one file name, so a
 * new download replaces the last one.
 */
package com.atlasacademy.atlas_mobile

import android.app.DownloadManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.channel.ChannelHandler
import app.install.ApkVersionInfo
import app.install.DownloadProgressTask
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import p5.p
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's start: serves the in-app APK updater to the Dart side over a method channel. */
class MainActivity : FlutterActivity() {
    /** The updater's method channel, set once the engine is configured. */
    @JvmField
    var channel: p? = null

    /**
     * Progress tasks are posted here so they run on the main thread, not on the thread doing the
     * download.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** Downloads run here, one at a time, so two never write the APK file at once. */
    val executor: Executor = Executors.newSingleThreadExecutor()

    /** The install-status receiver, registered once for [installAction]. */
    @JvmField
    var installReceiver: BroadcastReceiver? = null

    /**
     * The broadcast intent and the registration of installReceiver must use this same string, or
     * the install status never arrives.
     */
    @JvmField
    val installAction = "com.atlasacademy.atlas_mobile.INSTALL_STATUS"

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // The channel name must match the one the Dart side opens; every call on it goes to a
        // ChannelHandler of kind 0.
        channel = p(flutterEngine.dartExecutor.binaryMessenger, CHANNEL).also {
            it.setMethodCallHandler(ChannelHandler(this, 0))
        }
    }

    /** The fixed place of the update APK; the call does not create it. */
    fun apkFile() = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk")

    /** Downloads [url] into [apkFile], reporting progress to Dart, and returns the file's path. */
    fun downloadApk(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // A 404, for example, throws IOException("HTTP 404"), and the finally block still
            // disconnects.
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP " + connection.responseCode)
            }
            // contentLengthLong is -1 when the server sends no length, and that -1 is passed on as
            // the total.
            val total = connection.contentLengthLong
            val file = apkFile()
            // parentFile is null when getExternalFilesDir returned null, and then no folder is
            // made.
            file.parentFile?.mkdirs()
            var done = 0L
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        // read blocks until it has at least one byte or reaches the end of the
                        // stream, so n is never 0 here and -1 ends the loop.
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        // One progress post goes out per read: a 1 MiB body read in full 64 KiB
                        // chunks posts 16 running updates, and shorter reads post more.
                        mainHandler.post(DownloadProgressTask(this, done, total, "running"))
                    }
                }
            }
            // Posted after both use blocks have closed their streams, so the file is complete when
            // success is reported.
            mainHandler.post(DownloadProgressTask(this, done, total, "successful"))
            return file.absolutePath
        } finally {
            connection.disconnect()
        }
    }

    /** Hands [url] to the system download manager, which writes it to [apkFile]. */
    fun enqueueDownloadManager(url: String): Long {
        val file = apkFile()
        // The download manager does not overwrite; an old file would make it pick another name.
        file.delete()
        val request = DownloadManager.Request(Uri.parse(url))
            .setDestinationUri(Uri.fromFile(file))
            .setMimeType(APK_MIME)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // enqueue returns the download's id, which later queries to the download manager use.
        return (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /** Deletes the update APKs left in [apkFile]'s folder and returns how many went. */
    fun deleteStaleDownloads(): Int =
        apkFile().parentFile?.listFiles { f -> f.name.endsWith(".apk") }?.count { it.delete() } ?: 0

    /** The version of the APK at [path], or null when it can't be read. */
    fun getApkVersionInfo(path: String): ApkVersionInfo? {
        // getPackageArchiveInfo returns null for a file it cannot parse as an APK, and then so
        // does this method.
        val info = packageManager.getPackageArchiveInfo(path, 0) ?: return null
        // From API 28, longVersionCode holds the major version in its top 32 bits. toInt keeps the
        // low 32 bits, which are versionCode: major 1 with code 42 gives 42.
        @Suppress("DEPRECATION")
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
        // A missing versionName becomes an empty string.
        return ApkVersionInfo(info.versionName ?: "", code)
    }

    /** Opens the system screen where the user lets this app install packages. */
    fun openUnknownSourcesSettings() {
        // This settings action with a package: URI opens the install-unknown-apps switch for this
        // app alone; FLAG_ACTIVITY_NEW_TASK lets the screen start as its own task.
        startActivity(
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Opens the system installer on the APK at [path]; throws when it can't be opened. */
    fun openApkInstaller(path: String) {
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving installer read the data URI.
        startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(path)), APK_MIME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    /**
     * Installs the APK at [path] through a package installer session; the outcome arrives as an
     * [installAction] broadcast.
     */
    fun installWithPackageInstaller(path: String) {
        val installer = packageManager.packageInstaller
        // Each session gets a new id, and the session lives in the system until it is committed or
        // abandoned.
        val sessionId = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        )
        val session = installer.openSession(sessionId)
        try {
            val file = File(path)
            // The declared length, file.length(), tells the installer how many bytes to expect for
            // base.apk.
            FileInputStream(file).use { input ->
                session.openWrite("base.apk", 0, file.length()).use { output ->
                    input.copyTo(output)
                    // fsync makes sure the written bytes are on disk before the stream closes and
                    // the session is committed.
                    session.fsync(output)
                }
            }
            // The installer fills in the status, so the intent must be mutable, and explicit.
            val intent = Intent(installAction).setPackage(packageName)
            // Before API 31 a PendingIntent is mutable without any flag, so none is added there.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            // Using sessionId as the request code gives each session its own PendingIntent, where
            // a shared code would make FLAG_UPDATE_CURRENT reuse one intent. commit returns at
            // once, and the outcome arrives later as the broadcast.
            session.commit(PendingIntent.getBroadcast(this, sessionId, intent, flags).intentSender)
        } catch (e: Exception) {
            // Any failure abandons the session so its partial data is dropped, then rethrows the
            // error to the caller.
            session.abandon()
            throw e
        } finally {
            // Closing runs on every path; it ends this process's handle to the session, not a
            // committed install.
            session.close()
        }
    }

    companion object {
        /**
         * Must match the channel name that the Dart side uses.
         */
        const val CHANNEL = "com.atlasacademy.atlas_mobile/updater"

        /**
         * The APK MIME type, used for both the download request and the installer intent.
         */
        private const val APK_MIME = "application/vnd.android.package-archive"
    }
}
