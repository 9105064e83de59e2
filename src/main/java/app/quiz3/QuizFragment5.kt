/*
 * Shows the first item of a quiz set as either its word or its phrase, lets the learner switch
 * between them and answer whether they understood it, and can size the timer from the matching
 * audio. onCreateView checks the required views, builds the binding and installs a TimerFragment
 * as timer, and onViewCreated wires the buttons. updateTypeButtons keeps currentType,
 * quizView.typeV1 and the first selection's modeV1 in step. Audio is loaded on the first disable
 * reported to onEnabledChanged and on each type switch, and scheduleAutoAdvance resets the timer
 * from its duration.
 */
package app.quiz3

import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import app.analytics.FirebaseAnalyticsHolder
import app.common.AppHelpers
import app.error.ErrorReporter
import app.quiz3.databinding.FragmentQuizV3Binding
import app.model.AudioKind
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import java.util.regex.Pattern
import timber.log.Timber

class QuizFragment5 : QuizFragment() {

    /**
     * Set on the first disable in onEnabledChanged and never reset here, so later disables do not
     * reload audio.
     */
    private var audioPlayed = false
    private var binding: FragmentQuizV3Binding? = null

    /**
     * 単語
     */
    private lateinit var wordTextView: TextView

    /**
     * フレーズ
     */
    private lateinit var phraseTextView: TextView

    /**
     * 暗記モード
     */
    private var currentType: QuizViewEntity.TypeV1 = QuizViewEntity.TypeV1.WORD
    /**
     * Fills both text views from the first quiz item and enables each type button only when its
     * text is non-empty; it changes nothing without an activity, with a destroyed one, or without
     * quiz data.
     */
    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()

        activity ?: return

        if (requireActivity().isDestroyed) {
            return
        }

        // 表示できないので何もしない
        val quiz: QuizSetEntity = quizSet ?: return
        val first = quiz.arrQuiz?.get(INITIAL_INDEX) ?: return
        val word =
            androidx.core.text.HtmlCompat.fromHtml(
                "<center>${first.word}</center>",
                63
            )
        wordTextView.setText(word)

        // フォントサイズ可変対応 タグを除いた文字数に応じて12-28の範囲で対応
        val regex = Pattern.compile("<[^>]+>").matcher(first.phrase).replaceAll("")
        // Ranges are checked top down, and anything under 160, including an empty phrase, falls to
        // 28.
        val size = when (regex.length) {
            in 640..Int.MAX_VALUE ->
                12.0f
            in 290..639 ->
                14.0f
            in 160..289 ->
                22.0f
            else ->
                28.0f
        }
        phraseTextView.setText(
            androidx.core.text.HtmlCompat.fromHtml(
                first.phrase,
                63
            )
        )
        phraseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        binding!!.tag.isEnabled = first.word.isNotEmpty()
        binding!!.thirdButton.isEnabled = first.phrase.isNotEmpty()
        // Must follow the enabled flags, because updateTypeButtons moves away from a type whose
        // button is disabled.
        updateTypeButtons()

