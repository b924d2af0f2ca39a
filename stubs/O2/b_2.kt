// Stand-in for the transport runtime's provider interface: returns the object it provides.
package O2

interface b_2 {
    fun get(): Any?
}
