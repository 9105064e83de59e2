/*
 * Returns one object from the host activity of a MarkSheetFragment, picked by `$index`: 0 the
 * application, 1 its view model store, 2 creation extras, anything else the default factory.
 */
package app.markresult

import jp.co.valnerio.lanbelix.common.MyApplication

class FragmentActivityProvider(
    val `$this_activityViewModels`: MarkSheetFragment,
    val `$index`: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (`$index`) {
            0 -> `$this_activityViewModels`.requireActivity().application as MyApplication
            1 -> `$this_activityViewModels`.requireActivity().viewModelStore
            2 -> `$this_activityViewModels`.requireActivity().defaultViewModelCreationExtras
            else -> `$this_activityViewModels`.requireActivity().defaultViewModelProviderFactory
        }
    }
}
