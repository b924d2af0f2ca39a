/*
 * Guards for GL renderer code; each throws IllegalStateException when its condition fails.
 */
package app.gl

object GlUtils {
    fun checkInitialized(initialized: Boolean, expected: Boolean) {
        check(initialized == expected) { if (expected) "Renderer not initialized" else "Renderer already initialized" }
    }

    fun checkGlThread(thread: Thread) {
        // Compares thread identity, so only the exact thread passed in satisfies the check.
        check(Thread.currentThread() === thread) { "Not on the GL thread" }
    }
}
