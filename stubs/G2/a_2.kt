// Stand-in for the app's identity: package name (b) and SHA-1 of its signing certificate (c).
package G2

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

class a_2(context: Context?) {
    @JvmField
    val b: String = context!!.packageName

    @JvmField
    val c: String? = try {
        @Suppress("DEPRECATION")
        context!!.packageManager.getPackageInfo(b, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
            ?.let { MessageDigest.getInstance("SHA-1").digest(it.toByteArray()).joinToString("") { "%02X".format(it) } }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
