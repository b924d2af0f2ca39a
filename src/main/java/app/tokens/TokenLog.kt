/*
 * One shared logger instance serves all App Check log lines.
 */
package app.tokens

// The App Check logger; its tag names the log lines.
class TokenLog(@JvmField val tag: Any?) {
    companion object {
        @JvmField
        val shared = TokenLog("FirebaseAppCheck")
    }
}
