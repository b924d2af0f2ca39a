// Stand-in for the transport runtime's work-scheduler provider: get() returns the scheduler.
package A5

fun interface l1_2 {
    fun get(): Any?
}
