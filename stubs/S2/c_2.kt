// Stand-in for the transport runtime's event store.
package S2

class c_2
