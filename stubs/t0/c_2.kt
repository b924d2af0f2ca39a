// Stand-in for CameraX's precondition helper.
package t0

object c_2 {
    @JvmStatic
    fun h(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}
