/*
 * Bundles many small no-argument actions into one class: invoke casts the captured receiver to the
 * type its actionId expects and runs that body, so a receiver of another type fails with a
 * ClassCastException. The bodies cover size packing, node invalidation and placement, view model
 * owner and factory lookup, background jobs, input method setup, and cancellation or cleanup. Ids
 * 22 and 23 return true; each other id returns either Unit or the object it builds or looks up.
 */
package app.text

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelStoreOwner
import detail.DetailViewModelFactory
import detailui.DetailOwnerProducer
import app.markresult.CancelDownloadAction
import exams.ExamListModel
import exams.ExamOwnerProducer
import exams.ExamScreen
import gesture.HoverNode
import gesture.PressNode
import home.HomeViewModelFactory
import homeui.HomeOwnerProducer
import ime.ImeHost
import ime.InputConnectionHost
import invalidation.InvalidationKey
import invalidation.InvalidationQueue
import io.realm.RealmQuery
import jp.co.valnerio.lanbelix.dao.markSheetExamDAO
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import listing.ListingViewModelFactory
import listingui.ListingOwnerProducer
import node.ModifierNode
import packing.Packing
import platform.PendingSlot
import platform.ScopeHolder
import results.ExamResultList
import tasks.RefreshController
import tasks.RefreshJob
import tasks.ReloadController
import tasks.SyncController
import tasks.SyncJob
import tasks.UploadController
import tasks.UploadJob
import timber.log.Timber
import tree.InvalidatableNode
import tree.LayerCoordinator
import tree.LayoutDelegate
import tree.MeasurePass
import tree.NodeInvalidations
import tree.TreeNode
import unit.PackedSize
import unit.SizePair

