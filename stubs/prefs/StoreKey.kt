// Stand-in for a preferences data store key: the store's name.
package prefs

class StoreKey(@JvmField val name: String)
