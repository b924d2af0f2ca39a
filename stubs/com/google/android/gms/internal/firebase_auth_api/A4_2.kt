// Stand-in for the request helper giving the Accept-Language value (the default locale's tag).
package com.google.android.gms.internal.firebase_auth_api

import java.util.Locale

object A4_2 {
    @JvmStatic
    fun o(): String = Locale.getDefault().toLanguageTag()
}
