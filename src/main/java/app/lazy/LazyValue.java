/*
 * Computes a value once, on the first getValue, under the object's monitor, so concurrent callers
 * see one initialization.
 */
package app.lazy;

import kotlin.jvm.functions.Function0;

/** A value made by its initializer on first use; isInitialized tells whether that has happened. */
public final class LazyValue {
    private Function0<?> initializer;
    private Object value;

    public LazyValue(Function0<?> initializer) {
        this.initializer = initializer;
    }

    public synchronized boolean isInitialized() {
        return initializer == null;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            // The initializer is dropped only after it returns, so if it throws, the next getValue
            // tries again; dropping it also frees whatever it captured.
            initializer = null;
        }
        return value;
    }
}
