/*
 * Produces a value only when invoked, with kind choosing which one. Kind 0 opens private
 * SharedPreferences named by arg, kind 1 builds a datastore preferences file path from the key's
 * name, and any other kind applies arg to the owner's store and returns Unit.
 */
package app.storage

import android.content.Context
import prefs.StoreKey
import state.StoreUpdate
import sync.StoreHolder
import x2.a_2
import java.io.File

// Deferred value provider; kind selects which value is produced.
class PreferenceFactory(val kind: Int, val owner: Any, val arg: Any) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return (owner as Context).getSharedPreferences(arg as String, Context.MODE_PRIVATE)
            }
            1 -> {
                val context = owner as Context
                val name = (arg as StoreKey).name
                // For example, the name "settings" gives
                // filesDir/datastore/settings.preferences_pb.
                val fileName = name + ".preferences_pb"
                return File(context.applicationContext.filesDir, "datastore/" + fileName)
            }
            else -> {
                ((owner as StoreHolder).store as a_2).b(arg as StoreUpdate)
                return Unit
            }
        }
    }
}
