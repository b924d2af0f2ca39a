// Stand-in for Flutter's BasicMessageChannel: m sends a message on the named channel through the messenger; the codec and task queue are kept but the stand-in engine needs neither.
package com.google.android.gms.internal.firebase_auth_api

import app.messaging.MessageTransport
import app.messaging.ReplyHandler

class X4_2(private val messenger: MessageTransport, private val name: String, private val codec: q5.m_2, private val taskQueue: Any?) {
    fun m(message: Any?, reply: ReplyHandler?) = messenger.send(name, message, reply)
}
