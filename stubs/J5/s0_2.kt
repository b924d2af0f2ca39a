// Stand-in for the storage task executor: runs each callback on the calling thread.
package J5

import java.util.concurrent.Executor

class s0_2 : Executor {
    override fun execute(command: Runnable) = command.run()
}
