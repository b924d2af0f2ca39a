// Stand-in for the bundled player library's Util: binary search over sorted, distinct times.
package U0

import java.util.Arrays

object H_2 {
    /** Index of the first element above [key] (at or above it if [inclusive]); may be [a].size. */
    fun b(a: LongArray, key: Long, inclusive: Boolean): Int {
        val i = Arrays.binarySearch(a, key)
        // Unlike the library, runs of equal keys aren't skipped.
        return if (i < 0) i.inv() else if (inclusive) i else i + 1
    }
}
