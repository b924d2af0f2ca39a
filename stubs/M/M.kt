// Stand-in for the camera (no device here), the output surface and the built output config.
package M

class E_2

class W_2

data class l_2(
    val surface: W_2?,
    val sharedSurfaces: List<*>?,
    val mirrorMode: Int?,
    val surfaceGroupId: Int?,
    val dynamicRange: G.D_2?
)
