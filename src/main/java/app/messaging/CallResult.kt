/*
 * A three-way answer to a method call; the two overrides route the n_2 calls into error and
 * success, so implementers write only these three methods.
 */
package app.messaging

import p5.n_2

/** The one answer to a method call: a success, an error or "not implemented". */
interface CallResult : n_2 {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()

    override fun a(code: String, message: String?, details: Any?) = error(code, message, details)

    override fun c(result: Any?) = success(result)
}
