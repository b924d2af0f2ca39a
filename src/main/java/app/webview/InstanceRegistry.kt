/*
 * Maps identifiers to instances and back. The reverse map uses identity, so two equal but distinct
 * objects are tracked separately.
 */
package app.webview

import java.util.IdentityHashMap

/** The Pigeon instance manager: the instances Dart asked for, under the identifiers Dart chose. */
class InstanceRegistry(val listener: B4.c_2) {
    val byId = HashMap<Long, Any>()
    private val ids = IdentityHashMap<Any, Long>()

    /** Adds an instance that Dart created; an identifier already in use is an error. */
    fun addDartCreatedInstance(identifier: Long, instance: Any) {
        // A reused identifier throws IllegalArgumentException before either map changes.
        require(!byId.containsKey(identifier)) { "Identifier has already been added: $identifier" }
        byId[identifier] = instance
        ids[instance] = identifier
    }

    fun contains(instance: Any?): Boolean = ids.containsKey(instance)
}
