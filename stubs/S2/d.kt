// Stand-in for CameraX's future callbacks; kind 9 stores a linked output on the holder's processor node.
package S2

import android.util.Log
import app.core.MultiPurposeHolder

class d(private val holder: Any?, private val edge: Any?, private val kind: Int, private val flag: Boolean) {
    fun onSuccess(output: Any?) {
        ((holder as MultiPurposeHolder).first as X.e_2).outputs[edge] = output
    }

    fun onFailure(t: Throwable) {
        Log.w("DualSurfaceProcessorNode", "Failed to get the linked output", t)
    }
}
