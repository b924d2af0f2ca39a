/*
 * Routes many unrelated platform callbacks through one class: each method casts `target` to the
 * type that callback needs, and `what` picks the branch only in `reply` and `handleCall`. It
 * covers several jobs: counting resource acquisitions, mapping video timestamps to sample indexes,
 * shutting down a camera session after its pending releases finish, forwarding events, encoding
 * snapshots as PNG, handling Pigeon replies and incoming Pigeon messages for the WebView API, and
 * serving a Flutter method channel that downloads, checks and installs APK files. Any shared state
 * lives on the cast target and its locks, not on this class. A handler works only when it is built
 * with a `target` that matches the callback it will receive; otherwise the cast throws
 * ClassCastException.
 */
package app.channel

import app.install.ApkInstallTask
import app.install.PackageStatusReceiver
import app.messaging.CallHandler
import app.messaging.CallResult
import app.messaging.ChannelCall
import app.messaging.MessageReceiver
import app.messaging.ReplyHandler
import app.task.Event
import app.task.EventObserver
import app.task.EventSink
import app.task.ResourceCounter
import app.task.StreamState
import app.task.CameraSession
import app.task.ResultListener
import app.task.ResultCompleter
import app.task.PendingFuture
import app.task.DoneFuture
import app.release.ReleaseListener
import app.release.ReleaseRequest
import app.release.Releasable
import app.util.ThreadExecutors
import app.util.SnapshotErrors
import app.util.FutureUtils
import app.util.PigeonErrorSender
import app.util.ReceiverCompat
import app.math.MathUtils
import app.video.TimestampMapper
import app.video.VideoTrack
import app.webview.InstanceRegistry
import app.webview.JsChannel
import com.atlasacademy.atlas_mobile.MainActivity
import io.flutter.plugins.webviewflutter.SslErrorType
import pigeon.PigeonFailure
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * `target` is the object each callback acts on, and `what` is an integer branch code read only by
 * `reply` and `handleCall`. One instance serves one callback role, so the caller must pair each
 * `what` value with a `target` of the type that branch casts to.
 */
