package app.channel

/** The provider ProfileFactory picks for an index; [index] says which one. */
data class IndexedProvider(val index: Int)
