package app.markresult

import jp.co.valnerio.lanbelix.common.MyApplication

/**
 * Supplies activity-scoped objects chosen by index: 0 application, 1 store, 2 extras, any other
 * value the factory.
 */
class ActivityProvider(
    val `$this_viewModels`: MarkSheetResultFragment,
    val `$index`: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (`$index`) {
            // Throws if the fragment is detached, or if the application is not a MyApplication.
            0 -> `$this_viewModels`.requireActivity().application as MyApplication
            1 -> `$this_viewModels`.requireActivity().viewModelStore
            2 -> `$this_viewModels`.requireActivity().defaultViewModelCreationExtras
            else -> `$this_viewModels`.requireActivity().defaultViewModelProviderFactory
        }
    }
}
