// Stand-in for the data store's update actor: hands each offered update to its consumer.
package x2

class a_2(private val consumer: (state.StoreUpdate) -> Unit) {
    fun b(update: state.StoreUpdate) = consumer(update)
}
