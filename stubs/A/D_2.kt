// Stand-in for androidx's IntentCompat: the Intent held in an intent's EXTRA_INTENT, or null.
package A

import android.content.Intent

object D_2 {
    @JvmStatic
    fun m(intent: Intent): Any? = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
}
