// Stand-in for kotlin.Pair as the shrunk code names it: a key (a) and a value (b).
package U5

class h(@JvmField val a: Any?, @JvmField val b: Any?)
