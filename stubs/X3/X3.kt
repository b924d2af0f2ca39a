// Stand-in for the App Check token provider (d: returns the token result it holds) and the token
// result (b_2: token a, error b).
package X3

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class b_2(@JvmField val a: String, @JvmField val b: U3.j_2?)

class d(@JvmField val result: b_2) : Z3.b_2 {
    /**
     * forceRefresh is ignored, unlike real App Check.
     */
    fun b(forceRefresh: Boolean): Task<b_2> = Tasks.forResult(result)
}
