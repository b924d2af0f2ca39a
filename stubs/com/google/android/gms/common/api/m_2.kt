// Stand-in for the Play services Result interface: the call's status.
package com.google.android.gms.common.api

interface m_2 {
    fun e(): Status
}
