// Stand-in for the heartbeat controller (f_2) and its header source (d): a plain stand-in that
// returns the header value it holds.
package x4

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface f_2

class d(@JvmField val header: String?) : f_2 {
    fun a(): Task<String?> = Tasks.forResult(header)
}
