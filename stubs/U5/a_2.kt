// Stand-in for kotlin.Function: the marker interface of function objects.
package U5

interface a_2
