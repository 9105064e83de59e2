/*
 * Wraps a function as a LiveData Observer whose identity is that function: two wrappers of the
 * same function are equal and hash alike, whatever their kinds, so a fresh wrapper can stand for
 * one already registered.
 */
package booktop

import androidx.lifecycle.Observer
import app.viewmodel3.LambdaDispatcher
import booktop.quiz.QuizStateHandler
import app.ui.component.FlagLambda
import app.coupon3.TabBarResultHandler
import app.markresult.MarkSheetCallback
import app.data.MultiBranchLambda
import app.audio.playback.AudioSettingUiBinder
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import app.data.QuizActionLambda
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

// Forwards LiveData values to the wrapped lambda
class LiveDataFunctionObserver(val function: Function<*>, val kind: Int) : Observer<Any?>, FunctionAdapter {

    /**
     * The kind must match the wrapped lambda's class, or the cast throws ClassCastException. Kinds
     * 8 and 9 both forward to a plain one-argument lambda (the news screens').
     */
    override fun onChanged(value: Any?) {
        when(kind){
            0 -> (function as BookTopCallback).invoke(value)
            // Kind 1 ignores the value and calls its dispatcher with no arguments.
            1 -> (function as LambdaDispatcher).invoke()
            // A null value throws here, since it is cast to non-null Any.
            2 -> (function as QuizStateHandler).invoke(value as Any)
            3 -> (function as FlagLambda).invoke(value)
            4 -> (function as TabBarResultHandler).invoke(value)
            5 -> (function as MarkSheetCallback).invoke(value)
            6 -> (function as MultiBranchLambda).invoke(value)
            // Kind 7 casts the value to AudioSettingEntity?, so null passes through.
            7 -> (function as AudioSettingUiBinder).invoke(value as AudioSettingEntity?)
            8 -> (function as (Any?) -> Any?).invoke(value)
            9 -> (function as (Any?) -> Any?).invoke(value)
            10 -> (function as QuizActionLambda).invoke(value)
            else -> (function as (Any?) -> Any?).invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter, comparing only the delegates.
        if (other is Observer<*> && other is FunctionAdapter) {
            return function.equals(other.getFunctionDelegate())
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses the function's hash so it agrees with equals.
        return function.hashCode()
    }
}
