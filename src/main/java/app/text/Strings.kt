package app.text

object Strings {
    fun concat(a: String, b: String) = a + b
}
