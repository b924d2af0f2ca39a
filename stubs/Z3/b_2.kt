// Stand-in for the App Check interop token provider type.
package Z3

interface b_2
