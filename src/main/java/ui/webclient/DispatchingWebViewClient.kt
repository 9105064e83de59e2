/*
 * Handles WebView page-finished callbacks for many screens, choosing the branch by the integer
 * kind given at construction and casting target to the matching screen type. Most branches push
 * data into the loaded page by evaluating JavaScript: JSON passed to the page's setData function,
 * style and layout tweaks, or calls to page functions such as setFontSize. Some branches instead
 * update native controls, such as back-button alpha and menus. The two quiz result branches build
 * one list entity per quiz, serialize the rows with Moshi, then look up the book of the first quiz
 * to append a source line. shouldOverrideUrlLoading loads links in the same WebView for eight
 * kinds and uses the default behaviour for the rest. kind and target must agree, or the cast in
 * the chosen branch throws.
 */
package ui.webclient

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import app.browser.ApplyPageStyleTask
import app.browser.BrowserFragment
import app.browser.EvaluationCallback
import app.course.BaseCourseActivity
import app.course.FinishActivityAction
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizConfirmInfoEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizRankInfoEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizResultListEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.domain.entity.TitleMsgEntity
import jp.co.valnerio.lanbelix.viewcontroller.BrowserActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseClearRankActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizGuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity
import jp.co.valnerio.lanbelix.viewcontroller2.browser.BrowserViewControllerV2
import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.navigation.NavigationRequest
import app.navigation.NavigationTarget
import app.permission3.RepositoryProvider
import app.quiz3.checkContentFit
import app.quiz3.DictationFragment
import app.quiz3.QuizResultFragment
import app.quiz3.QuizResultFragment2
import app.quiz3.RapidReadingQuizFragment
import app.quiz3.ShadowingFragment
import app.quiz3.SubtitleMode
import app.webview.ScriptResultCallback
import app.webview.SearchFragment
import app.multi.TaggedWrapper
import app.audio2.SoundEffect
import timber.log.Timber
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import widgets.IconButtonHost
import app.web.JsResultCallback
import webpage.PageFinishedHandler
import app.web.WebViewFragment

/**
 * 画面ごとの WebView のページ読み込み完了処理を kind で振り分けるクライアント。
 */
