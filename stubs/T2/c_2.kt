// Stand-in for the transport runtime's synchronization guard.
package T2

class c_2
