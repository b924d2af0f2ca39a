// Stand-in for the barcode scanner plugin's main-thread runnable: kind 16 answers the start call in target with the start result in argument.
package dispatch

import analysis.AnalysisResult
import p5.n_2

class DispatchTask(private val kind: Int, private val target: Any?, private val argument: Any?) : Runnable {
    override fun run() {
        val start = argument as AnalysisResult
        (target as n_2).c(
            mapOf(
                "textureId" to start.textureId,
                "size" to mapOf("width" to start.width, "height" to start.height),
                "currentTorchState" to start.currentTorchState,
                "numberOfCameras" to start.numberOfCameras,
            )
        )
    }
}
