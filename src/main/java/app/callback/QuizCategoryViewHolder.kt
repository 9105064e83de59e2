/*
 * Routes callbacks from many libraries and screens to one wrapped target object, which most
 * methods cast to the type they expect, so pairing a target with the wrong interface fails with a
 * ClassCastException only when that callback fires. Some methods do the work themselves: one
 * unwraps a Firebase registration result, one posts gzipped JSON over HttpURLConnection and maps
 * the outcome to a SendResponse, one resets or imports Realm usage data inside a transaction, and
 * one relays fragment results between offer, shelf, archive and walkthrough screens. The rest hand
 * the call straight to the target. Apart from the target and the kind fixed at construction, no
 * state is kept.
 */
package app.callback

import actions.UserAction
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.s0_2
import androidx.lifecycle.V
import archive.ArchivePromptFragment
import cct.SendRequest
import cct.TransportBackend
import checks.StateChecks
import com.braze.BrazeUser
import com.braze.events.IValueCallback
import com.braze.ui.inappmessage.jsinterface.InAppMessageUserJavascriptInterface
import com.lanvatia.agnnative.AgnNative
import com.lanvatia.aiengine4.nativewrap.AudioEnc
import com.lanvatia.aiengine4.nativewrap.NativeKernel
import com.lanvatia.aiengine4.nativewrap.Vad
import com.google.android.gms.internal.play_billing.F_2
import components.InstanceFactory
import diagnostics.DiagnosticLog
import encoders.EncodingException
import fragments.FragmentHelpers
import io.realm.internal.objectstore.OsKeyPathMapping
import io.realm.u_2
import io.realm.v_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import jobs.JobLauncher
import jp.co.valnerio.lanbelix.dao.toQuizEntity
import jp.co.valnerio.lanbelix.dao.toQuizUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.response.GetUserQuizUsageResponse
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import json.JsonEncoderConfig
import json.JsonStreamWriter
import labels.LabelStrategy
import labels.LabelTarget
import lists.ReadOnlyList
import lists.ReadOnlyLists
import logbatch.LogResponse
import mainthread.MainDispatchers
import media.StreamFormat
import media.TrackSet
import numbers.Bounds
import offer.NotificationPromptTask
import offer.PurchaseFragment
import offerdialog.OfferDialog
import offerpage.OfferPageFragment
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util
import owners.OwnerScopes
import pairs.KeyValue
import registry.DependencyLookup
import results.ActivityOutcome
import results.ResultCallback
import retry.RetryFunction
import screens.OfferHostFragment
import screens.SectionsFragment
import seek.PositionMapper
import seek.StreamInfo
import shelf.ShelfFragment
import startup.StartupRunner
import state.UsageResetter
import sync.QuizUsageSync
import sync.RealmEntityFactory
import tasks.PendingResult
import tasks.PendingResultImpl
import tasks.ResultContinuation
import tasks.ResultExecutionException
import tasks.SuccessStep
import timber.log.Timber
import tokens.TokenSource
import tokentasks.TokenTasks
import tracks.SelectionParameters
import tracks.TrackInfo
import tracks.TrackInfoFactory
import transport.SendResponse
import uitasks.UiTask
import walkthroughstate.OfferClosedTask

