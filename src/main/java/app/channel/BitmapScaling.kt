package app.channel

/** How a marker bitmap is scaled. */
enum class BitmapScaling { AUTO, NONE }
