/*
 * Clamps a value into a range: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
 */
package app.math

object MathUtils {
    fun clamp(value: Long, min: Long, max: Long) = maxOf(min, minOf(value, max))
}
