/*
 * Dispatches one of many small jobs through a single Runnable, choosing the job by an integer type
 * code and casting the untyped target to whatever that job needs. Each branch of run() is
 * independent, and branches share no state with each other. The jobs include releasing a wake lock
 * on timeout, flushing pending data bindings, rebuilding an options menu, showing an in-app
 * message window, restarting a progress animation, and draining a reference queue. Two branches
 * repost this same instance every 100 ms to keep publishing a playback position, and several
 * branches exist only to throw an exception on whatever thread runs them.
 */
package app.tasks2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Messenger
import android.view.Gravity
import android.view.Menu
import android.view.Window
import android.view.WindowManager
import androidx.leanback.widget.D_2
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.o_2
import androidx.leanback.widget.picker.DatePicker
import androidx.lifecycle.C_2
import androidx.viewpager.widget.ViewPager
import apimanager.ApiConnection
import apimanager.ApiHandlerOwner
import apimanager.SignInHandler
import apitasks.ApiTaskData
import appbar.ToolbarMenuHost
import async.CancelListener
import async.CancelListenerHolder
import async.CompletionSource
import app.audio2.SilentModeChecker
import billing.BillingConnection
import billing.BillingLogEvents
import billing.BillingResults
import binding.BindingUtils
import binding.WeakListener
import cleanup.ReferenceCleaner
import com.bumptech.glide.m
import com.google.android.gms.common.ConnectionResult
import inappmessage.ShowMessageTask
import inappviews.SwipeableBindingWrapper
import inappwindow.DismissTouchListener
import inappwindow.DisplayLog
import inappwindow.DraggableDismissTouchListener
import inappwindow.MessageWindowController
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import logging.LogHelper
import menu.DispatchingMenu
import messaging.MessengerClient
import picker.ColumnRange
import player.PlayerBase
import playerimpl.PlaybackPlayer
import app.quiz3.PlayerViewModel
import progress.AnimatorHandle
import progressupdates.PositionTracker
import references.TrackedReference
import updates.ScheduledUpdater
import viewanim.ViewAnimationListener
import wakelock.TimedWakeLock
import zendesk.commonui.AlmostRealProgressBar

/**
 * Pairs a target with a type code; the code must match the target's runtime class, because every
 * branch performs an unchecked cast and fails with ClassCastException otherwise.
 */
