// Stand-in for kotlinx's atomic boolean factory.
package B3

import java.util.concurrent.atomic.AtomicBoolean

object B_2 {
    @JvmStatic
    fun a(initial: Boolean) = AtomicBoolean(initial)
}
