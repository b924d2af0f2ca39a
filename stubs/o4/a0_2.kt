// Stand-in for Firestore's view snapshot (a0_2): whether it came from the cache (e) and the keys of documents with pending writes (f).
package o4

class a0_2(val e: Boolean, val f: KeySet)

class KeySet(val a: KeyMap)

class KeyMap(private val keys: Set<String>) {
    /** Whether [key] is in the map. */
    fun f(key: String) = key in keys
}
