/*
 * Small contracts around surfaces and their users: a lifecycle owner, a value sink, a group of
 * outputs, and a holder of the registry that removals act on.
 */
package app.surface

import androidx.lifecycle.C_2
import androidx.lifecycle.Lifecycle
import app.registry.SurfaceRegistry

fun interface LifecycleHost {
    fun lifecycle(): Lifecycle
}

fun interface SurfaceUser {
    fun owner(): LifecycleHost
}

interface StateObserver : C_2

fun interface CallbackSink {
    fun deliver(value: Any?)
}

class OutputGroup(val members: List<Any?>)

/** Drops registered surfaces by key id (DispatchTask 9). */
class SurfaceRemovalHandler(val registry: SurfaceRegistry)
