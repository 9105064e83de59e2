/*
 * Turns the speech scorer's JSON result into shadowing feedback: colored per-word text, three rows
 * of stars with a label, and a saved star count. It then switches the fragment to its feedback
 * screen. update reads quizView.speechScorer and then clears it, so a scorer must be set before
 * each call. A call without a new scorer shows the engine-not-found alert. Scoring uses only the
 * first quiz of the set. Every path out of the let block, including the alert and empty results,
 * still reaches the view switch at the end.
 */
package app.quiz3

import android.view.View
import androidx.core.text.HtmlCompat
import app.alert.ErrorAlerts
import app.audio2.SoundEffect
import app.lanbelix.viewflow.QuizPhase
import app.common.AppHelpers
import app.coupon3.CoroutineErrorLogger
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import kotlin.math.max

/**
 * Updates the feedback UI with speech scoring results and star ratings
 */
class FeedbackUpdater(private val quizView: ShadowingFragment) {

    /**
     * Sets view text and visibility directly, so under Android's rules it must be called on the
     * main thread.
     */
    suspend fun update() {
        val scorer = quizView.speechScorer
        scorer?.stop()

        // The model audio is paused and rewound before any scoring, whatever the scoring result
        // turns out to be.
        quizView.viewModel.pause()
        quizView.viewModel.seekTo(0L)

        // If quizSet or arrQuiz is null, scoring is skipped entirely and only the view switch
        // below runs.
        quizView.quizSet?.arrQuiz?.get(0)?.let feedback@{ q1 ->
            val scores: MutableList<Int> = ArrayList()
            val texts: MutableList<String> = ArrayList()
            val currentScorer = quizView.speechScorer
            if (currentScorer == null) {
                quizView.quizActivity?.let { activity ->
                    ErrorAlerts.show(
                        activity, Exception(
                        AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookQuizAIEngineNotFound)), ConfirmOption.DEFAULT
                    )
                }
            }
            else {
                // An empty result string means there is nothing to score, so only a log line is
                // written.
                val scoreAndTextResult = currentScorer.resultJson
                if (scoreAndTextResult == "") {
                    Timber.tag("Test")
                    Timber.d("resultTxt none")
                }
                else {
                    // Expects result.details[].words[] with an integer score and a string text for
                    // each word, plus overall, pron and fluency in result. A missing key throws
                    // JSONException out of update.
                    val docJson = JSONObject(scoreAndTextResult)
                    val result = docJson.getJSONObject("result")
                    val details = result.getJSONArray("details")
                    if (details.length() == 0) {
                        Timber.tag("Test")
                        Timber.d("details size 0")
                    }
                    else {
                        // Scores and texts are filled together, so they always have the same
                        // length and the same word order.
                        for (i in 0 until details.length()) {
                            val detail = details.getJSONObject(i)
                            val words = detail.getJSONArray("words")
                            if (words.length() == 0) {
                                Timber.tag("Test")
                                Timber.d("words size 0")
                                // Leave the scoring entirely and only switch the views
                                return@feedback
                            }
                            for (j in 0 until words.length()) {
                                val word = words.getJSONObject(j)
                                val score = word.getInt("score")
                                scores.add(score)
                                val text = word.getString("text")
                                texts.add(text)
                            }
                        }

                        val parts = q1.question.split(" ")
                        val list = if (scores.size == parts.size) parts else texts
                        val colored: MutableList<Any?> = ArrayList()
                        list.forEachIndexed { index, t ->
                            val col = if (scores[index] >= 50) "#3B4C4C" else "#FF006B"
                            colored.add("<font color=\"" + col + "\"><b>" + t + "</b></font>")
                            colored.add(" ")
                        }

                        // Drops the separator that was added after the last word.
                        if (colored.size >= 1) {
                            colored.removeAt(colored.size - 1) // remove end space
                        }

                        var html = ""
                        for (v in colored) {
                            html += v
                        }

                        // The same HTML goes into both the closed and the open feedback areas.
                        quizView.feedbackWordArea.text = HtmlCompat.fromHtml(html, 63)
                        quizView.feedbackWordAreaOpen.text = HtmlCompat.fromHtml(html, 63)

                        // The height check runs on the Default dispatcher with this handler, and
                        // it receives both the handler and its own scope.
                        val errorHandler = CoroutineErrorLogger(CoroutineExceptionHandler.Key, 29)
                        GlobalScope.launch(Dispatchers.Default + errorHandler) {
                            feedbackHeightCheckCoroutine(quizView, errorHandler, this)
                        }
                        var score1 = result.getInt("overall")
                        val score2 = result.getInt("pron")
                        var score3 = result.getInt("fluency")
                        // wordCount is at least 1 here, because every detail had words, so the
                        // ratio below never divides by zero.
                        val wordCount = scores.size
                        var countSpoken = 0
                        for (s in scores) {
                            if (s > 0) {
                                countSpoken++
                            }
                        }
                        // spokelatio is the share of words with a score above 0; for example, 3 of
                        // 4 words gives 0.75.
                        val spokelatio = countSpoken / wordCount.toDouble()

                        // All six star rows are hidden first, so that only the stars earned this
                        // time are shown by the animations below.
                        for (star in quizView.overallStars) {
                            star.setVisibility(View.INVISIBLE)
                        }
                        for (star in quizView.pronStars) {
                            star.setVisibility(View.INVISIBLE)
                        }
                        for (star in quizView.fluencyStars) {
                            star.setVisibility(View.INVISIBLE)
                        }
                        for (star in quizView.overallStarsOpen) {
                            star.setVisibility(View.INVISIBLE)
                        }
                        for (star in quizView.pronStarsOpen) {
                            star.setVisibility(View.INVISIBLE)
                        }
                        for (star in quizView.fluencyStarsOpen) {
                            star.setVisibility(View.INVISIBLE)
                        }

                        // Tiers: below 50 gives 0 stars, 50 to 64 gives 1, 65 to 79 gives 2, and
                        // 80 or more gives 3. For example, overall 72 gives 2 stars and "Great!".
                        var overall = 0
                        if (score1 < 50) {
                            overall = 0
                            quizView.overallLabel.text = "Try again"
                            quizView.overallLabelOpen.text = "Try again"
                        }
                        else if (score1 >= 50 && score1 < 65) {
                            overall = 1
                            quizView.overallLabel.text = "Good!"
                            quizView.overallLabelOpen.text = "Good!"
                        }
                        else if (score1 >= 65 && score1 < 80) {
                            overall = 2
                            quizView.overallLabel.text = "Great!"
                            quizView.overallLabelOpen.text = "Great!"
                        }
                        else if (score1 >= 80) {
                            overall = 3
                            quizView.overallLabel.text = "Excellent!"
                            quizView.overallLabelOpen.text = "Excellent!"
                        }

                        // selectedIndex keeps the best overall star count reached so far and is
                        // never lowered. For example, an earlier 2 and a new 1 stays 2. This value
                        // is later written to selections[0].starCount.
                        quizView.selectedIndex = max(quizView.selectedIndex, overall)
                        // Each star row needs at least three views, because indices up to 2 are
                        // used.
                        for (i in 0 until overall) {
                            quizView.animateStar(quizView.overallStars[i])
                            quizView.animateStar(quizView.overallStarsOpen[i])
                        }

                        // The sound plays only when at least one overall star is earned. Any
                        // failure is logged and scoring goes on.
                        if (overall > 0) {
                            try {
                                quizView.context?.let {
                                    PlayerViewModel.initService(it, SoundEffect.KIRA)
                                }
                            }
                            catch (e: Throwable) {
                                Timber.e(e)
                            }
                        }

                        // Pronunciation uses the same tiers, but it sets no label and does not
                        // change selectedIndex.
                        overall = 0
                        if (score2 >= 50) {
                            if (score2 >= 50 && score2 < 65) {
                                overall = 1
                            }
                            else if (score2 >= 65 && score2 < 80) {
                                overall = 2
                            }
                            else if (score2 >= 80) {
                                overall = 3
                            }
                        }

                        for (i in 0 until overall) {
                            quizView.animateStar(quizView.pronStars[i])
                            quizView.animateStar(quizView.pronStarsOpen[i])
                        }

                        // Fluency is scaled down when fewer than half the words were spoken. With
                        // 1 of 4 spoken, the ratio is 0.25, so fluency 80 becomes 0.25*2*80 = 40,
                        // which earns no star.
                        if (spokelatio < 0.5) {
                            score3 = (spokelatio * 2.0 * score3).toInt()
                        }

                        overall = 0
                        if (score3 >= 50) {
                            if (score3 >= 50 && score3 < 65) {
                                overall = 1
                            }
                            else if (score3 >= 65 && score3 < 80) {
                                overall = 2
                            }
                            else if (score3 >= 80) {
                                overall = 3
                            }
                        }

                        for (i in 0 until overall) {
                            quizView.animateStar(quizView.fluencyStars[i])
                            quizView.animateStar(quizView.fluencyStarsOpen[i])
                        }

                        (quizView.selections[0] as QuizSelectionAndAnserEntity).starCount =
                            quizView.selectedIndex
                    }
                }
            }
        }

        // Runs on every path, including a missing scorer and an empty result, so the feedback
        // screen always opens.
        quizView.questionMainView.setVisibility(View.INVISIBLE)
        quizView.feedbackMainView.setVisibility(View.VISIBLE)
        quizView.feedbackMainScrollViewOpen.setVisibility(View.INVISIBLE)
        quizView.setFeedbackState(FeedbackState.READY_FEEDBACK)
        quizView.setSpeed(SpeedMode.X_100)

        quizView.quizActivity?.openQuizByType(QuizEntity.QuizType.SH1, QuizPhase.SH1_AFTER, UnitCallback.SECOND_CALLBACK)

        // With the scorer cleared, the next update takes the alert path unless a new scorer has
        // been set.
        quizView.speechScorer = null
    }
}
