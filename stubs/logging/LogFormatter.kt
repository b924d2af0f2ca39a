// Stand-in for a bundle of small outlined helpers from the shrunk libraries.
package logging

object LogFormatter {
    @JvmStatic
    fun format(prefix: String, suffix: String, value: Int) = prefix + value + suffix
}
