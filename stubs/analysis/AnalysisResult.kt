// Stand-in for the barcode scanner plugin's start result: the preview texture, its size, the torch state and the camera count.
package analysis

class AnalysisResult(
    @JvmField val textureId: Long,
    @JvmField val width: Double,
    @JvmField val height: Double,
    @JvmField val currentTorchState: Int,
    @JvmField val numberOfCameras: Int,
)
