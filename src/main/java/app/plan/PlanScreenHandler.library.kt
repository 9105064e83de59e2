// The kinds of the merged flow collector PlanScreenHandler that are the internals of libraries (a channel
// flow's send, the take/first abort, a Compose foundation interaction tracker, Material and Compose UI internals
// under obfuscated names), moved here unchanged. Nothing in the app builds these kinds; this file stays out of
// the build.
package app.plan

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import android.os.Build
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL

private suspend fun PlanScreenHandler.libraryKinds(value: Any?) {
    when (kind) {
        // channel.send suspends while the channel is full, so emit holds back the upstream flow
        // until the consumer catches up.
        2 -> {
            // null values are sent as a placeholder symbol
            (target as ProducerScope<Any>).channel.send(value ?: NULL)
        }
        3 -> {
            (target as Ref.ObjectRef<Any?>).element = value
            // The value is stored in the ref before the throw because the throw ends this emit.
            // Throwing AbortFlowException stops the upstream flow after this one value.
            throw AbortFlowException(this)
        }
        7 -> {
            val fragment = target as Q.t_2
            // This call runs only on API 34 and above; below that the branch does nothing. The
            // emitted value is never read.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Q.h_2.a.a(fragment.E(), fragment.b as View)
            }
            Unit
        }
        8 -> {
            // Flows using kind 8 must emit Float, or the cast throws.
            value as Float
            val view = target as Q0.w0_2
            view.a.i(value)
        }
        14 -> {
            value as Interaction
            val set = target as SnapshotStateList<Interaction>
            // The list tracks interactions still in progress. Each start event is added, and each
            // end event removes the start instance it refers to (Exit its enter, Unfocus its
            // focus, Release and Cancel their press). Other interaction types are ignored.
            when (value) {
                is HoverInteraction.Enter -> {
                    set.add(value)
                }

                is HoverInteraction.Exit -> {
                    set.remove(value.enter)
                }
                is FocusInteraction.Focus -> {
                    set.add(value)
                }
                is FocusInteraction.Unfocus -> {
                    set.remove(value.focus)
                }
                is PressInteraction.Press -> {
                    set.add(value)
                }
                is PressInteraction.Release -> {
                    set.remove(value.press)
                }

                is PressInteraction.Cancel -> {
                    set.remove(value.press)
                }
            }
        }
    }
}
