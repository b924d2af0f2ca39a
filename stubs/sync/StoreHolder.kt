// Stand-in for the holder of a data store (store).
package sync

class StoreHolder(@JvmField val store: Any?)
