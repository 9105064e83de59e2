/*
 * Supplies a value with no argument, chosen by variant. The companion holds one shared instance
 * per variant, and FragmentCallbackLambda passes UNIT_SUPPLIER_1 to 3 as the actions for showAlert
 * and showError.
 */
package app.selbero

class UnitSupplier(private val variant: Int) : () -> Any? {
    /**
     * Variant 0 returns MainViewModel's factory (tracker). Every other variant returns Unit.
     */
    override fun invoke(): Any? = when (variant) {
        0 -> MainViewModel.tracker
        else -> Unit
    }

    companion object {
        val UNIT_SUPPLIER_1 = UnitSupplier(1)
        val UNIT_SUPPLIER_2 = UnitSupplier(2)
        val UNIT_SUPPLIER_3 = UnitSupplier(3)
        val UNIT_SUPPLIER_4 = UnitSupplier(4)
        val UNIT_SUPPLIER_5 = UnitSupplier(5)
        val RESULT_DEFAULT = UnitSupplier(0)
    }
}
