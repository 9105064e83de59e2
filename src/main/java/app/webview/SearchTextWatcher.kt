/*
 * Behaviour depends on the mode passed in. Mode 0 copies each edit into the page's own #search-box
 * and fires its keyup handler. Other modes grade each typed character against the current letter
 * segment of a dictation, record hits and misses in that segment's map and advance through the
 * word.
 */
package app.webview

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.util.StringUtils
import app.quiz3.DictationFragment
import app.dictation.DictationPhase
import org.json.JSONObject
import app.browser.EvaluationCallback

// Text watcher shared by the search box (mode 0) and the dictation input (other modes).
class SearchTextWatcher(
    val target: Any?,
    val mode: Int,
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            // Search mode handles the whole text in afterTextChanged instead.
            0 -> {
            }
            // Mode 1 (a playback controller, which no file holds and nothing constructs): SearchTextWatcherPending.kt.
            else -> {
                // Only insertions count: count (chars added) must exceed before (chars removed).
                // Deletions and equal-length replacements are skipped, and only the last character
                // is checked.
                if (count > before && charSequence != null && charSequence.length != 0) {
                    val lastChar = charSequence[charSequence.length - 1].toString()
                    val isValid = StringUtils.isSeparator(lastChar)
                    // The cast assumes non-zero modes are built only with a DictationFragment
                    // target; any other target throws here.
                    val dictation = target as DictationFragment
                    // A character rejected by StringUtils.isSeparator flashes the invalid-letter
                    // background and label, then empties the box.
                    if (!isValid) {
                        dictation.animateView(dictation.bgLetterInvalid)
                        dictation.animateView(dictation.lblLetterInvalid)
                        // Clearing the text fires this watcher again with count = 0, which the check
                        // above ignores.
                        dictation.editText.setText("")
                    } else {
                        val state = dictation.dictationState
                        state.questionWord = lastChar
                        val letters = state.pathBuilder
                        val index = letters.currentIndex
                        val items = letters.segments
                        // Each segment is a string map with the keys letter, type and miss; the
                        // entry at currentIndex is the one being typed.
                        val map = items[index] as MutableMap<String, String>
                        val result: Pair<DictationPhase, Boolean>
                        // Case is ignored, so typing a matches a segment whose letter is A.
                        if (lastChar.equals(map["letter"], ignoreCase = true)) {
                            map["type"] = "answered"
                            items[index] = map
                            letters.advance()
                            // With 4 segments, the phase becomes CORRECT once currentIndex reaches
                            // 3, the last slot.
                            if (letters.segments.size - 1 == letters.currentIndex) {
                                state.phase = DictationPhase.CORRECT
                            }
                            result = Pair(state.phase, true)
                        } else {
                            // Misses are stored as text: a missing entry becomes "1", and "1"
                            // becomes "2" on the next wrong letter; a non-numeric value would
                            // throw in toInt.
                            val missCount = map["miss"]
                            if (missCount != null) {
                                map["miss"] = (missCount.toInt() + 1).toString()
                            } else {
                                map["miss"] = "1"
                            }
                            items[index] = map
                            // A wrong letter leaves the phase unchanged, so the result carries the
                            // current phase with false.
                            state.score++
                            result = Pair(state.phase, false)
                        }
                        val status = result.first
                        dictation.sendQuestionWord()
                        // Feedback shows whenever the phase is anything but PLAYING, after either
                        // a hit or a miss.
                        if (status != DictationPhase.PLAYING) dictation.showFeedback()
                        // The box is emptied once it holds 40 or more characters, which bounds the
                        // text that builds up across correct letters.
                        if (charSequence.length >= 40) {
                            dictation.editText.setText("")
                        }
                    }
                }
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (mode) {
            0 -> {
                val length = editable?.length ?: 0
                val searchFragment = target as SearchFragment
                // The reset button appears when there is any text and becomes INVISIBLE when the
                // box is empty, so it keeps its place in the layout.
                if (length > 0) {
                    searchFragment.resetButton.visibility = View.VISIBLE
                } else {
                    searchFragment.resetButton.visibility = View.INVISIBLE
                }
                val text = editable.toString()
                // The text is quoted as a JS string literal so quotes in it cannot break the script.
                searchFragment.getSearchWebView().evaluateJavascript("$('#search-box').val(${JSONObject.quote(text)})", EvaluationCallback(11))
                // Firing keyup after setting the value runs the page's own handler for the box, as
                // if the user had typed there.
                searchFragment.getSearchWebView().evaluateJavascript("$('#search-box').keyup();", EvaluationCallback(11))
            }
        }
    }

    private fun onEditableChanged(text: Editable?) {}

    private fun onEditableDone(text: Editable?) {}

    private fun onBeforeInput(a: CharSequence?, b: Int, c: Int, d: Int) {}

    private fun onAfterInput(a: CharSequence?, b: Int, c: Int, d: Int) {}

    private fun onInputCommit(a: CharSequence?, b: Int, c: Int, d: Int) {}

    private fun onInputReset(a: CharSequence?, b: Int, c: Int, d: Int) {}
}
