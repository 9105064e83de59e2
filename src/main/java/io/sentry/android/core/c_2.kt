/*
 * Defines a Runnable whose integer kind, fixed at construction, picks which of twenty explicit
 * branches, or a default branch, runs against the stored target object. Each branch first casts
 * the target to the type that branch expects, then acts only on that object. The branches include
 * detaching frame-metrics listeners, copying audio player state into flows, diffing semantics text
 * against a saved snapshot, starting a delegated background worker once its constraints are met,
 * rescheduling progress and quiz-timer ticks, and releasing subscriptions or sessions. Nothing is
 * shared between branches, so the only ordering rules are those inside each branch.
 */
package io.sentry.android.core

import Fe.ErrorCollector
import P0.ScheduledTask
import Q0.NodeEntry
import Q0.NodeSnapshot
import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.FrameMetricsAggregator
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.material.sidesheet.SideSheetBehavior
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import app.analytics2.SyncPoint
import timber.log.Timber
import app.quiz3.QuizFragment
import app.course.SelectionView

/**
 * Runs one action chosen by kind on the target. Kind and target must agree: a target of the wrong
 * type fails its branch's cast with ClassCastException. Any kind outside 0 to 19 falls into the
 * default branch.
 */
public final class c_2(target: Any?, kind: Int) : Runnable {
    /**
     * Selects the branch in run; it is immutable, so a given instance always repeats the same
     * action.
     */
    @JvmField
    val a: Int = kind

    /**
     * The object the chosen branch acts on; it is cast afresh on every run and never reassigned.
     */
    @JvmField
    val b: Any? = target

