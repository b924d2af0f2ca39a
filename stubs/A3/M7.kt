// Stand-in for the SafeParcel writer (M7, on Play services' SafeParcelWriter), the status maker (t7) and a result base (l_2).
package A3

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

object M7 {
    /** Starts a field of variable size: header, a size slot that o fills in; returns the body's start. */
    @JvmStatic
    fun n(p: Parcel, id: Int): Int {
        p.writeInt(id or -0x10000)
        p.writeInt(0)
        return p.dataPosition()
    }

    @JvmStatic
    fun m(p: Parcel, id: Int, size: Int) = p.writeInt(id or (size shl 16))

    @JvmStatic
    fun o(p: Parcel, start: Int) = SafeParcelWriter.finishObjectHeader(p, start)

    @JvmStatic
    fun l(p: Parcel, id: Int, list: List<Parcelable>?) {
        if (list != null) SafeParcelWriter.writeTypedList(p, id, list, false)
    }

    @JvmStatic
    fun g(p: Parcel, id: Int, value: Parcelable?, flags: Int) {
        if (value != null) SafeParcelWriter.writeParcelable(p, id, value, flags, false)
    }
}

object t7 {
    @JvmStatic
    fun a(message: String?) = Status(CommonStatusCodes.INTERNAL_ERROR, message)
}

open class l_2(@JvmField val a: Any?, @JvmField val b: Int)
