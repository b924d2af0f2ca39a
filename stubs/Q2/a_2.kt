// Stand-in for the transport runtime's default scheduler: holds the executor, backend registry,
// work scheduler, event store and guard it schedules with.
package Q2

import java.util.concurrent.Executor

class a_2(
    @JvmField val a: Executor?,
    @JvmField val b: N2.f_2?,
    @JvmField val c: R2.d?,
    @JvmField val d: S2.c_2?,
    @JvmField val e: T2.c_2?
)
