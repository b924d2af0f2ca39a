package app.core

/** Small helpers that the Pigeon-generated channel code shares. */
object PigeonChannels {
    /** The error that a Pigeon call reports to its caller. */
    @JvmStatic
    fun createError(code: String, message: String, details: String) = H5.a_2(code, message, details)
}
