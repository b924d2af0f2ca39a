// Stand-in for the shrunk libraries' default random source, backed by ThreadLocalRandom.
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource {
    fun generator(): Random = ThreadLocalRandom.current()
}

object RandomHolder {
    @JvmField
    val defaultSource = RandomSource()
}
