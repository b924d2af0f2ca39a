package app.scan

import analysis.AnalysisResult
import android.os.Handler
import android.os.Looper
import dispatch.DispatchTask
import app.install.ErrorReporter
import p5.n_2

/**
 * Hands an analysis result (variant 0) or an error (any other variant)
 * over to the main thread together with [result].
 */
class MainThreadPoster(@JvmField val result: n_2, @JvmField val variant: Int) : (Any?) -> Any {

    /**
     * A value that does not match the variant fails its cast on the calling thread, before
     * anything is posted.
     */
    override fun invoke(value: Any?): Any {
        return when (variant) {
            0 -> {
                val output = value as AnalysisResult
                // The task only runs later on the main thread, so invoke returns before it does.
                Handler(Looper.getMainLooper()).post(DispatchTask(16, result, output))
                Unit
            }
            else -> {
                val error = value as Exception
                Handler(Looper.getMainLooper()).post(ErrorReporter(error, result))
                Unit
            }
        }
    }
}
