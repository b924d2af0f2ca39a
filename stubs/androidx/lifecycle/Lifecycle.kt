// Stand-in for androidx Lifecycle: an observer type (C_2) and a lifecycle that keeps its observers.
package androidx.lifecycle

interface C_2

class Lifecycle {
    val observers = LinkedHashSet<C_2>()

    /**
     * Stores only; dispatches no events.
     */
    fun addObserver(observer: C_2) {
        observers.add(observer)
    }

    fun removeObserver(observer: C_2) {
        observers.remove(observer)
    }
}
