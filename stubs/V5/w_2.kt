// Stand-in for kotlin's mapOf(vararg pairs): a map in the pairs' order.
package V5

import U5.h

object w_2 {
    @JvmStatic
    fun e(pairs: Array<h>): Map<Any?, Any?> = pairs.associate { it.a to it.b }
}
