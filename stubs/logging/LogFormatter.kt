// Stand-in for a bundle of small outlined helpers from the shrunk libraries.
package logging

import specs.SurfaceSpec
import specs.SurfaceSpecs
import surface.StreamHint
import surface.SurfaceFormat
import surface.SurfaceGroup
import surface.SurfaceSize

object LogFormatter {
    @JvmStatic
    fun format(prefix: String, suffix: String, value: Int) = prefix + value + suffix

    @JvmStatic
    fun addPair(group: SurfaceGroup, spec: SurfaceSpec, format: SurfaceFormat, size: SurfaceSize, hint: StreamHint) {
        group.add(spec)
        group.add(SurfaceSpecs.create(format, size, hint))
    }

    @JvmStatic
    fun commitAndNext(list: MutableList<SurfaceGroup>, group: SurfaceGroup): SurfaceGroup {
        list.add(group)
        return SurfaceGroup()
    }
}