    override fun run() {
        when (a) {
            0 -> {
                val tracker = b as kc.FramesTracker
                val metrics = (tracker.frameMetricsAggregator as FrameMetricsAggregator).a
                val listeners = metrics.activities as ArrayList<*>
                // Walks the list from its end so that removeAt(i) only shifts entries already
                // visited. With three entries, i goes 2, 1, 0 and each index is still valid when
                // it is read.
                var i = listeners.size - 1
                while (i >= 0) {
                    val reference = listeners[i] as WeakReference<*>
                    val activity = reference.get() as Activity?
                    if (reference.get() != null) {
                        activity!!.window.removeOnFrameMetricsAvailableListener(metrics.listener as androidx.core.app.l)
                        listeners.removeAt(i)
                    }
                    i--
                }
            }
            1 -> {
                val manager = b as m
                manager.g = manager.a(null, true)
            }
            2 -> {
                // The listener is attached and the player set up before settings are read, so the
                // sync code further down sees a prepared controller.
                val ctrlPlayback = b as app.audio.playback.AudioPlayerViewModel
                val listenerController = ctrlPlayback.currentController()
                listenerController?.addListener(app.audio.playback.PlayerListener(ctrlPlayback))
                ctrlPlayback.setUpPlayer()

                try {
                    // settingsLoaded makes the load happen at most once per view model, even when
                    // this runnable runs repeatedly.
                    if (!ctrlPlayback.settingsLoaded) {
                        val setVal = if (ctrlPlayback.useDefaultSettings) {
                            AudioSettingEntity()
                        } else {
                            // The literal JSON is the value getString falls back to, so a store
                            // with no saved entry still parses into a complete settings object.
                            val json = ctrlPlayback.kvStore.getString(
                                RepositoryKvStore.DataKeys.AudioPlayer,
                                "{\"repeatType\":\"NONE\",\"rewindTime\":\"TWO_SEC\",\"speed\":\"X100\",\"forwardTime\":\"TWO_SEC\"}"
                            )
                            val builder = h9.JsonParserBuilder()
                            builder.add(h9.AdapterFactory(6))
                            h9.JsonParser(builder)
                                .adapter(AudioSettingEntity::class.java, j9.Annotations.EMPTY, null)
                                .fromJson(app.permission3.Sources.fromString(json)) as AudioSettingEntity?
                                ?: throw IllegalArgumentException("Failed to read the settings value.")
                        }

                        // The state is updated and the flag set before applySettings runs. If
                        // applySettings throws, the loaded value is still recorded and is not
                        // parsed again.
                        ctrlPlayback.settingsState.update(setVal)
                        ctrlPlayback.settingsLoaded = true
                        ctrlPlayback.applySettings(setVal)
                    }
                } catch (e: Throwable) {
                    // Any failure in loading or parsing is only logged, so the position and info
                    // sync below still runs.
                    Timber.e(e)
                }

                val qe = ctrlPlayback.currentController()
                if (qe != null) {
                    qe.ensureConnected()
                    val playbackInfo = qe.impl
                    val playing = playbackInfo.isConnected() && playbackInfo.playerInfo.isPlaying
                    val positionHandler = ctrlPlayback.handler
                    val updater = ctrlPlayback.positionUpdater

                    // A playing controller keeps the position updater posted on the handler, and a
                    // paused one has it removed. The updater therefore never keeps ticking after
                    // playback stops.
                    if (playing) {
                        positionHandler.post(updater)
                    } else {
                        positionHandler.removeCallbacks(updater)
                    }

                    val duration = qe.getDuration()
                    // The position flow is left unchanged whenever getDuration returns exactly
                    // that constant.
                    if (duration != -9223372036854775807L) {
                        // This is a compare-and-set retry loop. It re-reads the flow value and the
                        // controller position until no other writer has changed the flow in
                        // between, so a concurrent update is never overwritten.
                        do {
                            val positionFlow = ctrlPlayback.mutablePosition
                            val current = positionFlow.value
                            val position = qe.getCurrentPosition()
                        } while (!positionFlow.compareAndSet(current, app.audio.playback.PlaybackPosition(position, duration)))
                    }

                    if (qe.getCurrentMediaItem() != null) {
                        val exo = qe.getCurrentMediaItem()!!
                        // A null title becomes the string "null" when toString is called on it
                        // further down.
                        val exoItem: CharSequence? = exo.metadata.title
                        val timingInfo = ctrlPlayback.playbackInfo
                        // Start and end positions are copied from the current info, so this update
                        // changes play state, index, id and title while keeping both bounds.
                        val startPosition = ((timingInfo.state as ErrorCollector).value as app.audio.playback.PlaybackInfo).startPosition
                        val endPosition = ((timingInfo.state as ErrorCollector).value as app.audio.playback.PlaybackInfo).endPosition
                        do {
                            val infoFlow = ctrlPlayback.mutablePlaybackInfo
                            val current = infoFlow.value
                            val mediaIndex = qe.getCurrentMediaItemIndex()
                            val mediaId = qe.getCurrentMediaItem()?.mediaId
                            // The id number is null when the media item has no id, and also when
                            // toIntOrNull cannot parse it.
                            val size = if (mediaId != null) ze.StringParsing.toIntOrNull(mediaId) else null
                            val title = exoItem.toString()
                        } while (!infoFlow.compareAndSet(
                                current,
                                app.audio.playback.PlaybackInfo(playing, mediaIndex, size, title, startPosition, endPosition)
                            )
                        )
                    }
                }
            }
            3 -> {
                val worker = b as s0.ContentCaptureController
                // Nothing happens while the controller is disabled; the saved snapshot and
                // pendingUpdate are left as they were.
                if (worker.isEnabled()) {
                    val owner = worker.view
                    // Semantics are refreshed and the tree diffed before the text pass, so
                    // currentNodes() below reflects the latest tree.
                    owner.updateSemantics(true)
                    worker.diffNode(owner.semanticsOwner.getRootNode(), worker.previousSnapshot)
                    worker.diffChildren(owner.semanticsOwner.getRootNode(), worker.previousSnapshot)

                    val prevSnapshot = worker.currentNodes()
                    val nodeIds = prevSnapshot.keys
                    val prevSlots = prevSnapshot.metadata
                    // controlEnds is the index of the last metadata word that is scanned. With
                    // three words it is 1, so words 0 and 1 are read.
                    val controlEnds = prevSlots.size - 2
                    val previousNodes = worker.previousNodes

                    // Each metadata word holds eight control bytes; a byte below 0x80 marks a filled slot.
                    if (controlEnds >= 0) {
                        // m indexes metadata words. Each word covers eight slots, whose keys start
                        // at m shl 3.
                        var m = 0
                        while (true) {
                            var buffer = prevSlots[m]
                            // When mask equals the constant tested next, the word is skipped
                            // without looking at any of its eight bytes.
                            val mask = buffer.inv() shl 7 and buffer and -0x7f7f7f7f7f7f7f80L

                            if (mask != -9187201950435737472L) {
                                // Every word before the last scans all 8 slots and the last scans
                                // 7. For m below controlEnds, (m - controlEnds).inv() is
                                // non-negative and its ushr(31) is 0. For m equal to controlEnds
                                // it is -1, whose ushr(31) is 1.
                                val start = 8 - (m - controlEnds).inv().ushr(31)

                                for (s in 0 until start) {
                                    if ((buffer and 0xFFL) < 128L) {
                                        // The key sits at word index times eight plus byte
                                        // position; for m = 1 and s = 3 that is index 11.
                                        val nodeIdx = nodeIds[(m shl 3) + s]
                                        val prevSt = previousNodes.get(nodeIdx) as NodeSnapshot?
                                        val currSt = prevSnapshot.get(nodeIdx) as NodeEntry?
                                        val nodeObj = currSt?.node
                                        // Every live key must have an entry with a node. A missing
                                        // one raises an illegal-state error, and the
                                        // NullPointerException after it is reached only if that
                                        // helper returns.
                                        if (nodeObj == null) {
                                            B6.Helpers.throwIllegalState("no value for specified key")
                                            throw NullPointerException()
                                        }

                                        val config = nodeObj.config
                                        val semanticsId = nodeObj.id
                                        val children = config.props

                                        // A node with no saved snapshot is new, so each of its
                                        // text properties is reported unconditionally.
                                        if (prevSt == null) {
                                            for (entry in config) {
                                                val key = entry.key
                                                val textKey = W0.SemanticsKeys.TEXT
                                                if (key == textKey) {
                                                    val cnt = children[textKey] as List<*>?
                                                    worker.notifyTextChanged(
                                                        semanticsId,
                                                        (if (cnt != null) ad.CollectionUtils.firstOrNull(cnt) else null).toString()
                                                    )
                                                }
                                            }
                                        } else {
                                            for (entry in config) {
                                                val key = entry.key
                                                val textKey = W0.SemanticsKeys.TEXT
                                                if (key == textKey) {
                                                    val prevCnt = prevSt.config.props[textKey] as List<*>?
                                                    val prevSt1 = if (prevCnt != null) ad.CollectionUtils.firstOrNull(prevCnt) else null

                                                    val currCnt = children[textKey] as List<*>?
                                                    val currStr = if (currCnt != null) ad.CollectionUtils.firstOrNull(currCnt) else null

                                                    // A known node is reported only when its first text
                                                    // element differs from the one saved last time.
                                                    // Unchanged text produces no notification.
                                                    if (prevSt1 != currStr) {
                                                        worker.notifyTextChanged(semanticsId, currStr.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Shifting right by one byte brings the next slot's control
                                    // byte into the low eight bits tested above.
                                    buffer = buffer shr 8
                                }

                                // A partial count is only possible on the last word, so leaving
                                // here ends the scan.
                                if (start != 8) break
                            }

                            if (m == controlEnds) break
                            m++
                        }
                    }

                    // The saved map is cleared and rebuilt from the current nodes. The next run
                    // therefore compares against this run's text, not an older state.
                    previousNodes.clear()
                    val snapshot = worker.currentNodes()
                    val hashArr = snapshot.keys
                    val stateArr = snapshot.values
                    val hKeys = snapshot.metadata
                    val workerEnd = hKeys.size - 2

                    if (workerEnd >= 0) {
                        var m = 0
                        while (true) {
                            var word = hKeys[m]
                            val maskedH = word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L

                            if (maskedH != -9187201950435737472L) {
                                val start = 8 - (m - workerEnd).inv().ushr(31)

                                for (s in 0 until start) {
                                    if ((word and 0xFFL) < 128L) {
                                        val index = (m shl 3) + s
                                        val nodeIdx = hashArr[index]
                                        val nodeObj = (stateArr[index] as NodeEntry).node
                                        val nodes = worker.currentNodes()
                                        // Each saved entry pairs the node with the node map as it
                                        // stood at this moment.
                                        previousNodes.set(nodeIdx, NodeSnapshot(nodeObj, nodes))
                                    }
                                    word = word shr 8
                                }

                                if (start != 8) break
                            }

                            if (m == workerEnd) break
                            m++
                        }
                    }

                    val semanticsOwner = owner.semanticsOwner
                    val ownerSem = semanticsOwner.getRootNode()
                    val ownerState = worker.currentNodes()
                    // The root snapshot is saved and pendingUpdate cleared last, after both the
                    // text diff and the rebuild have finished.
                    worker.previousSnapshot = NodeSnapshot(ownerSem, ownerState)
                    worker.pendingUpdate = false
                }
            }
            4 -> {
                val cTrackingWorker = b as ConstraintTrackingWorker

                // When the future already holds a cancellation marker, no delegate is created and
                // the future is left as it is.
                if (cTrackingWorker.future.value !is q4.CancellationMarker) {
                    val className = cTrackingWorker.inputData.a
                        .get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") as? String

                    val wLogger = androidx.work.q_2.c()

                    // A missing or empty class name means there is nothing to run. That case is
                    // logged and settles the future with an l instance.
                    if (className != null && className.length != 0) {
                        val appContext = cTrackingWorker.applicationContext
                        val workerParams = cTrackingWorker.a
                        val wFactory = cTrackingWorker.workerFactory
                        // The factory may return null, for example for a name it cannot build.
                        // That case settles the future in the same way as a missing name.
                        val created = wFactory.a(appContext, className, workerParams)
                        cTrackingWorker.delegate = created

                        if (created == null) {
                            cTrackingWorker.future.set(androidx.work.l())
                        } else {
                            val appCtx = cTrackingWorker.applicationContext
                            val n0Instance = g4.WorkManagerInstance.getInstance(appCtx)
                            val wSpecDao = n0Instance.workDatabase.workSpecDao()
                            val id = cTrackingWorker.id.toString()
                            val workSpec = wSpecDao.getWorkSpec(id)

                            // Without a stored work spec the constraints cannot be checked, so the
                            // future is settled the same way.
                            if (workSpec == null) {
                                cTrackingWorker.future.set(androidx.work.l())
                            } else {
                                val trackers = n0Instance.trackers
                                val constraintCtrl = app.download2.ConstraintsTracker(trackers, cTrackingWorker)
                                // The tracker is loaded with just this one work spec before it is
                                // asked whether that spec's constraints are all met.
                                constraintCtrl.replace(o4.ListFactory.singleton(workSpec))

                                val workStr = cTrackingWorker.id.toString()
                                if (constraintCtrl.areAllConstraintsMet(workStr)) {
                                    try {
                                        val delegate = cTrackingWorker.delegate!!
                                        val future = delegate.startWork()
                                        // The callback is registered on the background executor.
                                        // It is built with kind 17 and the delegate's future, and
                                        // the delegate's result reaches this worker through it.
                                        val callback = O_2(cTrackingWorker, 17, future)
                                        future.addListener(callback, cTrackingWorker.backgroundExecutor)
                                    } catch (th: Throwable) {
                                        // When startWork throws, flag c is read under lock b to
                                        // choose between an m and an l result. The lock keeps that
                                        // read consistent with other code holding the same lock.
                                        synchronized(cTrackingWorker.b) {
                                            if (cTrackingWorker.c) {
                                                cTrackingWorker.future.set(androidx.work.m())
                                            } else {
                                                cTrackingWorker.future.set(androidx.work.l())
                                            }
                                        }
                                    }
                                } else {
                                    // Constraints not met at start lead to an m result rather than
                                    // the l used for the setup failures above.
                                    cTrackingWorker.future.set(androidx.work.m())
                                }
                            }
                        }
                    } else {
                        wLogger.a(s4.WorkerTags.TAG, "No worker to delegate to.")
                        cTrackingWorker.future.set(androidx.work.l())
                    }
                }
            }
            5 -> {
                val holder = b as app.analytics2.PlaybackController
                // Releases the controller and does nothing else.
                holder.release()
            }
            6 -> {
                val r = b as app.analytics2.ControllerImpl
                // Drops all pending callbacks without running them.
                r.callbacks.pending.clear()
            }
            7 -> {
                val callback = b as SyncPoint
                // The empty synchronized block blocks until any thread holding the lock releases
                // it, which acts as a barrier after that thread's critical section.
                synchronized(callback.lock) { }
            }
            8 -> {
                val p = b as ScheduledTask
                p.perform()
            }
            9 -> {
                val handler = b as app.player.ui.ProgressScreen
                val progressBar = handler.getProgressBar()
                val lObj = handler.progressSource
                // With no progress source the bar shows 0. A fractional progress value is
                // truncated by toInt, so 42.9 becomes 42.
                val progress = if (lObj != null) lObj.getProgress().toInt() else 0
                progressBar.progress = progress

                // The runnable reposts itself every 300 ms, so progress keeps refreshing until the
                // updater is removed from uiHandler.
                handler.uiHandler.postDelayed(handler.progressUpdater, 300L)
            }
            10 -> {
                val iVar = b as app.quiz3.QuizTimerFragment
                val ctx = iVar.context
                // A detached fragment has no context. In that case the tick does nothing and is
                // not rescheduled, which stops the timer loop.
                if (ctx != null) {
                    val diffTime = Date().time - iVar.startTime
                    val t = iVar.timeLimit
                    val elapsed = diffTime.toDouble()
                    // Remaining time is the limit minus the milliseconds since start. A 20000 ms
                    // limit with 15000 ms elapsed leaves 5000.
                    val remaining = t - elapsed
                    iVar.remainingTime = remaining
                    iVar.updateRemainingTime(remaining)

                    val iMgr = iVar.listener
                    if (iMgr != null) {
                        // e is the fraction of the limit used. In the same example 15000 / 20000
                        // gives 0.75, exactly the threshold below.
                        val e = elapsed / iVar.timeLimit
                        val quizFragment = iMgr as QuizFragment

                        try {
                            // Once thresholdReached is set, this block is skipped on later ticks.
                            // onThresholdReached therefore runs only on the tick that sets the
                            // flag.
                            if (!quizFragment.thresholdReached) {
                                val qPlayData = quizFragment.quizSet
                                val arrQuiz = qPlayData?.arrQuiz
                                val kVar = arrQuiz?.get(0)

                                if (kVar != null) {
                                    // The threshold applies only while the feature check is false,
                                    // only to quizzes whose first item is type T6 or T7, and only
                                    // from three quarters of the limit onward.
                                    if (!B6.Helpers.isFeatureEnabled() &&
                                        (kVar.quizType == QuizEntity.QuizType.T6 || kVar.quizType == QuizEntity.QuizType.T7) &&
                                        e >= 0.75
                                    ) {
                                        quizFragment.thresholdReached = true
                                    }
                                }

                                if (quizFragment.thresholdReached) {
                                    quizFragment.onThresholdReached()
                                }
                            }
                        } catch (th: Throwable) {
                            Timber.e(Exception(th))
                        }
                    }

                    val mFloat = iVar.remainingTime
                    val tick = iVar.tickRunnable
                    if (mFloat >= 0.0) {
                        // The warning fires at most once per timer, through warningPlayed, and
                        // only when 3500 ms or less remain and the timer is not already finished.
                        if (!iVar.isFinished && !iVar.warningPlayed && mFloat <= 3500.0) {
                            iVar.warningPlayed = true
                            val iViews = iVar.binding!!
                            // Visibility 0 is View.VISIBLE, so the sound plays only while the
                            // timer is shown. warningPlayed is set before this check, so a hidden
                            // timer skips the warning for good.
                            if ((iViews.timerLayout as ConstraintLayout).visibility == 0) {
                                try {
                                    // The sound player is created on first use and then reused for
                                    // later warnings.
                                    if (S4.SoundEffectPlayer.instance == null) {
                                        S4.SoundEffectPlayer.instance = S4.SoundEffectPlayer(12, false)
                                    }
                                    val player = S4.SoundEffectPlayer.instance!!
                                    player.play(ctx, Oa.SoundEffect.TIME)
                                } catch (th: Throwable) {
                                    Timber.e(th)
                                }
                            }
                        }
                        // While time remains, the tick reposts itself every 30 ms.
                        iVar.handler?.postDelayed(tick, 30L)
                    } else {
                        // At or below zero the tick is removed and not reposted, so the time-up
                        // handling below runs once.
                        iVar.handler?.removeCallbacks(tick)
                        val iViewsNn = iVar.binding!!
                        if ((iViewsNn.timerLayout as ConstraintLayout).visibility == 0) {
                            val nullIMgr = iVar.listener
                            if (nullIMgr != null) {
                                val finished = iVar.isFinished
                                val quizFragment = nullIMgr as QuizFragment
                                try {
                                    if (finished) {
                                        // A timer that is already finished is only hidden; no
                                        // time-up is reported.
                                        quizFragment.timerFragment?.showTimer(false)
                                    } else {
                                        val quizView = quizFragment.quizView
                                        // A missing quiz view counts as NO_TIME_UP, so it never
                                        // triggers onTimeUp.
                                        val timeBase = quizView?.timeupBase ?: QuizViewEntity.TimeUpBase.NO_TIME_UP

                                        if (timeBase == QuizViewEntity.TimeUpBase.TIME ||
                                            timeBase == QuizViewEntity.TimeUpBase.DIRECT ||
                                            timeBase == QuizViewEntity.TimeUpBase.AUDIO_AND_TIME
                                        ) {
                                            // Time-up fires only for the TIME, DIRECT and
                                            // AUDIO_AND_TIME bases, and only when the feature
                                            // check passes or the fragment allows time-up.
                                            if (B6.Helpers.isFeatureEnabled() || quizFragment.timeUpEnabled) {
                                                quizFragment.onTimeUp()
                                            }
                                        }
                                    }
                                } catch (th: Throwable) {
                                    Timber.e(Exception(th))
                                }
                            }
                        }
                    }
                }
            }
            11 -> {
                val mgr = b as v8.StateFlags
                val current = mgr.pending
                // This reduces to current && !cancelled. pending stays true only when it was true
                // and cancelled is false; otherwise it becomes false.
                mgr.pending = (!current || !mgr.cancelled) && current
            }
            12 -> {
                val activity = b as QuizActivity
                ProcessLifecycleOwner.i.f.d(activity.lifecycleObserver)
            }
            13 -> {
                val current = b as QuizKaisetuActivity
                val playerViewModel = current.playerViewModel.value as app.audio.playback.AudioPlayerViewModel
                // Seeks with index 0 and position 0 on the activity's player view model.
                playerViewModel.seekTo(0, 0L, false)
            }
            14 -> {
                val uiHandler = b as x2.EventDispatcher
                // The event is sent first and the listeners released after, so listeners are still
                // registered when the event goes out.
                uiHandler.sendEvent(uiHandler.currentEventTime(), 1028, x2.EventAction(6))
                val listeners = uiHandler.listeners
                listeners.release()
            }
            15 -> {
                val lVisibility = b as com.google.android.gms.internal.play_billing.t_2
                // c is cleared before either settle call below.
                lVisibility.c = false

                val behaviorObj = lVisibility.e as SideSheetBehavior<*>
                val swipeHelper = behaviorObj.i
                val dragType = behaviorObj.h

                // While the swipe helper still has movement to settle, a(b) is called. Otherwise
                // f(b) is applied only when h equals 2.
                if (swipeHelper != null && swipeHelper.keepSettling()) {
                    lVisibility.a(lVisibility.b)
                } else if (dragType == 2) {
                    behaviorObj.f(lVisibility.b)
                }
            }
            16 -> {
                val monitor = b as y2.SessionMonitor
                // Once at least 300000 ms (five minutes) have built up, the owner's state is
                // flagged for refresh and the counter restarts from zero. Below that limit,
                // nothing changes.
                if (monitor.elapsedMillis >= 300000L) {
                    (monitor.owner.state as y2.SessionState).needsRefresh = true
                    monitor.elapsedMillis = 0L
                }
            }
            17 -> {
                // The target must be a String, which is handed on unchanged.
                app.remoteconfig.MessageDispatcher.dispatch(b as String)
            }
            18 -> {
                val binder = b as SelectionView
                // Clears the busy flag so the selection view accepts new input.
                binder.isProcessing = false
            }
            19 -> {
                val sub = b as z2.Subscription

                // The released flag makes this idempotent: a second run skips both the callback
                // and the removal.
                if (!sub.released) {
                    // The callback is notified before the subscription leaves the manager's list.
                    // A null callback only skips the notification; removal still happens.
                    sub.callback?.onRelease(sub.key)
                    sub.manager.subscriptions.remove(sub)
                    sub.released = true
                }
            }
            else -> {
                // Every kind not matched above, including negative ones, lands here and needs a
                // SessionHandle target.
                val x = b as z2.SessionHandle
                x.release(null)
            }
        }
    }

}
