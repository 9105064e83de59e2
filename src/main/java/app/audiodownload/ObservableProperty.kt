package app.audiodownload

import kotlin.reflect.KProperty

/**
 * Delegate whose kind picks the behaviour: kinds 0 and 1 notify the owning AudioItem when the flag
 * flips. (Kind 2, kotlin-reflect's read-only renderer options, is library code kept in
 * ObservableProperty.library.kt, out of the build.)
 */
class ObservableProperty<V>(var value: V) {
    var kind: Int = 0
    var owner: Any? = null

    @Suppress("UNCHECKED_CAST")
    constructor(item: AudioItem, kind: Int) : this(false as V) {
        this.kind = kind
        owner = item
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = value
        this.value = newValue
        if (kind == 0 || kind == 1) {
            // Refresh the owning list item when the flag flips
            if (newValue as Boolean != oldValue as Boolean) {
                (owner as AudioItem).notifyChanged(0)
            }
        }
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}
