/*
 * Coordinates downloads of a book's contents, its info and its quiz versions through the download
 * manager, book store, subscription manager and quiz data source it is built with. Each public
 * method creates local Ref flags and passes them into step objects that read and write them. It
 * then starts the chain through SafeRunner, so thrown errors reach an error callback. A step calls
 * the one after it, so a flag set by one step is already updated when later steps read it.
 * payedEntity attaches receipts to a download entity when the download is paid.
 */
package app.quiz2

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.model.BookKind
import app.quiz.BookStore
import app.quiz.DownloadManager
import app.quiz.PurchaseTask
import app.quiz.QuizDownloadManager
import app.quiz.SubscriptionManager
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import booktop.BookStoreCallback
import kotlin.jvm.internal.Ref

class QuizPurchaseManager(
    val purchaseClient: DownloadManager,
    val infoLoader: BookStore,
    val accessChecker: SubscriptionManager,
    val quizDataSource: QuizDownloadManager
) : SafeRunner() {
    var disposable: Runnable? = null
    /**
     * Bound to the main looper, so any work posted to it runs on the main thread.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun purchaseQuiz(
        context: Context,
        alcSkuId: String,
        onSuccess: () -> Unit,
        onError: (Any?) -> Unit,
        callback: () -> Unit
    ) {
        // Both flags start false. checkedFlag is set inside the version callback before next is
        // called, so whatever next runs sees the check's result.
        val checkedFlag = Ref.BooleanRef()
        val payedFlag = Ref.BooleanRef()
        val loader = this.purchaseClient
        // The first step (its merged lambda is not in the first commit), written as BookCodeCheckHandler's
        // kind 3 does the same for the book info: a current contents version sets checkedFlag, and the
        // start action runs once (payedFlag) when a re-download begins.
        val downloadStep = { next: () -> Any? ->
            loader.ensureDownloaded(context, alcSkuId, BookKind.BOOK_CONTENTS_VER, { isLatest, _ ->
                checkedFlag.element = isLatest
                next()
            }, onError, { if (!payedFlag.element) { payedFlag.element = true; callback() } }, false)
        }
        val contentsStep = BookContentsAction(
            checkedFlag,
            onSuccess,
            payedFlag,
            callback,
            loader,
            context,
            alcSkuId,
            onError
        )
        runSafelyWithCallback(downloadStep, contentsStep, onError)
    }


    fun checkPurchase(
        context: Context,
        alcSkuId: String,
        onSuccess: () -> Unit,
        onError: (Any?) -> Unit
    ) {
        // Starts false, so the info download runs unless the check reports the version is latest.
        val checkedFlag = Ref.BooleanRef()
        val loader = this.purchaseClient
        // BookCodeCheckHandler's kind 3 and PurchaseTask's kind 2 (those merged classes stay out of the
        // build): a current book info version skips the download of the book info.
        val checkStep = { next: () -> Any? ->
            loader.ensureDownloaded(context, alcSkuId, BookKind.BOOK_INFO_VER, { isLatest, _ ->
                checkedFlag.element = isLatest
                next()
            }, onError, { }, false)
        }
        // Reads checkedFlag when it runs, not when it is built. It must therefore run after
        // checkStep's callback; run earlier, it would see false and download BOOK_INFO.
        val purchaseStep = {
            if (checkedFlag.element) {
                onSuccess()
            } else {
                loader.downloadBook(context, alcSkuId, BookKind.BOOK_INFO, BookKind.BOOK_INFO_VER, onSuccess, onError)
            }
        }
        runSafelyWithCallback(checkStep, purchaseStep, onError)
    }

    /**
     * completeOnce wraps onLoadComplete with completedFlag. firstLoadFlag starts true, quizTypeRef
     * starts at QUIZ_ALL_VER_FREE and quizListRef at an empty list. These Refs are shared among
     * the frame action, store callback, load action and thumbnail starter, and PurchaseTask in
     * mode 1 ties them together.
     */
    fun loadAllQuizVersions(
        context: Context,
        onVersionAvailable: (Any?) -> Unit,
        onTypeAvailable: (Any?) -> Unit,
        onContentsAvailable: (Any?) -> Unit,
        onLoadComplete: () -> Unit,
        onError: (Any?) -> Unit
    ) {
        val switchCallback = SwitchLambda(this, onTypeAvailable)
        val completedFlag = Ref.BooleanRef()
        val completeOnce = FlagOnceAction(completedFlag, onLoadComplete, 1)
        val loadedFlag = Ref.BooleanRef()
        val firstLoadFlag = Ref.BooleanRef()
        firstLoadFlag.element = true
        val resultRef = Ref.ObjectRef<Any?>()
        val payedFlag = Ref.BooleanRef()
        val quizTypeRef = Ref.ObjectRef<BookKind>()
        quizTypeRef.element = BookKind.QUIZ_ALL_VER_FREE
        val quizListRef = Ref.ObjectRef<ArrayList<Any?>?>()
        quizListRef.element = ArrayList<Any?>()
        val loader = this.purchaseClient
        val frameAction = RecomposerFrameAction(payedFlag, this, quizTypeRef, loader, context, switchCallback, loadedFlag, resultRef, completeOnce)
        val storeCallback = BookStoreCallback(loadedFlag, onContentsAvailable, firstLoadFlag)
        val loadAction = QuizLoadAction(loadedFlag, firstLoadFlag, completeOnce, onError, payedFlag, loader, context, quizTypeRef, switchCallback, this, quizListRef, resultRef)
        val thumbnailLoader = ThumbnailDownloadStarter(loadedFlag, firstLoadFlag, onVersionAvailable, onError, quizListRef, this, context)
        // Errors thrown here go to switchCallback, which wraps onTypeAvailable. They do not go to
        // onError, which only the load action and thumbnail starter receive.
        SafeRunner.runSafely(
            PurchaseTask(
                frameAction,
                this,
                switchCallback,
                storeCallback,
                loadAction,
                thumbnailLoader,
                1
            ), switchCallback
        )
    }

    /**
     * Two payed flags are shared in different roles. versionStep sets versionPayedFlag from the
     * purchase check and wraps its next in a setter on zipPayedFlag. zipStep and imageStep each
     * skip their download when zipPayedFlag is set. Otherwise they pick the payed or free zip or
     * image-size kind from versionPayedFlag. htmlStep picks its kind from versionPayedFlag and
     * sets zipPayedFlag. Every step shares callbackOnce as its fallback and onError for failures.
     */
    fun loadQuizVersions(
        context: Context,
        alcSkuId: String,
        onSuccess: () -> Unit,
        onError: (Any?) -> Unit,
        callback: () -> Unit
    ) {
        val calledFlag = Ref.BooleanRef()
        val callbackOnce = FlagOnceAction(calledFlag, callback, 2)
        val zipPayedFlag = Ref.BooleanRef()
        val versionPayedFlag = Ref.BooleanRef()
        val quizTypeRef = Ref.ObjectRef<BookKind>()
        quizTypeRef.element = BookKind.QUIZ_VER_FREE
        // Starts empty; imageStep writes a kind into it before downloading with it.
        val imageTypeRef = Ref.ObjectRef<BookKind>()
        val loader = this.purchaseClient
        val versionStep = QuizVersionStep(versionPayedFlag, this, alcSkuId, quizTypeRef, loader, context, onError, zipPayedFlag, callbackOnce)
        val imageStep = QuizImageStep(zipPayedFlag, callbackOnce, imageTypeRef, versionPayedFlag, loader, context, alcSkuId, onError)
        val zipStep = QuizVersionStep(zipPayedFlag, callbackOnce, versionPayedFlag, loader, context, alcSkuId, quizTypeRef, onError, this, 1)
        val htmlStep = QuizImageStep(quizTypeRef, versionPayedFlag, loader, context, alcSkuId, onError, zipPayedFlag, callbackOnce, 1)
        val contentsStep = BookContentsAction(zipPayedFlag, onSuccess, callbackOnce, loader, context, alcSkuId, quizTypeRef, onError)
        SafeRunner.runSafely(ThumbnailBatchLoader(versionStep, this, onError, imageStep, zipStep, htmlStep, contentsStep), onError)
    }

    /**
     * MultiLambda's kind 11 (that merged class stays out of the build), as BookDownloadCollector pays
     * its downloads: a paid download sends the plan receipt, or the book's own receipt.
     */
    fun payedEntity(entity: ApiDownloadEntity, payed: Boolean, context: Context, alcSkuId: String): ApiDownloadEntity {
        // Unpaid entities are returned unchanged.
        if (!payed) return entity
        val manager = accessChecker
        return if (manager.hasPaidPlan()) {
            // The plan branch passes the plan receipt, a fixed product string, true, the valid
            // code and the user id.
            entity.setPayed(manager.getPlusReceipt(), "jp.co.valnerio.lanbelix.plus", true, manager.getValidCode(alcSkuId), manager.getLanbelixUserId())
        } else {
            // The single-book branch loads the book info to get the product id, and passes null
            // where the plan branch passes true.
            entity.setPayed(manager.getReceipt(alcSkuId), infoLoader.loadBookInfo(context, alcSkuId).info.getIosProductId(), null, manager.getValidCode(alcSkuId))
        }
    }
}
