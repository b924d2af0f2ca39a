// Stand-in for an update message sent to a data store.
package state

class StoreUpdate
