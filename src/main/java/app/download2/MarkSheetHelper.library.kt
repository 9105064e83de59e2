/*
 * Stores values of unrelated kinds in one set of shared fields, and each group of methods works
 * only with the fields its own constructor set. The component constructor sorts declared
 * dependencies into five read-only sets and keeps a delegate; each lookup method checks the
 * requested type against one set, throws V with code 17 when it is absent, and forwards to the
 * delegate otherwise. The request constructor keeps a client, a URL, adapters and a parameter
 * holder, which putParam fills and execute sends and parses. disconnect sends E(7) to a binder,
 * calls disconnect on the browser's b and finishes a pending broadcast result.
 */
package app.download2

import B6.LocalFiles
import C9.V
import P8.A_2
import X4.q_2
import Za.BookStore
import Za.ContentStore
import a8.n_2
import a8.p_2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.RemoteException
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.storage.FileStorage
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetData
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.s3.GetPrivateZipFileFromS3RequestImpl
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import pb.ZipExtractor
import app.model.AudioKind
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Collections

/**
 * Every constructor stores its own kind of values in the shared fields below;
 * only the methods that belong to the same constructor read them back.
 */
/*
 * MarkSheetHelper's other kinds, kept unchanged and out of the build. R8 merged into it the internals
 * of libraries (an Auth0 request, the Firebase component container, a media-browser disconnect),
 * which the app takes from the published libraries; and two own kinds that wait for their classes: the
 * arrange quiz's view binding (its screen reads members under other names) and the download kind,
 * whose FileStorage, ZipExtractor, BookStore and ContentStore no file of the tree holds.
 */
class MarkSheetHelperLibraryKinds : W3.a_2, a8.c_2 {
    /**
     * Only putParam and execute read what this stores: alcSkuId the URL, repository the client,
     * markSheetData the result adapter, examCache the error adapter, and audioEntities the method
     * wrapped in s8.e_2, whose map d putParam fills.
     */
    constructor(
        method: q_2,
        url: String,
        client: e5.a_2,
        resultAdapter: com.auth0.android.request.internal.a_2,
        errorAdapter: I8.c_2,
        secondaryAdapter: com.auth0.android.request.internal.a_2
    ) {
        alcSkuId = url
        repository = client
        markSheetData = resultAdapter
        examCache = errorAdapter
        currentExam = secondaryAdapter
        audioEntities = s8.e_2(method)
    }

    constructor(component: a8.b_2, delegate: a8.c_2) {
        val directTypes = HashSet<p_2>()
        val providerTypes = HashSet<p_2>()
        val deferredTypes = HashSet<p_2>()
        val setTypes = HashSet<p_2>()
        val setProviderTypes = HashSet<p_2>()
        // Each dependency goes into exactly one set by its injection c and type b: injection 0
        // with type 2 goes to setTypes, other injection-0 entries to directTypes, injection 2 to
        // deferredTypes, and any other injection to setProviderTypes when type is 2, else
        // providerTypes. Example: injection 1 with type 2 lands in setProviderTypes; duplicates
        // collapse in the HashSets.
        for (dependency in component.c as Set<a8.h_2>) {
            val injection = dependency.c
            val type = dependency.b
            val qualified = dependency.a
            if (injection == 0) {
                if (type == 2) {
                    setTypes.add(qualified)
                    continue
                }
                directTypes.add(qualified)
                continue
            }
            if (injection == 2) {
                deferredTypes.add(qualified)
                continue
            }
            if (type == 2) {
                setProviderTypes.add(qualified)
                continue
            }
            providerTypes.add(qualified)
        }
        // When component.g is not empty, i8.b_2 is allowed as a direct type even if no dependency
        // declared it.
        if (!component.g.isEmpty()) {
            directTypes.add(p_2.a(i8.b_2::class.java))
        }
        // The sets are wrapped read-only and the local originals go out of scope, so lookups see
        // the sets as built here; alcSkuId holds the delegate every lookup forwards to.
        repository = Collections.unmodifiableSet(directTypes)
        markSheetData = Collections.unmodifiableSet(providerTypes)
        examCache = Collections.unmodifiableSet(deferredTypes)
        currentExam = Collections.unmodifiableSet(setTypes)
        audioEntities = Collections.unmodifiableSet(setProviderTypes)
        alcSkuId = delegate
    }

    constructor(context: Context, intent: Intent, pendingResult: BroadcastReceiver.PendingResult) {
        repository = android.support.v4.media.b_2(this)
        examCache = context
        currentExam = intent
        // disconnect finishes the pending result stored here in audioEntities.
        audioEntities = pendingResult
    }

    /**
     * Checked against the direct set; for i8.b_2 the delegate's value is still fetched and cast,
     * but a new a8.q_2 is returned in its place.
     */
    override fun a(anInterface: Class<*>): Any? {
        val qualified = p_2.a(anInterface)
        if (!(repository as Set<*>).contains(qualified)) {
            val message = "Attempting to request an undeclared dependency $anInterface."
            throw V(message, 17)
        }
        val value = (alcSkuId as a8.c_2).a(anInterface)
        if (anInterface != i8.b_2::class.java) {
            return value
        }
        value as i8.b_2
        return a8.q_2()
    }

    /**
     * Each lookup checks one set and forwards the same argument: b the set-provider set, c the
     * provider set, e the direct set, h the set types and i the deferred set. A type declared only
     * as a provider still throws when asked for directly.
     */
    override fun b(qualified: p_2): A8.b_2 {
        if (!(audioEntities as Set<*>).contains(qualified)) {
            throw V("Attempting to request an undeclared dependency Provider<Set<$qualified>>.", 17)
        }
        return (alcSkuId as a8.c_2).b(qualified)
    }