// One object serving many callback interfaces; where an interface is shared, [kind] picks the behaviour.
class QuizCategoryViewHolder(val target: Any, val kind: Int) : ScoreFunction, s0_2, TrackInfoFactory,
    AgnNative.AudioEncCallback, AgnNative.KernelCallback, AgnNative.VadSpitCallback, SuccessStep,
    InstanceFactory, PositionMapper, u_2, LabelStrategy, ResultCallback, RetryFunction,
    EventListener.Factory, IValueCallback<BrazeUser>, ResultContinuation {
    /**
     * Wraps the list of quiz usage responses with kind 14, so n falls through to its else branch,
     * which casts target back to ArrayList and imports each element.
     */
    constructor(items: ArrayList<*>, owner: QuizUsageSync) : this(items, 14)

    /**
     * Indexes 0 and 1 each take a string resource of the SectionsFragment target; any other index
     * sets an empty label rather than failing.
     */
    override fun applyLabel(dialog: LabelTarget, which: Int) {
        (target as SectionsFragment).apply {
            dialog.setLabel(when (which) {
                0 -> getString(2132017758)
                1 -> getString(2132017759)
                else -> ""
            })
        }
    }

    /**
     * Turns a finished task into a registration id string, or throws IOException carrying a
     * Firebase error name; it must only run after the task completes, because requireState rejects
     * an unfinished task.
     */
    override fun then(task: PendingResult): Any? {
        target as com.google.firebase.messaging.n_2
        val pending = task as PendingResultImpl
        // The task's fields are read under its own lock so completion, cancellation, failure and
        // value are seen as one consistent snapshot.
        val value = synchronized(pending.lock) {
            StateChecks.requireState("Task is not yet complete", pending.isComplete)
            if (pending.isCanceled) {
                throw CancellationException("Task is already canceled.")
            }
            // An IOException failure is rethrown unchanged so callers see the original message;
            // any other failure is wrapped in ResultExecutionException, and cancellation takes
            // priority over both.
            if (IOException::class.java.isInstance(pending.failure)) {
                throw IOException::class.java.cast(pending.failure)
            }
            val failure = pending.failure
            if (failure != null) {
                throw ResultExecutionException(failure)
            }
            pending.value
        }
        // A null Bundle means the service gave no answer at all and is reported as
        // SERVICE_NOT_AVAILABLE.
        val data = value as Bundle?
        if (data == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // The value under "unregistered" is returned in place of a missing registration_id, so
        // callers get a string for both registration and unregistration replies.
        var registrationId = data.getString("registration_id")
        if (registrationId == null) {
            registrationId = data.getString("unregistered")
            if (registrationId == null) {
                val error = data.getString("error")
                // The error "RST" is mapped to INSTANCE_ID_RESET; any other error string becomes
                // the IOException message as it is.
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // With no id, no unregistered value and no error, the whole Bundle is logged with
                // a stack trace before failing, to help diagnose the reply.
                DiagnosticLog.warnWithTrace("FirebaseMessaging", "Unexpected response: $data", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return registrationId
    }

    /**
     * Scores a codec 1 when its MIME type equals the format's own or alternative MIME type and
     * supportsFormat accepts the format, otherwise 0, so callers can rank codecs by this value.
     */
    override fun score(task: Any): Int {
        val d = task as CodecInfo
        (target as StreamFormat).apply {
            val codecMimeType = d.mimeType
            return if (
                (codecMimeType == mimeType || codecMimeType == CodecMimeTypes.alternativeMimeType(this)) &&
                d.supportsFormat(this, false)
            ) {
                1
            } else {
                0
            }
        }
    }

    override fun create(call: Call): EventListener {
        (target as EventListener).apply {
            return Util.a(this, call)
        }
    }

    /**
     * Only RESULT_OK does anything: it records agreement version 1 in the key-value store, checks
     * the walkthrough, starts the startup runner in the activity's scope and shows the next
     * screen; any other result code is ignored.
     */
    override fun onResult(task: Any?) {
        (target as SplashActivityV2).apply {
            val outcome = task as ActivityOutcome
            try {
                if (outcome.resultCode == Activity.RESULT_OK) {
                    // 同意した場合
                    splashViewModel().consentUseCase().dataLocalRepository.getKvStore()
                        .setInt(1, RepositoryKvStore.DataKeys.AgreeVersion)
                    splashViewModel().checkWalkthrough()
                    StartupRunner.runIn(OwnerScopes.scopeOf(this))
                    show()
                }
            } catch (e: Throwable) {
                Timber.e(e)
                try {
                    show()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * Sends one gzipped JSON log batch with a POST and reports the status, an optional redirect
     * URL and the server's requested wait time in milliseconds.
     */
    override fun attempt(input: Any): SendResponse {
        val request = input as SendRequest
        val backend = target as TransportBackend
        val url = request.url
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Making request to: %s", url)
        }
        val connection = request.url.openConnection() as HttpURLConnection
        // Connecting may take up to 30000 ms, while the read timeout comes from the backend's
        // readTimeout.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here; a 301, 302 or 307 is returned to the caller with the
        // Location URL so it can resend.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Only failures while sending the body are turned into 500 or 400 responses
        try {
            // The payload is JSON-encoded straight into a GZIP stream over the connection; closing
            // both streams with use finishes the gzip trailer before the response is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val holder = backend.encoderHolder
                    val payload = request.payload
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = holder.encoder as JsonEncoderConfig
                    val jsonWriter = JsonStreamWriter(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNulls
                    )
                    jsonWriter.write(payload)
                    jsonWriter.finish()
                    jsonWriter.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are subclasses of IOException, so these
            // clauses must stay ahead of the IOException clause, or network failures would come
            // back as 400 instead of 500.
            F_2.t("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return SendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            F_2.t("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return SendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            F_2.t("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return SendResponse(400, null, 0L)
        } catch (e: IOException) {
            F_2.t("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return SendResponse(400, null, 0L)
        }
        // From here on, exceptions are not caught and reach the caller; reading the status code is
        // what waits for the server's reply.
        val responseCode = connection.responseCode
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Status Code: %d", responseCode)
        }
        F_2.o("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        F_2.o("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Example: a 503 returns SendResponse(503, null, 0); only a 200 has its body parsed.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return SendResponse(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // The parsed waitMillis is passed on as the third SendResponse field, so the
                    // caller learns how long to wait before the next upload.
                    val waitMillis = LogResponse.parse(BufferedReader(InputStreamReader(it))).waitMillis
                    return SendResponse(responseCode, null, waitMillis)
                }
            }
        }
        // Reached only for 301, 302 and 307; the Location header becomes the redirect URL of the
        // response.
        val location = connection.getHeaderField("Location")
        return SendResponse(responseCode, URL(location), 0L)
    }

    /**
     * Scales input by timeScale over 1000000 and clamps between 0 and durationUs - 1; for example
     * input 2000000 with timeScale 90000 gives 180000, and with durationUs 100000 that is held at
     * 99999.
     */
    override fun mapTime(input: Long): Long {
        (target as StreamInfo).apply {
            return Bounds.clamp(input * timeScale / 1000000L, 0L, durationUs - 1L)
        }
    }

    /**
     * The incoming result is ignored; the next step is always a fresh task from TokenTasks for the
     * target token source.
     */
    override fun next(task: Any?): PendingResult {
        return TokenTasks.forSource(target as TokenSource)
    }

    /**
     * Runs inside a Realm transaction; kind 13 resets the stored usage data, and every other kind
     * imports the wrapped quiz usage responses.
     */
    override fun n(transaction: v_2) {
        when (kind) {
            13 -> {
                val resetter = target as UsageResetter
                // Every DBBookUsage has its jsonData cleared to an empty string one by one, and a
                // bulk update on the same results follows.
                val usages = transaction.t0(DBBookUsage::class.java).g()
                val usageIterator: io.realm.internal.t_2 = io.realm.r_2(usages)
                while (usageIterator.hasNext()) {
                    val usage = usageIterator.next() as DBBookUsage
                    usage.jsonData = ""
                }
                // The guard sits between the per-object edits and the bulk update, so a call
                // outside a transaction throws IllegalStateException before the bulk step.
                if (!transaction.V()) {
                    throw IllegalStateException("Changing Realm data can only be done from inside a transaction.")
                }
                val empty = usages.isEmpty()
                val realmState = transaction.c
                if (!empty) {
                    realmState.h.m(transaction, usages)
                }
                val query = usages.h()
                query.f("jsonData", "")
                query.g().e()
                // Each quiz usage entity gets progress 0.0 and lastUse set to one fixed calendar
                // day, so all progress restarts from the same point.
                val quizUsages = transaction.t0(DBQuizUsageEntity::class.java).g()
                val quizUsageIterator: io.realm.internal.t_2 = io.realm.r_2(quizUsages)
                while (quizUsageIterator.hasNext()) {
                    val entity = quizUsageIterator.next() as DBQuizUsageEntity
                    entity.progress = 0.0
                    // SimpleDateFormat with no time zone set uses the device's default zone, so
                    // the stored instant for this day differs between zones.
                    val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                    entity.lastUse = date
                }
                if (!transaction.V()) {
                    throw IllegalStateException("Changing Realm data can only be done from inside a transaction.")
                }
                if (!quizUsages.isEmpty()) {
                    realmState.h.m(transaction, quizUsages)
                }
                val query1 = quizUsages.h()
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                val realm = query1.b
                realm.h()
                val keyPathMapping: OsKeyPathMapping = realm.A().e
                val lastUseValue = io.realm.x_2.e(date)
                query1.c.b(keyPathMapping, "lastUse", lastUseValue)
                query1.g().e()
                val query2 = transaction.t0(DBQuizCategoryUsedDate::class.java)
                // Only category dates whose lanbelixChannel is "business" are selected here. Rows for
                // other channels are untouched.
                query2.f("lanbelixChannel", "business")
                query2.g().e()
                // Every key of lastTimeBookSyncServerTimeToB is kept, but each value becomes the
                // fixed day's epoch milliseconds as a decimal string; an empty map stays empty.
                val appState = resetter.appState
                val lastTimeBookSyncServerTimeToB = appState.lastTimeBookSyncServerTimeToB
                val map = LinkedHashMap<String, String>()
                for (entry in lastTimeBookSyncServerTimeToB.entries) {
                    val key = entry.key as String
                    val date1 = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                    // Instant.ofEpochMilli followed by toEpochMilli returns the same number, so
                    // the stored string equals date1.time.
                    map[key] = Instant.ofEpochMilli(date1.time).toEpochMilli().toString()
                }
                // The rebuilt map is assigned back as a whole, since only a new map replaces the
                // old values in appState.
                appState.lastTimeBookSyncServerTimeToB = map
            }
            else -> {
                // Each element must be a GetUserQuizUsageResponse; each gets its own pair of
                // RealmEntityFactory instances, with modes 1 and 0.
                val responses = target as ArrayList<*>
                for (item in responses) {
                    val factory = RealmEntityFactory(transaction, 1)
                    val response = item as GetUserQuizUsageResponse
                    // toQuizEntity must yield an entity, or !! throws and stops the whole import;
                    // a missing quiz usage entity from toQuizUsageEntity only skips that response.
                    val usage: DBQuizEntity = toQuizEntity(response, factory)!!
                    val quiz = toQuizUsageEntity(response, RealmEntityFactory(transaction, 0)) ?: continue
                    // The quiz usage entity is linked as the book of the quiz entity before the
                    // quiz entity is handed to the transaction.
                    usage.book = quiz
                    transaction.s0(usage)
                }
            }
        }
    }

    /**
     * The native callbacks pass their arguments unchanged to the target, which must be the
     * matching callback or array type.
     */
    override fun call(p0: Int, p1: ByteArray) {
        (target as NativeKernel.Callback).run(p0, p1)
    }

    override fun call(p0: ByteArray?) {
        Vad.a(target as Array<out ByteArray>, p0)
    }

    override fun call(p0: ByteArray?, p1: ByteArray?) {
        (target as AudioEnc.Callback).run(p0, p1)
    }

    /**
     * Handles fragment results; kind picks the receiving screen, and within each branch the bundle
     * keys are tested in order, so only the first key present is acted on.
     */
    override fun h(result: Bundle, requestKey: String) {
        when (kind) {
            1 -> {
                (target as PurchaseFragment).apply {
                    // A close key is passed on to childFragmentManager as a bundle holding only
                    // that key under OFFER_FRAGMENT_RESULT_KEY, the request key the walkthrough
                    // branch listens on.
                    if (requestKey == "OFFER_SUCCESS_RESULT_KEY") {
                        if (result.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
                            childFragmentManager.e0(
                                FragmentHelpers.bundleFrom(
                                    KeyValue("OFFER_BUNDLE_CLOSE_KEY", "")
                                ),
                                "OFFER_FRAGMENT_RESULT_KEY")
                        }
                        else if (result.containsKey("OFFER_BUNDLE_MONTHLY_KEY")) {
                            // The purchase is finished only when an offer model is loaded; with a
                            // null offerModel the result is dropped.
                            val model = offerModel
                            if (model != null) {
                                finishPurchase()
                            }
                        }
                        else if (result.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2")) {
                            FragmentHelpers.handleMonthlyOffer(this)
                        }
                        else if (result.containsKey("OFFER_BUNDLE_PURCHASE_KEY_2")) {
                            // The purchase key needs both the value true and a loaded offer model;
                            // false or a missing model does nothing.
                            val isPurchase = result.getBoolean("OFFER_BUNDLE_PURCHASE_KEY_2")
                            val model = offerModel
                            if (model != null && isPurchase) {
                                    finishPurchase()
                                    val areNotificationsEnabled = NotificationManagerCompat.from(requireContext())
                                        .areNotificationsEnabled()
                                    // Only on API 33 and above with notifications turned off is
                                    // the notification prompt task launched on the main dispatcher
                                    // after the purchase.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                            !areNotificationsEnabled){
                                        //通知オフ
                                        JobLauncher.launch(
                                            V.h(this),
                                            MainDispatchers.main,
                                            null,
                                            NotificationPromptTask(this, null),
                                            2
                                        )
                                    }
                            }
                        }
                    }
                }
            }
            5 -> {
                (target as ShelfFragment).apply {
                    // Unlike the purchase branch, the monthly key and a true purchase key both
                    // call onPurchaseFinished without checking for an offer model.
                    if (requestKey == "OFFER_SUCCESS_RESULT_KEY") {
                        if (result.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
                            childFragmentManager.e0(
                                FragmentHelpers.bundleFrom(
                                    KeyValue("OFFER_BUNDLE_CLOSE_KEY", "")
                                ),
                                "OFFER_FRAGMENT_RESULT_KEY")
                        }
                        else if (result.containsKey("OFFER_BUNDLE_MONTHLY_KEY")) {
                            onPurchaseFinished()
                        }
                        else if (result.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2")) {
                            // An OfferDialog is created with this fragment as its listener and
                            // handed to childFragmentManager under the tag OfferDialog.
                            OfferDialog().also {
                                it.listener = this
                            }.M(childFragmentManager, "OfferDialog")
                        }
                        else if (result.containsKey("OFFER_BUNDLE_PURCHASE_KEY_2")
                            && result.getBoolean("OFFER_BUNDLE_PURCHASE_KEY_2")) {
                            onPurchaseFinished()
                        }
                    }
                }
            }
            17 -> {
                (target as OfferHostFragment).apply {
                    if (requestKey == "OFFER_SUCCESS_RESULT_KEY") {
                        if (result.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2")) {
                            // Showing the dialog can throw once the fragment is no longer in a
                            // usable state; the error is logged and UiTask with code 8 runs on the
                            // UI thread instead.
                            try {
                                OfferDialog().also {
                                    it.listener = this
                                }.M(childFragmentManager, "OfferDialog")
                            } catch (e: Throwable) {
                                Timber.e(e)
                                requireActivity().runOnUiThread(UiTask(this, 8, e))
                            }
                        }
                    }
                }
            }
            21 -> {
                (target as ArchivePromptFragment).apply {
                    // Both keys run G first; the show-archive key is then passed on to
                    // parentFragmentManager under the same request key, so the parent screen also
                    // receives it.
                    if (requestKey == "ARCHIVE_FRAGMENT_RESULT_KEY") {
                        if (result.containsKey("BUNDLE_CLOSE_KEY")) {
                            G()
                        } else if (result.containsKey("BUNDLE_SHOW_ARCHIVE_KEY")) {
                            G()
                            parentFragmentManager.e0(
                                FragmentHelpers.bundleFrom(
                                    KeyValue("BUNDLE_SHOW_ARCHIVE_KEY", "")
                                ), "ARCHIVE_FRAGMENT_RESULT_KEY"
                            )
                        }
                    }
                }
            }
            22 -> {
                (target as WalkthroughActivity).apply {
                    // Only the close key reacts, launching OfferClosedTask on the walkthrough view
                    // model's dispatcher; other keys are ignored.
                    if (requestKey == "OFFER_FRAGMENT_RESULT_KEY") {
                        if (result.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
                            walkthroughViewModel().also {
                                JobLauncher.launch(V.j(it), it.dispatcher, null, OfferClosedTask(it, null), 2)
                            }
                        }
                    }
                }
            }
            else -> {
                (target as OfferPageFragment).apply {
                    // Results are relayed to parentFragmentManager as bundles with an empty string
                    // value; the close key goes under this fragment's own resultKey, the others
                    // under OFFER_SUCCESS_RESULT_KEY.
                    if (requestKey == "OFFER_SUCCESS_RESULT_KEY") {
                        if (result.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
                            parentFragmentManager.e0(
                                FragmentHelpers.bundleFrom(
                                    KeyValue("OFFER_BUNDLE_CLOSE_KEY", "")
                                ),
                                resultKey)
                        }
                        else if (result.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2")) {
                            parentFragmentManager.e0(
                                FragmentHelpers.bundleFrom(
                                    KeyValue("OFFER_BUNDLE_MONTHLY_KEY_2", "")
                                ),
                                "OFFER_SUCCESS_RESULT_KEY"
                            )
                        }
                        else if (result.containsKey("OFFER_BUNDLE_PURCHASE_KEY_2")) {
                            // The boolean in PURCHASE_KEY_2 is not passed on; the parent receives
                            // only the key, with an empty string value.
                            parentFragmentManager.e0(
                                FragmentHelpers.bundleFrom(
                                    KeyValue("OFFER_BUNDLE_PURCHASE_KEY_2", "")
                                ),
                                "OFFER_SUCCESS_RESULT_KEY"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The lookup is ignored; the same target instance is returned for every request.
     */
    override fun provide(task: DependencyLookup): Any {
        return target
    }

    /**
     * Builds one TrackInfo per index from 0 to permissions.length - 1, sharing the request code
     * and target selection parameters; grantResults needs at least that many entries or indexing
     * throws.
     */
    override fun createTrackInfos(requestCode: Int, permissions: TrackSet, grantResults: IntArray): ReadOnlyList {
        return ReadOnlyLists.builder().apply {
            for (i in 0 until permissions.length) {
                val support = grantResults[i]
                add(TrackInfo(requestCode, permissions, i, target as SelectionParameters, support))
            }
        }.build()
    }

    /**
     * The target must be a UserAction; the received BrazeUser is handed on together with it.
     */
    override fun onSuccess(task: BrazeUser) {
        (target as UserAction).apply {
            InAppMessageUserJavascriptInterface.Companion.a(this, task)
        }
    }
}
