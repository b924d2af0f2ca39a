/*
 * A task that builds a pipeline from a size alone, which may be null.
 */
package app.resize

import android.util.Size
import app.task.Task

/** A use case whose pipeline is rebuilt for a given resolution. */
class ResizeTask : Task<Any?>() {
    fun createSizedPipeline(size: Size?) = Pipeline(size)
}