class DispatchingWebViewClient(
    val target: Any,
    val kind: Int
) : WebViewClient() {

    // target の種類を表す kind の値
    companion object {
        /**
         * Any kind outside 0 to 12 reaches the else branch of onPageFinished, which casts target
         * to BaseCourseActivity. It also reaches the default branch of shouldOverrideUrlLoading.
         */
        const val KIND_BROWSER_VC = 0
        const val KIND_WEBVIEWFRAGMENT_JSONREADER = 1
        const val KIND_BROWSERFRAGMENT = 2
        const val KIND_SEARCHFRAGMENT = 3
        const val KIND_DICTATIONFRAGMENT = 4
        const val KIND_RAPIDREADINGQUIZFRAGMENT = 5
        const val KIND_QUIZRESULTFRAGMENT2 = 6
        const val KIND_QUIZRESULTFRAGMENT = 7
        const val KIND_SHADOWINGFRAGMENT = 8
        const val KIND_BROWSERACTIVITY = 9
        const val KIND_COURSECLEARRANKACTIVITY = 10
        const val KIND_COURSEQUIZGUIDANCEACTIVITY = 11
        /**
         * Kind 12 expects target to be a SelbeRoActivity.
         */
        const val KIND_COURSETOPACTIVITY = 12
    }

    /**
     * Casts target first in every branch, so a target of the wrong type throws ClassCastException
     * before any work is done. The order of super differs by branch. Some call it first (JSON
     * reader, dictation), others only after their scripts are queued. The SelbeRoActivity and else
     * branches never call it.
     */
    override fun onPageFinished(view: WebView, url: String) {
        // Serves as the rank image fallback when missionResult or its rank is null. It is also the
        // initial value of the guidance title, message and image name, and the value noQuizAction
        // resets them to.
        val currentUrl = ""
        when (kind) {

            KIND_BROWSER_VC -> {
                val vc = target as BrowserViewControllerV2
                // The history check uses the controller's browserView, not the view argument, so
                // the alpha reflects that WebView whichever view finished loading.
                val webView = vc.browserView
                // Fully opaque when there is history to go back to, dimmed to 0.4 otherwise; the
                // check runs again after every finished page.
                if (webView.canGoBack()) {
                    vc.binding!!.backButton.setAlpha(1.0f)
                } else {
                    vc.binding!!.backButton.setAlpha(0.4f)
                }
                super.onPageFinished(view, url)
            }

            // super runs first, then the fragment's handler is told the page is ready. handler
            // must be non-null and a PageFinishedHandler, or the !! or the cast throws.
            KIND_WEBVIEWFRAGMENT_JSONREADER -> {
                super.onPageFinished(view, url)
                val handler = (target as WebViewFragment).handler!!
                (handler as PageFinishedHandler).onPageReady()
            }

            KIND_BROWSERFRAGMENT -> {
                // Disables text selection and the long-press callout on every page loaded through
                // this client, including WebViews other than browserView.
                view.evaluateJavascript("document.documentElement.style.webkitUserSelect='none';", EvaluationCallback(0))
                view.evaluateJavascript("document.documentElement.style.webkitTouchCallout='none';", EvaluationCallback(0))
                val fragment = target as BrowserFragment
                val browserView = fragment.browserView
                // Only the fragment's own browserView gets the osType field set and the page style
                // task. Another WebView sharing this client gets only the two CSS tweaks above.
                if (view == browserView) {
                    view.evaluateJavascript("document.getElementById('osType').value = \"android\";", JsResultCallback(fragment, 1))
                    // ApplyPageStyleTask is launched in the fragment's lifecycleScope, so the
                    // coroutine is tied to the fragment's lifecycle rather than to this client.
                    fragment.lifecycleScope.launch { ApplyPageStyleTask(fragment, view).run() }
                }
                super.onPageFinished(view, url)
            }

            KIND_SEARCHFRAGMENT -> {
                // Same CSS tweaks as the browser fragment branch, with a different callback value.
                view.evaluateJavascript("document.documentElement.style.webkitUserSelect='none';", EvaluationCallback(1))
                view.evaluateJavascript("document.documentElement.style.webkitTouchCallout='none';", EvaluationCallback(1))
                val fragment = target as SearchFragment
                val searchWebView = fragment.getSearchWebView()
                if (view == searchWebView) {
                    view.evaluateJavascript("document.getElementById('osType').value = \"android\";", ScriptResultCallback(fragment, 1))
                    // Uses jQuery to hide the element two levels above #search-box, so the page
                    // must provide $ for this script to succeed.
                    view.evaluateJavascript("\$('#search-box').parent().parent().hide();", EvaluationCallback(11))
                    // A pending navigation target on the shared NavigationRequest instance is
                    // consumed once. The bridge moves to its level, then the field is cleared so a
                    // later page load does not repeat the jump.
                    val navigationRequest = NavigationRequest.getInstance()
                    // The nullable cast passes null through, but a pendingTarget of any other type
                    // throws ClassCastException.
                    val navArgs = navigationRequest.pendingTarget as NavigationTarget?
                    if (navArgs != null) {
                        fragment.bridge.goNextLevel(navArgs.level)
                        navigationRequest.pendingTarget = null
                    }
                }
                super.onPageFinished(view, url)
            }

            KIND_DICTATIONFRAGMENT -> {
                // super first, then the question word is sent and the page's disableSkipBtn
                // function is called. The call goes to questionWordWebView regardless of which
                // view finished.
                super.onPageFinished(view, url)
                val dictFragment = target as DictationFragment
                dictFragment.sendQuestionWord()
                dictFragment.questionWordWebView.evaluateJavascript("disableSkipBtn()", EvaluationCallback(5))
            }

            KIND_RAPIDREADINGQUIZFRAGMENT -> {
                val rapidFragment = target as RapidReadingQuizFragment
                rapidFragment.sendLongSentence()
                // Set to true on each finished load of this client, after sendLongSentence has
                // been called.
                rapidFragment.isWebViewReady = true
                rapidFragment.longSentenceWebView
                    .evaluateJavascript("setFontSize(" + rapidFragment.defaultSpeed + ");", EvaluationCallback(6))
                super.onPageFinished(view, url)
                // checkContentFit is launched on the IO dispatcher in GlobalScope after super
                // returns, so it is not bound to the fragment's lifecycle.
                GlobalScope.launch(Dispatchers.IO) { checkContentFit(rapidFragment) }
            }

            // Builds one QuizResultListEntity per quiz, pairing quizzes[i] with results[i] by
            // index. results therefore needs at least as many entries as quizzes, or the lookup
            // throws IndexOutOfBoundsException.
            KIND_QUIZRESULTFRAGMENT2 -> {
                val quizResultFragment = target as QuizResultFragment2
                val quizData = ArrayList<QuizResultListEntity>()

                for ((index, quizEntity) in quizResultFragment.quizzes.withIndex()) {
                    // The generic cast is unchecked. An element of another type only fails with
                    // ClassCastException when it is read as QuizSelectionAndAnserEntity.
                    val quizAnswer = (quizResultFragment.results as List<QuizSelectionAndAnserEntity>)[index]
                    val quizResultListEntity = QuizResultListEntity()

                    // quizType is read from the fragment, not from each quiz, so every row in one
                    // call uses the same case.
                    when (quizResultFragment.quizType) {
                        QuizEntity.QuizType.V1 -> {
                            quizResultListEntity.txt1 = quizEntity.word
                            // A badge appears only when the quiz has a phrase. It reads 単語 for
                            // WORD mode and 例文 for any other mode, including a null mode.
                            if (quizEntity.phrase.isNotEmpty()) {
                                quizResultListEntity.badge = if (quizAnswer.modeV1 == QuizViewEntity.TypeV1.WORD) "単語" else "例文"
                            }
                        }
                        QuizEntity.QuizType.V2 -> {
                            // Puts the word and its Japanese form in the order of the answer's
                            // direction. Any other mode leaves txt1, txt2 and badge at the
                            // entity's defaults.
                            when (quizAnswer.modeV2) {
                                QuizViewEntity.TypeV2.EN_JA -> {
                                    quizResultListEntity.txt1 = quizEntity.word
                                    quizResultListEntity.txt2 = quizEntity.wordJa
                                    quizResultListEntity.badge = "英→日"
                                }
                                QuizViewEntity.TypeV2.JA_EN -> {
                                    quizResultListEntity.txt1 = quizEntity.wordJa
                                    quizResultListEntity.txt2 = quizEntity.word
                                    quizResultListEntity.badge = "日→英"
                                }
                                QuizViewEntity.TypeV2.EN_SOUND_JA -> {
                                    quizResultListEntity.txt1 = quizEntity.word
                                    quizResultListEntity.txt2 = quizEntity.wordJa
                                    quizResultListEntity.badge = "音→日"
                                }
                                else -> {}
                            }
                        }
                        QuizEntity.QuizType.EX -> {
                            // With number text 3 and correct answer went, txt1 becomes 3. went.
                            quizResultListEntity.txt1 = quizEntity.getQuizNumberText(true) + ". " + quizEntity.correct
                        }
                        QuizEntity.QuizType.P1 -> {
                            // Speaking rows show the number and the answer's score comment, with
                            // the word as the second line.
                            quizResultListEntity.txt1 = quizEntity.getQuizNumberText(true) + ". " + quizAnswer.scoreComment
                            quizResultListEntity.txt2 = quizEntity.word
                        }
                        QuizEntity.QuizType.SH1 -> {
                            // Shadowing rows show the number and score comment only, with no
                            // second line.
                            quizResultListEntity.txt1 = quizEntity.getQuizNumberText(true) + ". " + quizAnswer.scoreComment
                        }
                        QuizEntity.QuizType.D1 -> {
                            val questionText = quizEntity.question.replace("【", "").replace("】", "")
                            quizResultListEntity.txt1 = "[ ${quizResultFragment.tag} ] - " + quizEntity.getQuizNumberText(true) + " " + questionText
                        }
                        else -> {
                            // Other types show only the fragment's tag and the number text. The
                            // QuizResultFragment branch below uses category levels for this case
                            // instead.
                            quizResultListEntity.txt1 = "[ ${quizResultFragment.tag} ] - " + quizEntity.getQuizNumberText(true)
                        }
                    }

                    // result is copied from the answer for every type, including V2 rows whose
                    // mode matched no case.
                    quizResultListEntity.result = quizAnswer.isCorrect
                    quizData.add(quizResultListEntity)

                    // Serialization and the setData call sit inside the loop. The page therefore
                    // receives a growing list once per quiz, and the last call carries all rows.
                    val jType = Types.newParameterizedType(List::class.java, QuizResultListEntity::class.java)
                    val jBuilder = Builder()
                    jBuilder.add(KotlinJsonAdapterFactory())
                    // KotlinJsonAdapterFactory lets Moshi serialize the Kotlin entity
                    // reflectively. A new Moshi instance is built on each iteration.
                    val json = jBuilder.build().adapter<List<QuizResultListEntity>>(jType).toJson(quizData)!!

                    // The JSON is placed inside a single-quoted JS literal, so its single quotes
                    // are escaped. Escaped double quotes become &quot;, and the two-character tab
                    // escape becomes a space.
                    val quotesEscaped = json.replace("'", "\\'")
                    // Traced example: the JSON text "it's \"x\"\t" first becomes "it\'s \"x\"\t".
                    // It then becomes "it\'s &quot;x&quot;\t", and finally "it\'s &quot;x&quot; ".
                    val doubleQuotesEscaped = quotesEscaped.replace("\\\"", "&quot;")
                    val escapedJson = doubleQuotesEscaped.replace("\\t", " ")

                    val binding = quizResultFragment.binding!!
                    // The escaped JSON is wrapped in single quotes with one space on each side,
                    // giving setData(' [...] ');. The page's setData must tolerate those spaces.
                    val script = "setData(' $escapedJson ');"
                    binding.webView.evaluateJavascript(script, EvaluationCallback(7))
                }

                // super is called once, after all rows have been queued. With no quizzes, setData
                // is never called.
                super.onPageFinished(view, url)

                // The source line needs a book id, which comes from the first quiz's alcSkuId. It
                // is skipped when there are no quizzes.
                if (quizResultFragment.quizzes.isNotEmpty()) {
                    val quizRepository = RepositoryProvider.from(quizResultFragment).bookQuizService
                    // getBookEntity is called outside the try block, so an exception it throws is
                    // not handled by the catch below.
                    val result = quizRepository.getBookEntity(
                        quizResultFragment.requireContext(),
                        quizResultFragment.quizzes[0].alcSkuId
                    )

                    try {
                        // The book is read from the second element of the returned pair. A value
                        // of another type throws ClassCastException, which is logged and skips the
                        // source line.
                        val bookEntity = result.second as BookEntity?
                        if (bookEntity != null) {
                            val bookInfo = bookEntity.info
                            if (bookInfo != null) {
                                val bookName = bookInfo.name
                                if (bookName != null) {
                                    // JS の文字列リテラルに埋め込むためエスケープする
                                    val escapedName = bookName.replace("\\", "\\\\").replace("'", "\\'")
                                    // Appends a div with a small black 出典 span naming the book at
                                    // the end of the body. No result is needed, so the callback is
                                    // null.
                                    val js = "var div = document.createElement('div');" +
                                            "div.innerHTML = '<span style=\"color: black; font-size: 10px; margin-left: 14px;\">出典 :『" +
                                            escapedName + "』</span>';" +
                                            "document.body.appendChild(div);"
                                    val binding = quizResultFragment.binding!!
                                    // This script is queued after the setData calls. Scripts
                                    // queued on the same WebView are expected to run in that
                                    // order.
                                    binding.webView.evaluateJavascript(js, null)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }

            // Mirrors the QuizResultFragment2 branch, but reads quizEntities, passes a different
            // callback value, omits the tag on D1 rows and labels other types by category levels.
            KIND_QUIZRESULTFRAGMENT -> {
                val quizResultFragment = target as QuizResultFragment
                val quizData = ArrayList<QuizResultListEntity>()

                // As above, results[i] must exist for every index of quizEntities.
                for ((index, quizEntity) in quizResultFragment.quizEntities.withIndex()) {
                    val quizAnswer = (quizResultFragment.results as List<QuizSelectionAndAnserEntity>)[index]
                    val quizResultListEntity = QuizResultListEntity()

                    when (quizResultFragment.quizType) {
                        QuizEntity.QuizType.V1 -> {
                            quizResultListEntity.txt1 = quizEntity.word
                            if (quizEntity.phrase.isNotEmpty()) {
                                quizResultListEntity.badge = if (quizAnswer.modeV1 == QuizViewEntity.TypeV1.WORD) "単語" else "例文"
                            }
                        }
                        QuizEntity.QuizType.V2 -> {
                            when (quizAnswer.modeV2) {
                                QuizViewEntity.TypeV2.EN_JA -> {
                                    quizResultListEntity.txt1 = quizEntity.word
                                    quizResultListEntity.txt2 = quizEntity.wordJa
                                    quizResultListEntity.badge = "英→日"
                                }
                                QuizViewEntity.TypeV2.JA_EN -> {
                                    quizResultListEntity.txt1 = quizEntity.wordJa
                                    quizResultListEntity.txt2 = quizEntity.word
                                    quizResultListEntity.badge = "日→英"
                                }
                                QuizViewEntity.TypeV2.EN_SOUND_JA -> {
                                    quizResultListEntity.txt1 = quizEntity.word
                                    quizResultListEntity.txt2 = quizEntity.wordJa
                                    quizResultListEntity.badge = "音→日"
                                }
                                else -> {}
                            }
                        }
                        QuizEntity.QuizType.EX -> {
                            quizResultListEntity.txt1 = quizEntity.getQuizNumberText(true) + ". " + quizEntity.correct
                        }
                        QuizEntity.QuizType.P1 -> {
                            quizResultListEntity.txt1 = quizEntity.getQuizNumberText(true) + ". " + quizAnswer.scoreComment
                            quizResultListEntity.txt2 = quizEntity.word
                        }
                        QuizEntity.QuizType.SH1 -> {
                            quizResultListEntity.txt1 = quizEntity.getQuizNumberText(true) + ". " + quizAnswer.scoreComment
                        }
                        QuizEntity.QuizType.D1 -> {
                            val questionText = quizEntity.question.replace("【", "").replace("】", "")
                            quizResultListEntity.txt1 = quizEntity.getQuizNumberText(true) + " " + questionText
                        }
                        else -> {
                            val categoryLv1 = quizEntity.categoryLv1
                            val categoryLv2 = quizEntity.categoryLv2
                            val quizNumText = quizEntity.getQuizNumberText(true)
                            // For example, categoryLv1 A, categoryLv2 B and number 2 give [A - B]
                            // - 2. If a level is null, string concatenation writes the word null.
                            quizResultListEntity.txt1 = "[" + categoryLv1 + " - " + categoryLv2 + "] - " + quizNumText
                        }
                    }

                    quizResultListEntity.result = quizAnswer.isCorrect
                    quizData.add(quizResultListEntity)

                    val jType = Types.newParameterizedType(List::class.java, QuizResultListEntity::class.java)
                    val jBuilder = Builder()
                    jBuilder.add(KotlinJsonAdapterFactory())
                    // As in the other result branch, the full list so far is serialized and sent
                    // on each iteration.
                    val json = jBuilder.build().adapter<List<QuizResultListEntity>>(jType).toJson(quizData)!!

                    // The JSON is placed inside a single-quoted JS literal, so its single quotes
                    // are escaped. Escaped double quotes become &quot;, and the two-character tab
                    // escape becomes a space.
                    val quotesEscaped = json.replace("'", "\\'")
                    val doubleQuotesEscaped = quotesEscaped.replace("\\\"", "&quot;")
                    // The same three replacements as in the QuizResultFragment2 branch, applied in
                    // the same order.
                    val escapedJson = doubleQuotesEscaped.replace("\\t", " ")

                    val binding = quizResultFragment.binding!!
                    val script = "setData(' $escapedJson ');"
                    binding.webView.evaluateJavascript(script, EvaluationCallback(8))
                }

                super.onPageFinished(view, url)

                // Uses the first entry of quizEntities for the book lookup, so the lookup is
                // skipped when the list is empty.
                if (quizResultFragment.quizEntities.isNotEmpty()) {
                    val quizRepository = RepositoryProvider.from(quizResultFragment).bookQuizService
                    val result = quizRepository.getBookEntity(
                        quizResultFragment.requireContext(),
                        quizResultFragment.quizEntities[0].alcSkuId
                    )

                    try {
                        // Any failure from the cast through evaluateJavascript is logged, not
                        // rethrown.
                        val bookEntity = result.second as BookEntity?
                        if (bookEntity != null) {
                            val bookInfo = bookEntity.info
                            if (bookInfo != null) {
                                val bookName = bookInfo.name
                                if (bookName != null) {
                                    // JS の文字列リテラルに埋め込むためエスケープする
                                    val escapedName = bookName.replace("\\", "\\\\").replace("'", "\\'")
                                    val js = "var div = document.createElement('div');" +
                                            "div.innerHTML = '<span style=\"color: black; font-size: 10px; margin-left: 14px;\">出典 :『" +
                                            escapedName + "』</span>';" +
                                            "document.body.appendChild(div);"
                                    val binding = quizResultFragment.binding!!
                                    binding.webView.evaluateJavascript(js, null)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }

            KIND_SHADOWINGFRAGMENT -> {
                val shadowingFragment = target as ShadowingFragment
                // The background change applies only when questionWordWebView itself finished. The
                // font size and subtitle reset below run for every load handled by this client.
                if (view == shadowingFragment.questionWordWebView) {
                    shadowingFragment.webContainer.setBackgroundResource(2131230903)
                }
                shadowingFragment.questionWordWebView
                    .evaluateJavascript("setFontSize(" + shadowingFragment.maxWordCount + ");", EvaluationCallback(9))
                // Subtitles are switched to OFF each time a page finishes loading.
                shadowingFragment.showSubtitle(SubtitleMode.OFF)
                super.onPageFinished(view, url)
            }

            KIND_BROWSERACTIVITY -> {
                val activity = target as BrowserActivity
                val browserView = activity.browserView
                // Same rule as the controller branch: opaque with back history, 0.4 without. Here
                // the binding is used without a null check.
                if (browserView.canGoBack()) {
                    activity.binding.backButton.setAlpha(1.0f)
                } else {
                    activity.binding.backButton.setAlpha(0.4f)
                }
                super.onPageFinished(view, url)
            }

            KIND_COURSECLEARRANKACTIVITY -> {
                val activity = target as CourseClearRankActivity
                val entity = QuizRankInfoEntity()
                // Each field falls back when missionResult or its rank is null, so the page still
                // receives a complete object.
                entity.title = activity.missionResult?.rank?.name ?: ""
                entity.message = activity.missionResult?.rank?.description ?: ""
                entity.img = activity.missionResult?.rank?.illust ?: currentUrl

                val moshi = IconButtonHost.buildMoshi()
                // The adapter is requested with no qualifier annotations and no field name, from
                // the Moshi instance that IconButtonHost.buildMoshi returns.
                val adapter = moshi.adapter<QuizRankInfoEntity>(QuizRankInfoEntity::class.java, emptySet(), null)
                val json = adapter.toJson(entity)

                val binding = activity.binding
                // The JSON is placed inside a single-quoted JS literal, so its single quotes are
                // escaped.
                val script = "setData(' ${json.replace("'", "\\'")} ');"
                binding.webView.evaluateJavascript(script, EvaluationCallback(10))

                // Creates the shared TaggedWrapper on the first finished load that finds none, and
                // reuses it afterwards.
                if (TaggedWrapper.instance == null) {
                    TaggedWrapper.instance = TaggedWrapper(12, false)
                }
                val soundEffect = TaggedWrapper.instance!!
                // The rank-up sound is played on every finished load of this page, before super is
                // called.
                soundEffect.playSoundEffect(activity, SoundEffect.RANK_UP)
                super.onPageFinished(view, url)
            }

            KIND_COURSEQUIZGUIDANCEACTIVITY -> {
                // Chooses texts, an image name and icon flags from quizFormat, copies them into a
                // QuizConfirmInfoEntity, and sends the JSON to the page. It then adjusts image and
                // text CSS according to the WebView's aspect ratio.
                val activity = target as CourseQuizGuidanceActivity
                val guidanceEntity = QuizConfirmInfoEntity()
                val quizFormat = activity.quizFormat
                var title = currentUrl
                var message = currentUrl
                var imgName = currentUrl
                var hard = false
                var lsn = false
                var spk = false
                var epn = false
                var alp = false
                var mov = 0

                // noQuizAction runs only for an unrecognised format. It shows an alert whose OK
                // button uses FinishActivityAction, then resets the texts. setData and the layout
                // scripts still run after the alert is shown.
                val noQuizAction = {
                    DialogUtils.showAlert(
                        activity,
                        "学習可能な問題データがないため、前の画面に戻ります",
                        "", "OK",
                        FinishActivityAction(activity, 0)
                    )
                    title = currentUrl
                    message = currentUrl
                    imgName = currentUrl
                }

                // 制限時間付きのリーディング問題 (R2 と、制限時間必須の T6・T7)
                val timedReadingAction = {
                    title = "リーディング問題"
                    imgName = "sokudoku"
                    hard = true
                    message = "制限時間内に英文を読んで<br>各設問の答えとして最も適切なものを<br>4つの選択肢から選びましょう。"
                    spk = false
                    lsn = false
                    epn = false
                    alp = false
                    mov = 0
                }

                // Matching is exact and case-sensitive, so only the listed strings select a
                // branch. Flags a branch does not set keep their initial values; Ex, for instance,
                // changes only the title, message and image name.
                when (quizFormat) {
                    "D1" -> {
                        title = "ディクテーション問題"
                        message = "音声を聞いて、<br>英文を正しく入力しましょう。"
                        imgName = "dictation"
                        spk = false
                        lsn = true
                        epn = false
                        // Dictation is the only format that sets alp, along with the listening
                        // flag.
                        alp = true
                    }
                    "Ex" -> {
                        title = "語句並べ替え問題"
                        message = "英語の語句を並べ替えて<br>最も適切な英文にしましょう。"
                        imgName = "ex"
                    }
                    "L1", "L1-3" -> {
                        title = "リスニング問題"
                        message = "英文を聞いて<br>各設問の答えとして最も適切なものを<br>4つの選択肢から選びましょう。"
                        imgName = "listen"
                        lsn = true
                    }
                    "M4", "T5" -> {
                        title = "短文穴埋め問題"
                        message = "空所に入れるべき最も適切な語句を<br>4つの選択肢から選びましょう。"
                        imgName = "fill1"
                    }
                    "T5-2" -> {
                        title = "短文穴埋め問題"
                        message = "空所に入れるべき最も適切な語句を<br>2つの選択肢から選びましょう。"
                        imgName = "fill1"
                    }
                    "P1" -> {
                        title = "音読トレーニング"
                        message = "問題文の指示に従って<br>適切な英語を発話しましょう。"
                        imgName = "mic"
                        spk = true
                    }
                    "TF" -> {
                        title = "正誤選択問題"
                        message = "設問の内容が<br>書籍に対して正しい場合は\u25cbを<br>誤っている場合は\u00d7を選びましょう。"
                        imgName = "tf"
                    }
                    "V2" -> {
                        title = "語彙4択問題"
                        message = "英語の語句や日本語に対し<br>最も適切な答えを<br>4つの選択肢から選びましょう。"
                        imgName = "card"
                        lsn = true
                    }
                    "Sh1" -> {
                        title = "シャドーイング問題"
                        message = "聞こえてくる音声を<br>追いかけるように英文を読みましょう。"
                        imgName = "shadowing"
                        // Sh1 is the only format that sets mov to a non-zero value, which later
                        // selects the alternative layout adjustments.
                        mov = 1
                        spk = true
                        epn = true
                        hard = true
                    }
                    "T1" -> {
                        title = "写真描写問題"
                        message = "写真について最も適切な描写を<br>4つの短い説明文の中から選択しましょう。"
                        imgName = "listen"
                        spk = false
                        lsn = true
                        epn = false
                        alp = false
                        hard = false
                        mov = 0
                    }
                    "T3" -> {
                        title = "会話問題"
                        message = "会話を聞いて<br>各設問の答えとして最も適切なものを<br>4つの選択肢から選びましょう。"
                        imgName = "listen"
                        spk = false
                        lsn = true
                        epn = false
                        alp = false
                        hard = false
                        mov = 0
                    }
                    "T4" -> {
                        title = "説明文問題"
                        message = "説明を聞いて<br>各設問の答えとして最も適切なものを<br>4つの選択肢から選びましょう。"
                        imgName = "listen"
                        spk = false
                        lsn = true
                        epn = false
                        alp = false
                        hard = false
                        mov = 0
                    }
                    "T2" -> {
                        title = "応答問題"
                        message = "質問または発言に対して<br>最も適切な応答を<br>3つの選択肢から選びましょう。"
                        imgName = "listen"
                        spk = false
                        lsn = true
                        epn = false
                        alp = false
                        hard = false
                        mov = 0
                    }
                    "T2-2" -> {
                        title = "応答問題"
                        message = "質問または発言に対して<br>最も適切な応答を<br>2つの選択肢から選びましょう。"
                        imgName = "listen"
                        lsn = true
                    }
                    "T6" -> {
                        // T6 and T7 use the timed reading texts only when the selected unit has
                        // mustTimeUp set; R2 always uses them.
                        if (activity.selectedUnit.mustTimeUp) {
                            timedReadingAction()
                        } else {
                            title = "長文穴埋め問題"
                            message = "空所に入れるべき最も適切な<br>語句あるいは文を<br>4つの選択肢から選びましょう。"
                            spk = false
                            lsn = false
                            epn = false
                            alp = false
                            hard = false
                            mov = 0
                            imgName = "fill2"
                        }
                    }
                    "T7" -> {
                        if (activity.selectedUnit.mustTimeUp) {
                            timedReadingAction()
                        } else {
                            title = "読解問題"
                            message = "英語の文書を読み<br>各設問に対し最も適切な答えを<br>4つの選択肢から選びましょう。"
                            spk = false
                            lsn = false
                            epn = false
                            alp = false
                            hard = false
                            mov = 0
                            imgName = "text"
                        }
                    }
                    "R2" -> {
                        timedReadingAction()
                    }
                    "R1" -> {
                        title = "リーディング問題"
                        imgName = "text"
                        // R1 is the untimed counterpart of the timed reading texts, with the text
                        // image and hard set to false.
                        hard = false
                        message = "英文を読んで<br>各設問の答えとして最も適切なものを<br>4つの選択肢から選びましょう。"
                        spk = false
                        lsn = false
                        epn = false
                        alp = false
                        mov = 0
                    }
                    else -> {
                        // Handles every other format, including a null quizFormat.
                        noQuizAction()
                    }
                }

                // Values pass through a TitleMsgEntity and are copied field by field into the
                // guidance entity.
                val titleMsgEntity = TitleMsgEntity(title, message, spk, lsn, epn, alp, imgName, hard, mov)
                guidanceEntity.title = titleMsgEntity.title
                guidanceEntity.message = titleMsgEntity.message
                // The quiz count is taken from the activity unchanged, for every format, including
                // the no-quiz case.
                guidanceEntity.quizNum = activity.quizCount
                // roundToInt rounds to the nearest integer, with halves going up: 90.5 becomes 91
                // and 90.4 becomes 90.
                guidanceEntity.quizTime = activity.selectedUnit.quizTime.roundToInt()
                guidanceEntity.showSpeak = titleMsgEntity.spk
                guidanceEntity.showListen = titleMsgEntity.lsn
                guidanceEntity.showEearPhone = titleMsgEntity.epn
                guidanceEntity.showAlphabet = titleMsgEntity.alp
                guidanceEntity.img = titleMsgEntity.img
                guidanceEntity.isHard = titleMsgEntity.hard
                guidanceEntity.movType = titleMsgEntity.mov

                val moshi = IconButtonHost.buildMoshi()
                val adapter = moshi.adapter<QuizConfirmInfoEntity>(QuizConfirmInfoEntity::class.java, emptySet(), null)
                val json = adapter.toJson(guidanceEntity)

                val binding = activity.binding
                // The JSON goes into single quotes inside the page's setData call. The result is
                // delivered to a JsResultCallback bound to the activity.
                val script = "setData(' $json ');"
                val resultCallback = JsResultCallback(activity, 3)
                (binding.view as WebView).evaluateJavascript(script, resultCallback)

                // WebView の縦横比に応じて画像と文字のレイアウトを調整する
                val webViewHeight = (activity.binding.view as WebView).height.toDouble()
                // Both dimensions are read from the laid-out view at the moment the page finishes.
                val webViewWidth = (activity.binding.view as WebView).width.toDouble()
                // Height over width, for example 2000 by 1400 gives about 1.43, the first band.
                // 1920 by 1080 gives about 1.78, which matches no band and leaves the page's own
                // layout. A width of 0 gives Infinity or NaN, which also matches no band.
                val ratio = webViewHeight / webViewWidth
                // Below 1.5, mov 0 formats get a 37% image with offsets. Mov formats get smaller
                // images and also shift the mov button and info board and set paragraph text to
                // 11px.
                if (ratio < 1.5) {
                    if (mov == 0) {
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('width','37%');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('margin-top','-16px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-top','-36px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-left','-36px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('width','12%');", EvaluationCallback(12))
                    } else {
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('width','30%');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('width','9%');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('margin-top','-36px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-top','-52px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-left','-35px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#btn-mov1').css('margin-top','9px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('.info-bord').css('margin-top','9px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('p').css('font-size','11px');", EvaluationCallback(12))
                    }
                } else if (ratio < 1.6) {
                    // From 1.5 up to below 1.6 the same elements get slightly larger sizes and
                    // smaller offsets, with 12px paragraph text for mov formats.
                    if (mov == 0) {
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('width','38%');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('margin-top','-16px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-top','-36px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-left','-38px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('width','12%');", EvaluationCallback(12))
                    } else {
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('width','33%');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('margin-top','-28px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('width','11%');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-top','-47px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-left','-38px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('#btn-mov1').css('margin-top','12px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('.info-bord').css('margin-top','12px');", EvaluationCallback(12))
                        (activity.binding.view as WebView).evaluateJavascript("\$('p').css('font-size','12px');", EvaluationCallback(12))
                    }
                } else if (ratio < 1.7 && mov != 0) {
                    (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('width','35%');", EvaluationCallback(12))
                    (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img').css('margin-top','-27px');", EvaluationCallback(12))
                    (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('width','11%');", EvaluationCallback(12))
                    (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-top','-45px');", EvaluationCallback(12))
                    (activity.binding.view as WebView).evaluateJavascript("\$('#quiz-img-hard').css('margin-left','-40px');", EvaluationCallback(12))
                }
                // super runs only after all layout scripts have been queued.
                super.onPageFinished(view, url)
            }

            KIND_COURSETOPACTIVITY -> {
                val activity = target as SelbeRoActivity
                val currentItem = activity.favoritesMenuItem
                // A null favorites item gives id 0, and removeItem then removes something only if
                // an item has id 0.
                val currentItemId = currentItem?.itemId ?: 0

                // The match is case-sensitive and can hit anywhere in the URL, including the query
                // string.
                if (url.contains("course_top.html", false)) {
                    // Removing and re-adding the activity as its own menu provider makes the menu
                    // host rebuild its menu. On other pages, only the favorites item is removed
                    // from optionsMenu, if that menu exists.
                    activity.removeMenuProvider(activity)
                    activity.addMenuProvider(activity)
                } else {
                    val menu = activity.optionsMenu
                    menu?.removeItem(currentItemId)
                }

                activity.onPageFinished(view)
                // This branch always tracks the fixed screen name SelbeRoActivity.
                activity.appInstance().getScreenTracker().trackScreen("SelbeRoActivity")
            }

            else -> {
                val baseActivity = target as BaseCourseActivity
                // Unlike the other kinds, this branch and the SelbeRoActivity branch hand the
                // finished view to the activity and never call super.
                baseActivity.onPageFinished(view)
                // The runtime class name is used, so each subclass of BaseCourseActivity is
                // tracked under its own simple name.
                val screenName = baseActivity.javaClass.simpleName
                baseActivity.appInstance().getScreenTracker().trackScreen(screenName)
            }
        }
    }

    /**
     * For the eight listed kinds, every navigation is reloaded into the same WebView and reported
     * as handled. The quiz result and course kinds use the default behaviour, which lets the
     * WebView load the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return when (kind) {
            KIND_BROWSER_VC,
            KIND_WEBVIEWFRAGMENT_JSONREADER,
            KIND_BROWSERFRAGMENT,
            KIND_SEARCHFRAGMENT,
            KIND_DICTATIONFRAGMENT,
            KIND_RAPIDREADINGQUIZFRAGMENT,
            KIND_SHADOWINGFRAGMENT,
            KIND_BROWSERACTIVITY -> {
                // If either argument is null the method returns false, so the WebView proceeds
                // with the navigation itself.
                if (view != null && request != null) {
                    val loadUrl = request.url.toString()
                    // Only the URL is passed on; the request's method and headers are not used by
                    // this reload.
                    view.loadUrl(loadUrl)
                    true
                } else false
            }
            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }
}
