/*
 * Pairs the in-memory token, which is null until set, with the store it is persisted in.
 */
package app.tokens

// Holds the App Check token in memory; storedToken gives the preferences it is persisted in.
class TokenCache(@JvmField val storedToken: TokenStore) {
    @JvmField
    var cachedToken: CachedToken? = null
}

// preferences provides the SharedPreferences, opened on first get().
class TokenStore(@JvmField val preferences: T5.a_2)
