package app.tokens

// How a stored token string is encoded: the JSON form or a raw JWT.
enum class TokenType { DEFAULT_APP_CHECK_TOKEN, UNKNOWN_APP_CHECK_TOKEN }
