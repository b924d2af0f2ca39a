// Stand-in for the preconditions helper; delegates to Play services' Preconditions.
package c3

import com.google.android.gms.common.internal.Preconditions

object w_2 {
    @JvmStatic
    fun e(value: String?): String = Preconditions.checkNotEmpty(value)

    @JvmStatic
    fun g(value: Any?): Any = Preconditions.checkNotNull(value)
}
