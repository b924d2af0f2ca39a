/*
 * Runs one small deferred action chosen by the integer kind, treating target and argument as
 * untyped payloads that each branch casts to the types it expects. The code that builds a task
 * must pair each kind with matching objects, or the cast in that branch throws ClassCastException
 * when run is called. The branches send replies over platform message channels, stop camera and
 * surface resources, add or remove lifecycle observers, detect the network type, release power and
 * Wi-Fi locks, attach GL surface textures to processors, and reload a cached token from
 * SharedPreferences. Kinds 20 and 22 start new threads that run this class again as kinds 21 and
 * 23. Shared state lives in the target objects, and the branches that change it synchronize on
 * those objects' locks.
 */
package app.channel

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.ViewGroup
import androidx.lifecycle.C_2
import app.audio.AudioManagerHolder
import app.callbacks.SurfaceCloseListener
import app.core.ChainedCallback
import app.core.PigeonChannels
import app.core.SimpleCallback
import app.coroutine.CancellableJob
import app.coroutine.TaskScope
import app.coroutine.TaskScopes
import app.effects.EffectProcessor
import app.effects.OutputSurface
import app.effects.SurfaceReleaseCallback
import app.function.EventConsumer
import app.future.FutureCompleter
import app.gl.GlUtils
import app.install.PackageStatusReceiver
import app.locks.LockState
import app.media.AudioInitCallback
import app.media.ExecutorHolder
import app.media.LockManager
import app.media.StateHolder
import app.media.StateUpdate
import app.media.TelephonyListener
import app.messaging.MessageTransport
import app.mixer.DualSurfaceProcessor
import app.mixer.DualSurfaceReleaseCallback
import app.pipeline.PipelineHandle
import app.registry.SurfaceRegistry
import app.reply.ReplyHandler
import app.surface.CallbackSink
import app.surface.LifecycleHost
import app.surface.OutputGroup
import app.surface.StateObserver
import app.surface.SurfaceRemovalHandler
import app.surface.SurfaceUser
import app.surface.SurfaceUserRegistry
import app.surface.TrackedSurface
import app.task.CameraSession
import app.task.CaptureOutcome
import app.task.ListenerNotifier
import app.task.OutputEvent
import app.task.ProvisionHandler
import app.task.ReleasableResource
import app.task.ResourceCounter
import app.task.ShutdownExecutor
import app.task.SurfaceKey
import app.task.SurfaceProvisionRequest
import app.task.TransformDetails
import app.tokens.CachedToken
import app.tokens.TokenCache
import app.tokens.TokenLog
import app.tokens.TokenType
import app.transition.TransitionEffect
import app.util.CodecProvider
import app.util.LogUtil
import app.util.Tracer
import app.webview.InstanceRegistry
import app.webview.JsChannel
import app.webview.StateTransform
import app.worker.WorkItem
import com.google.android.gms.internal.firebase_auth_api.X4_2
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * The kind chooses the branch in run, and target and argument are cast inside that branch only.
 * Any kind not matched from 0 to 28 falls to the else branch, which expects a TokenCache and a
 * TaskCompletionSource.
 */
class DispatchTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Asks for a tile over the tile-overlay channel. The argument list is the overlay id,
            // the TilePoint and the zoom, in that order. The reply goes to DispatchCallback kind
            // 0, which wraps the request in two layers of ChainedCallback.
            0 -> {
                val request = target as TileRequest
                val handle = request.provider as TileProviderHandle
                val api = handle.api as MapsCallbacks
                val zoom = request.zoom
                val callback = ChainedCallback(ChainedCallback(request, 4), 3)
                val tileOverlayIdArg = handle.tileOverlayId as String
                val point = argument as TilePoint
                val suffix = api.channelSuffix
                // An empty suffix leaves the base channel name unchanged. A suffix of "a" appends
                // ".a" to the base name.
                val channelName =
                    "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile" +
                        if (suffix.length > 0) "." + suffix else ""
                val codec = CodecProvider.codec()
                X4_2(api.messenger, channelName, codec, null).m(listOf(tileOverlayIdArg, point, zoom), DispatchCallback(0, callback, channelName))
            }
            // Both refs must hold a TaskScope. The target scope is closed first, so if that close
            // throws, the argument scope is not closed.
            1 -> {
                TaskScopes.close((target as Ref.ObjectRef<*>).element as TaskScope)
                TaskScopes.close((argument as Ref.ObjectRef<*>).element as TaskScope)
            }
            2 -> {
                (target as CaptureOutcome).run { (argument as CallbackSink).deliver(this@run) }
            }
            3 -> {
                (target as CameraSession).run {
                    val completer = argument as FutureCompleter
                    val monitor = presenceMonitor
                    // getAndSet(true) means the monitor teardown happens at most once. Any later
                    // run of kind 3 skips straight to the executor shutdown and completing the
                    // future.
                    if (!monitor.stopped.getAndSet(true)) {
                        val tracker = monitor.tracker
                        // active is cleared before the lock is taken. The tracker's current entry,
                        // count and entries are then reset together under the tracker lock.
                        tracker.active = false
                        synchronized(tracker.lock) {
                            tracker.current = null
                            tracker.count = 0
                            tracker.entries.clear()
                        }
                        val collector = monitor.cameraIdSource
                        Log.i("PipePresenceSrc", "Stopping camera ID flow collection.")
                        // compareAndSet lets only the caller that sees collecting still true
                        // cancel the job and clear it. Any other caller does nothing here.
                        if (collector.collecting.compareAndSet(true, false)) {
                            val job: CancellableJob? = collector.collectionJob
                            job?.cancel(null)
                            collector.collectionJob = null
                        }
                        val pipeline = monitor.pipelineLazy
                        // Checking isInitialized first avoids creating the lazy pipeline just to
                        // release it.
                        if (pipeline.isInitialized()) {
                            val value = pipeline.getValue() as PipelineHandle
                            synchronized(value.lock) {
                                // check throws IllegalStateException if the pipeline was already
                                // released. released is set under the same lock, right after the
                                // release, so a second release through this path fails.
                                check(!value.released)
                                value.session.resourceRef.get().release()
                                value.released = true
                            }
                        }
                    }
                    // The executor is shut down only when a handler thread exists. The shutdown
                    // happens under the executor's lock and is skipped if the delegate is already
                    // shut down; the thread is quit after that.
                    if (handlerThread != null) {
                        executor.let { if (it is ShutdownExecutor) synchronized(it.lock) { if (!it.delegate.isShutdown) it.delegate.shutdown() } }
                        handlerThread.quit()
                    }
                    // The completer is set to null on every pass that reaches here, whether or not
                    // the monitor was already stopped.
                    completer.set(null)
                }
            }
            // target must be non-null, while a null argument is skipped.
            4 -> {
                (target as ReleasableResource).release()
                (argument as ReleasableResource?)?.release()
            }
            5 -> {
                (target as ResourceCounter).run { (argument as CallbackSink).deliver(this@run) }
            }
            6 -> {
                (target as ProvisionHandler).onRequest(argument as SurfaceProvisionRequest)
            }
            7 -> {
                val reply = SimpleCallback(4)
                (target as JsChannel).run {
                    val channelArg = argument as String
                    val registrar = api.registrar
                    val wrapper = registrar.second as InstanceRegistry
                    // If this channel is not in the instance registry, the reply fails with a
                    // missing-instance error and nothing is sent. Otherwise the list of this
                    // channel and the message string is posted, and the reply goes to ReplyHandler
                    // kind 11.
                    if (!wrapper.contains(this)) {
                        reply(Result.failure(PigeonChannels.createError(
                            "missing-instance-error",
                            "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                            ""
                        )))
                    } else {
                        X4_2(registrar.first as MessageTransport, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", registrar.getCodec(), null)
                            .m(listOf(this, channelArg), ReplyHandler(reply, 11))
                    }
                }
            }
            8 -> {
                (target as ViewGroup).run {
                    val transition = argument as TransitionEffect
                    endViewTransition(null)
                    val info = transition.info
                    throw NullPointerException()
                }
            }
            9 -> {
                (target as SurfaceRemovalHandler).run {
                    registry.run {
                        // Tracer.check runs before the registry lock is taken.
                        Tracer.check()
                        synchronized(lock) {
                            val entries = argument as Set<SurfaceKey>
                            // Remove every stored key that shares its id with one of the given keys.
                            for (key in entries) {
                                // The filter builds a list before any removal, so the map is not
                                // changed while its keys are being filtered. For example, with
                                // stored keys of ids 1, 2, 2 and 3 and a given key of id 2, both
                                // stored id-2 keys are removed.
                                surfaces.keys.filter { it.id == key.id }.forEach { surfaces.remove(it) }
                            }
                        }
                    }
                }
            }
            10 -> {
                (target as SurfaceUser).run { owner().lifecycle().removeObserver(argument as C_2) }
            }
            11 -> {
                (target as LifecycleHost).run { lifecycle().addObserver(argument as StateObserver) }
            }
            12 -> {
                (target as OutputGroup).run {
                    val registry = argument as SurfaceRegistry?
                    if (members.toList().isNotEmpty()) registry!!
                }
            }
            13 -> {
                (target as SurfaceUserRegistry).run {
                    // Removing a user and checking for emptiness happen under one lock. When the
                    // set becomes empty, the release completer must be non-null; it is completed
                    // with null, and both it and the future are cleared.
                    synchronized(lock) {
                        users.remove(argument as SurfaceUser)
                        if (users.isEmpty()) {
                            releaseCompleter!!.set(null)
                            releaseCompleter = null
                            releaseFuture = null
                        }
                    }
                }
            }
            // terminationFuture.get() blocks until the surface terminates. On success the active
            // count is decremented and logged together with the total count. On failure the stack
            // trace passed in as the argument is logged. closed and useCount are then read under
            // the lock, and the exception is rethrown wrapped in IllegalArgumentException.
            14 -> {
                (target as TrackedSurface).run {
                    val stackTrace = argument as String
                    try {
                        terminationFuture.get()
                        logCounts(TrackedSurface.activeCount.decrementAndGet(), TrackedSurface.totalCount.get(), "Surface terminated")
                    } catch (t: Exception) {
                        LogUtil.log("DeferrableSurface", "Unexpected surface termination for $this\nStack Trace:\n$stackTrace")
                        // Print some debugging information
                        val debugString: String
                        synchronized(lock) {
                            debugString = String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                this,
                                closed,
                                useCount)
                        }
                        throw IllegalArgumentException(debugString, t)
                    }
                }
            }
            15 -> {
                (target as WorkItem).run {
                    (argument as CountDownLatch).let { latch ->
                        try {
                            run()
                        } finally {
                            // The latch is counted down in finally, so waiters are released even
                            // when the work item throws.
                            latch.countDown()
                        }
                    }
                }
            }
            16 -> {
                // The AudioManager is stored before onReady is called, so the callback can read
                // it. It may be null if the service is unavailable.
                AudioManagerHolder.audioManager = (target as Context).getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                (argument as AudioInitCallback).onReady()
            }
            17 -> {
                (target as StateHolder).run {
                    // The state is replaced by the transform's result on this thread. The
                    // StateUpdate is posted only while the handler's looper thread is alive;
                    // otherwise the update is dropped.
                    state = (argument as StateTransform).transform(state)
                    with(callbackHandler) {
                        StateUpdate(this@run, this@run.state, 1).let { r ->
                            if (handler.looper.thread.isAlive) post(r)
                        }
                    }
                }
            }
            18 -> {
                (target as ExecutorHolder).run {
                    // Registers a PackageStatusReceiver of kind 2, owned by this holder, for
                    // connectivity-change broadcasts.
                    IntentFilter().apply {
                        addAction("android.net.conn.CONNECTIVITY_CHANGE")
                    }.also { (argument as Context).registerReceiver(PackageStatusReceiver(this@run, 2), it) }
                }
            }
            19 -> {
                val monitor = (target as PackageStatusReceiver).owner as ExecutorHolder
                val context = argument as Context
                // For example, Wi-Fi gives 2 and goes straight to updateNetworkType. On API 31 and
                // later, only a result of 5 takes the telephony path.
                val networkType = networkTypeOf(context)
                // Type 5 is refined through a telephony callback on API 31 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val listener = TelephonyListener(monitor)
                        // The listener is registered on the monitor's executor and then
                        // unregistered at once. If either call throws a RuntimeException, the
                        // monitor is given 5 directly.
                        telephonyManager.registerTelephonyCallback(monitor.executor, listener)
                        telephonyManager.unregisterTelephonyCallback(listener)
                    } catch (e: RuntimeException) {
                        monitor.updateNetworkType(5)
                    }
                } else {
                    monitor.updateNetworkType(networkType)
                }
            }
            20 -> {
                val lockState = (target as LockManager).holder
                val releaseRequested = argument as AtomicBoolean
                // The release is handed to a new named thread only if the flag is set now. The
                // thread runs kind 21 with the manager's LockState.
                if (releaseRequested.get()) {
                    Thread(DispatchTask(21, lockState, releaseRequested), "ExoPlayer:WakeLockManager").start()
                }
            }
            21 -> {
                with(target as LockState) {
                    synchronized(this) {
                        val acquired = argument as AtomicBoolean
                        // The flag is read again on the new thread while holding the LockState
                        // monitor. A null lock is skipped.
                        if (acquired.get()) (lock as PowerManager.WakeLock?)?.release()
                    }
                }
            }
            22 -> {
                val lockState = (target as LockManager).holder
                val releaseRequested = argument as AtomicBoolean
                // This mirrors kind 20, but for the Wi-Fi lock, and runs kind 23 on its own named
                // thread.
                if (releaseRequested.get()) {
                    Thread(DispatchTask(23, lockState, releaseRequested), "ExoPlayer:WifiLockManager").start()
                }
            }
            23 -> {
                with(target as LockState) {
                    synchronized(this) {
                        val acquired = argument as AtomicBoolean
                        // The flag is read again under the LockState monitor, and the Wi-Fi lock
                        // is released only if it is non-null.
                        if (acquired.get()) (lock as WifiManager.WifiLock?)?.release()
                    }
                }
            }
            24 -> {
                (target as EffectProcessor).run {
                    val output = argument as OutputSurface
                    // The close listener of kind 1 ties this processor to the output. Storing the
                    // output-to-surface mapping lets later code find the registered surface for
                    // that output.
                    val surface = output.getSurface(executor, SurfaceCloseListener(1, this@run, output))
                    renderer.registerOutputSurface(surface)
                    outputSurfaces.put(output, surface)
                }
            }
            25 -> setupSurface()
            26 -> {
                (target as OutputSurface).run {
                    ((argument as AtomicReference<*>).get() as EventConsumer).accept(OutputEvent(this@run))
                }
            }
            27 -> {
                (target as DualSurfaceProcessor).run {
                    // The count is incremented before the renderer checks. If a check throws, the
                    // count stays raised.
                    inputSurfaceCount++
                    val request = argument as SurfaceProvisionRequest
                    val glRenderer = renderer
                    GlUtils.checkInitialized(glRenderer.initialized, true)
                    GlUtils.checkGlThread(glRenderer.glThread)
                    val primary = request.primary
                    // A primary request gets a texture on the renderer's primary texture name; any
                    // other request gets one on the secondary name. The buffer size follows the
                    // requested resolution.
                    val surfaceTexture = SurfaceTexture(if (primary) glRenderer.primaryTextureName else glRenderer.secondaryTextureName)
                    val size: Size = request.resolution
                    surfaceTexture.setDefaultBufferSize(size.width, size.height)
                    val surface = Surface(surfaceTexture)
                    request.provideSurface(surface, executor, DualSurfaceReleaseCallback(this@run, surfaceTexture, surface))
                    // The primary texture is only stored. The frame-available listener is attached
                    // to the secondary texture alone, on the processor's handler.
                    if (primary) primaryTexture = surfaceTexture
                    else {
                        secondaryTexture = surfaceTexture
                        surfaceTexture.setOnFrameAvailableListener(this@run, handler)
                    }
                }
            }
            28 -> {
                (target as DualSurfaceProcessor).run {
                    val output = argument as OutputSurface
                    // This is the same as kind 24, but for the dual processor, with close listener
                    // kind 2.
                    val surface = output.getSurface(executor, SurfaceCloseListener(2, this@run, output))
                    renderer.registerOutputSurface(surface)
                    outputSurfaces.put(output, surface)
                }
            }
            else -> {
                (target as TokenCache).run {
                    val packageName = TokenLog.shared.tag as String
                    var retrievedToken: CachedToken? = null
                    // A token is restored only when both the type and the token string are stored.
                    // A type name that TokenType does not know makes valueOf throw
                    // IllegalArgumentException. That failure is logged, and both keys are removed
                    // through an asynchronous apply.
                    val storedTokenType: String? = (storedToken.preferences.get() as SharedPreferences).getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                    val storedTokenStr: String? = (storedToken.preferences.get() as SharedPreferences).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                    if (storedTokenType != null && storedTokenStr != null) {
                        try {
                            retrievedToken = when (TokenType.valueOf(storedTokenType)) {
                                TokenType.DEFAULT_APP_CHECK_TOKEN -> CachedToken.parseDefault(storedTokenStr)
                                TokenType.UNKNOWN_APP_CHECK_TOKEN -> CachedToken.parseUnknown(storedTokenStr)
                                else -> {
                                    Log.e(packageName, "Reached unreachable section in #retrieveAppCheckToken()", null)
                                    null
                                }
                            }
                        } catch (e: IllegalArgumentException) {
                            Log.e(packageName, "Failed to parse TokenType of stored token  with type [" + storedTokenType + "] with exception: " + e.message, null)
                            with((storedToken.preferences.get() as SharedPreferences).edit()) {
                                remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                remove("com.google.firebase.appcheck.TOKEN_TYPE")
                                apply()
                            }
                        }
                    }
                    // cachedToken is replaced only by a parsed token, so a missing or bad stored
                    // value keeps the current one. The completion source is set in every path that
                    // does not throw.
                    if (retrievedToken != null) cachedToken = retrievedToken
                    (argument as TaskCompletionSource<Void>).setResult(null)
                }
            }
        }
    }

    private fun setupSurface() {
        // This follows the same flow as kind 27 with a single texture, and it also installs a
        // transform listener on the request.
        val processor = target as EffectProcessor
        val request = argument as SurfaceProvisionRequest
        processor.inputSurfaceCount++
        val glRenderer = processor.renderer
        GlUtils.checkInitialized(glRenderer.initialized, true)
        GlUtils.checkGlThread(glRenderer.glThread)
        val surfaceTexture = SurfaceTexture(glRenderer.textureName)
        surfaceTexture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
        val surface = Surface(surfaceTexture)
        val glExecutor = processor.executor
        val listener = DispatchCallback(10, processor, request)
        val details: TransformDetails?
        synchronized(request.lock) {
            request.transformListener = listener
            request.transformExecutor = glExecutor
            details = request.transformDetails
        }
        if (details != null) {
            glExecutor.execute(ListenerNotifier(listener, details, 0))
        }
        // The surface is provided only after the transform listener is in place, and it is
        // released through SurfaceReleaseCallback.
        request.provideSurface(surface, processor.executor, SurfaceReleaseCallback(processor, request, surfaceTexture, surface))
        surfaceTexture.setOnFrameAvailableListener(processor, processor.handler)
    }

    // Maps the active connection to a network type code.
    @Suppress("DEPRECATION")
    private fun networkTypeOf(context: Context): Int {
        // A missing service returns 0, and so does a SecurityException while reading the active
        // network.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return 0
        val networkInfo = try {
            connectivityManager.activeNetworkInfo
        } catch (e: SecurityException) {
            return 0
        }
        // No active network, or one that is not connected, returns 1.
        if (networkInfo == null || !networkInfo.isConnected) {
            return 1
        }
        // Mobile types fall through to the subtype mapping, and every other type returns here. For
        // example, Ethernet gives 7 and an unlisted type gives 8.
        when (networkInfo.type) {
            ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> Unit
            ConnectivityManager.TYPE_WIFI -> return 2
            ConnectivityManager.TYPE_WIMAX -> return 5
            ConnectivityManager.TYPE_ETHERNET -> return 7
            else -> return 8
        }
        // For example, mobile with LTE gives 5, EDGE gives 3, IWLAN gives 2 (the same as Wi-Fi),
        // and any unlisted subtype gives 6.
        return when (networkInfo.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> 3
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
            TelephonyManager.NETWORK_TYPE_LTE -> 5
            TelephonyManager.NETWORK_TYPE_IWLAN -> 2
            // NR maps to 9 only on API 29 and later, and to 0 below that.
            TelephonyManager.NETWORK_TYPE_NR -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 9 else 0
            else -> 6
        }
    }
}
