package app.scan

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.j_2
import com.google.firebase.firestore.k_2
import com.google.firebase.firestore.m0_2
import com.google.firebase.firestore.n0
import o4.a0_2
import q4.n_2
import java.io.Serializable

/**
 * Depending on [variant], either publishes a barcode event through the scanner held in [target]
 * or builds a Firestore document change from the query snapshot held in [target].
 */
class ScanResultMapper(@JvmField val target: Any?, @JvmField val variant: Int) : Function<Any> {

    /**
     * Any variant other than 0 takes the Firestore path, and every cast below throws if the
     * arguments do not match the chosen variant.
     */
    fun map(item: Any?, serializable: Serializable?, first: Int?, second: Int?): Any {
        return when (variant) {
            0 -> {
                val barcodes = item as List<*>
                val bytes = serializable as ByteArray?
                val handler = (target as BarcodeScanner).eventHandler
                // Width and height must be non-null because a null throws before anything is
                // published. The image bytes may be null.
                handler.publish(
                    mapOf(
                        "name" to "barcode",
                        "data" to barcodes,
                        "image" to mapOf(
                            "bytes" to bytes,
                            "width" to first!!.toDouble(),
                            "height" to second!!.toDouble()
                        )
                    )
                )
                Unit
            }
            else -> {
                val document = item as n_2
                val type = serializable as j_2
                val snapshot = target as n0
                val viewSnapshot: a0_2 = snapshot.b
                // The cache flag comes from the whole view snapshot, so every document mapped from
                // it shares the same value.
                val fromCache = viewSnapshot.e
                // A document counts as having pending writes when its key is among the mutated keys.
                val hasPendingWrites = viewSnapshot.f.a.f(document.a)
                val firestore: FirebaseFirestore = snapshot.c
                val documentSnapshot = m0_2(firestore, document.a, document, fromCache, hasPendingWrites)
                // Both ints must be non-null on this path too.
                k_2(documentSnapshot, type, first!!, second!!)
            }
        }
    }
}
