// Stand-in for the Firebase Auth set-account-info request: delete lists, id token, new values.
package E3

import com.google.android.gms.internal.firebase_auth_api.l0_2

class k_2(@JvmField val a: Int) {
    @JvmField val b = l0_2(0)
    @JvmField var c: String? = null
    @JvmField var d_2: String? = null
    @JvmField var e: String? = null
    @JvmField var f: String? = null
    @JvmField var Y: String? = null
    @JvmField val Z = l0_2(0)
}
