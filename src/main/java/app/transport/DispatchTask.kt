/*
 * Implements many unrelated callback interfaces on one class. The integer kind picks which
 * behavior a call performs, and the three untyped slots carry that behavior's captured objects,
 * which are cast back on use. Kind 8, kind 9 and the default branch of myApplication store events
 * in SQLite, read them back and build a client report. execute creates a kind-8 instance and runs
 * it in a transaction before scheduling work. Other methods bridge session commands, config
 * activation and realtime connection tasks, Realm writes, analytics, messaging and in-app message
 * callbacks. A caller must fill the slots in the order and types the chosen branch casts, or the
 * cast throws ClassCastException.
 */
package app.transport

import app.actions.LoadData

import dispatch.DispatchRunnable
import dispatch.LoadInfo

import app.quiz.PurchaseTokenCallback
import app.quiz.SkuTokenCallback

import quiz.FetchedConfig
import quiz.RealtimeClient

import futures.AsyncStep
import futures.PendingResult
import futures.SettableResult

import tasks.PendingTask
import tasks.SuccessListener
import tasks.SuccessStep
import tasks.TaskContinuation
import tasks.TaskImpl

import billingapi.PurchasesListener
import billingcore.BillingResponse

import mediautil.ListenerEvent
import mediautil.MediaUtil

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.RemoteException
import android.util.Base64
import android.util.Log

import com.android.billingclient.api.Purchase
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.IInAppMessageViewWrapper
import com.braze.ui.inappmessage.listeners.IWebViewClientStateListener
import com.google.android.gms.internal.play_billing.F_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.y_2

import io.realm.RealmList
import io.realm.internal.A_2
import io.realm.m
import io.realm.u_2
import io.realm.v_2
import io.sentry.T0_2
import io.sentry.X0_2
import io.sentry.android.core.O_2
import io.sentry.l1_2
import io.sentry.r1_2
import io.sentry.s1_2
import io.sentry.t_2

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Collections

import jp.co.valnerio.lanbelix.dao.toDBNewsContent
import jp.co.valnerio.lanbelix.network.response.news.NewsContentResponse
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo

import logproto.ConfigLogEvent
import logproto.ResultKind
import logproto.ResultProto
import logproto.Trigger
import logproto.TriggerProto

import app.analytics2.ClientInfo
import app.analytics2.ControllerStub
import app.analytics2.ControllerTask
import app.analytics2.ItemsWithStart
import app.analytics2.LegacyStub
import app.analytics2.RemoteTask
import app.analytics2.ResultCallback
import app.analytics2.SessionBinder
import app.analytics2.SessionCommand
import app.analytics2.SessionImpl
import app.analytics2.SessionPlayer
import app.analytics2.SessionTask

import store.EventDatabase
import store.PersistedRecord
import store.StoreConfig
import store.StoreFunction
import store.TimeWindowQuery

import runtime.EncodedBytes
import runtime.StoredEvent
import runtime.TransportTarget

import metrics.ClientReport
import metrics.DropReason
import metrics.DroppedEvent
import metrics.OverallMetrics
import metrics.ReportWindow
import metrics.SourceMetrics
import metrics.StorageUsage

import builders.StoredEventBuilder

import encoding.Payload
import encoding.PayloadEncoding

import holders.MetricsBuilder
import holders.ScopeHolder

import scheduling.EventScheduler
import sync.CriticalTask
import priority.Priorities
import callbacks.SessionRunnable

import app.serial.NewsLinker
import app.serial.NewsSync
import app.serial.QuizUsageWriter

import ids.Uuids
import taskutil.TaskResults
import logging.Logs
import installations.AuthToken
import billing.BillingHelper
import hintutil.Hints
import time.Dates
import configlog.ConfigEventLogger
import rollouts.RolloutInfo
import eventsink.EventSink

import analytics.AnalyticsCallback
import analytics.EventTimeInfo

/**
 * Shared callback object; [kind] selects which of the implemented callbacks a call stands for,
 * and [payload], [context] and [extra] hold that callback's captured values.
 */