// Runs the body selected by actionId on the captured receiver.
public class IndexedActionLambda(public val receiver: Any, val actionId: Int) : Lambda<Any?>(0), () -> Any? {
    override operator fun invoke(): Any? {
        // i1 indexes the second loop in id 1 and the last loop in id 6, and starts at 0 on every
        // invoke.
        var i1 = 0
        val a1 = Unit
        val h = receiver
        when (actionId) {
            0 -> {
                // Packs the pair's width and height into one value wrapped as PackedSize.
                val i = h as SizePair
                val j = Packing.pack(i.width, i.height)
                return PackedSize(j)
            }
            1 -> {
                val d = h as InvalidationQueue
                // The flag is reset before the queues are read, so anything that checks it during
                // the invalidate() calls below sees false.
                d.scheduled = false
                // The HashSet gathers nodes from both queues, so a node collected more than once,
                // for example from an owner entry and from a node entry, is invalidated only once.
                val set = java.util.HashSet<InvalidatableNode>()
                val d2 = d.pendingOwners
                val c = d2.size
                val e2 = d.pendingOwnerKeys
                // pendingOwners and pendingOwnerKeys are parallel lists: entry i of one pairs with
                // entry i of the other. For an owner, collection starts at the head of its node
                // chain, and detached heads are skipped.
                if (c > 0) {
                    val a2 = d2.content
                    var i2 = 0
                    do {
                        val f = a2[i2] as TreeNode
                        val h2 = e2.content[i2] as InvalidationKey
                        val g = f.nodeChain.head as ModifierNode
                        if (g.attached) {
                            InvalidationQueue.collectInvalidated(g, h2, set)
                        }
                    } while (++i2 < c)
                }
                // Both queue pairs are cleared before any invalidate() runs.
                d2.clear()
                e2.clear()
                val b2 = d.pendingNodes
                val c2 = b2.size
                val c3 = d.pendingNodeKeys
                // The node queue is read the same way, except that collection starts at the queued
                // node itself.
                if (c2 > 0) {
                    val a2 = b2.content
                    do {
                        val p: ModifierNode = a2[i1] as InvalidatableNode
                        val h2 = c3.content[i1] as InvalidationKey
                        if (p.attached) {
                            InvalidationQueue.collectInvalidated(p, h2, set)
                        }
                    } while (++i1 < c2)
                }
                b2.clear()
                c3.clear()
                // Invalidation runs last, once per distinct node in the set.
                for (c in set) {
                    c.invalidate()
                }
                return a1
            }
            // Ids 2, 19 and 24 return the receiver as a factory. Ids 3, 20 and 25 run a nested
            // IndexedActionLambda and cast its result, so that nested action must yield a
            // ViewModelStoreOwner.
            2 -> return h as HomeViewModelFactory
            3 -> return (h as IndexedActionLambda).invoke() as ViewModelStoreOwner
            4 -> return (h as HomeOwnerProducer).invoke() as ViewModelStoreOwner
            5 -> {
                // Marks layout as pending on the measure pass, and on the lookahead pass only when
                // one exists.
                val m = (h as TreeNode).layoutDelegate()
                m.measurePass.layoutPending = true
                val s1 = m.lookaheadPass
                if (s1 != null) {
                    s1.layoutPending = true
                }
                return a1
            }
            6 -> {
                // Before placeChildren runs, each child's placeOrder is saved to
                // previousPlaceOrder and reset to Int.MAX_VALUE, placed is cleared, usage 2
                // becomes 3, and alignment usedInLayout is cleared.
                val k = h as MeasurePass
                val m = k.delegate
                m.nextChildPlaceOrder = 0
                val d2 = m.node.children()
                val c = d2.size
                if (c > 0) {
                    val a2 = d2.content
                    var i2 = 0
                    do {
                        val k1 = (a2[i2] as TreeNode).measurePass()
                        k1.previousPlaceOrder = k1.placeOrder
                        k1.placeOrder = Int.MAX_VALUE
                        k1.placed = false
                        if (k1.usage == 2) {
                            k1.usage = 3
                        }
                    } while (++i2 < c)
                }
                val l1 = k.delegate
                val d3 = l1.node.children()
                val c2 = d3.size
                if (c2 > 0) {
                    val a2 = d3.content
                    var i2 = 0
                    do {
                        (a2[i2] as TreeNode).layoutDelegate().measurePass.alignment.usedInLayout = false
                    } while (++i2 < c2)
                }
                k.coordinator().result().placeChildren()
                val parent = l1.node
                val d4 = parent.children()
                val c4 = d4.size
                if (c4 > 0) {
                    val a2 = d4.content
                    var i2 = 0
                    do {
                        val f3 = a2[i2] as TreeNode
                        // For example, previousPlaceOrder 2 with placeOrder() 2 does nothing.
                        // previousPlaceOrder 2 with placeOrder() Int.MAX_VALUE invalidates the
                        // parent's order, requests a relayout and marks the child not placed.
                        // These parent calls repeat for each child whose order differs.
                        if (f3.measurePass().previousPlaceOrder != f3.placeOrder()) {
                            parent.invalidateOrder()
                            parent.requestRelayout()
                            if (f3.placeOrder() == Int.MAX_VALUE) {
                                f3.measurePass().markNotPlaced()
                            }
                        }
                    } while (++i2 < c4)
                }
                // Once placement is done, each child's usedInLayout is copied into previouslyUsed.
                val d5 = parent.children()
                val c3 = d5.size
                if (c3 > 0) {
                    val a3 = d5.content
                    do {
                        val t = (a3[i1] as TreeNode).layoutDelegate().measurePass.alignment
                        t.previouslyUsed = t.usedInLayout
                    } while (++i1 < c3)
                }
                return a1
            }
            7 -> {
                val m = h as LayoutDelegate
                // Remeasures the outer coordinator with the constraints already stored on the
                // delegate.
                m.outer().remeasure(m.constraints)
                return a1
            }
            8 -> {
                val n = (h as LayerCoordinator).wrapped
                // Does nothing when there is no wrapped coordinator.
                n?.invalidateLayer()
                return a1
            }
            9 -> {
                val hh = h as RefreshController
                // Ids 9, 11 and 12 launch their job on a new CoroutineScope backed by
                // Dispatchers.IO and return Unit without waiting for the job.
                CoroutineScope(Dispatchers.IO).launch(block = RefreshJob(hh, null))
                return a1
            }
            10 -> {
                (h as ReloadController).reload()
                return a1
            }
            11 -> {
                val o = h as SyncController
                CoroutineScope(Dispatchers.IO).launch(block = SyncJob(o, null))
                return a1
            }
            12 -> {
                val s1 = h as UploadController
                CoroutineScope(Dispatchers.IO).launch(block = UploadJob(s1, null))
                return a1
            }
            13 -> return (h as DetailOwnerProducer).invoke() as ViewModelStoreOwner
            14 -> {
                // Looks up the input method service, Context.INPUT_METHOD_SERVICE, from the view's
                // context.
                val systemService = ((h as ImeHost).view as View).getContext().getSystemService("input_method")
                return systemService as InputMethodManager
            }
            // Passing false makes this a connection without full editor support.
            15 -> return BaseInputConnection((h as InputConnectionHost).view, false)
            16 -> {
                (h as ScopeHolder).scope.cancel(null)
                return a1
            }
            17 -> {
                (h as PendingSlot).pending = null
                return a1
            }
            18 -> {
                val w = h as kotlin.jvm.internal.Ref.ObjectRef<*>
                (w.element as () -> Any?).invoke()
                return a1
            }
            19 -> return h as DetailViewModelFactory
            20 -> return (h as IndexedActionLambda).invoke() as ViewModelStoreOwner
            21 -> return (h as ListingOwnerProducer).invoke() as ViewModelStoreOwner
            22 -> {
                val r = h as PressNode
                // Ids 22 and 23 drop the node's job, invalidate measure, placement and draw, and
                // return true.
                r.pressJob = null
                NodeInvalidations.invalidateMeasure(r)
                NodeInvalidations.invalidatePlacement(r)
                NodeInvalidations.invalidateDraw(r)
                return true
            }
            23 -> {
                val k = h as HoverNode
                k.hoverJob = null
                NodeInvalidations.invalidateMeasure(k)
                NodeInvalidations.invalidatePlacement(k)
                NodeInvalidations.invalidateDraw(k)
                return true
            }
            24 -> return h as ListingViewModelFactory
            25 -> return (h as IndexedActionLambda).invoke() as ViewModelStoreOwner
            26 -> return (h as ExamOwnerProducer).invoke() as ViewModelStoreOwner
            27 -> {
                val w = h as ExamScreen
                val viewModelStore = w.getViewModelStore()
                val extras = w.getDefaultViewModelCreationExtras()
                // Built from the screen's view model store, its default creation extras and its
                // view model factory.
                return com.bumptech.glide.c_2.C(viewModelStore, extras, w.viewModelFactory())
            }
            28 -> {
                // The log line is written before the download is cancelled.
                Timber.Forest.c("Cancel audio bulk download")
                (h as CancelDownloadAction).invoke()
                return a1
            }
            else -> {
                // Every id not matched above, including negatives and 29 or more, runs here. It
                // opens the repository's realm source and passes alcSkuId with the current book's
                // skuId, step with "finished", and createdAt to the query. It then wraps the
                // result of g() in ExamResultList.
                val j0 = h as ExamListModel
                val d = j0.repository
                val s1 = j0.currentBook().skuId()
                val g = markSheetExamDAO(d.realmSource.open())
                val query: RealmQuery<DBMarkSheetExam> = g.realm.t0(DBMarkSheetExam::class.java)
                query.f("alcSkuId", s1)
                query.f("step", "finished")
                query.n("createdAt")
                return ExamResultList(query.g())
            }
        }
    }
}
