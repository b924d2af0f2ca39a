// Stand-in for CameraX's BackportedFixQuirk: its lazily made list of backported fixes.
package androidx.camera.core.internal.compat.quirk

import app.lazy.LazyValue
import quirks.FixList

object BackportedFixQuirk {
    @JvmField
    val a = LazyValue { FixList() }
}
