package app.camera

import android.graphics.SurfaceTexture
import android.os.*
import android.util.Size
import android.view.Surface
import androidx.lifecycle.Lifecycle
import app.channel.*
import app.effects.*
import app.handles.ResourceHandle
import app.lazy.LazyValue
import app.mixer.DualSurfaceProcessor
import app.pipeline.PipelineHandle
import app.presence.*
import app.registry.SurfaceRegistry
import app.release.*
import app.surface.*
import app.task.*
import app.util.*
import app.worker.WorkItem
import camera.CameraController
import gl.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class CameraSessionTest {
    private fun session(t: HandlerThread?, e: Executor, pipeline: LazyValue, ids: CameraIdCollector) =
        CameraSession(CameraController(), e, t, PresenceMonitor(ids, pipeline), LazyValue { StreamState(StreamState.Listener()) })

    private fun stop(s: CameraSession) = CountDownLatch(1).also { l ->
        FutureUtils.create(ChannelHandler(s, 0)).addListener({ l.countDown() }, ThreadExecutors.get())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun shutdownWaitsForEveryRelease() {
        val pool = Executors.newSingleThreadExecutor()
        val thread = HandlerThread("camera").apply { start() }
        val ids = CameraIdCollector().apply { collecting.set(true); collectionJob = Job() }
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
        assertFalse(s.controller.running)
        releases[0].set(null)
        assertEquals(1L, done.count)
        releases[1].set(null)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue(pool.isShutdown && ids.collectionJob == null && !pipeline.isInitialized())
        thread.join(5000)
        assertFalse(thread.isAlive)
    }

    @Test fun repeatedShutdownTearsDownOnce() {
        var freed = 0
        val pipeline = LazyValue { PipelineHandle(PipelineHandle.Session(AtomicReference(ResourceHandle { freed++ }))) }
        pipeline.value
        val s = session(null, ThreadExecutors.get(), pipeline, CameraIdCollector())
        repeat(2) { assertEquals(0L, stop(s).count) }
        assertEquals(1, freed)
    }

    @Test fun acquireOnEventAndKinds2To6() {
        val counter = ResourceCounter()
        val request = object : ReleaseRequest {}
        ChannelHandler(counter, 0).acquire(request)
        assertEquals(1 to listOf(request), counter.count to counter.requests)
        val seen = ArrayList<Any?>()
        val event = object : Event {}
        ChannelHandler(EventSink { seen.add(it) }, 0).onEvent(event)
        val sink = CallbackSink { seen.add(it) }
        val outcome = CaptureOutcome(Surface(SurfaceTexture(1)))
        DispatchTask(2, outcome, sink).run()
        DispatchTask(5, counter, sink).run()
        DispatchTask(4, ReleasableResource { seen.add(4) }, ReleasableResource { seen.add(5) }).run()
        val provision = SurfaceProvisionRequest(Size(4, 4))
        DispatchTask(6, ProvisionHandler { seen.add(it) }, provision).run()
        assertEquals(listOf(event, outcome, counter, 4, 5, provision), seen)
    }

    @Test fun kinds1And15() {
        val scopes = List(2) { Ref.ObjectRef<CoroutineScope>().apply { element = CoroutineScope(Job()) } }
        DispatchTask(1, scopes[0], scopes[1]).run()
        assertFalse(scopes.any { it.element.isActive })
        val latch = CountDownLatch(2)
        DispatchTask(15, WorkItem {}, latch).run()
        assertThrows(IllegalStateException::class.java) { DispatchTask(15, WorkItem { error("work") }, latch).run() }
        assertEquals(0L, latch.count)
    }

    @Test fun kinds9To11And14() {
        val registry = SurfaceRegistry()
        val keep = SurfaceKey(2)
        listOf(SurfaceKey(1), SurfaceKey(1), keep).forEach { registry.surfaces[it] = it }
        DispatchTask(9, SurfaceRemovalHandler(registry), setOf(SurfaceKey(1))).run()
        assertEquals(setOf(keep), registry.surfaces.keys)
        val lifecycle = Lifecycle()
        val host = LifecycleHost { lifecycle }
        val observer = object : StateObserver {}
        DispatchTask(11, host, observer).run()
        assertEquals(setOf(observer), lifecycle.observers)
        DispatchTask(10, SurfaceUser { host }, observer).run()
        assertTrue(lifecycle.observers.isEmpty())
        val (ok, bad) = List(2) { TrackedSurface() }
        val active = TrackedSurface.activeCount.get()
        ok.terminationFuture.complete(Unit)
        DispatchTask(14, ok, "trace").run()
        bad.terminationFuture.completeExceptionally(IOException())
        assertThrows(IllegalArgumentException::class.java) { DispatchTask(14, bad, "trace").run() }
        assertEquals(active - 1, TrackedSurface.activeCount.get())
    }

    @Test fun effectKinds24To28() {
        val main = Handler(Looper.getMainLooper())
        val gl = Thread.currentThread()
        val proc = EffectProcessor(GlRenderer(gl), main)
        val input = SurfaceProvisionRequest(Size(1920, 1080)).apply { transformDetails = TransformDetails(90) }
        DispatchTask(6, proc, input).run()
        idle()
        assertEquals(1 to 90, proc.inputSurfaceCount to proc.renderer.inputRotation)
        input.finish()
        val out = OutputSurface(Surface(SurfaceTexture(3)))
        DispatchTask(24, proc, out).run()
        assertEquals(1, proc.renderer.outputs.size)
        out.requestClose()
        idle()
        assertTrue(proc.inputSurfaceCount == 0 && out.closed && proc.outputSurfaces.isEmpty() && proc.renderer.outputs.isEmpty())
        val dual = DualSurfaceProcessor(DualGlRenderer(gl), main)
        dual.onRequest(SurfaceProvisionRequest(Size(4, 4)))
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
