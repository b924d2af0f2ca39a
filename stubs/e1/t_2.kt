// Stand-in for an outlined string builder helper: appends a then b and returns the text.
package e1

object t_2 {
    @JvmStatic
    fun k(sb: StringBuilder, a: String?, b: String): String = sb.append(a).append(b).toString()
}
