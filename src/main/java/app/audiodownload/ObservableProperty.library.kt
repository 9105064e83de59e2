// Kind 2 of the merged ObservableProperty: kotlin-reflect's DescriptorRendererOptions delegate
// (library internals), kept here out of the build.
package app.audiodownload

    constructor(value: V, options: Zd.l) : this(value) {
        kind = 2
        owner = options
    }

    // in setValue, before the value is replaced:
        // Throws before the value is replaced, so a readonly options object keeps its old value.
        if (kind == 2 && (owner as Zd.l).a) {
            throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
        }
