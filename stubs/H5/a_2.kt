// Stand-in for the web view plugin's Pigeon error: code (a), message (b) and details (c).
package H5

class a_2(@JvmField val a: String, @JvmField val b: String?, @JvmField val c: Any?) : Throwable(b)
