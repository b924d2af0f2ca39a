package app.channel

import app.messaging.ReplyHandler

/**
 * Runs one of several callbacks chosen by kind: kind 0 takes the Dart reply to a map tile request,
 * kind 10 takes new transform details for a surface request.
 */
class DispatchCallback(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : ReplyHandler,
    app.task.TransformListener {
    // Kind 0: the reply to the tile request sent on the channel named in argument.
    override fun reply(out: Any?) {
        // [tile] is the tile, [code, message, details] an error, and no list means nobody listens.
        (target as app.core.ChainedCallback).invoke(
            if (out !is List<*>) Result.failure(pigeon.PigeonFailure("channel-error",
                "Unable to establish connection on channel: '$argument'.", ""))
            else if (out.size > 1) Result.failure(pigeon.PigeonFailure(out[0] as String, out[1] as String, out[2] as String?))
            else Result.success(out[0])
        )
    }

    // Kind 10: new transform details of the request's input reach the processor's renderer (GL thread).
    override fun onTransform(details: app.task.TransformDetails) {
        (target as app.effects.EffectProcessor).renderer.inputRotation = details.rotationDegrees
    }
}
