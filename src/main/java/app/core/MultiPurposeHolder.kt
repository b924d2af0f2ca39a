/*
 * MultiPurposeHolder keeps five untyped slots and an integer kind, and each constructor fills the
 * slots in its own order for one job, such as a batching event channel (5), a timed cue list (11),
 * an HTTP header interceptor (16), a paged listing continuation (18) or user update callbacks (13,
 * 14, 15). Methods cast the slots back to the types their matching constructor stored, so calling
 * a method on a holder built for another job ends in a ClassCastException or NullPointerException.
 * The kind value picks the branch in p, zza and toString. Some slots change after construction:
 * getCodec and intercept fill a null slot on first use, and intercept clears fifth when it
 * finishes.
 */
package app.core

import A3.C6_2
import A3.t7
import A3.y5_2
import A3.y6

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.Size

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.A4_2
import com.google.android.gms.internal.firebase_auth_api.i4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuthRegistrar

import java.net.HttpURLConnection
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.channels.Channel

/**
 * Bu sınıf, farklı amaçlar için kullanılan çoklu veri tutucu (holder) sınıflarını temsil eder.
 * Hangi amaçla kullanıldığını [kind] belirler.
 *
 * @param kind Bu holder'ın türünü belirten bir tam sayı.
 */
class MultiPurposeHolder(
    @JvmField val kind: Int
) : O2.b_2, T1.d,
    c4.e_2, com.google.android.gms.internal.firebase_auth_api.P_2,
    Continuation<Any?, Task<Any?>> {
    /**
     * İlk nesne.
     */
    @JvmField
    var first: Any? = null

    /**
     * İkinci nesne.
     */
    @JvmField
    var second: Any? = null

    /**
     * Üçüncü nesne.
     */
    @JvmField
    var third: Any? = null

    /**
     * Dördüncü nesne.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Beşinci nesne.
     */
    @JvmField
    var fifth: Any? = null

    /**
     * MultiPurposeHolder sınıfının yapıcı metodu.
     * Belirtilen türdeki bir holder nesnesi oluşturur ve nesnelerini ayarlar.
     *
     * @param first İlk nesneyi tutar (opsiyonel).
     * @param second İkinci nesneyi tutar (opsiyonel).
     * @param third Üçüncü nesneyi tutar (opsiyonel).
     * @param fourth Dördüncü nesneyi tutar (opsiyonel).
     * @param fifth Beşinci nesneyi tutar (opsiyonel).
     * @param kind Bu holder'ın türünü belirten bir tam sayı.
     */
    constructor(
         first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?,kind: Int
    ) : this(kind) {
        // Stores the five values in argument order, which is the layout createKeyData uses with
        // kind 17 and the one toString prints for kind 21.
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Kind 13 layout is first=request, second=user, third=api, fourth=tokens, fifth=callback, and
     * p and zza read exactly these slots for kind 13, so reordering them here breaks both.
     */
    constructor(
        request: E3.k_2?,
        api: com.google.android.gms.internal.firebase_auth_api.B_2?,
        callback: com.google.android.gms.internal.firebase_auth_api.P_2?,
        user: com.google.android.gms.internal.firebase_auth_api.m0_2?,
        tokens: com.google.android.gms.internal.firebase_auth_api.p0_2?,
        client: i4_2?
    ) : this(13) {
        first = request
        second = user
        third = api
        fourth = tokens
        fifth = callback
        // The client must be non-null, otherwise a NullPointerException is thrown. It is not stored
        // by this constructor.
        Objects.requireNonNull(client)
    }

    /**
     * Kind 14 uses a different layout: the callback is in first, the request in fourth and the
     * client in fifth. For kind 14, p passes these slots to i4_2.v in the same order as this
     * class's six-argument constructor parameters.
     */
    constructor(
        request: E3.k_2?,
        api: com.google.android.gms.internal.firebase_auth_api.B_2?,
        callback: com.google.android.gms.internal.firebase_auth_api.P_2?,
        tokens: com.google.android.gms.internal.firebase_auth_api.p0_2?,
        client: i4_2?
    ) : this(14) {
        first = callback
        second = api
        third = tokens
        fourth = request
        // The null check runs before the client is stored, so a null client fails here rather than
        // later inside p.
        Objects.requireNonNull(client)
        fifth = client
    }

    /**
     * No branch in p or zza tests for 15, so this kind falls to their else branches, which expect
     * the callback in first, the tokens in second, the provider in third, the api in fourth and
     * the owner in fifth.
     */
    constructor(
        owner: com.google.android.gms.internal.firebase_auth_api.j_2?,
        callback: com.google.android.gms.internal.firebase_auth_api.j_2?,
        tokens: com.google.android.gms.internal.firebase_auth_api.p0_2?,
        provider: String?,
        api: com.google.android.gms.internal.firebase_auth_api.B_2?
    ) : this(15) {
        first = callback
        second = tokens
        third = provider
        fourth = api
        // owner must be non-null. Its d field is passed on as the client when a user is found.
        Objects.requireNonNull(owner)
        fifth = owner
    }

    /**
     * Kind 7 leaves third null so getCodec can create the codec lazily, and it keeps the context
     * in fourth for runOnMainThread.
     */
    constructor(binaryMessenger: app.messaging.MessageTransport, context: Context?, api: H5.u_2?) : this(7) {
        first = binaryMessenger
        val messageApi = H5.e_2(binaryMessenger)
        val wrapper = B4.c_2(messageApi, 9)
        second = app.webview.InstanceRegistry(wrapper)
        fourth = context
        fifth = api
    }

    /**
     * Kind 16 is the layout intercept reads: context in first, client version in third and app in
     * fourth. For version "1.2", third becomes "Android/Fallback/1.2" and intercept sends
     * "Android/Fallback/1.2/FirebaseCore-Android". Second stays null until intercept fills it.
     */
    constructor(context: Context?, app: U3.h?, version: String) : this(16) {
        Preconditions.checkNotNull(context)
        first = context
        Preconditions.checkNotNull(app)
        fourth = app
        third = "Android/Fallback/" + version
    }

    constructor(
        root: Z1.c_2,
        styles: HashMap<Any?, Any?>?,
        regionMap: HashMap<Any?, Any?>?,
        imageMap: HashMap<Any?, Any?>?
    ) : this(11) {
        first = root
        fourth = regionMap
        fifth = imageMap
        // The stored map is a read-only view, not a copy, so the caller can still change the
        // styles through its own reference. A null styles map throws here.
        third = Collections.unmodifiableMap(styles)
        // The TreeSet sorts the times that root.d adds and drops duplicates, so eventTimes ends up
        // ascending and unique. For example, {5, 1, 5, 3} becomes [1, 3, 5], and a, l and v index
        // into that array.
        val times = TreeSet<Long>()
        var i = 0
        root.d(times, false)
        val eventTimes = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            eventTimes[i] = iterator.next()
            i++
        }
        second = eventTimes
    }

    /**
     * Kind 0 keeps exactly the objects that buildForSession casts back, each in the slot it reads.
     */
    constructor(
        threads: C.y_2,
        graphConfig: z.j_2,
        callback: D.J_2?,
        quirks: A.L0_2,
        strictMode: z.o0
    ) : this(0) {
        first = threads
        second = graphConfig
        third = callback
        fourth = quirks
        fifth = strictMode
    }

    /**
     * Kind 5 wires run, handleError and offerEvent together: first is the drop callback, second is
     * the suspend processor, fourth is an unlimited channel and fifth is the buffer that both run
     * and handleError fill.
     */
    constructor(onDropped: A.V1_2?, processor: D.u_2?) : this(5) {
        first = onDropped
        second = processor
        third = AtomicBoolean(false)
        // With unlimited capacity, trySend in offerEvent never fails for lack of room. It fails
        // only once the channel is closed.
        fourth = Channel<Any?>(Channel.UNLIMITED, onUndeliveredElement = A.H1_2(this, 5))
        fifth = ArrayDeque<Any?>()
    }

    /**
     * Kind 10 keeps the node in first and the two cameras in second and third.
     */
    constructor(primaryCamera: M.E_2?, secondaryCamera: M.E_2?, node: X.e_2?) : this(10) {
        second = primaryCamera
        third = secondaryCamera
        first = node
    }

    /**
     * Kind 18 is the layout then reads: the items and prefixes lists grow across pages, third is
     * the executor for the next page's continuation, and fourth is the source that receives the
     * final result.
     */
    constructor(
        storage: com.google.firebase.storage.m_2?,
        items: ArrayList<Any?>?,
        prefixes: ArrayList<Any?>?,
        executor: J5.s0_2?,
        source: TaskCompletionSource<Any?>?
    ) : this(18) {
        fifth = storage
        first = items
        second = prefixes
        third = executor
        fourth = source
    }

    companion object {
        /**
         * Kanaldan gelen öğeleri toplayıp işlemciye toplu halde verir.
         * İşlemci tamponu değiştirmediyse yeni bir öğe beklenir; bir hata olursa kanal kapatılır.
         */
        @JvmStatic
        suspend fun run(holder: MultiPurposeHolder) {
            // Only a kind-5 holder has the channel in fourth and the buffer in fifth.
            val channel = holder.fourth as Channel<Any?>
            val buffer = holder.fifth as ArrayDeque<Any?>
            try {
                while (true) {
                    // Suspends until at least one element arrives. Each later pass drains whatever
                    // else is already queued without suspending, then hands the whole buffer to
                    // the processor.
                    buffer.addLast(channel.receive())
                    while (buffer.isNotEmpty()) {
                        var element = channel.tryReceive()
                        while (element.isSuccess) {
                            buffer.addLast(element.getOrThrow())
                            element = channel.tryReceive()
                        }
                        val sizeBefore = buffer.size
                        (holder.second as suspend (ArrayDeque<Any?>) -> Any?)(buffer)
                        // If the processor left the buffer size unchanged, the loop stops and
                        // waits for a new element. Any change in size starts another drain and
                        // call. For example, with 3 elements buffered, a processor that removes 2
                        // is called again with the remaining 1 plus any new arrivals, while one
                        // that removes none causes a suspend on receive.
                        if (sizeBefore == buffer.size) {
                            break
                        }
                    }
                }
            } catch (cause: Throwable) {
                // Any throwable, including cancellation, closes the channel and passes the queued
                // elements to the drop callback before being rethrown. If the channel was already
                // closed, handleError returns at once.
                holder.handleError(cause)
                throw cause
            }
        }

        /**
         * WebChromeClient ile ilgili hata ayıklama bilgilerini logcat'e yazdırır.
         *
         * @param cause Fırlatılan hata.
         */
        @JvmStatic
        fun logError(cause: Throwable) {
            // Logs the class name, message and full stack trace as a single error entry.
            Log.e(
                "WebChromeClientImpl", (cause.javaClass.simpleName
                        + ", Message: " + cause.message
                        + ", Stacktrace: " + Log.getStackTraceString(cause))
            )
        }

        /**
         * Verilen değerleri doğrulayıp bunlarla bir holder oluşturan metot.
         *
         * @param typeUrl Tür URL'si.
         * @param value Anahtar değeri.
         * @param keyMaterialType Anahtar materyali türü.
         * @param outputPrefixType Çıktı önek türü.
         * @param idRequirement idRequirement değeri; yalnızca RAW önek türünde null olabilir.
         * @return Oluşturulan holder nesnesini döndürür.
         * @throws GeneralSecurityException Değerler geçersizse fırlatılır.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun createKeyData(
            typeUrl: String,
            value: com.google.android.gms.internal.firebase_auth_api.U0_2?,
            keyMaterialType: com.google.android.gms.internal.firebase_auth_api.b2_2?,
            outputPrefixType: com.google.android.gms.internal.firebase_auth_api.j2_2,
            idRequirement: Int?
        ): MultiPurposeHolder {
            // j2_2.e is the value the error messages call RAW. That type must have a null
            // idRequirement, and every other prefix type must have a non-null one.
            if (outputPrefixType == com.google.android.gms.internal.firebase_auth_api.j2_2.e) {
                if (idRequirement != null) {
                    throw GeneralSecurityException("Cannot set idRequirement for OutputPrefixType RAW")
                }
            } else {
                if (idRequirement == null) {
                    throw GeneralSecurityException("Cannot have null idRequirement unless OutputPrefixType is RAW")
                }
            }

            // Yalnızca yazdırılabilir ASCII karakterlere izin verilir.
            val len = typeUrl.length
            for (i in 0..<len) {
                val c = typeUrl[i]
                // Only characters from '!' through '~' pass, so spaces and control characters are
                // rejected as well. "type url" fails at position 4, while an empty typeUrl passes
                // because the loop never runs.
                if (c < '!' || c > '~') {
                    throw GeneralSecurityException(
                        ("typeURL " + typeUrl) + " contains non-ascii character at position " + i
                    )
                }
            }

            // Kind 17 keeps the validated values in argument order.
            return MultiPurposeHolder(
                typeUrl, value,
                keyMaterialType, outputPrefixType, idRequirement,17
            )
        }
    }

    override fun a(timeUs: Long): Int {
        val eventTimes = second as LongArray
        val index = U0.H_2.b(eventTimes, timeUs, false)
        // Any index from U0.H_2.b that is at or past the array end is reported as -1. With 3 event
        // times, index 3 gives -1.
        if (index < eventTimes.size) {
            return index
        }
        return -1
    }

    /**
     * Eksik alan varsa hata fırlatarak çıktı yapılandırmasını oluşturur.
     */
    fun buildOutputConfig(): M.l_2 {
        // Every missing name is collected before throwing, so the message lists them all. With
        // first and fourth null, the message is "Missing required properties: surface
        // surfaceGroupId".
        var missing: String
        if (first == null) {
            missing = " surface"
        } else {
            missing = ""
        }
        if (second == null) {
            missing = missing + " sharedSurfaces"
        }
        if (third == null) {
            missing = missing + " mirrorMode"
        }
        if (fourth == null) {
            missing = missing + " surfaceGroupId"
        }
        if (fifth == null) {
            missing = missing + " dynamicRange"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // All five slots are non-null by this point. The casts only fix their types for the M.l_2
        // constructor.
        return M.l_2(first as M.W_2?, second as List<*>?, third as Int?, fourth as Int?, fifth as G.D_2?)
    }

    override fun create(container: c4.c_2?): Any? {
        // Passes the five slots in order, followed by the container.
        return FirebaseAuthRegistrar.`_lambda$getComponents$0`(
            first as c4.t_2?,
            second as c4.t_2?,
            third as c4.t_2?,
            fourth as c4.t_2?,
            fifth as c4.t_2?,
            container
        )
    }

    fun buildForSession(
        session: A.O0_2,
        streamToSurfaceMap: Map<*, *>,
        outputToSurfaceMap: Map<*, *>
    ): A.t0_2 {
        // Only a kind-0 holder matches these casts.
        val graphConfig = second as z.j_2
        val sequenceCount = graphConfig.i
        val quirks = fourth as A.L0_2
        // Both null checks run before anything is built, so a missing quirks.b or graphConfig.o
        // throws a NullPointerException instead of producing a result.
        Objects.requireNonNull(quirks.b)
        Objects.requireNonNull(graphConfig.o)
        // The metadata found for graphConfig.a decides the hasQuirk flag handed to A.t0_2.
        val metadata = quirks.a.d(graphConfig.a)
        val hasQuirk = z.q_2.c(metadata)
        val callback = third as D.J_2?
        val strictMode = fifth as z.o0
        val threads = first as C.y_2
        return A.t0_2(
            session,
            threads,
            sequenceCount,
            streamToSurfaceMap,
            outputToSurfaceMap,
            callback,
            strictMode,
            hasQuirk
        )
    }

    /**
     * Bir çıkış kenarını iki kamera girişine bağlar.
     */
    fun linkOutputEdge(
        primaryCamera: M.E_2?,
        secondaryCamera: M.E_2?,
        primaryInput: W.l_2,
        secondaryInput: W.l_2,
        entry: Map.Entry<*, *>
    ) {
        // Each entry maps an X.a_2 key to an output edge, and the key's a and b halves describe
        // the primary and secondary outputs.
        val outputEdge = entry.value as W.l_2?
        y5_2.a("DualSurfaceProcessorNode", "     -> outputEdge = " + outputEdge)
        val key = entry.key as X.a_2
        val primarySize: Size = primaryInput.g.a
        // A camera is passed on only when its input's c flag is set. Otherwise G.i_2 receives null
        // for that side.
        val primaryCameraOrNull = if (primaryInput.c) primaryCamera else null
        val primaryConfig = G.i_2(primarySize, key.a.d, primaryCameraOrNull, key.a.f, key.a.g)
        val secondarySize: Size = secondaryInput.g.a
        val secondaryCameraOrNull = if (secondaryInput.c) secondaryCamera else null
        val secondaryConfig = G.i_2(secondarySize, key.b.d, secondaryCameraOrNull, key.b.f, key.b.g)
        val outputKey = key.a
        // A null edge value throws here, before the edge is touched.
        val edge = Objects.requireNonNull(outputEdge)!!
        y6.a()
        edge.a()
        // The check runs before j is set, so a second link of the same edge throws "Consumer can
        // only be linked once." and leaves the first link intact.
        t0.c_2.h("Consumer can only be linked once.", !edge.j)
        edge.j = true
        val settable = edge.l
        // The future is chained on settable.c(), and W.i_2 receives both camera configs and the
        // primary output key's c value.
        val future: R.d = R.f_2.f(
            settable.c(),
            W.i_2(edge, settable, outputKey.c, primaryConfig, secondaryConfig),
            C6_2.d()
        )
        // S2.d receives this holder, the edge, 9 and false, and is registered on the future
        // through C6_2.d().
        val callback = S2.d(this, edge, 9, false)
        val executor: Q.d = C6_2.d()
        future.a(R.e_2(0, future, callback), executor)
    }

    fun getCodec(): q5.m_2 {
        // The codec is created on first use and the same instance is returned afterwards. The
        // kind-7 constructor leaves third null for this purpose.
        if (third == null) {
            third = H5.g_2(this)
        }
        // Every later call returns the instance stored on the first call.
        return third as H5.g_2
    }

    override fun get(): Any? {
        // Each slot is read through its get() on every call, and a new Q2.a_2 is built each time.
        // Third is cast to A5.l1_2, while the other four are cast to T5.a_2.
        val executor = (first as T5.a_2).get() as Executor?
        val registry = (second as T5.a_2).get() as N2.f_2?
        val scheduler = (third as A5.l1_2).get() as R2.d?
        val store = (fourth as T5.a_2).get() as S2.c_2?
        val guard = (fifth as T5.a_2).get() as T2.c_2?
        return Q2.a_2(executor, registry, scheduler, store, guard)
    }

    /**
     * Handles an error that occurred during the execution of a coroutine.
     * Closes the channel and hands any still queued elements to the drop callback.
     *
     * @param cause The `Throwable` that caused the error.
     */
    fun handleError(cause: Throwable) {
        val channel = fourth as Channel<Any?>
        // close returns false when the channel is already closed, so only the first failure drains
        // and reports the dropped elements.
        if (!channel.close(cause)) return
        val buffer = fifth as ArrayDeque<Any?>
        // Elements still in the channel are appended after those already buffered, so the drop
        // callback sees buffered elements first, then channel elements in order.
        var element = channel.tryReceive()
        while (element.isSuccess) {
            buffer.addLast(element.getOrThrow())
            element = channel.tryReceive()
        }
        if (buffer.isNotEmpty()) {
            // The list is copied before the buffer is cleared, so the callback keeps its elements
            // after the clear.
            val dropped = buffer.toMutableList()
            (first as (Any?) -> Any?).invoke(dropped)
            buffer.clear()
        }
    }

    fun runOnMainThread(runnable: Runnable?) {
        val context = fourth as Context?
        if (context is Activity) {
            context.runOnUiThread(runnable)
            return
        }
        Handler(Looper.getMainLooper()).post(runnable!!)
    }

    fun offerEvent(event: D.o_2?): Boolean {
        // Returns false rather than suspending when the channel cannot take the event, which
        // happens only after handleError or run has closed it.
        return (fourth as Channel<Any?>).trySend(event).isSuccess
    }

    override fun l(i: Int): Long {
        // Returns the i-th distinct event time. The caller keeps i below v().
        return (second as LongArray)[i]
    }

    /**
     * İsteğe istemci, uygulama ve App Check başlıklarını ekler.
     */
    fun intercept(connection: HttpURLConnection) {
        // If third is null, the string concatenation yields "null/FirebaseCore-Android".
        val clientVersion = (third as String?) + "/FirebaseCore-Android"
        // The package and certificate info is built once from the context and reused by later
        // calls.
        if (second == null) {
            second = G2.a_2(first as Context?)
        }
        connection.setRequestProperty("X-Android-Package", (second as G2.a_2).b)
        connection.setRequestProperty("X-Android-Cert", (second as G2.a_2).c)
        connection.setRequestProperty("Accept-Language", A4_2.o())
        connection.setRequestProperty("X-Client-Version", clientVersion)
        // Fifth is cleared at the end of this method, so a later call sends null here unless fifth
        // is set again.
        connection.setRequestProperty("X-Firebase-Locale", fifth as String?)
        val app = fourth as U3.h
        app.a()
        connection.setRequestProperty("X-Firebase-GMPID", app.c.b)
        val registry = a4.H_2.e(app)
        var heartbeats: String?
        if (registry != null) {
            val heartbeatController = registry.c.get() as x4.f_2?
            if (heartbeatController != null) {
                try {
                    // Tasks.await blocks the calling thread and throws if called on the main
                    // thread, so intercept must run on a background thread. Failure or
                    // interruption leaves heartbeats null, and the header is still set.
                    heartbeats = Tasks.await((heartbeatController as x4.d).a()) as String?
                } catch (ex: ExecutionException) {
                    Log.w("LocalRequestInterceptor", "Unable to get heartbeats: " + ex.message)
                    heartbeats = null
                } catch (ex: InterruptedException) {
                    Log.w("LocalRequestInterceptor", "Unable to get heartbeats: " + ex.message)
                    heartbeats = null
                }
            } else {
                heartbeats = null
            }
        } else {
            heartbeats = null
        }
        connection.setRequestProperty("X-Firebase-Client", heartbeats)
        val tokenRegistry = a4.H_2.e(app)
        var appCheckToken: String?
        if (tokenRegistry != null) {
            val tokenProvider = tokenRegistry.b.get() as Z3.b_2?
            if (tokenProvider != null) {
                try {
                    // When the result carries an error, its token is still used after the warning.
                    val tokenResult = Tasks.await((tokenProvider as X3.d).b(false)) as X3.b_2
                    val error: U3.j_2? = tokenResult.b
                    if (error != null) {
                        Log.w(
                            "LocalRequestInterceptor",
                            "Error getting App Check token; using placeholder token instead. Error: "
                                    + error.toString()
                        )
                    }
                    appCheckToken = tokenResult.a
                } catch (ex: ExecutionException) {
                    Log.w("LocalRequestInterceptor", "Unexpected error getting App Check token: " + ex.message)
                    appCheckToken = null
                } catch (ex: InterruptedException) {
                    Log.w("LocalRequestInterceptor", "Unexpected error getting App Check token: " + ex.message)
                    appCheckToken = null
                }
            } else {
                appCheckToken = null
            }
        } else {
            appCheckToken = null
        }
        // Unlike the heartbeat header, the App Check header is added only when a non-empty token
        // was obtained.
        if (!TextUtils.isEmpty(appCheckToken)) {
            connection.setRequestProperty("X-Firebase-AppCheck", appCheckToken)
        }
        fifth = null
    }

    override fun p(response: com.google.android.gms.internal.firebase_auth_api.I_2?) {
        when (kind) {
            13 -> {
                // For each of EMAIL, DISPLAY_NAME and PHOTO_URL, a name in request.b.a clears the
                // user field. Otherwise a non-null request value replaces it, and a null value
                // leaves it unchanged.
                val userResponse = response as com.google.android.gms.internal.firebase_auth_api.y0_2
                val request = first as E3.k_2
                // The check always passes because its argument is a non-empty literal.
                Preconditions.checkNotEmpty("EMAIL")
                val deleteEmail =
                    request.b.a.contains("EMAIL")
                val user = second as com.google.android.gms.internal.firebase_auth_api.m0_2
                var mfaInfo: List<Any?>? = null
                if (deleteEmail) {
                    user.b = null
                } else {
                    val email = request.e
                    if (email != null) {
                        user.b = email
                    }
                }

                Preconditions.checkNotEmpty("DISPLAY_NAME")
                if (request.b.a.contains("DISPLAY_NAME")) {
                    user.d = null
                } else {
                    val displayName = request.d_2
                    if (displayName != null) {
                        user.d = displayName
                    }
                }

                Preconditions.checkNotEmpty("PHOTO_URL")
                if (request.b.a.contains("PHOTO_URL")) {
                    user.e = null
                } else {
                    val photoUrl = request.Y
                    if (photoUrl != null) {
                        user.e = photoUrl
                    }
                }

                if (!TextUtils.isEmpty(request.f)) {
                    user.c = Preconditions.checkNotEmpty(
                        Base64.encodeToString(
                            "redacted".toByteArray(),
                            Base64.DEFAULT
                        )
                    )
                }

                Preconditions.checkNotEmpty("delete_passkey")
                // Listing delete_passkey replaces user.m with R1_2.e. Without it, user.m is left
                // as it was.
                if (request.b.a.contains("delete_passkey")) {
                    val emptyList = com.google.android.gms.internal.firebase_auth_api.R1_2.e
                    Preconditions.checkNotNull(emptyList)
                    user.m = emptyList
                }

                // MFA bilgisi yoksa boş liste kullanılır.
                val mfa = userResponse.b
                if (mfa != null) {
                    mfaInfo = mfa.a
                }
                val mfaList: List<Any?> = mfaInfo ?: ArrayList<Any?>()
                // user.f is replaced, not merged, so the user keeps only the MFA entries from this
                // response.
                user.f = com.google.android.gms.internal.firebase_auth_api.l0_2(1)
                (user.f as com.google.android.gms.internal.firebase_auth_api.l0_2).a.addAll(mfaList)

                var tokens = fourth as com.google.android.gms.internal.firebase_auth_api.p0_2?
                Preconditions.checkNotNull(tokens)
                val idToken = userResponse.c
                val refreshToken = userResponse.d_2
                // New tokens are built only when both the id and refresh tokens are non-empty. The
                // refresh token is passed first, and d_2 is carried over from the old tokens.
                // Otherwise the stored tokens go to n unchanged.
                if (!TextUtils.isEmpty(idToken) && !TextUtils.isEmpty(refreshToken)) {
                    tokens = com.google.android.gms.internal.firebase_auth_api.p0_2(
                        refreshToken,
                        idToken,
                        userResponse.e,
                        tokens!!.d_2
                    )
                }
                (third as com.google.android.gms.internal.firebase_auth_api.B_2).n(tokens, user)
            }

            14 -> {
                // Only the first user in the list is used, and a null or empty list reports "No
                // users" to the callback.
                val users = (response as com.google.android.gms.internal.firebase_auth_api.k0).a.a
                val callback = first as com.google.android.gms.internal.firebase_auth_api.P_2
                if (users != null && !users.isEmpty()) {
                    val user = users[0] as com.google.android.gms.internal.firebase_auth_api.m0_2?
                    i4_2.v(
                        fourth as E3.k_2?,
                        second as com.google.android.gms.internal.firebase_auth_api.B_2?,
                        callback,
                        user,
                        third as com.google.android.gms.internal.firebase_auth_api.p0_2?,
                        fifth as i4_2?
                    )
                } else {
                    callback.zza("No users")
                }
            }

            else -> {
                // Every kind other than 13 and 14 takes this branch and expects the kind-15
                // layout.
                val users = (response as com.google.android.gms.internal.firebase_auth_api.k0).a.a
                val callback = first as com.google.android.gms.internal.firebase_auth_api.j_2
                if (users != null && !users.isEmpty()) {
                    val user = users[0] as com.google.android.gms.internal.firebase_auth_api.m0_2?
                    val request = E3.k_2(2)
                    // The new request takes the uid from the stored tokens and adds the provider
                    // to the request's Z list. The client comes from d of the object held in
                    // fifth.
                    val uid = (second as com.google.android.gms.internal.firebase_auth_api.p0_2).b
                    Preconditions.checkNotEmpty(uid)
                    request.c = uid
                    val provider = third as String?
                    Preconditions.checkNotEmpty(provider)
                    request.Z.a.add(provider)
                    val client = (fifth as com.google.android.gms.internal.firebase_auth_api.j_2).d
                    i4_2.v(
                        request,
                        fourth as com.google.android.gms.internal.firebase_auth_api.B_2?,
                        callback,
                        user,
                        second as com.google.android.gms.internal.firebase_auth_api.p0_2?,
                        client
                    )
                } else {
                    // The message here ends with a period, unlike the kind-14 branch.
                    callback.zza("No users.")
                }
            }
        }
    }

    /**
     * Only a kind-11 holder has the root, styles, region map and image map these steps read.
     */
    override fun r(timeUs: Long): List<Any?> {
        val root = first as Z1.c_2
        val regionImages = ArrayList<Pair<Any?, Any?>>()
        // Each pair holds a region key in first and an image key in second.
        root.g(timeUs, root.h, regionImages)
        val regionTexts = TreeMap<Any?, Any?>()
        root.i(timeUs, false, root.h, regionTexts)
        val regionMap = fourth as HashMap<Any?, Any?>
        root.h(timeUs, third as Map<*, *>?, regionMap, root.h, regionTexts)
        val cues = ArrayList<Any?>()
        for (pair in regionImages) {
            // Images whose key has no entry in the image map are skipped. If decoding fails,
            // BitmapFactory returns null and the cue is added with no bitmap.
            val encoded = (fifth as HashMap<Any?, Any?>)[pair.second] as String? ?: continue
            val bytes = Base64.decode(encoded, Base64.DEFAULT)
            val bitmap: Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val region = regionMap[pair.first] as Z1.f_2
            cues.add(
                T0.b_2(
                    null, null, null, bitmap, region.c, 0, region.e, region.b, 0, Int.MIN_VALUE,
                    -Float.MAX_VALUE, region.f, region.g, false, Color.BLACK, region.j, 0.0f, 0
                )
            )
        }
        // Text cues are added after all image cues, in the TreeMap's key order.
        for (entry in regionTexts.entries) {
            val region = regionMap[entry.key] as Z1.f_2
            val cueBuilder = entry.value as T0.a_2
            val text = cueBuilder.a as SpannableStringBuilder
            // Removing each span also removes the text it covers.
            for (span in text.getSpans(0, text.length, Z1.a_2::class.java)) {
                text.replace(text.getSpanStart(span), text.getSpanEnd(span), "")
            }
            // Art arda gelen boşluklar teke indirilir.
            var i = 0
            while (i < text.length) {
                if (text[i] == ' ') {
                    val start = i + 1
                    var end = start
                    while (end < text.length && text[end] == ' ') {
                        end++
                    }
                    val spaces = end - start
                    if (spaces > 0) {
                        // Removes as many characters as there were extra spaces, starting at i, so
                        // one space of each run stays. For "a   b", i=1, spaces=2, delete(1,3)
                        // gives "a b".
                        text.delete(i, spaces + i)
                    }
                }
                i++
            }
            // After collapsing, at most one leading space can remain, so one delete is enough.
            if (text.length > 0 && text[0] == ' ') {
                text.delete(0, 1)
            }
            i = 0
            while (i < text.length - 1) {
                if (text[i] == '\n') {
                    val next = i + 1
                    // A space right after a newline is removed.
                    if (text[next] == ' ') {
                        text.delete(next, i + 2)
                    }
                }
                i++
            }
            if (text.length > 0 && text[text.length - 1] == ' ') {
                text.delete(text.length - 1, text.length)
            }
            i = 0
            while (i < text.length - 1) {
                // A space right before a newline is removed.
                if (text[i] == ' ') {
                    val next = i + 1
                    if (text[next] == '\n') {
                        text.delete(i, next)
                    }
                }
                i++
            }
            // Only one trailing newline is removed.
            if (text.length > 0 && text[text.length - 1] == '\n') {
                text.delete(text.length - 1, text.length)
            }
            // Region layout is copied onto the builder before a() builds the cue.
            cueBuilder.e = region.c
            cueBuilder.f = region.d
            cueBuilder.g = region.e
            cueBuilder.h = region.b
            cueBuilder.l = region.f
            cueBuilder.k = region.i
            cueBuilder.j = region.h
            cueBuilder.p = region.j
            cues.add(cueBuilder.a())
        }
        return cues
    }

    override fun then(task: Task<Any?>): Task<Any?> {
        val successful = task.isSuccessful
        // The outer caller's result comes from this source, not from the task that then returns.
        val source = fourth as TaskCompletionSource<Any?>
        if (successful) {
            val result = task.result as com.google.firebase.storage.h
            val items = first as ArrayList<Any?>
            items.addAll(result.a)
            val prefixes = second as ArrayList<Any?>
            prefixes.addAll(result.b)
            val pageToken = result.c
            // A page token requests the next page and attaches this same holder as its
            // continuation on the stored executor. Pages keep accumulating into the same lists
            // until a page has no token.
            if (pageToken != null) {
                ((fifth as com.google.firebase.storage.m_2).c(null, pageToken) as Task<Any?>)
                    .continueWithTask(third as J5.s0_2, this)
            } else {
                // The source completes only after the last page, with every item and prefix
                // collected.
                source.setResult(com.google.firebase.storage.h(items, prefixes, null))
            }
        } else {
            // Any failed page fails the whole listing, and the items gathered so far are not
            // delivered.
            source.setException(task.exception!!)
        }
        // The returned task is always an already-completed null result.
        return Tasks.forResult<Any?>(null)
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 21 gets a field listing. Every other kind uses the default toString.
            21 -> "RemoteEvent{snapshotVersion=" + first + ", targetChanges=" + second +
                    ", targetMismatches=" + third + ", documentUpdates=" + fourth +
                    ", resolvedLimboDocuments=" + fifth + "}"

            else -> super.toString()
        }
    }

    override fun v(): Int {
        // The count matches the number of distinct times collected in the kind-11 constructor.
        return (second as LongArray).size
    }

    override fun zza(message: String?) {
        when (kind) {
            // Kind 13 forwards the message to the callback in fifth, and kind 14 forwards it to
            // the callback in first.
            13 -> {
                (fifth as com.google.android.gms.internal.firebase_auth_api.P_2).zza(
                    message
                )
            }
            14 -> {
                (first as com.google.android.gms.internal.firebase_auth_api.P_2).zza(
                    message
                )
            }
            else -> {
                // Every other kind, kind 15 included, turns the message into a Status and passes
                // it to the api in fourth.
                val status: Status = t7.a(message)
                (fourth as com.google.android.gms.internal.firebase_auth_api.B_2).a(
                    status
                )
            }
        }
    }
}
