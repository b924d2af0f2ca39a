package app.channel

/** The x and y of a map tile. */
data class TilePoint(val x: Long, val y: Long)
