// Stand-in for the Firebase Auth api's account records, responses and callbacks; no server is reached: the api (B_2), a callback (j_2) and the client (i4_2) record what they are handed.
package com.google.android.gms.internal.firebase_auth_api

import app.core.MultiPurposeHolder
import com.google.android.gms.common.api.Status

/** Callback of an api call: p gets the response, zza the failure message. */
interface P_2 {
    fun p(response: I_2?)

    fun zza(message: String?)
}

/** An api response. */
interface I_2

/** A list wrapper. */
class l0_2(capacity: Int) {
    @JvmField val a: MutableList<Any?> = ArrayList(capacity)
}

/** Set-account-info response: MFA info, new id token, new refresh token, expires-in. */
class y0_2(@JvmField val b: l0_2?, @JvmField val c: String?, @JvmField val d_2: String?, @JvmField val e: Long?) : I_2

/** Get-account-info response: the users. */
class k0(@JvmField val a: l0_2) : I_2

/** User record: email, password, display name, photo URL, MFA info, passkeys. */
class m0_2 {
    @JvmField var b: String? = null
    @JvmField var c: String? = null
    @JvmField var d: String? = null
    @JvmField var e: String? = null
    @JvmField var f: l0_2? = null
    @JvmField var m: List<Any?>? = null
}

/** Tokens: refresh token, id token, expires-in, issued-at. */
class p0_2(@JvmField val a: String?, @JvmField val b: String?, @JvmField val c: Long?, @JvmField val d_2: Long?)

object R1_2 {
    @JvmField val e: List<Any?> = emptyList()
}

/** The api's result sink: records the updated tokens and user, or the failure. */
class B_2 {
    @JvmField var tokens: p0_2? = null
    @JvmField var user: m0_2? = null
    @JvmField var status: Status? = null

    fun n(tokens: p0_2?, user: m0_2?) {
        this.tokens = tokens
        this.user = user
    }

    fun a(status: Status) {
        this.status = status
    }
}

/** A callback that carries the client (d) and records what reaches it. */
class j_2(@JvmField val d: i4_2?) : P_2 {
    @JvmField var response: I_2? = null
    @JvmField var message: String? = null

    override fun p(response: I_2?) {
        this.response = response
    }

    override fun zza(message: String?) {
        this.message = message
    }
}

/** The api client: the request last sent and the callback that takes its response. */
class i4_2 {
    @JvmField var request: E3.k_2? = null
    @JvmField var callback: P_2? = null

    companion object {
        /** Sends a set-account-info request; its response goes to a kind-13 holder that applies it to user. */
        @JvmStatic
        fun v(request: E3.k_2?, api: B_2?, callback: P_2?, user: m0_2?, tokens: p0_2?, client: i4_2?) {
            client!!.callback = MultiPurposeHolder(request, api, callback, user, tokens, client)
            client.request = request
        }
    }
}

/** Key value bytes. */
class U0_2

/** Key material type. */
class b2_2

/** Output prefix type: b is TINK, e is RAW. */
class j2_2 private constructor() {
    companion object {
        @JvmField val b = j2_2()
        @JvmField val e = j2_2()
    }
}