class TaskRunnable(
    val target: Any?,
    val type: Int,
) : Runnable {

    /**
     * Stores data as the target and selects branch 26; owner is not kept.
     */
    constructor(owner: ApiHandlerOwner?, data: ApiTaskData?) : this(data, 26)

    /**
     * Type codes without their own branch, such as 19 or anything above 26, fall through to the
     * else branch, which treats the target as a PositionTracker.
     */
    override fun run() {
          when(type){
            0-> {
                (target as DeferredTask).execute(0)
            }
            1-> {
                val v = target as TimedWakeLock
                var fdobj= v.lock
                    // Holding the wake lock's own lock keeps the isHeld checks and the forced
                    // release consistent with other threads taking or releasing the lock.
                    synchronized (fdobj) {
                        if (v.isHeld()) {
                            LogHelper.error("WakeLock", "${v.tag} ** IS FORCE-RELEASED ON TIMEOUT **")

                            v.clearHolders()
                            // If the lock is still held after the holders are cleared, setting
                            // refCount to 1 lets a single releaseNow drop it completely, whatever
                            // count had built up.
                            if (v.isHeld()) {
                                v.refCount = 1
                                v.releaseNow()
                            }
                        }
                    }
            }
            2-> {
                val utils= target as BindingUtils
                // The lock here is this runnable instance, not utils.
                synchronized (this) {
                    utils.pendingRebind = false
                }
                // Unregister listeners whose references have been cleared.
                while (true) {
                    // poll() returns null once the queue is empty, which ends the loop through the
                    // elvis break.
                    val ref: Reference<*> =
                        BindingUtils.referenceQueue.poll()
                            ?: break
                    if (ref is WeakListener) {
                        (ref as WeakListener).unregister()
                    }
                }
                // Bindings are not executed while the root view is detached; they are deferred
                // until it is attached again.
                if (!utils.root.isAttachedToWindow) {
                    // Wait until the root view is attached again before executing pending bindings.
                    utils.root.removeOnAttachStateChangeListener(
                        BindingUtils.reattachListener
                    )
                    utils.root.addOnAttachStateChangeListener(BindingUtils.reattachListener)
                } else {
                    // If bindings are already executing, this is a re-entrant call, so another
                    // rebind is requested instead of nesting executeBindings.
                    if (utils.executingBindings) {
                        utils.requestRebind()
                    } else if (utils.hasPendingBindings()) {
                        utils.executingBindings = true
                        utils.executeBindings()
                        utils.executingBindings = false
                    }
                }
            }
            3->{
                val v=target as CancelListenerHolder
                synchronized(v.lock){
                    (v.listener as CancelListener?)?.onCanceled()
                }
            }
            4->{
                (target as ViewPager).apply {
                    setScrollState(ViewPager.SCROLL_STATE_IDLE)
                    p()
                }
            }
            5->{
                val v=target as BillingConnection
                v.client.run {
                    // Resets the client to state 0 and drops the service before the failure is
                    // logged and reported.
                    connectionState = 0
                    service = null
                    logger.log(
                        BillingLogEvents.create(24, 6, BillingResults.connectionFailed)
                    )
                    v.notifyResult(BillingResults.connectionFailed)
                }
            }
            6->{
                val v= target as ScheduledUpdater
                v!!.pending = false
                v.runUpdate()
            }
            7->{
                val v= target as o_2
                v.D0()

            }
            8->{
                val v= target as D_2
                v.apply {
                    a.j = true
                    a.b.requestFocus()
                }
            }
            9->{
                val v= target as C_2
                val data: Any?
                synchronized(v.a) {
                    data = v.f
                    v.f = C_2.k
                }
                v.j(data)
            }
            10->{
                val v= target as m
                v.c.h(v)
            }
            11->{
                // Holds three column indexes; a negative entry means that column is absent and is
                // skipped below.
                val values = IntArray(3)
                var date0= target as DatePicker
                values[0] = date0.u
                values[1] = date0.t
                values[2] = date0.v
                // These flags stay true only while every field handled so far equals its entry in
                // y (or z); once one differs, the later columns take the calendar's full range.
                var allDaysBelongToMinDate = true
                var allDaysBelongToMaxDate = true
                // Check for changes.
                var i = 2
                // Runs from index 2 down to 0, so the flags from earlier fields decide the bounds
                // of later ones.
                while (i >= 0) {
                    val value0 = values[i]
                    if (value0 < 0) {
                        i--
                        continue
                    }
                    val vk=DatePicker.C
                    val field = vk[i]
                    val column = date0.c?.get(value0) as ColumnRange?
                    var updated = false
                    // Example: if the first field handled equals its y entry, the next column's
                    // min comes from y; if it differs, the next column's min comes from
                    // A.getActualMinimum.
                    if (allDaysBelongToMinDate) {
                        val min = date0.y[field]
                        if (min != column!!.min) {
                            column.min = min
                            updated = true
                        }
                    } else {
                        val min = date0.A.getActualMinimum(field)
                        if (min != column!!.min) {
                            column.min = min
                            updated = true
                        }
                    }
                    if (allDaysBelongToMaxDate) {
                        val max = date0.z[field]
                        if (max != column!!.max) {
                            column.max = max
                            updated = true
                        }
                    } else {
                        val max = date0.A.getActualMaximum(field)
                        if (max != column!!.max) {
                            column.max = max
                            updated = true
                        }
                    }
                    allDaysBelongToMinDate =
                        allDaysBelongToMinDate and (date0.A[field] == date0.y[field])
                    allDaysBelongToMaxDate =
                        allDaysBelongToMaxDate and (date0.A[field] == date0.z[field])
                    // Only a column whose min or max actually changed is pushed back through
                    // date0.a.
                    if (updated) {
                        date0.a(values[i], column)
                    }
                    val year = date0.A[field]
                    val adapter = date0.c?.get(values[i]) as ColumnRange?
                    if (adapter!!.current != year) {
                        adapter.current = year
                        // The grid position is the value's offset from the column minimum, e.g. a
                        // value of 2021 with a min of 2000 selects position 21.
                        val picker = date0.b.get(values[i]) as VerticalGridView?
                        picker?.selectedPosition = year - (date0.c?.get(values[i]) as ColumnRange?)!!.min
                    }
                    i--
                }
            }
            12->{
                val v= target as ToolbarMenuHost
                val callback: Window.Callback = v.windowCallback as Window.Callback
                val menu: Menu = v.obtainMenu()
                // Only a DispatchingMenu can have its dispatch suspended; any other Menu is
                // rebuilt without that.
                val dispatchingMenu = if (menu is DispatchingMenu) menu else null
                if (dispatchingMenu != null) {
                    // Suspending dispatch while the menu is cleared and refilled lets those
                    // changes be handled as one batch when dispatch resumes.
                    dispatchingMenu.suspendDispatch()
                }
                try {
                    menu.clear()
                    // Leave the menu empty if the callback declines to create or prepare it.
                    if (!callback.onCreatePanelMenu(
                            Window.FEATURE_OPTIONS_PANEL,
                            menu
                        ) || !callback.onPreparePanel(
                            Window.FEATURE_OPTIONS_PANEL,
                            null,
                            menu
                        )
                    ) {
                        menu.clear()
                    }
                } finally {
                    // Resuming in finally keeps dispatch from staying suspended if a callback
                    // throws.
                    if (dispatchingMenu != null) {
                        dispatchingMenu.resumeDispatch()
                    }
                }
            }
            13-> {
                // Throws out of run(), so the exception surfaces on whatever thread executes this
                // runnable, carrying the builder's text as its message.
                throw NullPointerException((target as StringBuilder).toString())
            }
            14->{
                // Wraps the given exception, which may be null, and throws it on the executing
                // thread.
                throw RuntimeException(target as Exception?)
            }
            15->{
                (target as Drawable as Animatable).start()
            }
            16->{
                val task= target as ShowMessageTask
                val windowController = task.display.windowController
                val existingInAppMessage = windowController.currentBinding
                // A binding that exists but whose root view is not shown counts as no message, so
                // a new one may replace it.
                val isExistingMessageDisplayed: Boolean =
                    if (existingInAppMessage == null) false else existingInAppMessage.rootView().isShown


                val ssvView = task.binding
                // Only one message window is shown at a time; a second request is logged and
                // dropped.
                if (isExistingMessageDisplayed) {
                    DisplayLog.warn("Fiam already active. Cannot show new Fiam.")
                } else {
                    val activity: Activity = task.activity
                    // Adding a window to a finishing or destroyed activity would fail, so the
                    // message is skipped.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        DisplayLog.warn(
                            "Activity is finishing or does not have valid window token. Cannot show FIAM."
                        )
                    } else {
                        val ssvInfo =ssvView.config()
                        val layoutParams: WindowManager.LayoutParams =
                            WindowManager.LayoutParams(
                                ssvInfo.width.toInt(),
                                ssvInfo.height.toInt(),
                                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                                ssvInfo.windowFlags.toInt(),
                                PixelFormat.TRANSLUCENT
                            )
                        val statusBarBounds = MessageWindowController.appBounds(activity)
                        // For top-gravity windows the y offset is the top of the app bounds, which
                        // keeps the window below the status bar area.
                        if (ssvInfo.gravity.toInt()and(Gravity.TOP) == Gravity.TOP) {
                            layoutParams.y = statusBarBounds.top
                        }
                        layoutParams.dimAmount = 0.3f
                        layoutParams.gravity = ssvInfo.gravity
                        layoutParams.windowAnimations = 0
                        val windowManager = activity.getSystemService(
                            Context.WINDOW_SERVICE
                        ) as WindowManager
                        windowManager.addView(ssvView.rootView(), layoutParams)
                        MessageWindowController.appBounds(activity)
                        DisplayLog.debug()
                        DisplayLog.debug()
                        if (ssvView is SwipeableBindingWrapper) {
                            val dismissCallback =
                                com.google.android.material.datepicker.h_2(ssvView, 13)
                            // A width of -1 is MATCH_PARENT, so a full-width window gets the plain
                            // dismiss listener, while narrower windows get the draggable one,
                            // which also receives the layout params and window manager.
                            val dragListener: DismissTouchListener = if(ssvInfo.width.toInt()==(-1)) DismissTouchListener(ssvView.dialogView(), dismissCallback)  else DraggableDismissTouchListener(ssvView.dialogView(), dismissCallback, layoutParams, windowManager, ssvView)
                            ssvView.dialogView().setOnTouchListener(dragListener)
                        }
                        // Recorded only after the window is added, so the check at the top of this
                        // branch sees it on the next request.
                        windowController.currentBinding = ssvView
                    }
                }
                // This check runs whether or not the window was added above.
                if (ssvView.config().animate) {
                    val ssvViewWrapper=task.display
                    val view = ssvView.rootView()
                    // Start hidden, one view height above the final position.
                    view.alpha = 0.0f
                    view.measure(-2, -2)
                    val point = Point(0, view.measuredHeight * -1)
                    // With a duration of 1 ms the move is effectively immediate;
                    // ViewAnimationListener is attached to continue from there.
                    view.animate().translationX(point.x.toFloat()).translationY(point.y.toFloat()).setDuration(1L)
                        .setListener(ViewAnimationListener(view, 2, ssvViewWrapper.listener))
                }


            }
            17->{
                val r= target as AlmostRealProgressBar
                r.e = null
                // Nothing is replayed unless an animator handle is present; the running set is
                // cancelled first so two animations never drive the bar at once.
                if (r.a != null) {
                    (r.a!!.animator as AnimatorSet).cancel()
                    r.a = null

                    val fillAnimator = r.a(r.progress, 100, 300)
                    val fadeOut =
                        ObjectAnimator.ofFloat(r, "alpha", 1f, 0f)
                            .apply {
                                duration = 100
                            }
                    val resetAnimator = r.a(100, 0, 0)
                    val fadeIn =
                        ObjectAnimator.ofFloat(r, "alpha", 0f, 1f)
                            .apply {
                                duration = 0
                            }

                    // set1 runs the animator returned by r.a(r.progress, 100, 300) and then fades
                    // the bar out; set2 runs the one returned by r.a(100, 0, 0) and then fades it
                    // back in.
                    val set1 = AnimatorSet().apply {
                        play(fillAnimator).before(fadeOut)
                    }
                    val set2 = AnimatorSet().apply {
                        play(resetAnimator).before(fadeIn)
                    }
                    // Because the parent duration overrides the children's, the 100 ms and 0 ms
                    // fades above also run for 300 ms each.
                    val set = AnimatorSet().apply {
                        duration = 300 // shared by children
                        play(set1).before(set2)
                    }

                    // Keeping the handle lets a later run of this branch cancel the set before
                    // starting a new one.
                    r.b=AnimatorHandle(set).apply {
                        (this.animator as AnimatorSet).start()
                    }
                }
            }
            18->{
                val cleaner=target as ReferenceCleaner
                // Blocks on the queue until interrupted; an interrupt restores the flag and ends the loop.
                while (true) {
                    try {
                        // remove() blocks until a tracked reference is enqueued; each one is
                        // passed to clean in turn.
                        cleaner.clean((cleaner.queue as ReferenceQueue<*>).remove() as TrackedReference)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            20->{
                val e = IOException("TIMEOUT")
                
                // trySetException succeeds only if the source is not already complete, so the
                // warning is logged only when the timeout actually decides the result.
                if ((target as CompletionSource).trySetException(e)) {
                    LogHelper.warn("Rpc", "No response")
                }
            }
            21->{
                val v=target as PlayerViewModel
                // When no player is active the block is skipped and nothing is reposted, which
                // stops the 100 ms polling.
                v.activePlayer()?.also {  exo ->
                    while (true) {
                        // Compare-and-set retry loop: if another thread changes the state between
                        // the read and the write, it reads again so that update is not lost.
                        val prev = v.progressState.value
                        val progress = prev.copy(positionMs = exo.currentPositionMs())
                        if (v.progressState.compareAndSet(
                                prev,
                                progress
                            )
                        ) break
                    }
                    // Reposts this same runnable, so the position is refreshed about every 100 ms
                    // while a player is active.
                    v.progressHandler.postDelayed(this, 100)
                }
            }
            22->{
                val v=target as MessengerClient
                // Removes this client's binder from the service's client set, so the service stops
                // addressing it.
                v.service.clients.remove((v.messengerHolder.b as Messenger).getBinder())
            }
            23->{
                val v=target as ApiConnection
                v.refresh()
            }
            24->{
                val v= target as com.google.android.material.datepicker.h_2
                val disconnectingClient = (v.b as ApiConnection).client
                // The message is built from the client's runtime class name.
                disconnectingClient.disconnect(
                    disconnectingClient.javaClass.name +
                            " disconnecting because it was signed out."
                )
            }
            25->{
                val v=target as SignInHandler
                v.callbacks.onConnectionFailed(ConnectionResult(4))
            }
            26->{
                throw NullPointerException()
            }
            else->{
                val tracker=target as PositionTracker
                // Publish the current player position, or 0 when no player is set.
                do {
                    val tmp = tracker.positionState.value
                    val player = tracker.playerRef.player as SilentModeChecker?
                } while (!tracker.positionState.compareAndSet(
                        tmp,
                        player?.currentPositionMs() ?: 0L))
                // Unlike branch 21, this one always reposts, so the tracker keeps publishing,
                // using 0 while no player is set, until the runnable is removed from the handler.
                tracker.handler.postDelayed(this, 100)
            }
        }
    }


}
