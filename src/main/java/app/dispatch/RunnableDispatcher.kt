/*
 * Runs one int-carrying action, chosen by type, against target, with param as the argument. Target
 * is cast to the class each branch needs, so a mismatched pair throws ClassCastException. Most
 * branches forward param to a single call. Branch 5 turns an audio focus change into player and
 * focus-state updates. Every type not listed moves a side sheet's view using param.
 */
package app.dispatch

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braze.ui.contentcards.adapters.ContentCardAdapter
import com.lanvatia.aiengine4.Eval
import com.google.android.material.sidesheet.SideSheetBehavior
import java.util.function.IntConsumer
import playback.AudioFocusListener
import screens.ListScreen
import tracking.RequestTracker

class RunnableDispatcher(
    @JvmField val param: Int,
    @JvmField val type: Int,
    @JvmField val target: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                (target as IndexCallback).onIndex(param)
            }

            1 -> {
                (target as IntConsumer).accept(param)
            }

            2 -> {
                ContentCardAdapter.a(target as ContentCardAdapter, param)
            }

            3 -> {
                Eval.h(target as Eval, param)
            }

            4 -> {
                // Removed as a boxed value, not by index
                val integer: Int? = param
                (target as RequestTracker).pendingIds.remove(integer)
            }

            5 -> {
                // Focus change: -3 and -2 are transient losses, -1 a loss, 1 a gain
                val manager = (target as AudioFocusListener).manager
                val focusChange = param
                // Example: a gain (1) sets state 2 and calls updatePlayWhenReady(1, 1, current). A
                // loss (-1) calls it with (-1, 2, current), then abandons focus and sets state 1.
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            // An unrecognized value is only passed to s.l along with a message;
                            // the focus state and the player are left unchanged.
                            io.realm.internal.s.l(focusChange, "Unknown focus change type: ", "AudioFocusManager")
                        } else {
                            manager.setFocusState(2)
                            val control = manager.playerControl
                            if (control != null) {
                                val player = control.player
                                player.updatePlayWhenReady(1, 1, player.getPlayWhenReady())
                            }
                        }
                    } else {
                        val control = manager.playerControl
                        if (control != null) {
                            val player = control.player
                            player.updatePlayWhenReady(-1, 2, player.getPlayWhenReady())
                        }
                        manager.abandonAudioFocus()
                        manager.setFocusState(1)
                    }
                } else {
                    // For -3, the player is updated only when the content type is 1; otherwise
                    // state 4 is set and run returns early. -2 always reaches
                    // updatePlayWhenReady(0, 1, current) and state 3.
                    if (focusChange != -2) {
                        val attributes = manager.audioAttributes
                        if (!(attributes != null && attributes.contentType == 1)) {
                            manager.setFocusState(4)
                            return
                        }
                    }
                    val control = manager.playerControl
                    if (control != null) {
                        val player = control.player
                        player.updatePlayWhenReady(0, 1, player.getPlayWhenReady())
                    }
                    manager.setFocusState(3)
                }
            }

            6 -> {
                ((target as ListScreen).binding!!.first as RecyclerView).layoutManager?.let {
                    (it as? LinearLayoutManager)?.t1(param, 0)
                }
            }

            else -> {
                // Reached by every type above 6 and by negative types. Nothing happens when
                // p.get() returns null.
                val b = target as SideSheetBehavior<*>
                val view = b.p.get() as View?
                if (view != null) {
                    b.h(view, param, false)
                }
            }
        }
    }
}
