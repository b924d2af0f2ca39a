/*
 * Equality and hashing that treat arrays by content. The deepHashCode of a one-item array is 31
 * plus the item's hash, so subtracting 31 leaves the item's own hash; for "x", hashOf gives
 * "x".hashCode().
 */
package app.util

import java.util.Arrays
import java.util.Objects

object ValueUtils {
    /** Null-safe equality that compares arrays by content. */
    fun areEqual(a: Any?, b: Any?): Boolean = Objects.deepEquals(a, b)

    /** A hash that matches [areEqual]: arrays hash by content, null gives 0. */
    fun hashOf(a: Any?): Int = if (a == null) 0 else Arrays.deepHashCode(arrayOf(a)) - 31
}
