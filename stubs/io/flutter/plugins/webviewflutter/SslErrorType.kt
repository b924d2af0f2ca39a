// Stand-in for the web view plugin's SslErrorType, the Dart side's SSL error kinds.
package io.flutter.plugins.webviewflutter

enum class SslErrorType { DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN }
