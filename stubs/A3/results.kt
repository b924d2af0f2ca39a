// Stand-in for the status maker (t7) and a result base (l_2).
package A3

import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

object t7 {
    @JvmStatic
    fun a(message: String?) = Status(CommonStatusCodes.INTERNAL_ERROR, message)
}

open class l_2(@JvmField val a: Any?, @JvmField val b: Int)
