/*
 * Reads a cached App Check token from one of two stored forms into the token and its expiry in
 * milliseconds.
 */
package app.tokens

import android.util.Base64
import org.json.JSONException
import org.json.JSONObject

// An App Check token and the time (ms) it expires at.
class CachedToken(@JvmField val token: String, @JvmField val expiresAt: Long) {
    companion object {
        // The stored JSON form: {"token": ..., "expiresAt": ...}; null when it cannot be read.
        @JvmStatic
        fun parseDefault(json: String): CachedToken? = try {
            val obj = JSONObject(json)
            // A missing key or a value of the wrong type also throws JSONException, so the result
            // is null in those cases too.
            CachedToken(obj.getString("token"), obj.getLong("expiresAt"))
        } catch (e: JSONException) {
            null
        }

        // A raw JWT: the expiry is the payload's "exp" claim (seconds). A payload that is not
        // Base64 throws IllegalArgumentException.
        @JvmStatic
        fun parseUnknown(raw: String): CachedToken? = try {
            // A JWT's payload is its middle dot-separated segment.
            val payload = raw.split('.').getOrElse(1) { "" }
            val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE)))
            // exp is in seconds and is scaled to milliseconds: exp 3600 gives expiresAt 3600000.
            CachedToken(raw, claims.getLong("exp") * 1000)
        } catch (e: JSONException) {
            null
        }
    }
}
