/*
 * CreationExtras that copies an initial extras map, EvalStateCommand.DEFAULT unless another is
 * given, when it is constructed.
 */
package app.viewmodel2

class MutableCreationExtras(
    initialExtras: CreationExtras = EvalStateCommand.DEFAULT,
) : CreationExtras() {

    init {
        map.putAll(initialExtras.map)
    }
}