class ChannelHandler(val target: Any, val what: Int) :
    TimestampMapper, CallHandler, ResultListener, EventObserver,
    ReleaseListener, ReplyHandler, MessageReceiver {

    /**
     * Counts one more holder of the resource and then passes the request on. The increment runs
     * under `lock` so that concurrent acquisitions are not lost.
     */
    override fun acquire(request: ReleaseRequest) {
        (target as ResourceCounter).run {
            synchronized(lock) {
                count++
            }
            // `submit` runs after the synchronized block has closed, so the lock is not held while
            // the request is handed on.
            submit(request)
        }
    }

    /**
     * Converts a time in microseconds to a sample index: timeUs × sampleRate / 1,000,000, clamped
     * to 0..totalSamples−1. For example, 2,500,000 µs at 48,000 Hz gives 120,000, which becomes
     * 99,999 if totalSamples is 100,000. Negative times clamp to 0. The multiplication is done
     * before the division so that whole-second truncation does not lose precision.
     */
    override fun toFrameIndex(timeUs: Long) =
        (target as VideoTrack).run { MathUtils.clamp(timeUs * sampleRate / 1000000L, 0L, totalSamples - 1L) }

    /**
     * Stops the controller, resets the stream state if it exists, and collects one future covering
     * every pending release. The caller's completer is chained to that future, and the method
     * returns a fixed label string as its result.
     */
    override fun shutdown(completer: ResultCompleter): Any? =
        (target as CameraSession).run {
            controller.stop()
            // Checking `isInitialized` first avoids creating the lazy state only to reset it.
            if (lazyState.isInitialized()) {
                val state = lazyState.value as StreamState
                // The listener, entries and lastValue are reset together under `state.lock`, so no
                // other holder of that lock sees a half-reset state.
                synchronized(state.lock) {
                    state.listener.disable()
                    state.entries.clear()
                    state.lastValue = -1
                }
            }
            val queue = releaseQueue
            // The value of the synchronized block is the future that shutdown waits on. It is
            // chosen while holding `queue.lock` so that `active` cannot change in the middle.
            val value: PendingFuture = synchronized(queue.lock) {
                // With nothing active, the method reuses an existing releaseFuture or falls back
                // to DoneFuture.NONE. In that case the completer runs without waiting on any new
                // release.
                if (queue.active.isEmpty()) {
                    queue.releaseFuture ?: DoneFuture.NONE
                } else {
                    // The future is created once and stored in `releaseFuture`, so repeated
                    // shutdown calls share it instead of each making their own.
                    val future = queue.releaseFuture ?: FutureUtils.create(
                        H5.K_2(queue, 13)
                    ).also { queue.releaseFuture = it }
                    // Active entries are copied into `users` before their releases start, so they
                    // are still tracked after `active` is emptied.
                    queue.users.addAll(queue.active.values)
                    for (e in queue.active.values as Collection<Releasable>)
                        // Each release gets its own DispatchTask(13, queue, e) listener, which
                        // runs on the ThreadExecutors executor when that entry's release future
                        // completes.
                        e.release().addListener(DispatchTask(13, queue, e), ThreadExecutors.get())
                    // Emptying `active` means a second shutdown takes the branch above and does
                    // not release the same entries twice.
                    queue.active.clear()
                    future
                }
            }
            // Completes the caller's future once every pending release has finished.
            value.addListener(DispatchTask(3, this, completer), executor)
            "CameraX shutdownInternal"
        }

    /**
     * Passes the event straight to the target's own `onEvent`; nothing is filtered or changed
     * here.
     */
    override fun onEvent(event: Event) =
        (target as EventSink).onEvent(event)

    /**
     * Delivers a snapshot to the callback. A null bitmap is reported as a Pigeon "Snapshot
     * failure"; otherwise the bitmap is encoded as PNG and the bytes are passed on as a success.
     */
    fun onSnapshot(bitmap: Bitmap?) {
        (target as SnapshotCallback).run {
            if (bitmap == null) {
                SnapshotErrors.report(this, PigeonFailure("Snapshot failure", "Unable to take snapshot", null))
            } else {
                val out = ByteArrayOutputStream()
                // PNG is lossless, so the quality argument of 100 does not change the output
                // bytes.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                val data = out.toByteArray()
                // The bitmap is recycled only after its bytes have been copied out. Neither this
                // code nor the caller may use it afterwards.
                bitmap.recycle()
                invoke(Result.success(data))
            }
        }
    }

    /**
     * Handles Dart's answer to a Pigeon message this side sent. A List with more than one element
     * is an error triple of code, message and details. A List of one element or fewer is success,
     * and nothing is done. A non-List answer means the channel could not be reached, which is
     * reported as "channel-error".
     */
    override fun reply(out: Any?) {
        when (what) {
            9 -> {
                // Case 9 reads the identifier only for its log line. Both error paths log the same
                // text, so the log does not show whether Dart returned an error or the channel
                // failed.
                val identifier = (target as H5.h).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        Result.failure<Unit>(H5.a_2(code, message, details))
                        Log.e("PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $identifier")
                    }
                } else {
                    Result.failure<Unit>(H5.a_2("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                        ""))
                    Log.e("PigeonProxyApiRegistrar",
                        "Failed to remove Dart strong reference with identifier: $identifier")
                }
            }
            10 -> {
                // From here on, each case follows the same pattern and differs only in the class
                // name passed to PigeonErrorSender and in the channel name of its message. The
                // callback comes from `target`'s `b`, and the Dart error triple is passed on
                // unchanged.
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "AndroidMessage", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.",
                        "", "AndroidMessage", callback)
                }
            }
            // Same pattern as case 10, for the Certificate pigeon_newInstance message.
            11 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "Certificate", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.",
                        "", "Certificate", callback)
                }
            }
            // Same pattern, for ClientCertRequest.
            12 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "ClientCertRequest", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.",
                        "", "ClientCertRequest", callback)
                }
            }
            // Same pattern, for ConsoleMessage.
            13 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "ConsoleMessage", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.",
                        "", "ConsoleMessage", callback)
                }
            }
            // Same pattern, for CookieManager.
            14 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "CookieManager", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.",
                        "", "CookieManager", callback)
                }
            }
            // Same pattern, for CustomViewCallback.
            15 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "CustomViewCallback", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.",
                        "", "CustomViewCallback", callback)
                }
            }
            // Same pattern, for FileChooserParams. Codes 16 and 21 are not used here, because
            // `handleCall` serves them.
            17 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "FileChooserParams", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance'.",
                        "", "FileChooserParams", callback)
                }
            }
            // Same pattern, for FlutterAssetManager.
            18 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "FlutterAssetManager", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance'.",
                        "", "FlutterAssetManager", callback)
                }
            }
            // Same pattern, for GeolocationPermissionsCallback.
            19 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "GeolocationPermissionsCallback", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallback.pigeon_newInstance'.",
                        "", "GeolocationPermissionsCallback", callback)
                }
            }
            // Same pattern, for HttpAuthHandler.
            20 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "HttpAuthHandler", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.pigeon_newInstance'.",
                        "", "HttpAuthHandler", callback)
                }
            }
            // Same pattern, for PermissionRequest.
            22 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "PermissionRequest", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PermissionRequest.pigeon_newInstance'.",
                        "", "PermissionRequest", callback)
                }
            }
            // Same pattern, for PrivateKey.
            23 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "PrivateKey", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PrivateKey.pigeon_newInstance'.",
                        "", "PrivateKey", callback)
                }
            }
            // Same pattern, for SslCertificate.
            24 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "SslCertificate", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslCertificate.pigeon_newInstance'.",
                        "", "SslCertificate", callback)
                }
            }
            // Same pattern, for SslCertificateDName.
            25 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "SslCertificateDName", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.pigeon_newInstance'.",
                        "", "SslCertificateDName", callback)
                }
            }
            // Same pattern, for SslError.
            26 -> {
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "SslError", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslError.pigeon_newInstance'.",
                        "", "SslError", callback)
                }
            }
            else -> {
                // Every `what` value not listed above ends up here and is reported under
                // SslErrorHandler, so a new code must get its own case to be reported correctly.
                val callback = (target as H5.f_2).b
                if (out is List<*>) {
                    if (out.size > 1) {
                        val code = out[0] as String
                        val message = out[1] as String
                        val details = out[2] as String?
                        PigeonErrorSender.sendError(H5.a_2(code, message, details), "SslErrorHandler", callback)
                    }
                } else {
                    PigeonErrorSender.sendChannelError("channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslErrorHandler.pigeon_newInstance'.",
                        "", "SslErrorHandler", callback)
                }
            }
        }
    }

    /**
     * Serves messages that Dart sends to this side, and always replies once through `response`.
     * The reply is a Pigeon list: [result] on success, [a, b, c] when the thrown error is an
     * H5.a_2, or [class name, toString, cause plus stack trace] for any other Throwable.
     */
    override fun handleCall(message: Any?, response: ChannelCall) {
        when (what) {
            16 -> {
                val api = target as H5.r_2
                // The message must be a List with a Long at index 0. This cast runs before the
                // `try`, so a malformed message throws out of the method instead of being turned
                // into an error reply.
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped: List<Any?> = try {
                    (api.registrar.second as InstanceRegistry).addDartCreatedInstance(identifier, H5.q_2(api))
                    // A creation call has no return value, so success is replied as a one-element
                    // list holding null.
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is H5.a_2) {
                        listOf(e.a, e.b, e.c)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                response.reply(wrapped)
            }
            // Case 21 takes an identifier and a String. It builds a JsChannel from the string and
            // the api, and registers that channel under the identifier Dart chose.
            21 -> {
                val api = target as H5.n_2
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val value = args[1] as String
                val wrapped: List<Any?> = try {
                    (api.registrar.second as InstanceRegistry).addDartCreatedInstance(identifier, JsChannel(value, api))
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is H5.a_2) {
                        listOf(e.a, e.b, e.c)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                response.reply(wrapped)
            }
            else -> {
                // The default branch answers whether an SslError contains a given error kind.
                // args[0] is the platform SslError and args[1] is the Dart-side enum.
                val args = message as List<Any?>
                val error = args[0] as SslError
                val type = args[1] as SslErrorType
                val wrapped: List<Any?> = try {
                    // Maps the Dart-side error type onto the platform SslError constant.
                    val nativeError = when (type) {
                        SslErrorType.DATE_INVALID -> SslError.SSL_DATE_INVALID
                        SslErrorType.EXPIRED -> SslError.SSL_EXPIRED
                        SslErrorType.ID_MISMATCH -> SslError.SSL_IDMISMATCH
                        SslErrorType.INVALID -> SslError.SSL_INVALID
                        SslErrorType.NOT_YET_VALID -> SslError.SSL_NOTYETVALID
                        SslErrorType.UNTRUSTED -> SslError.SSL_UNTRUSTED
                        // UNKNOWN has no platform constant. The exception thrown here is caught
                        // below and sent back as an error triple whose first element is
                        // "IllegalArgumentException".
                        SslErrorType.UNKNOWN ->
                            throw IllegalArgumentException("$type doesn't represent a native value.")
                        else -> -1
                    }
                    // For example, type EXPIRED maps to SslError.SSL_EXPIRED, and the reply is
                    // [true] if that error is present in the SslError, otherwise [false].
                    listOf(error.hasError(nativeError))
                } catch (e: Throwable) {
                    if (e is H5.a_2) {
                        listOf(e.a, e.b, e.c)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                response.reply(wrapped)
            }
        }
    }

    /**
     * Serves the app's Flutter method channel, dispatching on the method name with the activity as
     * receiver. Every branch answers `result` exactly once, except "downloadAndInstall", which
     * hands `result` to a background task. Unknown method names get notImplemented.
     */
    @Throws(IOException::class)
    override fun handleMethodCall(call: ChannelCall, result: CallResult) {
        (target as MainActivity).run {
            when (call.method) {
                "enqueueDownload" -> {
                    // A null or blank url is rejected before anything is queued. On success, the
                    // reply gives the DownloadManager id and the path from apkFile().
                    val url = call.argument("url") as String?
                    if (url.isNullOrBlank()) {
                        result.error("bad_args", "url required", null)
                    } else {
                        try {
                            val id = enqueueDownloadManager(url)
                            val apkDest = apkFile().absolutePath
                            result.success(mapOf("downloadId" to id, "path" to apkDest))
                        } catch (e: Exception) {
                            result.error("download_enqueue_failed", e.message, null)
                        }
                    }
                }
                "queryDownload" -> {
                    // A missing downloadId becomes 0L, which normally matches no download and so
                    // produces the "missing" answer below.
                    val id = call.argument("downloadId") as Number?
                    val downloadId = id?.toLong() ?: 0L
                    val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    // `use` closes the cursor after it is read, even if reading a column throws.
                    val info = dm.query(query).use { c ->
                        if (c != null && c.moveToFirst()) {
                            val status = c.getInt(
                                c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                            val soFar = c.getLong(
                                c.getColumnIndexOrThrow(
                                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            val total = c.getLong(
                                c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            // COLUMN_REASON is read with getColumnIndex, which returns −1 when the
                            // column is absent. That case yields reason 0 rather than throwing,
                            // unlike the status and byte columns.
                            val reasonIdx =
                                c.getColumnIndex(DownloadManager.COLUMN_REASON)
                            val reason = if (reasonIdx >= 0) c.getInt(reasonIdx) else 0
                            // Maps DownloadManager status constants to strings for Dart. Any value
                            // outside the five known ones becomes "unknown".
                            val statusName = when (status) {
                                DownloadManager.STATUS_SUCCESSFUL -> "successful"
                                DownloadManager.STATUS_FAILED -> "failed"
                                DownloadManager.STATUS_RUNNING -> "running"
                                DownloadManager.STATUS_PENDING -> "pending"
                                DownloadManager.STATUS_PAUSED -> "paused"
                                else -> "unknown"
                            }
                            mapOf(
                                "status" to statusName,
                                "bytesDownloaded" to soFar,
                                "bytesTotal" to total,
                                "reason" to reason,
                                "path" to apkFile().absolutePath
                            )
                        } else {
                            // When the query finds no row, the reply has the same keys with zero
                            // values, so Dart can read every field without null checks.
                            mapOf(
                                "status" to "missing",
                                "bytesDownloaded" to 0L,
                                "bytesTotal" to 0L,
                                "reason" to 0,
                                "path" to apkFile().absolutePath
                            )
                        }
                    }
                    result.success(info)
                }
                "cleanOldApks" -> {
                    // Any failure during cleanup is still answered as success with deleted 0, so
                    // Dart never receives an error from this method.
                    try {
                        val deleted = deleteStaleDownloads()
                        result.success(mapOf("deleted" to deleted))
                    } catch (e: Exception) {
                        result.success(mapOf("deleted" to 0))
                    }
                }
                "verifyApkVersion" -> {
                    // Blank expectations turn off their checks: an empty expectedVersion skips the
                    // name check, and an expectedBuild of 0 or less skips the code check.
                    val path = (call.argument("path") as String?)?.trim().orEmpty()
                    val expectedVersion =
                        (call.argument("expectedVersion") as String?)?.trim().orEmpty()
                    val expectedBuild = (call.argument("expectedBuild") as Number?)?.toInt() ?: 0
                    try {
                        val info = getApkVersionInfo(path)
                        // A null from getApkVersionInfo means the APK could not be read, which is
                        // reported as read_failed rather than as a mismatch.
                        if (info == null) {
                            result.error("read_failed", "Tidak bisa baca versi APK.", null)
                        } else {
                            val versionName = info.versionName
                            val versionCode = info.versionCode
                            // For example, expecting "1.2.0" with build 42, an APK with
                            // versionName "1.2.0" and versionCode 41 gives ok=false. With no
                            // expectations at all, any readable APK gives ok=true.
                            val ok = (expectedVersion.isEmpty() ||
                                versionName == expectedVersion) &&
                                (expectedBuild <= 0 || versionCode == expectedBuild)
                            result.success(
                                mapOf(
                                    "ok" to ok,
                                    "versionName" to versionName,
                                    "versionCode" to versionCode,
                                    "expectedVersion" to expectedVersion,
                                    "expectedBuild" to expectedBuild
                                )
                            )
                        }
                    } catch (e: Exception) {
                        result.error("verify_failed", e.message, null)
                    }
                }
                "apkDestPath" ->
                    result.success(apkFile().absolutePath)
                "canInstall" ->
                    result.success(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            packageManager.canRequestPackageInstalls() else true)
                "downloadAndInstall" -> {
                    val url = (call.argument("url") as String?)?.trim().orEmpty()
                    if (url.isEmpty()) {
                        result.error("bad_args", "url required", null)
                    } else {
                        // The work runs on the activity's executor, and ApkInstallTask receives
                        // `result` to reply later. This branch returns without replying.
                        executor.execute(ApkInstallTask(this, url, result))
                    }
                }
                "installApk" -> {
                    // installApk checks the version, then the install permission, and then opens
                    // the installer. A null or blank path is rejected first.
                    val path = call.argument("path") as String?
                    if (path.isNullOrBlank()) {
                        result.error("bad_args", "path required", null)
                    } else {
                        val expectedVersion =
                            (call.argument("expectedVersion") as String?)
                                ?.trim().orEmpty()
                        val expectedBuild =
                            (call.argument("expectedBuild") as Number?)
                                ?.toInt() ?: 0
                        try {
                            // The version is checked only when an expectation was given. If the
                            // APK cannot be read, `info` is null, the check is skipped and
                            // installation still goes ahead.
                            if (expectedVersion.isNotEmpty() || expectedBuild > 0) {
                                val info = getApkVersionInfo(path)
                                if (info != null) {
                                    val versionName = info.versionName
                                    val versionCode = info.versionCode
                                    val versionOk =
                                        expectedVersion.isEmpty() || versionName == expectedVersion
                                    val buildOk =
                                        expectedBuild <= 0 || versionCode == expectedBuild
                                    if (!versionOk || !buildOk) {
                                        try {
                                            // The mismatched file is deleted so that a retry
                                            // downloads it again. Failures to delete are ignored,
                                            // and the version_mismatch error is sent either way.
                                            File(path).delete()
                                        } catch (ignored: Exception) {
                                        }
                                        result.error(
                                            "version_mismatch",
                                            "APK yang terunduh versi $versionName (build " +
                                                "$versionCode), bukan $expectedVersion " +
                                                "(build $expectedBuild). File lama " +
                                                "dihapus \u2014 ketuk Coba lagi untuk unduh ulang.",
                                            null
                                        )
                                        // `run` is inline, so this `return` leaves
                                        // handleMethodCall itself, not just the lambda. Nothing is
                                        // installed after a mismatch.
                                        return
                                    }
                                }
                            }
                            // From API 26 the app must be allowed to request package installs.
                            // Below that level the permission is treated as granted.
                            val canInstall = if (Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.O)
                                packageManager.canRequestPackageInstalls() else true
                            if (!canInstall) {
                                // The settings screen opens and the error is replied at the same
                                // time, so Dart can prompt the user to retry after granting the
                                // permission.
                                openUnknownSourcesSettings()
                                result.error(
                                    "no_permission",
                                    "Aktifkan izin pasang aplikasi, lalu ketuk Coba lagi.",
                                    null
                                )
                            } else {
                                openApkInstaller(path)
                                // A success of true means the installer was launched, not that the
                                // package was installed.
                                result.success(true)
                            }
                        } catch (e: Exception) {
                            // The intent-based install failed; fall back to the package installer.
                            try {
                                // The status receiver is created and registered only once and kept
                                // in `installReceiver`, so later fallbacks do not register
                                // duplicates. RECEIVER_NOT_EXPORTED keeps other apps from
                                // delivering broadcasts to it.
                                if (installReceiver == null) {
                                    installReceiver =
                                        PackageStatusReceiver(this, 0)
                                    ReceiverCompat.register(
                                        this,
                                        installReceiver,
                                        IntentFilter(installAction),
                                        null,
                                        Context.RECEIVER_NOT_EXPORTED
                                    )
                                }
                                installWithPackageInstaller(path)
                                result.success(true)
                            } catch (ee: Exception) {
                                // The message of the fallback's own exception is used first; if it
                                // is null, the message of the first failure is used.
                                result.error("install_failed", ee.message ?: e.message, null)
                            }
                        }
                    }
                }
                "openInstallPermissionSettings" -> {
                    // The settings screen is opened and true is always replied, whatever the user
                    // then does there.
                    openUnknownSourcesSettings()
                    result.success(true)
                }
                else -> result.notImplemented()
            }
        }
    }
}
