// Stand-ins for the web view plugin's Pigeon pieces: reply closures (h, f_2), APIs (r_2, n_2, e_2, u_2), DownloadListener (q_2), codec (g_2).
package H5

import app.core.MultiPurposeHolder
import app.messaging.MessageTransport

/** Closure of removeStrongReference: the identifier. */
class h(val b: Long)

/** Closure of a pigeon_newInstance call: its callback. */
class f_2(val b: (Result<Unit>) -> Unit)

/** DownloadListener's Pigeon API, bound to the registrar. */
class r_2(val registrar: MultiPurposeHolder)

/** JavaScriptChannel's Pigeon API, bound to the registrar. */
class n_2(val registrar: MultiPurposeHolder)

/** The instance manager's Pigeon API on the messenger. */
class e_2(val messenger: MessageTransport)

/** The API set the registrar is made for. */
class u_2

/** The native DownloadListener made for Dart. */
class q_2(val api: r_2)

/** The registrar's message codec. */
class g_2(val registrar: MultiPurposeHolder) : q5.m_2
