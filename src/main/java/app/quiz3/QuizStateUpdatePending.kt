// quizStateUpdate (was app/quiz3/QuizStateUpdate.kt): nothing calls it (QuizRecordFragment renders its states in setRecordState); moved here unchanged, out of the build.
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.view.View
import android.view.animation.AnimationUtils
import app.audio2.SoundEffect
import dialog.showErrorDialog
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import messages.formatErrorMessage
import org.json.JSONObject
import timber.log.Timber

/**
 * Applies one of three view states to QuizRecordFragment's views; any other state leaves the views
 * unchanged. Loading and Recording show the question and its sub text. Complete colours each
 * recognised word by its score, taking the scores from the recognition JSON. It then shows stars
 * and a rating label from starCount, and updates the fragment's counters.
 */
internal fun quizStateUpdate(state: QuizViewState, fragment: QuizRecordFragment, currentQuiz: QuizEntity, starCount: Int?) {
    // Assigned once on every path of the Complete branch; each failure path assigns an empty list,
    // which leaves lblQuiz blank.
    val cachedSelection: List<Pair<String, Int>>
    when (state) {
        QuizViewState.Loading -> {
            fragment.lblTitle.setVisibility(View.VISIBLE)
            fragment.btnRecord.setVisibility(View.VISIBLE)
            fragment.btnCancel.setVisibility(View.GONE)
            fragment.recordEffect.setVisibility(View.GONE)
            fragment.recordEffect.clearAnimation()
            fragment.lblInfo.setVisibility(View.VISIBLE)
            // Differs from the background used by Recording and Complete.
            fragment.viewQuiz.setBackgroundResource(2131230894)
            fragment.lblQuiz.setText(androidx.core.text.HtmlCompat.fromHtml(currentQuiz.question, 63))
            fragment.lblDetail.setText(androidx.core.text.HtmlCompat.fromHtml(currentQuiz.questionSub, 63))
            fragment.lblQuiz.setTextSize(fragment.quizTextSize)
            fragment.lblDetail.setTextSize(fragment.detailTextSize)
            fragment.resultView.setVisibility(View.GONE)
            return
        } 
        QuizViewState.Recording -> {
            fragment.lblTitle.setVisibility(View.VISIBLE)
            fragment.btnRecord.setVisibility(View.GONE)
            fragment.btnCancel.setVisibility(View.VISIBLE)
            fragment.recordEffect.setVisibility(View.VISIBLE)
            // The animation runs only in Recording; Loading and Complete clear it, so leaving
            // Recording stops it.
            fragment.recordEffect.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.shadowing_recorder_animation))
            fragment.lblInfo.setVisibility(View.INVISIBLE)
            fragment.viewQuiz.setBackgroundResource(2131230895)
            fragment.lblQuiz.setText(androidx.core.text.HtmlCompat.fromHtml(currentQuiz.question, 63))
            fragment.lblDetail.setText(androidx.core.text.HtmlCompat.fromHtml(currentQuiz.questionSub, 63))
            fragment.lblQuiz.setTextSize(fragment.quizTextSize)
            fragment.lblDetail.setTextSize(fragment.detailTextSize)
            fragment.resultView.setVisibility(View.GONE)
            return
        } 
        QuizViewState.Complete -> {
            fragment.lblTitle.setVisibility(View.INVISIBLE)
            fragment.btnRecord.setVisibility(View.GONE)
            fragment.btnCancel.setVisibility(View.GONE)
            fragment.recordEffect.setVisibility(View.INVISIBLE)
            fragment.recordEffect.clearAnimation()
            fragment.lblInfo.setVisibility(View.INVISIBLE)
            fragment.viewQuiz.setBackgroundResource(2131230895)
            val spannedWords = currentQuiz.correct
            val scores = ArrayList<Int>()
            val words = ArrayList<String>()

            // A null selectionList means there is no recognition result; the error dialog appears
            // only if quizActivity is also non-null.
            val engine = fragment.selectionList
            if (engine == null) {
                val activity = fragment.quizActivity
                if (activity != null) {
                    val message = formatErrorMessage(LogLevel2.WARNING, ErrorCode.bookQuizAIEngineNotFound)
                    showErrorDialog(activity, Exception(message), ConfirmOption.DEFAULT)
                }
                cachedSelection = ArrayList()
            } else {
                val detailsCache = engine.resultJson
                // An empty result only logs at debug level, with no dialog.
                if (detailsCache == "") {
                    Timber.tag("Test")
                    Timber.d("resultTxt none")
                    cachedSelection = ArrayList()
                } else {
                    // Expects an object holding result.details, an array of objects each with an
                    // int score and a string char; the JSON getters throw JSONException when a key
                    // is missing.
                    val details = JSONObject(detailsCache)
                    val detailsArray = details.getJSONObject("result").getJSONArray("details")
                    if (detailsArray.length() == 0) {
                        Timber.tag("Test")
                        Timber.d("details size 0")
                        cachedSelection = ArrayList()
                    } else {
                        // scores and words are filled in step, so index i in both refers to the
                        // same detail entry.
                        for (i in 0 until detailsArray.length()) {
                            val score = detailsArray.getJSONObject(i)
                            scores.add(score.getInt("score"))
                            words.add(score.getString("char"))
                        }
                        val questionWords = spannedWords.split(" ")
                        if (questionWords.isEmpty()) {
                            Timber.tag("Test")
                            Timber.d("questionWords size 0")
                            cachedSelection = ArrayList()
                        } else {
                            // Falls back to the recognised characters when the word counts differ
                            val wordsWithResult = if (scores.size != questionWords.size) {
                                val activity = fragment.quizActivity
                                if (activity != null) {
                                    val message = formatErrorMessage(
                                        LogLevel2.WARNING,
                                        ErrorCode.bookQuizSh1InvalidResultWordCount
                                    )
                                    showErrorDialog(activity, Exception(message), ConfirmOption.DEFAULT)
                                }
                                words
                            } else questionWords

                            // 共通処理
                            cachedSelection = ArrayList<Pair<String, Int>>().apply {
                                // The bound is scores.size; questionWords is used only when its
                                // size equals that.
                                for (index in 0 until scores.size) {
                                    val spannedWord = Pair(wordsWithResult[index], scores[index])
                                    add(spannedWord)
                                }
                            }
                        }
                    }
                }
            }

            // Builds only the opening font and bold tags. A score of 50 or more gets #4a2123 and
            // anything lower gets #ff006b, so 49 and 50 render in different colours.
            fun Int.scoreToHtmlColor(): String {
                val boldStart = "<font color=\""
                val colorEnd = "\"><b>"
                val colorStart = if (this >= 50) "#4a2123" else "#ff006b"
                return boldStart + colorStart + colorEnd
            }

            // Each pair becomes a coloured word followed by a space; the pairs ("I",80) and
            // ("like",30) give two differently coloured words separated by one space.
            val list = ArrayList<String>()
            for (score in cachedSelection) {
                list.add("${score.second.scoreToHtmlColor()}${score.first}</b></font>")
                list.add(" ")
            }
            // Drops only the trailing space; the guard skips this when cachedSelection was empty.
            if (list.size >= 1) {
                list.removeAt(list.size - 1)
            }

            var exportLog = ""
            for (i in list) {
                exportLog += i
            }
            fragment.lblQuiz.setText(androidx.core.text.HtmlCompat.fromHtml(exportLog, 63))

            // centerAligned chooses between two gravity values for the coloured answer text.
            if (fragment.centerAligned) {
                fragment.lblQuiz.setGravity(17)
            } else {
                fragment.lblQuiz.setGravity(8388611)
            }

            fragment.lblDetail.setText(androidx.core.text.HtmlCompat.fromHtml(currentQuiz.wordJa, 63))
            fragment.lblQuiz.setTextSize(fragment.quizTextSize)
            fragment.lblDetail.setTextSize(fragment.detailTextSize)
            fragment.resultView.setVisibility(View.VISIBLE)
            // With a null starCount, the star views, score label, counters and sound are all left
            // as they were.
            if (starCount == null) {
                return
            }
            // starViews is rebuilt on each Complete render, and all three are hidden first, so
            // only the earned ones fade in.
            fragment.starViews = listOf(fragment.star1, fragment.star2, fragment.star3)
            for (starView in fragment.starViews) {
                starView.setVisibility(View.INVISIBLE)
            }
            // A starCount of 54 or less gives 0 stars, 55 to 69 gives 1, 70 to 84 gives 2, and 85
            // or more gives 3; for example, 72 gives 2.
            val stars = when (starCount) {
                in Integer.MIN_VALUE..54 -> 0
                in 55..69 -> 1
                in 70..84 -> 2
                else -> 3
            }
            // stars is at most 3, which matches the three entries in starViews, so the index stays
            // in range.
            for (index in 0 until stars) {
                val starView = fragment.starViews[index]
                val starAnim = AnimationUtils.loadAnimation(fragment.context, R.anim.shadowing_star_animation)
                starAnim.setStartOffset(0)
                starAnim.setAnimationListener(FadeInAnimationListener(starView, 0))
                starView.startAnimation(starAnim)
            }
            if (stars > 0) {
                // Any Throwable from the recorder reset or the sound start is logged, so the label
                // and counter updates below still run.
                try {
                    fragment.resetRecorder()
                    PlayerViewModel.initService(fragment.requireContext(), SoundEffect.KIRA)
                } catch (th: Throwable) {
                    Timber.e(th)
                }
            }
            fun Int.toScoreDisplay(): String {
                return when (this) {
                    0 -> "Try again"
                    1 -> "Good!"
                    2 -> "Great!"
                    3 -> "Excellent!"
                    else -> ""
                }
            }
            fragment.lblScore.text = stars.toScoreDisplay()

            // pendingCount keeps the highest star count reached; a lower result never reduces it.
            if (fragment.pendingCount < stars) {
                fragment.pendingCount = stars
            }
            fragment.selections[0].setStarCount(stars)
            // After this, a later Complete render without a new selectionList takes the
            // engine-not-found path and renders an empty answer.
            fragment.selectionList = null
            return
        } 
        else -> {
        }
    }
}
