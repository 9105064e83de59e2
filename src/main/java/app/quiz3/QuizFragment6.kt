/*
 * Runs one vocabulary quiz question in three modes: English to Japanese, Japanese to English, and
 * a sound mode that plays the word's audio and asks for the Japanese meaning. onCreateView builds
 * a QuizBinding from the inflated layout and puts a TimerFragment into timer_frame. onViewCreated
 * then wires the mode and answer buttons. displayQuiz builds the shuffled choice lists from the
 * first entry of quizSet, and updateQuestionView draws whichever list matches questionType and
 * records the mode and correct answer in selections[0]. Mode changes, answers and replays all read
 * questionType and these lists, so displayQuiz has to fill them before an answer is looked up.
 */
package app.quiz3

import android.graphics.Color
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import app.analytics.FirebaseAnalyticsHolder
import app.binding.QuizBinding
import app.common.AppHelpers
import app.error.ErrorReporter
import app.model.AudioKind
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity.TypeV2

class QuizFragment6 : QuizFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! reads elsewhere throw if a
     * handler runs outside that window.
     */
    var binding: QuizBinding? = null
    /**
     * Current mode, EN_JA at first, replaced from the quiz view in setupTimeUp and by the mode
     * buttons; it picks the question text, the choice list and the correct answer.
     */
    private var questionType = TypeV2.EN_JA
    /**
     * Each pair holds a choice's text and its position number: 0 (DEFAULT_POSITION) is the correct
     * word and 1 to 3 are dummies. The number is stored in a button tag and matched again in
     * onAnswerSelected.
     */
    private var jaChoices: ArrayList<Pair<String, Int>> = ArrayList()
    private var enChoices: ArrayList<Pair<String, Int>> = ArrayList()
    private var soundChoices: ArrayList<Pair<String, Int>> = ArrayList()

    // ----------------------------------------------------------
    //  Lifecycle Handling
    // ----------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.quiz, container, false)

        // Reports the first required child view that the layout lacks
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup casts to the expected widget type and throws the exception built above when
        // the ID is absent, so a layout lacking any of these views fails here rather than in a
        // later handler.
        val option1Button = ViewBindings.findChildViewById<android.view.View>(view, 2131362071) as Button? ?: throw missingView(2131362071)
        val option2Button = ViewBindings.findChildViewById<android.view.View>(view, 2131362072) as Button? ?: throw missingView(2131362072)
        val option3Button = ViewBindings.findChildViewById<android.view.View>(view, 2131362073) as Button? ?: throw missingView(2131362073)
        val option4Button = ViewBindings.findChildViewById<android.view.View>(view, 2131362074) as Button? ?: throw missingView(2131362074)
        val option1Label = ViewBindings.findChildViewById<android.view.View>(view, 2131362153) as TextView? ?: throw missingView(2131362153)
        val option2Label = ViewBindings.findChildViewById<android.view.View>(view, 2131362154) as TextView? ?: throw missingView(2131362154)
        val option3Label = ViewBindings.findChildViewById<android.view.View>(view, 2131362155) as TextView? ?: throw missingView(2131362155)
        val option4Label = ViewBindings.findChildViewById<android.view.View>(view, 2131362156) as TextView? ?: throw missingView(2131362156)
        val replayButton = ViewBindings.findChildViewById<android.view.View>(view, 2131362460) as Button? ?: throw missingView(2131362460)
        val typeEnJaButton = ViewBindings.findChildViewById<android.view.View>(view, 2131362497) as Button? ?: throw missingView(2131362497)
        val typeSoundButton = ViewBindings.findChildViewById<android.view.View>(view, 2131362498) as Button? ?: throw missingView(2131362498)
        val soundIcon = ViewBindings.findChildViewById<android.view.View>(view, 2131362675) as ImageView? ?: throw missingView(2131362675)
        val typeJaEnButton = ViewBindings.findChildViewById<android.view.View>(view, 2131362732) as Button? ?: throw missingView(2131362732)
        // timer_frame is only checked for presence; it is not handed to QuizBinding but is the
        // container the timer transaction below replaces into.
        ViewBindings.findChildViewById<android.view.View>(view, R.id.timer_frame) as FrameLayout? ?: throw missingView(R.id.timer_frame)
        val questionText = ViewBindings.findChildViewById<android.view.View>(view, 2131363573) as TextView? ?: throw missingView(2131363573)

        val root = view as ConstraintLayout
        binding = QuizBinding(
            root,
            option1Button, option2Button, option3Button, option4Button,
            option1Label, option2Label, option3Label, option4Label,
            replayButton, typeEnJaButton, typeSoundButton,
            soundIcon, typeJaEnButton, questionText
        )
        val timer = TimerFragment()
        // The timer lives in the child fragment manager inside timer_frame. Keeping it in timer
        // lets updateQuestionView stop it.
        childFragmentManager.beginTransaction()
            .replace(R.id.timer_frame, timer)
            .commit()
        this.timer = timer
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, updateQuestionView or any click handler would throw on binding!!.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three mode buttons share one handler that tells them apart by tag, and the four
        // answer buttons share one that reads the clicked button's text and tag.
        binding!!.typeEnJaButton.setOnClickListener { onQuestionTypeSelected(it) }
        binding!!.typeJaEnButton.setOnClickListener { onQuestionTypeSelected(it) }
        binding!!.typeSoundButton.setOnClickListener { onQuestionTypeSelected(it) }
        binding!!.option1Button.setOnClickListener { onAnswerSelected(it as Button) }
        binding!!.option2Button.setOnClickListener { onAnswerSelected(it as Button) }
        binding!!.option3Button.setOnClickListener { onAnswerSelected(it as Button) }
        binding!!.option4Button.setOnClickListener { onAnswerSelected(it as Button) }
        binding!!.replayButton.setOnClickListener { playAudio() }
    }

    // ----------------------------------------------------------
    //  Quiz Flow
    // ----------------------------------------------------------
    override fun setupTimeUp(quizView: QuizViewEntity?) {
        // A null argument or a null typeV2 keeps the current mode, so the mode only changes when
        // the incoming view carries one.
        questionType = quizView?.typeV2 ?: questionType
        super.setupTimeUp(this.quizView)
    }

    override fun displayQuiz() {
        super.displayQuiz()
        // Only the first quiz of the set is used; with no set the method stops after the
        // superclass has run, and the choice lists keep their old contents.
        val quiz = quizSet?.arrQuiz?.get(0) ?: return

        // Builds four choices: the correct Japanese word at position 0 plus the first three of a
        // shuffled copy of the dummies at positions 1 to 3, so wordJaDummy needs at least three
        // entries. With dummies shuffled to [c, a, b, d], the list is
        // [(wordJa,0),(c,1),(a,2),(b,3)] before the final shuffle sets the button order.
        val jaList = ArrayList<Pair<String, Int>>()
        jaList.add(Pair(quiz.wordJa, DEFAULT_POSITION))
        val jaDummies = quiz.wordJaDummy.shuffled()
        for (i in 1 until 4) {
            jaList.add(Pair(jaDummies[i - 1], i))
        }
        jaList.shuffle()
        jaChoices = jaList

        // Same construction for English, from word and wordDummy.
        val enList = ArrayList<Pair<String, Int>>()
        enList.add(Pair(quiz.word, DEFAULT_POSITION))
        val enDummies = quiz.wordDummy.shuffled()
        for (i in 1 until 4) {
            enList.add(Pair(enDummies[i - 1], i))
        }
        enList.shuffle()
        enChoices = enList

        // The sound quiz shares the Japanese choices list, reshuffled in place
        jaList.shuffle()
        // soundChoices and jaChoices now point to one list, so this second shuffle also sets the
        // order seen in EN_JA mode, and both modes show the same button order.
        soundChoices = jaList
        updateQuestionView()
    }

    fun updateQuestionView() {
        val quiz = quizSet?.arrQuiz?.get(0) ?: return

        // Writes the mode back into the quiz view so code reading typeV2 sees the mode now shown.
        quizView?.typeV2 = questionType
        val buttonPairs = listOf(
            Pair(binding!!.option1Button, binding!!.option1Label),
            Pair(binding!!.option2Button, binding!!.option2Label),
            Pair(binding!!.option3Button, binding!!.option3Label),
            Pair(binding!!.option4Button, binding!!.option4Label)
        )
        var choices: List<Pair<String, Int>> = ArrayList()

        // Each branch marks exactly one mode button selected, sets the question display and picks
        // the list to show. Any other TypeV2 value leaves the selection flags as they were and
        // choices empty, so no labels change.
        when (questionType) {
            TypeV2.EN_JA -> {
                binding!!.typeEnJaButton.isSelected = true
                binding!!.typeJaEnButton.isSelected = false
                binding!!.typeSoundButton.isSelected = false
                // Text starting with "<" is wrapped in a center tag before parsing; other text is
                // parsed as is.
                if (quiz.word.startsWith("<")) {
                    binding!!.questionText.text = HtmlCompat.fromHtml("<center>" + quiz.word + "</center>", HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    binding!!.questionText.text = HtmlCompat.fromHtml(quiz.word, HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
                binding!!.questionText.visibility = View.VISIBLE
                binding!!.soundIcon.visibility = View.INVISIBLE
                choices = jaChoices
            }

            TypeV2.JA_EN -> {
                binding!!.typeEnJaButton.isSelected = false
                binding!!.typeJaEnButton.isSelected = true
                binding!!.typeSoundButton.isSelected = false
                if (quiz.wordJa.startsWith("<")) {
                    binding!!.questionText.text = HtmlCompat.fromHtml("<center>" + quiz.wordJa + "</center>", HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    binding!!.questionText.text = HtmlCompat.fromHtml(quiz.wordJa, HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
                binding!!.questionText.visibility = View.VISIBLE
                binding!!.soundIcon.visibility = View.INVISIBLE
                choices = enChoices
            }

            TypeV2.EN_SOUND_JA -> {
                binding!!.typeEnJaButton.isSelected = false
                binding!!.typeJaEnButton.isSelected = false
                binding!!.typeSoundButton.isSelected = true
                binding!!.questionText.visibility = View.INVISIBLE
                binding!!.soundIcon.visibility = View.VISIBLE
                choices = soundChoices
            }

            else -> {}
        }

        // Styles follow the isSelected flags set above: the selected mode button gets white text
        // on the selected background, the others light text on the plain background.
        binding!!.typeEnJaButton.let {
            if (it.isSelected) {
                val textColor = ContextCompat.getColor(requireContext(), R.color.SQColorWhite)
                it.setTextColor(textColor)
                it.setBackgroundResource(R.drawable.quiz_button_v2_selected)
            } else {
                val textColor = ContextCompat.getColor(requireContext(), R.color.SQColorLightText)
                it.setTextColor(textColor)
                it.setBackgroundResource(R.drawable.quiz_button_v2)
            }
        }
        binding!!.typeJaEnButton.let {
            if (it.isSelected) {
                val textColor = ContextCompat.getColor(requireContext(), R.color.SQColorWhite)
                it.setTextColor(textColor)
                it.setBackgroundResource(R.drawable.quiz_button_v2_selected)
            } else {
                val textColor = ContextCompat.getColor(requireContext(), R.color.SQColorLightText)
                it.setTextColor(textColor)
                it.setBackgroundResource(R.drawable.quiz_button_v2)
            }
        }
        binding!!.typeSoundButton.let {
            if (it.isSelected) {
                val textColor = ContextCompat.getColor(requireContext(), R.color.SQColorWhite)
                it.setTextColor(textColor)
                it.setBackgroundResource(R.drawable.quiz_button_v2_selected)
            } else {
                val textColor = ContextCompat.getColor(requireContext(), R.color.SQColorLightText)
                it.setTextColor(textColor)
                it.setBackgroundResource(R.drawable.quiz_button_v2)
            }
        }
        // The label shows the text. The button gets the same text drawn transparent, so it stays
        // clickable and its text can be read back as the answer, while its tag holds the choice's
        // position number as a string.
        choices.forEachIndexed { i, choice ->
            if (choice.first.startsWith("<")) {
                buttonPairs[i].second.text = HtmlCompat.fromHtml("<center>" + choice.first + "</center>", HtmlCompat.FROM_HTML_MODE_COMPACT)
            } else {
                buttonPairs[i].second.text = HtmlCompat.fromHtml(choice.first, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
            buttonPairs[i].first.text = HtmlCompat.fromHtml(choice.first, HtmlCompat.FROM_HTML_MODE_COMPACT)
            buttonPairs[i].first.setTextColor(Color.TRANSPARENT)
            buttonPairs[i].first.tag = choice.second.toString()
        }

        // The timer stops on every redraw, mode changes included, before selections is checked.
        timer?.stopTimer()
        // With no selection entry yet there is nothing to record.
        if (selections.isEmpty()) {
            return
        }
        // The first entry stores the mode and its expected answer: the Japanese word for EN_JA and
        // sound modes, the English word for JA_EN.
        selections[0].modeV2 = questionType

        val currentQuiz = quizSet
        if (currentQuiz != null) {
            when (questionType) {
                TypeV2.EN_JA -> selections[0].correctAnswer = currentQuiz.arrQuiz[0].wordJa
                TypeV2.JA_EN -> selections[0].correctAnswer = currentQuiz.arrQuiz[0].word
                TypeV2.EN_SOUND_JA -> selections[0].correctAnswer = currentQuiz.arrQuiz[0].wordJa
                else -> {}
            }
            // The comment holds both forms joined by a full-width slash, whatever mode is active.
            selections[0].correctAnswerComment = currentQuiz.arrQuiz[0].word + "／" + currentQuiz.arrQuiz[0].wordJa
        }
    }

    fun onQuestionTypeSelected(sender: View) {
        // Tag "0" maps to EN_JA, "1" to JA_EN, and any other tag, none included, to EN_SOUND_JA.
        val type = sender.tag.let {
            if (it == "0") {
                TypeV2.EN_JA
            } else if (it == "1") {
                TypeV2.JA_EN
            } else {
                TypeV2.EN_SOUND_JA
            }
        }
        // Tapping the mode already active does nothing: no redraw, audio or analytics event.
        if (questionType == type) {
            return
        }

        questionType = type
        updateQuestionView()
        // playAudio only plays in sound mode, so switching to a text mode just redraws.
        playAudio()

        val analytics = FirebaseAnalyticsHolder.analytics
        // The event names the content by the quiz set's SKU, or a fixed fallback when there is no
        // set, and its type by the new mode's raw value.
        val contentId = quizSet?.alcSkuId ?: "unkown"

        val params = bundleOf(
            "item_id".to(contentId),
            "content_type".to("Quiz_v2_" + questionType.rawValue)
        )
        analytics.logEvent("select_content", params)
    }

    fun playAudio() {
        // Other modes, and a missing quiz, return before touching the view model.
        if (questionType != TypeV2.EN_SOUND_JA) {
            return
        }
        val quiz = quizSet?.arrQuiz?.get(0) ?: return

        // The player is started and this fragment set as its listener before the file is loaded.
        viewModel.start()
        viewModel.playerHolder.listener = this@QuizFragment6
        // The file location comes from the quiz's SKU and wordAudio.
        val file = AppHelpers.getTargetFileUri(requireContext(), AudioKind.AUDIO, quiz.alcSkuId, quiz.wordAudio)
        try {
            viewModel.loadMedia(file, requireContext())
        } catch (ex: Throwable) {
            quizActivity?.let {
                val error = Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.audioError))
                ErrorReporter.report(it, error, ConfirmOption.OK)
            }
        }
        viewModel.stopPlayer()
    }

    fun onAnswerSelected(sender: Button) {
        // Answers are ignored until isPlaybackStarted is true.
        if (!isPlaybackStarted) {
            return
        }
        // The answer is the button's hidden text, which updateQuestionView set to the choice text.
        selections[0].selectedAnswer = sender.text.toString()
        // A "-1" tag marks the unknown option: unknownKey is appended to the answer and the button
        // text becomes the comment.
        if (sender.tag == "-1") {
            selections[0].selectedAnswer += QuizSelectionAndAnserEntity.unknownKey
            selections[0].selectedAnswerComment = sender.text.toString()
        } else {
            // Other tags are parsed as the position number and looked up in the current mode's
            // list; first throws when no choice has that number, which holds while the buttons
            // were drawn from that same list. For example, tag "0" in JA_EN mode finds the pair
            // holding the English word.
            val tag = sender.tag.toString().toInt()
            when (questionType) {
                TypeV2.EN_JA -> {
                    val choice = jaChoices.first { it.second == tag }
                    selections[0].selectedAnswerComment = choice.first
                }

                TypeV2.JA_EN -> {
                    val choice = enChoices.first { it.second == tag }
                    selections[0].selectedAnswerComment = choice.first
                }

                TypeV2.EN_SOUND_JA -> {
                    val choice = soundChoices.first { it.second == tag }
                    selections[0].selectedAnswerComment = choice.first
                }

                else -> {}
            }
        }
        playAudioAsync()
    }

    override fun onEnabledChanged(enabled: Boolean) {
        super.onEnabledChanged(enabled)
        // Only the change to disabled replays audio, and playAudio limits that to sound mode.
        if (enabled) {
            return
        }
        playAudio()
    }

    // ----------------------------------------------------------
    //  Companion Object
    // ----------------------------------------------------------
    companion object {
        /**
         * Position number of the correct choice; dummies use 1 to 3.
         */
        const val DEFAULT_POSITION = 0
    }
}
