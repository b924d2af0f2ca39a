/*
 * Routes a result either on to another callback or into a tile request, so a chain of kind 3
 * callbacks ends in a kind 4 one.
 */
package app.core

import app.channel.TileRequest

/**
 * A result callback chosen by kind: kind 3 passes the result on to the callback in [target],
 * kind 4 hands it to the tile request in [target].
 */
class ChainedCallback(@JvmField val target: Any?, @JvmField val kind: Int) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        when (kind) {
            // Any kind other than 3 is treated as a tile request; a target of the wrong type
            // throws ClassCastException.
            3 -> (target as ChainedCallback).invoke(result)
            else -> (target as TileRequest).complete(result)
        }
    }
}
