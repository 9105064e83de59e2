package app.audiodownload

import kotlin.reflect.KProperty

/**
 * Delegate whose kind picks the behaviour: kinds 0 and 1 notify the owning AudioItem when the flag
 * flips, kind 2 refuses writes once the options' a flag is set.
 */
class ObservableProperty<V>(var value: V) {
    var kind: Int = 0
    var owner: Any? = null

    @Suppress("UNCHECKED_CAST")
    constructor(item: AudioItem, kind: Int) : this(false as V) {
        this.kind = kind
        owner = item
    }

    constructor(value: V, options: Zd.l) : this(value) {
        kind = 2
        owner = options
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = value
        // Throws before the value is replaced, so a readonly options object keeps its old value.
        if (kind == 2 && (owner as Zd.l).a) {
            throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
        }
        this.value = newValue
        if (kind == 0 || kind == 1) {
            // Refresh the owning list item when the flag flips
            if (newValue as Boolean != oldValue as Boolean) {
                val item = owner as AudioItem
                item.a?.b(item, 0)
            }
        }
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}
