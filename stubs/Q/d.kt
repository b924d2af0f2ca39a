// Stand-in for CameraX's handler executor: runs each task on the handler's thread.
package Q

import android.os.Handler
import java.util.concurrent.Executor

class d(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
