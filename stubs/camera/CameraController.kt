// Stand-in for the camera device's controller: stop only marks it stopped.
package camera

class CameraController {
    @Volatile var running = true

    fun stop() {
        running = false
    }
}
