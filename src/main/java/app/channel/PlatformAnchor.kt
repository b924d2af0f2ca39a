package app.channel

/** The point of a marker that its info window is anchored to. */
data class PlatformAnchor(val x: Double, val y: Double)
