// Stand-in for the Firebase app (h: options in c, deleted check a()) and its exception (j_2).
package U3

class h(@JvmField val c: Options) {
    class Options(@JvmField val b: String)

    @JvmField
    var deleted = false

    fun a() = check(!deleted) { "FirebaseApp was deleted" }
}

open class j_2(message: String?) : Exception(message)
