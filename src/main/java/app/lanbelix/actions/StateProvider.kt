/*
 * Builds its StateDelegate once and stores it in cell. The first provide call builds a StateSlot
 * from a reset converted vector and registers it in host.slots. Every call then installs the new
 * functions and refreshes against the current segment.
 */
package app.lanbelix.actions

class StateProvider(val host: AnimationHost, val creator: SlotFactory, subscope: String) {
    val cell: c0.c0_2 = c0.d_2.O(null, c0.P_2.f)

    // Creates the delegate on first use, then swaps in the given functions and refreshes it.
    fun provide(keyFn: (KeyValue) -> TransitionSpec, valueFn: (Any?) -> Any?): StateDelegate {
        @Suppress("NAME_SHADOWING")
        val cell = cell
        val oldValue = cell.getValue() as StateDelegate?
        @Suppress("NAME_SHADOWING")
        val host = host
        // Reusing the stored delegate keeps its slot from being added to host.slots a second time.
        val delegate = oldValue ?: run {
            val key = valueFn(host.stateHolder.currentValue())
            val oldKey = valueFn(host.stateHolder.currentValue())
            val factory = creator.converter(oldKey) as ConvertedVector
            factory.reset()
            val slot = StateSlot(host, key, factory, creator)
            StateDelegate(this, slot, keyFn, valueFn).also {
                cell.setValue(it)
                host.slots.add(slot)
            }
        }
        delegate.valueFn = valueFn
        delegate.keyFn = keyFn
        delegate.refresh(host.currentSegment())
        return delegate
    }
}
