/*
 * Runs one of four actions on a captured value for a fixed index, picked by caseId. It returns
 * Unit for the side-effecting cases and the looked-up value otherwise.
 */
package app.ui.component

import app.lanbelix.actions.MultiLambda
import app.search.PageSelectionViewModel
import di.util.context.StateHolder
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor

/**
 * 匿名ラムダ／関数参照の統合クラス。caseId で実行する処理を選ぶ。
 */
class IndexedCaseFunction0(
    private val index: Int,
    private val caseId: Int,
    captured: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(0), Function0<Any?> {

    private val capturedValue: Any? = captured

    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val lambda = capturedValue as MultiLambda
                lambda.invoke(index)
                return Unit
            }
            1 -> {
                val adapter = capturedValue as StateHolder
                // Returns whatever e gives for index on the holder's delegate, which must be a
                // Y0.F_2.
                return (adapter.delegate as Y0.F_2).e(index)
            }
            2 -> {
                val model = capturedValue as PageSelectionViewModel
                model.togglePage(index)
                return Unit
            }
            else -> {
                val fn = capturedValue as zd.c_2
                // The element at index must exist and be a ValueParameterDescriptor, or this
                // throws.
                return fn.j0()[index] as ValueParameterDescriptor
            }
        }
    }
}
