/*
 * On every read, fetches the host's current segment and retargets the slot: while seeking it
 * animates between the mapped initial and target states, otherwise only toward the mapped target.
 */
package app.lanbelix.actions

class StateDelegate(
    val owner: StateProvider,
    val slot: StateSlot,
    var keyFn: (KeyValue) -> TransitionSpec,
    var valueFn: (Any?) -> Any?,
) : c0.N0_2 {
    fun refresh(record: KeyValue) {
        val v = valueFn(record.targetState())
        if (owner.host.isSeeking()) {
            slot.animateBetween(valueFn(record.initialState()), v, keyFn(record))
        } else {
            slot.animateTo(v, keyFn(record))
        }
    }

    override fun getValue(): Any? {
        refresh(owner.host.currentSegment())
        return slot.valueState.getValue()
    }
}