        // An empty phrase hides both type buttons, while an empty word only disables tag.
        if (first.phrase.isEmpty()) {
            binding!!.tag.visibility = View.INVISIBLE
            binding!!.thirdButton.visibility = View.INVISIBLE
        }
    }

    /**
     * After base setup, the first selection's correct answer is the same string onAnswerClicked
     * stores for a view tagged "0".
     */
    override fun setQuiz(
        quizSetEntity: QuizSetEntity,
        quizViewEntity: QuizViewEntity?,
        isReview: Boolean
    ) {
        super.setQuiz(quizSetEntity, quizViewEntity, isReview)
        selections[INITIAL_INDEX].correctAnswer = "わかる"
    }

    /**
     * Keeps the current type when the entity or its typeV1 is null, then calls the base with the
     * fragment's quizView property.
     */
    override fun setupTimeUp(quizViewEntity: QuizViewEntity?) {
        currentType = quizViewEntity?.typeV1 ?: currentType
        super.setupTimeUp(quizView)
    }

    /**
     * Enabling returns at once and audioPlayed blocks repeats, so only the first disable loads
     * audio and reschedules the timer.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        super.onEnabledChanged(enabled)

        if (enabled) {
            return
        }

        if (audioPlayed) {
            return
        }
        audioPlayed = true
        scheduleAutoAdvance(playAudioDuration())
    }

    /**
     * Returns the first item's audio duration for the current type, read as milliseconds by
     * scheduleAutoAdvance, or 0.0 when quiz data, item, context or a player duration is missing.
     */
    private fun playAudioDuration(): Double {
        val quiz = quizSet ?: return 0.0
        val first = quiz.arrQuiz?.get(INITIAL_INDEX) ?: return 0.0
        val context = context ?: return 0.0
        viewModel.start()
        val fileName = if (currentType == QuizViewEntity.TypeV1.WORD) {
            first.wordAudio
        } else {
            first.phraseAudio
        }
        val mediaUri = AppHelpers.getTargetFileUri(context, AudioKind.AUDIO, first.alcSkuId, fileName)
        // A failed load is reported through ErrorReporter when a quiz activity exists, and the
        // method still reads the player's duration.
        try {
            viewModel.loadMedia(mediaUri, requireContext())
        } catch (e: Exception) {
            quizActivity?.let {
                val message = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.audioError)
                ErrorReporter.showError(it, Exception(message), ConfirmOption.DEFAULT)
            }
        }

        // The loaded audio plays, and its duration is read here.
        viewModel.stopPlayer()
        viewModel.playerHolder.player?.duration?.let {
            return it.toDouble() }
        return 0.0
    }

    /**
     * If the chosen type's button is disabled the type flips once, without rechecking the other
     * button, and the result is then mirrored into quizView.typeV1, button selection and colours,
     * text visibility and the first selection's modeV1.
     */
    private fun updateTypeButtons() {
        if (currentType == QuizViewEntity.TypeV1.WORD && !binding!!.tag.isEnabled) {
            currentType = QuizViewEntity.TypeV1.PHRASE
        } else if (currentType == QuizViewEntity.TypeV1.PHRASE && !binding!!.thirdButton.isEnabled) {
            currentType = QuizViewEntity.TypeV1.WORD
        }

        quizView?.typeV1 = currentType

        binding!!.tag.isSelected = currentType == QuizViewEntity.TypeV1.WORD
        binding!!.thirdButton.isSelected = currentType == QuizViewEntity.TypeV1.PHRASE
        wordTextView.visibility =
            if (currentType == QuizViewEntity.TypeV1.PHRASE) View.INVISIBLE else View.VISIBLE
        phraseTextView.visibility =
            if (currentType == QuizViewEntity.TypeV1.WORD) View.INVISIBLE else View.VISIBLE

        if (binding!!.tag.isSelected) {
            binding!!.tag.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.quiz_button_selected))
            binding!!.tag.setBackgroundResource(R.drawable.selector_quiz_speed_option_button_selected)
        } else {
            binding!!.tag.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.quiz_button_text))
            binding!!.tag.setBackgroundResource(R.drawable.selector_quiz_speed_option_button)
        }
        if (binding!!.thirdButton.isSelected) {
            binding!!.thirdButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.quiz_button_selected))
            binding!!.thirdButton.setBackgroundResource(R.drawable.selector_quiz_speed_option_button_selected)
        } else {
            binding!!.thirdButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.quiz_button_text))
            binding!!.thirdButton.setBackgroundResource(R.drawable.selector_quiz_speed_option_button)
        }

        if (selections.isEmpty()) {
            return
        }
        selections[INITIAL_INDEX].modeV1 = currentType
    }

    /**
     * 再生時間に応じてタイマーを設定し、タイマーを更新します。
     */
    private fun scheduleAutoAdvance(duration: Double) {
        val quizView = this.quizView
        // Only a time-based quiz gets a new timer: 6 seconds or more of audio gives its length
        // plus 5 seconds, shorter audio keeps timeSec; 7500 ms gives 12.5 seconds, 4000 ms gives
        // timeSec.
        if (quizView != null && quizView.timeupBase == QuizViewEntity.TimeUpBase.TIME) {
            val timerSeconds = if (duration / 1000 >= 6) duration / 1000 + 5.0 else quizView.timeSec
            Timber.tag("TEST")
            Timber.d("duration %s, timeSec %s", duration, timerSeconds)
            timer?.setTimer(timerSeconds, quizView.startDelayTime)
        }
        // stopTimer runs on every path, including after setTimer.
        timer?.stopTimer()
    }

    /**
     * わかる　わからない　ボタンが押された時の処理です。
     */
    fun onAnswerClicked(sender: View) {
        if (!isPlaybackStarted) {
            return
        }

        // A view tag of "0" records the understood answer and any other tag the not-understood
        // one.
        selections[INITIAL_INDEX].selectedAnswer =
            if (sender.tag == "0") "わかる" else "わからない"
        playAudioAsync()
    }

    /**
     * 暗記ボタン (単語 or フレーズ）が押された時の処理です
     */
    fun onTypeClicked(sender: View) {
        // The view tag picks the type, "0" for word and anything else for phrase; picking the
        // current type again returns without reloading audio.
        val type =
            if (sender.tag == "0") QuizViewEntity.TypeV1.WORD else QuizViewEntity.TypeV1.PHRASE
        if (currentType == type) {
            return
        }
        currentType = type
        // Buttons update first so playAudioDuration picks the audio for the new type before the
        // timer is rescheduled.
        updateTypeButtons()
        scheduleAutoAdvance(playAudioDuration())

        FirebaseAnalyticsHolder.analytics.logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT,
            bundleOf(
                FirebaseAnalytics.Param.ITEM_ID to (quizSet?.alcSkuId ?: "unkown"),
                FirebaseAnalytics.Param.CONTENT_TYPE to "Quiz_v1_${currentType.rawValue}"
            )
        )
    }

    /**
     * Inflation throws a NullPointerException naming the resource when any of seven required views
     * is missing, though only the root and four buttons go into the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_quiz_v_3, container, false)

        // 必須のビューが見つからない場合は例外とする
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(id)
        )
        val firstButton = ViewBindings.findChildViewById<android.view.View>(root, R.id.firstButton) as Button?
            ?: throw missingView(R.id.firstButton)
        val secondButton = ViewBindings.findChildViewById<android.view.View>(root, R.id.secondButton) as Button?
            ?: throw missingView(R.id.secondButton)
        val thirdButton = ViewBindings.findChildViewById<android.view.View>(root, R.id.thirdButton) as Button?
            ?: throw missingView(R.id.thirdButton)
        ViewBindings.findChildViewById<android.view.View>(root, R.id.phraseTextView) as TextView?
            ?: throw missingView(R.id.phraseTextView)
        ViewBindings.findChildViewById<android.view.View>(root, R.id.timerHolder) as FrameLayout?
            ?: throw missingView(R.id.timerHolder)
        val tagButton = ViewBindings.findChildViewById<android.view.View>(root, R.id.tag) as Button?
            ?: throw missingView(R.id.tag)
        ViewBindings.findChildViewById<android.view.View>(root, R.id.wordTextView) as TextView?
            ?: throw missingView(R.id.wordTextView)
        val layout = root as ConstraintLayout
        binding = FragmentQuizV3Binding(layout, firstButton, secondButton, thirdButton, tagButton)

        // The new TimerFragment replaces whatever is in timerHolder and becomes the timer used by
        // scheduleAutoAdvance.
        val fragment = TimerFragment()
        childFragmentManager.commit {
            replace(
                R.id.timerHolder,
                fragment,
                null
            )
        }
        timer = fragment
        wordTextView = root.findViewById(R.id.wordTextView)!!
        phraseTextView = root.findViewById(R.id.phraseTextView)!!

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding!! access after this throws until the view is created again.
        binding = null
    }

    /**
     * Both answer buttons go to onAnswerClicked and both type buttons to onTypeClicked, which tell
     * them apart by the view's tag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.secondButton.setOnClickListener {
            onAnswerClicked(it)
        }

        binding!!.firstButton.setOnClickListener {
            onAnswerClicked(it)
        }

        binding!!.tag.setOnClickListener {
            onTypeClicked(it)
        }

        binding!!.thirdButton.setOnClickListener {
            onTypeClicked(it)
        }
    }

    companion object {
        private const val INITIAL_INDEX = 0
    }
}
