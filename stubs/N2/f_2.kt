// Stand-in for the transport runtime's backend registry.
package N2

class f_2
