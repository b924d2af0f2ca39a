/*
 * A caching task that holds a camera reference, a state map, an optional resource and disposable
 * handle, and builds pipelines from a key and a size.
 */
package app.task

import android.util.Size
import app.core.Key
import kotlinx.coroutines.DisposableHandle

/** A use case that caches results; its pipeline is torn down and rebuilt after a session error. */
class CacheTask(val config: Any?, val spec: Size?, private val camera: Any?) : Task<Any?>() {
    var handle: DisposableHandle? = null
    var resource: AutoCloseable? = null
    val state = HashMap<Any?, Any?>()
    /**
     * Reading pipeline before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var pipeline: Pipeline

    fun attached() = camera

    fun clearState() = state.clear()

    fun createPipeline(key: Key, spec: Size?) = Pipeline(key, spec)
}
