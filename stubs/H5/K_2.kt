// Stand-in for the release queue's future resolver (mode 13): it hands the queue the completer of its release future.
package H5

import app.surface.SurfaceUserRegistry
import app.task.ResultCompleter
import app.task.ResultListener

class K_2(private val a: Any?, private val b: Int) : ResultListener {
    override fun shutdown(completer: ResultCompleter): Any? = (a as SurfaceUserRegistry).run {
        synchronized(lock) { releaseCompleter = completer }
        "release queue $b"
    }
}
