/*
 * Tears down and rebuilds the target task's pipeline whenever run, picking the branch by kind. A
 * cache task drops its handle and resource, unlocks the payload lock, clears state and gets a new
 * pipeline from its config and spec. A resize task gets a pipeline sized to the payload.
 */
package app.task

import android.util.Size
import app.core.Callback
import app.core.Emitter
import app.core.Key
import app.core.Subscription
import app.resize.ResizeTask
import app.util.Tracer
import java.util.Collections
import java.util.Objects

/**
 * The payload must match kind: a Lock for kind 0, otherwise a Size or null; a mismatch throws
 * ClassCastException in run.
 */
class TaskCallback(val target: Task<*>, val payload: Any?, val kind: Int) : Callback {

    // kind 0 rebuilds a cache task, any other kind rebuilds a resize task for the payload size
    override fun run(emitter: Emitter, it: Subscription) {
        when (this.kind) {
            0 -> {
                val cacheTask = this.target as CacheTask
                // Only rebuild while the task is still attached
                if (cacheTask.attached() != null) {
                    Tracer.check()
                    // Fields are nulled after release so a later run skips disposing or closing
                    // them again.
                    if (cacheTask.handle != null) {
                        cacheTask.handle!!.dispose()
                        cacheTask.handle = null
                    }
                    if (cacheTask.resource != null) {
                        cacheTask.resource!!.close()
                        cacheTask.resource = null
                    }
                    (this.payload as Lock).unlock()
                    cacheTask.clearState()
                    cacheTask.pipeline = cacheTask.createPipeline(
                        cacheTask.config as Key,
                        cacheTask.spec
                    )
                    // requireNonNull throws NullPointerException if the build yields null, before
                    // any config is applied.
                    cacheTask.applyConfigs(
                        Collections.unmodifiableList(
                            arrayListOf(
                                Objects.requireNonNull(
                                    cacheTask.pipeline.build()
                                )
                            )
                        )
                    )
                    // The reset is signalled only after the rebuilt config is in place.
                    cacheTask.notifyReset()
                }
            }
            else -> {
                val resizeTask = this.target as ResizeTask
                // A null payload passes through the nullable cast to createSizedPipeline
                // unchanged.
                resizeTask.applyConfigs(listOf(resizeTask.createSizedPipeline(this.payload as Size?).build()))
                resizeTask.notifyReset()
            }
        }
    }
}
