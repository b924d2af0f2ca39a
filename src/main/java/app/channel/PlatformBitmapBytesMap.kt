/*
 * Holds a bitmap's bytes with its scaling, pixel ratio and optional width and height. It replaces
 * the data-class equality and hashing with ValueUtils-based versions, so two instances compare by
 * their field values through ValueUtils rather than by Kotlin's default array reference check.
 */
package app.channel

import app.util.ValueUtils

data class PlatformBitmapBytesMap(
    val byteData: ByteArray,
    val bitmapScaling: BitmapScaling,
    val imagePixelRatio: Double,
    val width: Double?,
    val height: Double?
) {
    override fun equals(other: Any?): Boolean {
        // The exact-class check also rejects subclasses, before the identity shortcut is tried.
        if (other == null || other.javaClass != PlatformBitmapBytesMap::class.java) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as PlatformBitmapBytesMap
        return ValueUtils.areEqual(byteData, that.byteData) &&
            ValueUtils.areEqual(bitmapScaling, that.bitmapScaling) &&
            ValueUtils.areEqual(imagePixelRatio, that.imagePixelRatio) &&
            ValueUtils.areEqual(width, that.width) &&
            ValueUtils.areEqual(height, that.height)
    }

    override fun hashCode(): Int {
        // The hash starts from the class's hash and folds in each field as 31 times the running
        // result plus that field's hash. imagePixelRatio uses Double.hashCode directly, while the
        // other fields go through ValueUtils. Any field added to equals must be added here as
        // well, so that equal objects keep equal hashes.
        var result = PlatformBitmapBytesMap::class.java.hashCode()
        result = 31 * result + ValueUtils.hashOf(byteData)
        result = 31 * result + ValueUtils.hashOf(bitmapScaling)
        result = 31 * result + imagePixelRatio.hashCode()
        result = 31 * result + ValueUtils.hashOf(width)
        result = 31 * result + ValueUtils.hashOf(height)
        return result
    }
}