    override fun c(qualified: p_2): A8.b_2 {
        if (!(markSheetData as Set<*>).contains(qualified)) {
            throw V("Attempting to request an undeclared dependency Provider<$qualified>.", 17)
        }
        return (alcSkuId as a8.c_2).c(qualified)
    }

    override fun e(qualified: p_2): Any? {
        if (!(repository as Set<*>).contains(qualified)) {
            throw V("Attempting to request an undeclared dependency $qualified.", 17)
        }
        return (alcSkuId as a8.c_2).e(qualified)
    }

    /**
     * Goes through c, so the class must have been declared as a provider.
     */
    override fun f(anInterface: Class<*>): A8.b_2 {
        return c(p_2.a(anInterface))
    }

    /**
     * Needs X7.c_2 declared as deferred, otherwise i throws V.
     */
    override fun g(): n_2 {
        return i(p_2.a(X7.c_2::class.java))
    }

    override fun h(qualified: p_2): Set<*> {
        if (!(currentExam as Set<*>).contains(qualified)) {
            throw V("Attempting to request an undeclared dependency Set<$qualified>.", 17)
        }
        return (alcSkuId as a8.c_2).h(qualified)
    }

    override fun i(qualified: p_2): n_2 {
        if (!(examCache as Set<*>).contains(qualified)) {
            throw V("Attempting to request an undeclared dependency Deferred<$qualified>.", 17)
        }
        return (alcSkuId as a8.c_2).i(qualified)
    }

    /**
     * A repeated name replaces the earlier value in the map; this works only on an instance from
     * the request constructor.
     */
    fun putParam(name: String, value: String) {
        ((audioEntities as s8.e_2).d as LinkedHashMap<Any?, Any?>).put(name, value)
    }

    fun execute(): Any? {
        val errorAdapter = examCache as I8.c_2
        val response: e5.d_2
        try {
            // An IOException from sending is rethrown as whatever I8.c_2.F builds from it.
            response = (repository as e5.a_2).a(alcSkuId as String, audioEntities as s8.e_2)
        } catch (e: IOException) {
            throw I8.c_2.F(e)
        }
        // use closes the reader over the body on every path, success or error.
        val reader = InputStreamReader(response.b, StandardCharsets.UTF_8)
        return reader.use {
            val statusCode = response.a
            // Any status outside 200 to 299 is an error: 404 or 300 throws, while 200 and 299 go
            // on to parsing.
            if (200 > statusCode || statusCode >= 300) {
                val error: b5.b_2 = try {
                    // When response.a() holds, the body goes to the error adapter's G; otherwise
                    // the raw text becomes a plain error with the fixed code string. An exception
                    // while building either becomes I8.c_2.F(e), which is then thrown in the
                    // error's place.
                    if (response.a()) {
                        errorAdapter.G(reader)
                    } else {
                        val body = reader.readText()
                        val plainError = b5.b_2()
                        plainError.a = "a0.sdk.internal_error.plain"
                        plainError.b = body
                        plainError
                    }
                } catch (e: Exception) {
                    I8.c_2.F(e)
                }
                throw error
            }
            try {
                // A parse failure of any Exception type is rethrown through I8.c_2.F; on success
                // the adapter's result is what execute returns.
                val adapter = (markSheetData as com.auth0.android.request.internal.a_2).a as A_2
                adapter.a(W8.b_2(reader))
            } catch (e: Exception) {
                throw I8.c_2.F(e)
            }
        }
    }

    fun disconnect() {
        val browser = (alcSkuId as android.support.v4.media.d_2).a
        val serviceBinder = browser.f
        // E(7, null, messenger) is sent only when both binder and messenger exist, and a
        // RemoteException is ignored so the browser disconnect and the finish below still run.
        if (serviceBinder != null) {
            val messenger = browser.g
            if (messenger != null) {
                try {
                    serviceBinder.E(7, null, messenger)
                } catch (remoteException: RemoteException) {
                }
            }
        }
        browser.b.disconnect()
        (audioEntities as BroadcastReceiver.PendingResult).finish()
    }


    // the arrange quiz's view binding kind (ArrangeQuizFragment reads it as numberText, questionText,
    // btnPrevious, btnReplay and btnForward)
    constructor(
        root: ConstraintLayout,
        firstButton: ImageButton,
        secondButton: ImageButton,
        thirdButton: ImageButton,
        firstText: TextView,
        secondText: TextView
    ) {
        repository = root
        markSheetData = firstButton
        examCache = secondButton
        currentExam = thirdButton
        audioEntities = firstText
        alcSkuId = secondText
    }

    /**
     * The cast holds only on an instance from the view-binding constructor; on the other kinds
     * repository holds a different type.
     */
    fun d(): View {
        return repository as ConstraintLayout
    }

    // the download kind
    constructor(
        fileStorage: FileStorage,
        downloadPrivateZipFileFromS3Request: GetPrivateZipFileFromS3RequestImpl,
        zipExtractor: ZipExtractor,
        bookStore: BookStore,
        contentStore: ContentStore
    ) {
        repository = fileStorage
        markSheetData = downloadPrivateZipFileFromS3Request
        examCache = zipExtractor
        currentExam = bookStore
        audioEntities = contentStore
        // alcSkuId here holds a class's simple name, not an SKU id.
        alcSkuId = MarkSheetHelper::class.java.simpleName
    }

}
