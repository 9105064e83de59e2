/*
 * Returns a value picked by kind: the fragment's application cast to MyApplication, Unit after
 * calling requestLoad on the owner's viewModel, the activity's ViewModel store, its creation
 * extras or its provider factory, or the fragment itself for any other kind.
 */
package app.markresult

import android.app.Application
import jp.co.valnerio.lanbelix.common.MyApplication

class OwnerLambda(
    private val owner: app.markresult.ListeningFragment,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val application: Application = owner.requireActivity().application
                application as MyApplication
            }
            1 -> { owner.viewModel.requestLoad(); Unit }
            2 -> owner.requireActivity().viewModelStore
            3 -> owner.requireActivity().defaultViewModelCreationExtras
            4 -> owner.requireActivity().defaultViewModelProviderFactory
            else -> owner
        }
    }
}