class DispatchTask(val payload: Any?, val context: Any?, val extra: Any?, val kind: Int) :
    TaskContinuation, u_2, IWebViewClientStateListener, SuccessStep, CriticalTask, StoreFunction, ControllerTask,
    RemoteTask, AsyncStep, SuccessListener, ListenerEvent {

    /**
     * Drops loadInfo and wasCanceled and builds a kind-20 instance whose payload, context and
     * extra are exactly what invoke casts back to EventTimeInfo, LoadData and IOException.
     */
    constructor(eventTime: EventTimeInfo, loadInfo: LoadInfo, loadData: LoadData, error: IOException, wasCanceled: Boolean)
    : this(eventTime, loadData, error, 20)

    override fun myApplication(o: Any?): Any? {
        // Read once here because both the storage-full path of kind 8 and reason code 2 in the
        // report branch use this value.
        val cacheFull = DropReason.CACHE_FULL
        when (kind) {
            // Stores an event, splitting payloads larger than the blob limit into chunks.
            8 -> {
                val database = o as SQLiteDatabase
                val store = payload as EventDatabase
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // Used bytes are page size times page count, for example 4096 * 250 = 1,024,000.
                // When this reaches maxStorageBytes, the event is not written.
                val usedBytes = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                val maxBytes = config.maxStorageBytes
                val event = context as StoredEvent
                val transportName = event.transportName
                val result: Long
                if (usedBytes >= maxBytes) {
                    // Records one dropped event for this transport name with reason CACHE_FULL and
                    // returns -1 instead of a row id.
                    store.recordDropped(1L, cacheFull, transportName)
                    result = -1L
                } else {
                    val target = extra as TransportTarget
                    // Reuses an existing transport_contexts row for the target. Otherwise it
                    // inserts one with next_request_ms 0 and, when present, the extras as Base64
                    // text, and uses the new row id.
                    val existingId = EventDatabase.findContextId(database, target)
                    val contextId: Long
                    if (existingId != null) {
                        contextId = existingId
                    } else {
                        val values = ContentValues()
                        values.put("backend_name", target.backendName)
                        values.put("priority", Priorities.toInt(target.priority))
                        values.put("next_request_ms", 0)
                        val extras: ByteArray? = target.extras
                        if (extras != null) {
                            values.put("extras", Base64.encodeToString(extras, 0))
                        }
                        contextId = database.insert("transport_contexts", null, values)
                    }
                    val encoded = event.payload
                    val bytes = encoded.bytes
                    val length = bytes.size
                    val maxBlob = config.maxBlobBytes
                    // Payloads up to maxBlobBytes are stored inline in the events row. Larger ones
                    // leave an empty payload column and go to event_payloads instead.
                    val inline = length <= maxBlob
                    val values = ContentValues()
                    values.put("context_id", contextId)
                    values.put("transport_name", transportName)
                    values.put("timestamp_ms", event.eventMillis)
                    values.put("uptime_ms", event.uptimeMillis)
                    values.put("payload_encoding", encoded.encoding.name)
                    values.put("code", event.code)
                    values.put("num_attempts", 0)
                    values.put("inline", inline)
                    values.put("payload", if (inline) bytes else ByteArray(0))
                    // The returned row id links the chunk and metadata rows to this event and is
                    // also the method's result.
                    val insert = database.insert("events", null, values)
                    if (!inline) {
                        // Example: 2500 bytes with a limit of 1000 gives ceil(2.5) = 3 chunks
                        // covering [0,1000), [1000,2000) and [2000,2500). They are numbered 1 to 3
                        // so the reader can rebuild them in order.
                        val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlob).toInt()
                        for (sequence in 1..chunkCount) {
                            val chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxBlob, Math.min(sequence * maxBlob, bytes.size))
                            val chunkValues = ContentValues()
                            chunkValues.put("event_id", insert)
                            chunkValues.put("sequence_num", sequence)
                            chunkValues.put("bytes", chunk)
                            database.insert("event_payloads", null, chunkValues)
                        }
                    }
                    // Each metadata entry becomes one event_metadata row. Keys and values are cast
                    // to String, so a non-string entry throws.
                    for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                        val metadataValues = ContentValues()
                        metadataValues.put("event_id", insert)
                        metadataValues.put("name", entry.key as String)
                        metadataValues.put("value", entry.value as String)
                        database.insert("event_metadata", null, metadataValues)
                    }
                    result = insert
                }
                return result
            }

            // Reads stored events, joining chunked payloads back together.
            9 -> {
                // Column order the reads rely on: 0 id, 1 transport name, 2 event time, 3 uptime,
                // 4 encoding name, 5 inline payload, 6 code, 7 inline flag.
                val cursor = o as Cursor
                val store = payload as EventDatabase
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val i = if (cursor.getInt(7) != 0) 1 else 0
                    val builder = StoredEventBuilder()
                    builder.metadata = HashMap<Any?, Any?>()
                    val transportName = cursor.getString(1)
                        ?: throw NullPointerException("Null transportName")
                    builder.transportName = transportName
                    builder.eventMillis = cursor.getLong(2)
                    builder.uptimeMillis = cursor.getLong(3)
                    if (i != 0) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to the store's default encoding, in both
                        // the inline and the chunked path.
                        val encoding = if (encodingName == null) EventDatabase.DEFAULT_ENCODING else PayloadEncoding(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.payload = EncodedBytes(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) EventDatabase.DEFAULT_ENCODING else PayloadEncoding(encodingName)
                        // Chunks are ordered by sequence_num, matching the numbering written by
                        // kind 8, so concatenating them restores the original byte order.
                        val payloadCursor = store.database().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf(id.toString()),
                            null,
                            null,
                            "sequence_num"
                        )
                        val bytes: ByteArray
                        try {
                            val chunks = ArrayList<ByteArray>()
                            var total = 0
                            while (payloadCursor.moveToNext()) {
                                val blob = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                total += blob.size
                            }
                            // Sizes are summed first so that one array of exact length is
                            // allocated; for example, chunks of 1000, 1000 and 500 give 2500
                            // bytes.
                            bytes = ByteArray(total)
                            var offset = 0
                            for (index in 0 until chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                                offset += chunk.size
                            }
                        } finally {
                            // The chunk cursor is closed even if reading a blob throws.
                            payloadCursor.close()
                        }
                        builder.payload = EncodedBytes(encoding, bytes)
                    }
                    // code stays unset on the builder when the column is SQL NULL.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    val event = builder.build()
                    val target = extra as TransportTarget
                    // Every record built from this cursor gets the same target from extra and is
                    // appended to the caller's list in context. The method itself returns null.
                    val record = PersistedRecord(id, target, event)
                    (context as ArrayList<Any?>).add(record)
                }
                return null
            }

            // Collects dropped-event counts and storage usage into a client report.
            else -> {
                val cursor = o as Cursor
                val store = payload as EventDatabase
                // Maps each source name to its DroppedEvent list and is filled from all cursor
                // rows before any SourceMetrics is built.
                val droppedBySource = context as HashMap<Any?, Any?>
                while (cursor.moveToNext()) {
                    val sourceName = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    // Codes 1 to 6 map to specific reasons, and 0 stays REASON_UNKNOWN. Any other
                    // code is logged and also treated as REASON_UNKNOWN; for example, 9 ends up
                    // unknown after a log line.
                    var reason = DropReason.REASON_UNKNOWN
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD
                        } else if (reasonCode == 2) {
                            reason = cacheFull
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR
                        } else {
                            F_2.o(
                                "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode
                            )
                        }
                    }
                    val count = cursor.getLong(2)
                    // Rows for the same source accumulate in one list. Two rows for one source
                    // with different reasons therefore give one SourceMetrics holding two entries.
                    if (!droppedBySource.containsKey(sourceName)) {
                        droppedBySource.put(sourceName, ArrayList<Any?>())
                    }
                    (droppedBySource.get(sourceName) as MutableList<Any?>).add(DroppedEvent(count, reason))
                }
                val iterator = droppedBySource.entries.iterator()
                val report = extra as MetricsBuilder
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    SourceMetrics.FIELD_NUMBER
                    ArrayList<Any?>()
                    val key = entry.key as String
                    val list = Collections.unmodifiableList(entry.value as List<Any?>)
                    val sourceMetrics = SourceMetrics(key, list)
                    (report.sources as ArrayList<Any?>).add(sourceMetrics)
                }
                // The report window comes from a TimeWindowQuery for the current clock time, run
                // as its own transaction on the store.
                val now = store.clock.time()
                report.window = store.inTransaction(TimeWindowQuery(now)) as ReportWindow
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val usedBytes = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                // Storage usage pairs the current page-size times page-count total with the
                // default maxStorageBytes.
                val maxBytes = StoreConfig.DEFAULT.maxStorageBytes
                val usage = StorageUsage(usedBytes, maxBytes)
                report.globalMetrics = OverallMetrics(usage)
                report.appNamespace = store.appNamespace.get() as String
                // The report is assembled from the builder's fields after all four have been set
                // above.
                return ClientReport(
                    report.window as ReportWindow,
                    Collections.unmodifiableList(report.sources as ArrayList<Any?>),
                    report.globalMetrics as OverallMetrics,
                    report.appNamespace as String
                )
            }
        }
    }

    override fun apply(o: Any?): PendingResult {
        when (kind) {
            // Wraps the items with the player into a kind-21 runnable and posts the work to the
            // session handler through MediaUtil.postOrRun. The settable future is returned at
            // once; the kind-16 runnable receives the future, the task and the callback.
            14 -> {
                val items = o as ItemsWithStart
                val session = payload as SessionImpl
                val handler = session.handler
                val runnable = DispatchRunnable(session, extra as SessionPlayer, items, 21)
                val task = O_2(session, context as ClientInfo, runnable)
                val callback = ResultCallback(0)
                MediaUtil.sdkLevel
                val future = SettableResult()
                MediaUtil.postOrRun(handler, DispatchRunnable(future, task, callback, 16))
                return future
            }

            else -> {
                // Same shape as kind 14 but for a plain list, using a kind-9 SessionRunnable built
                // from the session task and client.
                val list = o as List<*>
                val session = payload as SessionImpl
                val handler = session.handler
                val sessionTask = extra as SessionTask
                val client = context as ClientInfo
                val runnable = SessionRunnable(session, sessionTask, client, list, 9)
                val task = O_2(session, client, runnable)
                val callback = ResultCallback(0)
                MediaUtil.sdkLevel
                val future = SettableResult()
                MediaUtil.postOrRun(handler, DispatchRunnable(future, task, callback, 16))
                return future
            }
        }
    }

    override fun runFor(client: ClientInfo) {
        val stub = payload as LegacyStub
        // A null extras bundle is replaced by Bundle.EMPTY, so onCustomCommand always receives a
        // bundle.
        var extras = extra as Bundle?
        if (extras == null) {
            extras = Bundle.EMPTY
        }
        stub.session.onCustomCommand(client, context as SessionCommand, extras)
    }

    override fun thenTask(task: PendingTask): Any? {
        when (kind) {
            // Activates a fetched config only when the fetch task succeeded with a non-null
            // result; otherwise the returned task holds false.
            0 -> {
                val activator = payload as ConfigActivator
                val fetchedTask = context as PendingTask
                val result: TaskImpl
                if (fetchedTask.succeeded() && fetchedTask.result() != null) {
                    val fetched = fetchedTask.result() as FetchedConfig
                    val activeTask = extra as PendingTask
                    if (activeTask.succeeded()) {
                        // If the active config task succeeded and its config has the same fetch
                        // time as the fetched one, nothing new is activated and the task holds
                        // false.
                        val active = activeTask.result() as FetchedConfig?
                        if (active != null && fetched.fetchTime.equals(active.fetchTime)) return TaskResults.ofResult(false)
                    }
                    // Otherwise the fetched config is put into the active store. When that put
                    // succeeds, ActivationStep runs on the activator's executor, and the resulting
                    // task is returned.
                    val stored = activator.activeStore.put(fetched)
                    val step = ActivationStep(activator)
                    result = stored.thenOnSuccess(activator.executor, step)
                } else {
                    result = TaskResults.ofResult(false)
                }
                return result
            }

            else -> {
                // Opens the realtime connection only after both the auth token task and the
                // installation ID task succeeded. The token failure is checked first, and each
                // failure becomes an error task wrapping the original cause.
                val client = payload as RealtimeClient
                val tokenTask = context as TaskImpl
                val result: TaskImpl
                if (!tokenTask.succeeded()) {
                    result = TaskResults.ofError(ConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.error()))
                } else {
                    val idTask = extra as TaskImpl
                    if (!idTask.succeeded()) {
                        result = TaskResults.ofError(ConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.error()))
                    } else {
                        val connection: HttpURLConnection
                        try {
                            var url: URL?
                            try {
                                // A malformed URL is logged as a warning and leaves url null.
                                url = URL(client.buildUrl(client.namespace))
                            } catch (e: MalformedURLException) {
                                Logs.warn("FirebaseRemoteConfig", "URL is malformed")
                                url = null
                            }
                            connection = url!!.openConnection() as HttpURLConnection
                            val token = (tokenTask.result() as AuthToken).token
                            // The connection is configured with the installation ID and the token
                            // before it is returned as the task result.
                            client.prepareConnection(connection, idTask.result() as String, token)
                        } catch (e: IOException) {
                            // Any IOException while opening or configuring the connection becomes
                            // an error task instead of being thrown.
                            return TaskResults.ofError(ConfigClientException("Failed to open HTTP stream connection", e))
                        }
                        result = TaskResults.ofResult(connection)
                    }
                }
                return result
            }
        }
    }

    // onPurchasesResult (kinds 18 and 19, the app's purchases listener) went to app/dispatch2/PurchasesTokenListener.kt.

    @Throws(RemoteException::class)
    override fun run(binder: SessionBinder, sequence: Int) {
        // Converts the SessionCommand to a bundle and sends it with the stub's callback and the
        // caller's sequence number. The extras bundle from extra may be null.
        val stub = payload as ControllerStub
        val bundle = (context as SessionCommand).toBundle()
        binder.sendCustomCommand(stub.callback, sequence, bundle, extra as Bundle?)
    }

    /**
     * Updates the given session from the event in context and the hint in extra. With a null
     * session it only logs at INFO level through the holder's options logger.
     */
    fun applySession(session: s1_2?) {
        val holder = payload as ScopeHolder
        var crashed = false
        if (session != null) {
            val event = context as T0_2
            val exception = event.b()
            var abnormalMechanism: String? = null
            var status: r1_2?
            if (exception != null) {
                status = r1_2.Crashed
            } else {
                status = null
            }
            // crashed becomes true for a Crashed status or when event.c() returns true.
            if (r1_2.Crashed == status || event.c()) {
                crashed = true
            }
            val request = event.d
            val headers = if (request != null) request.f else null
            val userAgent: String?
            if (request != null && headers != null && headers.containsKey("user-agent")) {
                userAgent = event.d.f.get("user-agent") as String?
            } else {
                userAgent = null
            }
            val hint = Hints.sdkHint(extra as t_2)
            // A hint of type a_2 overrides the status with Abnormal and takes the mechanism string
            // from hint.c().
            if (hint is io.sentry.hints.a_2) {
                abnormalMechanism = hint.c()
                status = r1_2.Abnormal
            }
            // session.b(Dates.now()) runs only when session.c(...) returns true and session.g is
            // not r1_2.Ok.
            if (session.c(status, userAgent, crashed, abnormalMechanism) && session.g != r1_2.Ok) {
                session.b(Dates.now())
            }
        } else {
            (holder.options as l1_2).logger.s(X0_2.INFO, "Session is null on scope.withSession")
        }
    }

    /**
     * Stores the event in a transaction and only then asks the work scheduler to schedule the
     * target, so the insert has run before scheduling. The insert's row id is discarded, and
     * execute returns null.
     */
    override fun execute(): Any? {
        val scheduler = payload as EventScheduler
        val store = scheduler.eventStore as EventDatabase
        val target = context as TransportTarget
        val event = extra as StoredEvent
        if (Log.isLoggable("TRuntime." + "SQLiteEventStore", 3)) {
            StringBuilder("Storing event with priority=").append(target.priority)
        }
        // Argument order store, event, target matches the payload, context and extra casts of kind
        // 8 in myApplication.
        store.inTransaction(DispatchTask(store, event, target, 8))
        scheduler.workScheduler.schedule(target, 1, false)
        return null
    }

    /**
     * Forwards the load error to the given analytics callback, using the captured event time, load
     * data and exception.
     */
    override fun invoke(o: Any?) {
        (o as AnalyticsCallback).onLoadError(payload as EventTimeInfo, context as LoadData, extra as IOException)
    }

    override fun thenSuccess(o: Any?): PendingTask {
        val token = o as String
        // Passes the captured FirebaseMessaging instance, string and y_2 object, along with the
        // received token, to FirebaseMessaging.b and returns its task.
        return FirebaseMessaging.b(payload as FirebaseMessaging, context as String, extra as y_2, token)
    }

    override fun n(realm: v_2) {
        when (kind) {
            // Converts each news response into a DB object for the captured user id, with a fresh
            // NewsLinker per item, and hands it to realm.s0.
            2 -> {
                val contents = payload as ArrayList<*>
                val sync = context as NewsSync
                val userId = extra as String
                for (o in contents) {
                    val linker = NewsLinker(sync, realm, 1)
                    realm.s0(toDBNewsContent(o as NewsContentResponse, userId, linker))
                }
            }

            else -> {
                // For each item, finds the DBQuizInfo whose alcSkuId equals skuIdOf(item) and
                // records "business" category usage for it.
                val items = payload as List<*>
                val writer = context as QuizUsageWriter
                val userId = extra as String
                for (o in items) {
                    val query = realm.t0(DBQuizInfo::class.java)
                    val skuIdOf = writer.skuIdOf
                    query.f("alcSkuId", skuIdOf.invoke(o) as String)
                    val info = query.h() as DBQuizInfo?
                    val importFlag = m.CHECK_SAME_VALUES_BEFORE_SET
                    val applyUsage = writer.applyUsage
                    // When the found info already has a categoryUsedDate that is an A_2 instance,
                    // applyUsage updates it in place. The info is then passed to p0 with
                    // CHECK_SAME_VALUES_BEFORE_SET, and the loop moves to the next item.
                    if ((if (info != null) info.categoryUsedDate else null) != null) {
                        val date = info!!.categoryUsedDate
                        // Only managed dates are updated in place.
                        if (date != null && date is A_2) {
                            val firstDate = info.categoryUsedDate
                            if (firstDate != null) {
                                applyUsage.invoke(firstDate, o, userId, "business")
                            }
                            realm.p0(info, importFlag)
                            continue
                        }
                    }
                    val skuId = skuIdOf.invoke(o) as String
                    // Otherwise a new usage record starts with empty lists, a random id, the same
                    // sku id, category "business" and isValid true before applyUsage fills it.
                    val date = DBQuizCategoryUsedDate(0)
                    if (date is A_2) {
                        (date as A_2).a()
                    }
                    date.usedDates = RealmList()
                    date.usedCounts = RealmList()
                    date.usedIds = RealmList()
                    date.id = Uuids.randomString("toString(...)")
                    date.userId = ""
                    date.alcSkuId = skuId
                    date.category = "business"
                    date.isValid = true
                    applyUsage.invoke(date, o, userId, "business")
                    // The new record is attached only when a matching info exists. In that case
                    // the info takes the object returned by realm.h0 and is then passed to
                    // realm.s0.
                    if (info != null) {
                        info.categoryUsedDate = realm.h0(date) as DBQuizCategoryUsedDate
                    }
                    if (info != null) {
                        realm.s0(info)
                    }
                }
            }
        }
    }

    /**
     * Passes the captured view wrapper, manager and activity to BrazeInAppMessageManager.c when
     * the page finishes loading.
     */
    override fun onPageFinished() {
        val activity = extra as Activity
        BrazeInAppMessageManager.c(payload as IInAppMessageViewWrapper, context as BrazeInAppMessageManager, activity)
    }

    override fun onSuccess(o: Any?) {
        val caseKind = kind
        // In both branches, the success value is cast to String and used with the rollout info in
        // context to start the log event builder.
        val value = o as String
        when (caseKind) {
            16 -> {
                // Kind 16 maps the captured Trigger to its proto through TRIGGERS and sets it on
                // the event. It then encodes the event and sends it as a Payload through the
                // transport's sink.
                val logger = payload as ConfigEventLogger
                val trigger = ConfigEventLogger.TRIGGERS.get(extra as Trigger) as TriggerProto
                val builder = logger.newEventBuilder(context as RolloutInfo, value)
                builder.c()
                ConfigLogEvent.setTrigger((builder.b as ConfigLogEvent), trigger)
                val bytes = (builder.a() as ConfigLogEvent).b()
                val transport = logger.transport
                val event = Payload(bytes, null)
                (transport.sink as EventSink).send(event)
            }

            else -> {
                // Every other kind does the same with a ResultKind mapped through RESULTS and set
                // as the event's result.
                val logger = payload as ConfigEventLogger
                val resultProto = ConfigEventLogger.RESULTS.get(extra as ResultKind) as ResultProto
                val builder = logger.newEventBuilder(context as RolloutInfo, value)
                builder.c()
                ConfigLogEvent.setResult((builder.b as ConfigLogEvent), resultProto)
                val bytes = (builder.a() as ConfigLogEvent).b()
                val transport = logger.transport
                val event = Payload(bytes, null)
                (transport.sink as EventSink).send(event)
            }
        }
    }
}
