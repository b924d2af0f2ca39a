package app.channel

/** The tile provider of one tile overlay: it asks the Dart side, through [api], for the tiles of [tileOverlayId]. */
class TileProviderHandle(@JvmField val api: Any?, @JvmField val tileOverlayId: Any?)
