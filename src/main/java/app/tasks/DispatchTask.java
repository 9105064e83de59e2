/*
 * Runs one of several deferred actions as a Runnable, chosen by the integer kind set at
 * construction. The owner, first, second and third slots hold that action's receiver and arguments
 * as plain objects, and run() casts them back. A caller must pair each kind with slot values of
 * the types its case casts to, or run() throws ClassCastException. The actions include close
 * notifications, delivering a queued request, starting an insets animation, measurement service
 * calls that answer a receiver, showing an options popup, menu item actions, storing worker
 * progress and removing a media browser subscription. Kind 5 enqueues a kind 9 task rather than
 * calling the service itself.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.impl.WorkDatabase;

import app.actions.ActionRunner;
import app.dispatch2.CoroutineFailures;
import app.multi.MultiEventSource;
import app.util2.ClientConfig;
import app.util2.EventBuilder;
import app.util2.EventConfig;
import app.util2.EventParcel;
import app.util2.MeasurementContext;
import app.util2.MeasurementSource;
import app.util2.RemoteService;
import app.util2.ServiceHolder;
import checks.Checks;
import futures.SettableResult;
import insets.InsetsAnimation;
import insets.InsetsAnimationCallbacks;
import logging.LogHelper;
import media.BrowserService;
import media.ConnectionRecord;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.MenuPopupInfo;
import model.ProgressRecord;
import model.WorkSpecRecord;
import options.OptionsController;
import options.OptionsPopup;
import options.OptionsState;
import progress.ProgressUpdater;
import support.TargetHolder;
import ui.sort.CloseStatus;
import ui.sort.SortResult;
import values.ValuePair;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 13 falls to the subscription-removal
     * default.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object owner;

    /**
     * Fixes the kind to 4: the view, animation and bounds go to the start callback, and the
     * animator is started after it.
     */
    public DispatchTask(View view, InsetsAnimation animation, io.sentry.internal.debugmeta.c_2 bounds, ValueAnimator valueAnimator) {
        this.kind = 4;
        this.first = view;
        this.second = animation;
        this.third = bounds;
        this.owner = valueAnimator;
    }

    /**
     * Generic form; the owner comes first but the kind comes last, and the slots must match what
     * the chosen case casts.
     */
    public DispatchTask(Object owner, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Becomes 1 only in the default case, when a pair holding the given binder is removed.
        int removedFlag = 0;
        switch (this.kind) {
            // Kinds 0 to 2 forward the same close status, progress and result to a listener; kind
            // 2 also marks the activity as notified before calling it.
            case 0: {
                ((CloseDispatcher) this.owner).closed((CloseStatus) this.first, (CloseProgress) this.second, (SortResult) this.third);
                return;
            }
            case 1: {
                ((ItemCallbacks) this.owner).listener.closed((CloseStatus) this.first, (CloseProgress) this.second, (SortResult) this.third);
                return;
            }
            case 2: {
                BContentsActivity bContentsActivity = (BContentsActivity) this.owner;
                bContentsActivity.closeNotified = true;
                bContentsActivity.listener.closed((CloseStatus) this.first, (CloseProgress) this.second, (SortResult) this.third);
                return;
            }
            case 3: {
                RequestQueue q = (RequestQueue) this.owner;
                // Holds the queue's lock across the status check, the delivery and the pending
                // bookkeeping.
                synchronized (q) {
                    RequestState s = (RequestState) this.first;
                    // Delivers only while status is 0; any other status leaves the request in
                    // pending untouched.
                    if (s.status == 0) {
                        try {
                            ((QueuedRequest) this.second).deliver(this.third);
                        } finally {
                            // Runs even if deliver throws, so a failed request still leaves
                            // pending; the last removal shuts the executor down and clears it.
                            q.pending.remove((QueuedRequest) this.second);
                            if (q.pending.isEmpty()) {
                                q.executor.shutdown();
                                q.executor = null;
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                View view = (View) this.first;
                InsetsAnimation animation = (InsetsAnimation) this.second;
                io.sentry.internal.debugmeta.c_2 bounds = (io.sentry.internal.debugmeta.c_2) this.third;
                // The start callback runs before the animator is started.
                InsetsAnimationCallbacks.dispatchOnStart(view, animation, bounds);
                ((ValueAnimator) this.owner).start();
                return;
            }
            case 5: {
                AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) this.owner;
                MeasurementContext context = CoroutineFailures.contextOf(appMeasurementDynamiteService.c);
                ActionRunner actions = context.actions();
                // A nonzero result from this availability check means the service cannot bundle,
                // so the receiver gets an empty array and nothing is enqueued.
                if (com.google.android.gms.common.a_2.b.b(12451000, ((ClientConfig) actions.config).context) != 0) {
                    context.logger().warn.log("Not bundling data. Service unavailable or out of date");
                    context.actions().returnBytes((com.google.android.gms.internal.measurement.U) this.first, new byte[0]);
                    return;
                }
                EventParcel eventParcel = (EventParcel) this.second;
                String string = (String) this.third;
                // Reorders the slots for kind 9: the parcel and method name become first and
                // second, the receiver moves to third and the context becomes owner.
                context.enqueue(new DispatchTask(context, eventParcel, string, (com.google.android.gms.internal.measurement.U) this.first, 9));
                return;
            }
            case 6: {
                AtomicReference atomicReference = (AtomicReference) this.first;
                String string1 = (String) this.second;
                String string2 = (String) this.third;
                MeasurementContext context = CoroutineFailures.contextOf((ClientConfig) ((ServiceHolder) this.owner).config);
                // Both query kinds build an event config with false and enqueue a QueryTask on the
                // context rather than calling the service here.
                EventConfig eventConfig = context.buildEventConfig(false);
                QueryTask task = new QueryTask(context, atomicReference, string1, string2, eventConfig, 1);
                context.enqueue(task);
                return;
            }
            case 7: {
                MeasurementContext context = CoroutineFailures.contextOf(((AppMeasurementDynamiteService) this.owner).c);
                EventConfig eventConfig = context.buildEventConfig(false);
                String string = (String) this.third;
                QueryTask task = new QueryTask(context, (String) this.second, string, eventConfig, (com.google.android.gms.internal.measurement.U) this.first, 2);
                context.enqueue(task);
                return;
            }
            case 8: {
                // Synchronizes on the reference so that notify() below holds its monitor and wakes
                // a thread waiting on the same object.
                synchronized ((AtomicReference) this.first) {
                    try {
                        MeasurementContext context = (MeasurementContext) this.owner;
                        RemoteService remote = context.service;
                        if (remote != null) {
                            EventConfig eventConfig = (EventConfig) this.second;
                            Bundle bundle = (Bundle) this.third;
                            ((AtomicReference) this.first).set(remote.getTriggerUris(eventConfig, bundle));
                            ((MeasurementContext) this.owner).onServiceCallComplete();
                        } else {
                            // When not connected, the reference keeps its prior value, but the
                            // waiter is still woken.
                            context.logger().error.log("Failed to get trigger URIs; not connected to service");
                        }
                    } catch (RemoteException exception) {
                        ((MeasurementContext) this.owner).logger().error.logWith(exception, "Failed to get trigger URIs; remote exception");
                    } finally {
                        // Wakes the thread waiting for the trigger URIs on every path.
                        ((AtomicReference) this.first).notify();
                    }
                }
                return;
            }
            case 9: {
                MeasurementContext context = (MeasurementContext) this.owner;
                com.google.android.gms.internal.measurement.U receiver = (com.google.android.gms.internal.measurement.U) this.third;
                // Stays null when the service is absent or throws, so in those cases the receiver
                // gets null rather than bytes.
                byte[] result = null;
                try {
                    RemoteService remoteService = context.service;
                    if (remoteService == null) context.logger().error.log("Discarding data. Failed to send event to service to bundle");
                    else {
                        EventParcel eventParcel = (EventParcel) this.first;
                        String method = (String) this.second;
                        result = remoteService.bundleEvent(eventParcel, method);
                        context.onServiceCallComplete();
                    }
                }
                catch (RemoteException e) {
                    context.logger().error.logWith(e, "Failed to send event to the service to bundle");
                }
                finally {
                    // Runs on every path, so the receiver is answered whether or not the bundling
                    // succeeded.
                    context.actions().returnBytes(receiver, result);
                }
                return;
            }
            case 10: {
                MultiEventSource multiEventSource = (MultiEventSource) this.owner;
                EventBuilder builder = ((MeasurementSource) multiEventSource.source).eventBuilder();
                MeasurementSource measurementSource = (MeasurementSource) multiEventSource.source;
                measurementSource.clock().getClass();
                // The timestamp is wall-clock milliseconds, the origin is fixed to auto and the
                // final flag is false.
                EventParcel eventParcel = builder.buildEvent((String) this.second, (Bundle) this.third, "auto", System.currentTimeMillis(), false);
                // Rejects a null parcel before it is logged under the name held in first.
                Checks.notNull(eventParcel);
                measurementSource.logEvent(eventParcel, (String) this.first);
                return;
            }
            case 11: {
                io.sentry.V0_2 holder = (io.sentry.V0_2) this.owner;
                ServiceQueue queue = (ServiceQueue) holder.c;
                // The new state combines the list from first with the queue's entries, filters,
                // groups, time and enabled flag.
                OptionsState state = new OptionsState((ArrayList) this.first, (ArrayList) queue.entries, (ArrayList) queue.filters, (ArrayList) queue.groups, queue.timeMillis, queue.enabled);
                OptionsController controller = (OptionsController) holder.b;
                // Touches the popup class before it is created.
                int openCount = OptionsPopup.openCount;
                androidx.fragment.app.N_2 activity = (androidx.fragment.app.N_2) this.second;
                LayoutInflater inflater = LayoutInflater.from(activity);
                ViewGroup parent = (ViewGroup) this.third;
                // Inflates without attaching to parent; the popup takes the view and is shown over
                // parent at offset zero.
                View view = inflater.inflate(2131558464, parent, false);
                OptionsPopup popup = new OptionsPopup(activity, view, controller, state);
                popup.showAtLocation(parent, 48, 0, 0);
                // The controller stores the popup and state only after it is shown.
                controller.popup = popup;
                controller.state = state;
                return;
            }
            case 12: {
                TargetHolder holder = (TargetHolder) this.owner;
                MenuPopupInfo info = (MenuPopupInfo) this.first;
                if (info != null) {
                    ((CascadingPopup) holder.target).closing = true;
                    info.menu.close(false);
                    ((CascadingPopup) holder.target).closing = false;
                }
                MenuEntry item = (MenuEntry) this.second;
                // Only enabled items that have a submenu are performed, with flag 4.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuModel) this.third).performItemAction(item, null, 4);
                }
                return;
            }
            case 13: {
                WorkDatabase workDatabase = ((ProgressUpdater) this.owner).workDatabase;
                UUID uuid = (UUID) this.first;
                // The work spec is looked up by the UUID's string form, which is also the key of
                // the stored progress record.
                String data = uuid.toString();
                androidx.work.q_2 logger = androidx.work.q_2.c();
                String TAG_PROGRESS = ProgressUpdater.TAG;
                Objects.toString(uuid);
                androidx.work.h_2 iD = (androidx.work.h_2) this.second;
                Objects.toString(iD);
                logger.getClass();
                workDatabase.c();
                try {
                    WorkSpecRecord p = workDatabase.t().getWorkSpec(data);
                    // A missing spec throws IllegalStateException, which the catch below turns
                    // into a failed future.
                    if (p != null) {
                        // Progress is stored only when the spec state is 2; other states just log
                        // a warning, yet the future still completes with null.
                        if (p.state == 2) {
                            workDatabase.s().insert(new ProgressRecord(data, iD));
                        } else androidx.work.q_2.c().e(TAG_PROGRESS, "Ignoring setProgressAsync(...). WorkSpec (" + data + ") is not in a RUNNING state.");
                        ((SettableResult) this.third).set(null);
                        workDatabase.o();
                    }
                    else throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                } catch (Throwable th) {
                    try {
                        // Any error, including that exception, is logged and set on the future
                        // instead of being thrown on.
                        androidx.work.q_2.c().b(TAG_PROGRESS, "Error updating Worker progress", th);
                        ((SettableResult) this.third).setException(th);
                        return;
                    } finally {
                        workDatabase.k();
                    }
                }
                workDatabase.k();
                return;
            }
            default: {
                // Finds the connection by the messenger's binder; with no record, the callback was
                // never registered, so only a warning is logged.
                Messenger messenger = (Messenger) ((com.google.android.material.datepicker.h_2) this.first).b;
                TargetHolder holder = (TargetHolder) this.owner;
                ConnectionRecord record = (ConnectionRecord) ((BrowserService) holder.target).connections.get(messenger.getBinder());
                String str = (String) this.second;
                if (record == null) {
                    LogHelper.warn("MBServiceCompat", "removeSubscription for callback that isn't registered id=" + str);
                    return;
                }
                BrowserService service = (BrowserService) holder.target;
                Objects.requireNonNull(service);
                boolean removed = false;
                try {
                    IBinder iBinder = (IBinder) this.third;
                    // With a binder, only pairs whose first element is that same binder instance
                    // are removed: pairs (A,x), (B,y), (A,z) with binder A leave (B,y). Without a
                    // binder, the whole entry for the id is removed.
                    if (iBinder != null) {
                        List<ValuePair> list = (List) record.subscriptions.get(str);
                        if (list != null) {
                            Iterator<ValuePair> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                if (iBinder == iterator.next().first) {
                                    iterator.remove();
                                    removedFlag = 1;
                                }
                            }
                            // An emptied list is dropped, so the id no longer counts as
                            // subscribed.
                            if (list.size() == 0) record.subscriptions.remove(str);
                        }
                        removed = removedFlag != 0;
                    } else removed = record.subscriptions.remove(str) != null;
                }
                finally {
                    // Cleared in finally, so currentConnection is reset even if the removal
                    // throws.
                    service.currentConnection = null;
                }
                // Neither the id nor the binder matched, so a warning names the id.
                if (!removed) {
                    LogHelper.warn("MBServiceCompat", "removeSubscription called for " + str + " which is not subscribed");
                }
                return;
            }
        }
    }
}
