/*
 * Robolectric tests that build camera-side helpers, run each one once, and check the values it
 * returns or the side effects it records. Small private helpers do the shared setup: they build
 * profiles and surface groups, assemble a CameraSession, start a shutdown that reports through a
 * latch, and drain the main looper. Several checks depend on call order. Work posted to the main
 * looper is only visible after idle(). A shutdown latch only falls once every pending release
 * result has been set.
 */
package app.camera

import android.graphics.SurfaceTexture
import android.os.*
import android.util.Size
import android.view.Surface
import androidx.lifecycle.Lifecycle
import app.channel.*
import app.core.*
import app.effects.*
import app.handles.ResourceHandle
import app.install.DownloadProgressTask
import app.lazy.LazyValue
import app.mixer.DualSurfaceProcessor
import app.pipeline.PipelineHandle
import app.presence.*
import app.registry.SurfaceRegistry
import app.release.*
import app.resize.ResizeTask
import app.surface.*
import app.task.*
import app.util.*
import app.worker.WorkItem
import camera.CameraController
import config.ConfigHolder
import gl.*
import java.io.IOException
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import quirks.FixList
import specs.SurfaceSpec
import surface.*
import surface.SurfaceFormat.*
import surface.SurfaceSize.*

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    // Each selector value makes the factory produce a different kind of product, so every call
    // builds a new factory and invokes it right away.
    private fun profile(i: Int) = ProfileFactory(i).invoke()
    // Every spec gets StreamHint.DEFAULT and is wrapped in an ArrayList, so a group built here
    // compares equal to the groups the factory returns.
    private fun group(vararg s: Pair<SurfaceFormat, SurfaceSize>) =
        SurfaceGroup(ArrayList(s.map { SurfaceSpec(it.first, it.second, StreamHint.DEFAULT) }))

    @Test
    fun profileFactoryIndices() {
        // The eleven selectors 0..10 map to 0,0,0,0,1,3,2,4,5,5,6. Out-of-range -1 and 17 both
        // fall through to index 7.
        assertEquals(listOf(0, 0, 0, 0, 1, 3, 2, 4, 5, 5, 6, 7, 7),
            ((0..10) + listOf(-1, 17)).map { (profile(it) as IndexedProvider).index })
        assertTrue(profile(11) is FixList)
        // All fifty values must be at least 65536 and must not all be equal, so selector 12 yields
        // a fresh value on every call.
        val ids = List(50) { profile(12) as Int }
        assertTrue(ids.all { it >= 65536 } && ids.toSet().size > 1)
        // Selector 13 compares the brand case-sensitively: "Google" gives false and only the
        // lowercase "google" gives true.
        ShadowBuild.setBrand("Google")
        assertEquals(false, profile(13))
        ShadowBuild.setBrand("google")
        assertEquals(true, profile(13))
        val f = S1080P_16_9
        val hd = S720P_16_9
        // Each of these nine pairs expands once with JPEG and once with JPEG_R. Together with the
        // two single-PRIV groups that makes twenty expected groups, in this exact order.
        val pairs = listOf(f to MAXIMUM_16_9, f to UHD, f to S1440P_16_9, f to f, hd to MAXIMUM_16_9,
            hd to UHD, hd to f, X_VGA to MAXIMUM_4_3, S1080P_4_3 to MAXIMUM_4_3)
        assertEquals(listOf(group(PRIV to f), group(PRIV to hd)) +
            pairs.flatMap { (a, b) -> listOf(JPEG, JPEG_R).map { group(PRIV to a, it to b) } }, profile(14))
        assertEquals(listOf(group(PRIV to f, PRIV to f), group(PRIV to f, PRIV to S1440P_16_9),
            group(PRIV to f, PRIV to UHD), group(PRIV to f, YUV to f, PRIV to f)), profile(15))
        // Two invocations must return distinct ConfigHolder instances, so selector 16 builds a new
        // one on every call.
        assertTrue(profile(16) is ConfigHolder && profile(16) !== profile(16))
    }

    @Test
    fun taskCallbackRebuilds() {
        // Records, in firing order, every callback the TaskCallback triggers.
        val log = ArrayList<Any?>()
        val key = Key("0")
        val size = Size(6, 4)
        val task = CacheTask(key, size, "camera")
        task.handle = DisposableHandle { log += "disposed" }
        task.resource = AutoCloseable { log += "closed" }
        task.state["x"] = 1
        task.resetListeners += Runnable { log.add(task.configs) }
        val em = object : Emitter {}
        val sub = object : Subscription {}
        // Mode 0 on a CacheTask disposes the handle, closes the resource and unlocks the lock.
        // Only after that does it fire the reset listeners, which already see configs rebuilt as
        // [[key, size]].
        TaskCallback(task, Lock { log += "unlocked" }, 0).run(em, sub)
        assertEquals(listOf("disposed", "closed", "unlocked", listOf(listOf(key, size))), log)
        // After the run, handle and resource are null and the state map has been emptied.
        assertTrue(task.handle == null && task.resource == null && task.state.isEmpty())
        // With a null third constructor argument, the CacheTask ends up with no configs after the
        // same mode-0 run.
        val off = CacheTask(key, size, null)
        TaskCallback(off, Lock(), 0).run(em, sub)
        assertTrue(off.configs.isEmpty())
        val resize = ResizeTask()
        resize.resetListeners += Runnable { log.add(resize.configs) }
        // Mode 1 with a bare Size rebuilds the ResizeTask's configs as the single list [size].
        TaskCallback(resize, size, 1).run(em, sub)
        assertEquals(listOf(listOf(size)), log.last())
    }

    @Test
    fun sessionAndOutputConfigs() {
        val threads = C.y_2()
        val strict = z.o0()
        val cb = object : D.J_2 {}
        val session = A.O0_2()
        val none = mapOf<Any, Any>()
        val m = mapOf(1 to 2)
        // The fourth argument's lambda maps "1" to 2 and everything else to 0; "1" is also the
        // first value given to z.j_2.
        val h = MultiPurposeHolder(threads, z.j_2("1", 3, "t"), cb, A.L0_2({ if (it == "1") 2 else 0 }, "q"), strict)
        assertEquals(A.t0_2(session, threads, 3, m, none, cb, strict, true), h.buildForSession(session, m, none))
        h.fourth = A.L0_2({ 2 }, null)
        // A fourth value whose second argument is null makes buildForSession throw
        // NullPointerException.
        assertThrows(NullPointerException::class.java) { h.buildForSession(session, none, none) }
        val o = MultiPurposeHolder(0)
        o.first = M.W_2()
        o.fourth = 4
        // first and fourth are already set, so the message names only the three unset properties,
        // in this order.
        assertEquals("Missing required properties: sharedSurfaces mirrorMode dynamicRange",
            assertThrows(IllegalStateException::class.java) { o.buildOutputConfig() }.message)
        o.second = listOf(o.first)
        o.third = 1
        o.fifth = G.D_2()
        // Once all five slots are filled, buildOutputConfig passes them to M.l_2 in slot order.
        assertEquals(M.l_2(o.first as M.W_2, listOf(o.first), 1, 4, o.fifth as G.D_2), o.buildOutputConfig())
    }

    @Test
    fun batchingChannel() = runBlocking {
        // got receives every batch the consumer sees; drop receives the batch that handleError
        // discards.
        val got = ArrayList<List<*>>()
        val drop = ArrayList<List<*>>()
        // The consumer records each batch and throws IOException from the second batch onward.
        val h = MultiPurposeHolder(A.V1_2 { drop += it }, D.u_2 { got += it; if (got.size > 1) throw IOException() })
        val e = List(3) { D.o_2() }
        // All three events are queued before run starts, so they reach the consumer as one batch.
        e.forEach { h.offerEvent(it) }
        val run = async { runCatching { MultiPurposeHolder.run(h) } }
        // yield lets the async run deliver its first batch before the assertion reads got.
        yield()
        assertEquals(listOf(e), got)
        // This event forms a second batch, which makes the consumer throw and ends run with the
        // IOException.
        h.offerEvent(e[0])
        assertTrue(run.await().exceptionOrNull() is IOException)
        // handleError hands the undelivered batch [e[0]] to the drop callback. After that the
        // holder refuses further events.
        h.handleError(IOException())
        assertEquals(listOf(listOf(e[0])), drop)
        assertFalse(h.offerEvent(e[1]))
    }

    // Builds a square w×w edge spec; c is the edge's boolean flag.
    private fun edge(w: Int, c: Boolean) = W.l_2(W.l_2.Spec(Size(w, w)), c)

    @Test
    fun linkOutputEdgeOnce() {
        val node = X.e_2()
        val cam = M.E_2()
        val h = MultiPurposeHolder(cam, M.E_2(), node)
        val p = edge(640, true)
        val s = edge(320, false)
        val out = edge(1, false)
        // The key's two Out entries supply the 35, "c1", 90, true and "c2", 0, false values that
        // appear in the expected output record.
        val key = X.a_2(X.a_2.Out(35, "c1", 90, true), X.a_2.Out(1, "c2", 0, false))
        val entry = mapOf(key to out).entries.first()
        h.linkOutputEdge(h.second as M.E_2, h.third as M.E_2, p, s, entry)
        // Linking only finishes once the output edge's surface future completes, and the result is
        // posted to the main looper, hence the idle.
        out.l.surface.complete("surface")
        ShadowLooper.idleMainLooper()
        // The 640 edge is paired with cam, the holder's second argument. The 320 edge gets a null
        // camera.
        assertEquals(W.i_2.Output("surface", 35, G.i_2(Size(640, 640), "c1", cam, 90, true),
            G.i_2(Size(320, 320), "c2", null, 0, false)), node.outputs[out])
        // Calling linkOutputEdge again for the same entry with null cameras throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { h.linkOutputEdge(null, null, p, s, entry) }
    }

    @Test
    fun downloadProgressMode1() {
        val item = z.h0_2()
        var got: Any? = null
        // The task passes the item and both Int values, widened to Long, to the three-argument
        // callback.
        DownloadProgressTask({ i, a, b -> got = listOf(i, a, b) }, item, 5, 9).run()
        assertEquals(listOf(item, 5L, 9L), got)
    }

    // Each session gets a fresh CameraController, a PresenceMonitor over the given id collector
    // and pipeline, and a lazily built StreamState.
    private fun session(t: HandlerThread?, e: Executor, pipeline: LazyValue, ids: CameraIdCollector) =
        CameraSession(CameraController(), e, t, PresenceMonitor(ids, pipeline), LazyValue { StreamState(StreamState.Listener()) })

    // Starts shutdown through ChannelHandler mode 0 wrapped as a future. The returned latch drops
    // to zero when that future completes.
    private fun stop(s: CameraSession) = CountDownLatch(1).also { l ->
        FutureUtils.create(ChannelHandler(s, 0)).addListener({ l.countDown() }, ThreadExecutors.get())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun shutdownWaitsForEveryRelease() {
        val pool = Executors.newSingleThreadExecutor()
        val thread = HandlerThread("camera").apply { start() }
        // Marks collection as running and gives it a Job, so shutdown has collection state to
        // clear.
        val ids = CameraIdCollector().apply { collecting.set(true); collectionJob = Job() }
        // Creating this value throws, which proves shutdown never forces the pipeline into
        // existence.
        val pipeline = LazyValue { error("created") }
        val s = session(thread, ShutdownExecutor(pool), pipeline, ids)
        val releases = List(2) { ResultCompleter() }
        releases.forEachIndexed { i, r ->
            s.releaseQueue.active[i] = object : Releasable {
                override fun release() = r
                override fun owner() = error("unused")
            }
        }
        val done = stop(s)
        // The controller stops at once, before any release has finished.
        assertFalse(s.controller.running)
        releases[0].set(null)
        // With one of two releases done, the shutdown future is still pending.
        assertEquals(1L, done.count)
        releases[1].set(null)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // Only after every release has completed are the pool shut down and collectionJob cleared;
        // the pipeline was never created.
        assertTrue(pool.isShutdown && ids.collectionJob == null && !pipeline.isInitialized())
        thread.join(5000)
        assertFalse(thread.isAlive)
    }

    @Test fun repeatedShutdownTearsDownOnce() {
        var freed = 0
        // Each time the pipeline's resource handle is freed, the counter goes up by one.
        val pipeline = LazyValue { PipelineHandle(PipelineHandle.Session(AtomicReference(ResourceHandle { freed++ }))) }
        // Reading value creates the pipeline, so shutdown has something to free.
        pipeline.value
        val s = session(null, ThreadExecutors.get(), pipeline, CameraIdCollector())
        // With ThreadExecutors.get() both stops complete before returning, yet the second must not
        // free the pipeline again.
        repeat(2) { assertEquals(0L, stop(s).count) }
        assertEquals(1, freed)
    }

    @Test fun acquireOnEventAndKinds2To6() {
        val counter = ResourceCounter()
        val request = object : ReleaseRequest {}
        // acquire raises the counter's count and records the request.
        ChannelHandler(counter, 0).acquire(request)
        assertEquals(1 to listOf(request), counter.count to counter.requests)
        val seen = ArrayList<Any?>()
        val event = object : Event {}
        ChannelHandler(EventSink { seen.add(it) }, 0).onEvent(event)
        val sink = CallbackSink { seen.add(it) }
        val outcome = CaptureOutcome(Surface(SurfaceTexture(1)))
        // Modes 2 and 5 hand their second argument to the sink. Mode 4 releases the first
        // resource, then the second. Mode 6 passes the provision request to the handler.
        DispatchTask(2, outcome, sink).run()
        DispatchTask(5, counter, sink).run()
        DispatchTask(4, ReleasableResource { seen.add(4) }, ReleasableResource { seen.add(5) }).run()
        val provision = SurfaceProvisionRequest(Size(4, 4))
        DispatchTask(6, ProvisionHandler { seen.add(it) }, provision).run()
        assertEquals(listOf(event, outcome, counter, 4, 5, provision), seen)
    }

    @Test fun kinds1And15() {
        // Each ObjectRef holds an active scope; mode 1 must cancel both.
        val scopes = List(2) { Ref.ObjectRef<CoroutineScope>().apply { element = CoroutineScope(Job()) } }
        DispatchTask(1, scopes[0], scopes[1]).run()
        assertFalse(scopes.any { it.element.isActive })
        val latch = CountDownLatch(2)
        DispatchTask(15, WorkItem {}, latch).run()
        // Mode 15 counts the latch down even when the work throws and the error propagates, so two
        // runs bring it to zero.
        assertThrows(IllegalStateException::class.java) { DispatchTask(15, WorkItem { error("work") }, latch).run() }
        assertEquals(0L, latch.count)
    }

    @Test fun kinds9To11And14() {
        val registry = SurfaceRegistry()
        val keep = SurfaceKey(2)
        listOf(SurfaceKey(1), SurfaceKey(1), keep).forEach { registry.surfaces[it] = it }
        // Mode 9 removes entries by key equality, since the set holds a fresh SurfaceKey(1);
        // SurfaceKey(2) survives.
        DispatchTask(9, SurfaceRemovalHandler(registry), setOf(SurfaceKey(1))).run()
        assertEquals(setOf(keep), registry.surfaces.keys)
        val lifecycle = Lifecycle()
        val host = LifecycleHost { lifecycle }
        val observer = object : StateObserver {}
        // Mode 11 adds the observer to the host's lifecycle. Mode 10 reaches the same host through
        // a SurfaceUser and removes it.
        DispatchTask(11, host, observer).run()
        assertEquals(setOf(observer), lifecycle.observers)
        DispatchTask(10, SurfaceUser { host }, observer).run()
        assertTrue(lifecycle.observers.isEmpty())
        val (ok, bad) = List(2) { TrackedSurface() }
        // Taken after both surfaces exist. Across the two mode-14 runs the count must fall by
        // exactly one.
        val active = TrackedSurface.activeCount.get()
        ok.terminationFuture.complete(Unit)
        DispatchTask(14, ok, "trace").run()
        bad.terminationFuture.completeExceptionally(IOException())
        // Mode 14 throws IllegalArgumentException when the termination future completed
        // exceptionally.
        assertThrows(IllegalArgumentException::class.java) { DispatchTask(14, bad, "trace").run() }
        assertEquals(active - 1, TrackedSurface.activeCount.get())
    }

    @Test fun effectKinds24To28() {
        val main = Handler(Looper.getMainLooper())
        val gl = Thread.currentThread()
        // The renderer is bound to the current thread; posted work goes through the main-looper
        // handler.
        val proc = EffectProcessor(GlRenderer(gl), main)
        val input = SurfaceProvisionRequest(Size(1920, 1080)).apply { transformDetails = TransformDetails(90) }
        DispatchTask(6, proc, input).run()
        idle()
        // After idle there is one input surface, and the renderer took rotation 90 from the
        // request's transform details.
        assertEquals(1 to 90, proc.inputSurfaceCount to proc.renderer.inputRotation)
        input.finish()
        val out = OutputSurface(Surface(SurfaceTexture(3)))
        DispatchTask(24, proc, out).run()
        assertEquals(1, proc.renderer.outputs.size)
        out.requestClose()
        idle()
        // Closing the output and finishing the input leave the processor with no surfaces and the
        // renderer with no outputs.
        assertTrue(proc.inputSurfaceCount == 0 && out.closed && proc.outputSurfaces.isEmpty() && proc.renderer.outputs.isEmpty())
        val dual = DualSurfaceProcessor(DualGlRenderer(gl), main)
        dual.onRequest(SurfaceProvisionRequest(Size(4, 4)))
        // The second request, with false, becomes the secondary input; its texture must be
        // non-null and differ from the primary one.
        dual.onRequest(SurfaceProvisionRequest(Size(4, 4), false))
        val out2 = OutputSurface(Surface(SurfaceTexture(4)))
        DispatchTask(28, dual, out2).run()
        idle()
        assertTrue(dual.inputSurfaceCount == 2 && dual.secondaryTexture !in setOf(null, dual.primaryTexture) && dual.renderer.outputs.size == 1)
        out2.requestClose()
        idle()
        assertTrue(out2.closed && dual.renderer.outputs.isEmpty())
    }
}
