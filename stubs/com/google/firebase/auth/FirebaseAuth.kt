// Stand-in for Firebase Auth's registrar and the auth instance it builds; sign-in itself is not rebuilt.
package com.google.firebase.auth

import c4.c_2
import c4.t_2

/** The auth instance, built on the components it was given. */
class FirebaseAuth(@JvmField val a: List<Any?>)

object FirebaseAuthRegistrar {
    @JvmStatic
    fun `_lambda$getComponents$0`(a: t_2?, b: t_2?, c: t_2?, d: t_2?, e: t_2?, container: c_2?): Any? =
        FirebaseAuth(listOf(a, b, c, d, e).map { container!!.a(it!!) })
}
