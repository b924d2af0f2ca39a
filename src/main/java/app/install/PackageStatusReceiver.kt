/*
 * Routes each broadcast to one of four handlers picked by kind, and casts owner to the type that
 * handler needs, so a mismatched owner throws ClassCastException. Kind 0 reads a PackageInstaller
 * status: on pending user action it launches the embedded confirmation intent, and otherwise it
 * reports an "installStatus" map with ok and message keys over the activity's channel. Kind 1
 * finishes a web view activity on a close action, and kind 2 hands a task to the owner's executor.
 * Any other kind rebuilds the audio state from the intent unless the intent is the initial sticky
 * broadcast.
 */
package app.install

import A.D_2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import audio.AudioRouter
import audio.AudioSupport
import app.channel.DispatchTask
import com.atlasacademy.atlas_mobile.MainActivity
import io.flutter.plugins.urllauncher.WebViewActivity
import app.media.ExecutorHolder
import java.util.concurrent.Executor

// Shared receiver; kind selects which owner and handling apply.
class PackageStatusReceiver(val owner: Any, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                // A missing status extra defaults to STATUS_FAILURE, so the intent falls into the
                // failure branch.
                val status: Int = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                val activity = owner as MainActivity
                when (status) {
                    PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                        // On API 33 and up the confirmation intent is read through D_2.m; older
                        // releases use the deprecated getParcelableExtra.
                        val candidate: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            D_2.m(intent) as Intent?
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                        }
                        // If no confirmation intent is present, nothing is launched and no status
                        // is reported.
                        if (candidate != null) {
                            candidate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // A failed launch is reported over the channel instead of being thrown
                            // out of onReceive.
                            try {
                                activity.startActivity(candidate)
                            } catch (e: Exception) {
                                // The channel is nullable, so if it is not set the report is
                                // dropped without notice.
                                activity.channel?.e(
                                    "installStatus",
                                    mapOf(
                                        "ok" to false,
                                        "message" to "Gagal buka konfirmasi: ${e.message ?: ""}"
                                    ),
                                    null
                                )
                            }
                        }
                    }
                    PackageInstaller.STATUS_SUCCESS -> {
                        activity.channel?.e(
                            "installStatus",
                            mapOf(
                                "ok" to true,
                                "message" to "Pembaruan terpasang."
                            ),
                            null
                        )
                    }
                    else -> {
                        // If the installer gives no message, the status code goes into the text,
                        // e.g. status 3 gives "Pemasangan gagal (kode 3).".
                        val msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                            ?: "Pemasangan gagal (kode $status)."
                        activity.channel?.e(
                            "installStatus",
                            mapOf(
                                "ok" to false,
                                "message" to msg
                            ),
                            null
                        )
                    }
                }
            }
            1 -> {
                // Any other action is ignored, and the activity stays open.
                if ("close action" == intent.action) {
                    (owner as WebViewActivity).finish()
                }
            }
            // The dispatch task runs on the owner's executor, not on the receiver's thread, and
            // gets this receiver and the context.
            2 -> {
                ((owner as ExecutorHolder).executor as Executor).execute(DispatchTask(19, this, context))
            }
            else -> {
                // Registering for a sticky broadcast delivers the last stored intent at once, so
                // skipping it means only later changes update the router.
                if (!isInitialStickyBroadcast) {
                    val router = owner as AudioRouter
                    // The new state is built from the intent together with the router's current
                    // config and routed device.
                    router.update(
                        AudioSupport.fromIntent(
                            context,
                            intent,
                            router.audioConfig,
                            router.routedDevice
                        )
                    )
                }
            }
        }
    }
}
