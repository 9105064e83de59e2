/*
 * Shows a full-screen series of guidance images, one for each EventTypeInfo in the "types" extra,
 * moving on each time the image is tapped. onCreate reads the list and shows page 0, and each tap
 * raises pageIndex and calls showCurrentPage. showCurrentPage maps the current type to a drawable
 * name with a screen-size prefix, loads it and updates the hint text. The hint text pulses
 * endlessly from startFadeAnimation. An empty or missing list ends the screen at once with a
 * "closeGuidance" result, while reaching the end of a non-empty list finishes without setting one.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lanbelix.viewflow.BaseGuidanceActivity
import app.lanbelix.viewflow.Marker2
import app.quiz2.EventTypeInfo
import app.ui.ActivityCallback
import app.download2.AudioSheetBinding
import androidx.core.content.ContextCompat

class GuidanceActivity : BaseGuidanceActivity() {

    init {
        this.addOnContextAvailableListener(ActivityCallback(this, 20))
    }
    
    private lateinit var binding: AudioSheetBinding
    private var injected: Boolean = false
    /**
     * Index into guidanceTypes of the page on screen. It runs from 0 up to the list size, and
     * reaching the size closes the screen.
     */
    var pageIndex: Int = 0
    var guidanceTypes: List<EventTypeInfo> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558440, null, false)
        val imageView = ViewBindings.findChildViewById<android.view.View>(view, 2131362691) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362691))
        val textView = ViewBindings.findChildViewById<android.view.View>(view, 2131363510) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363510))
        val layout = view as ConstraintLayout
        binding = AudioSheetBinding(layout, imageView, textView, 5)
        setContentView(layout)
        // Android 11 and later hide the status bar through the insets controller. Older versions
        // use the deprecated fullscreen window flag and immersive system-UI flags, which also hide
        // the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        }
        supportActionBar?.hide()

        // Android 13 and later use the typed getSerializableExtra, and older versions cast
        // instead. In both cases a missing or mismatched extra becomes an empty list.
        guidanceTypes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("types", Array<EventTypeInfo>::class.java)
        } else {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            intent.getSerializableExtra("types") as? Array<EventTypeInfo>
        }?.toList() ?: emptyList()

        // The pulsing starts before the empty check, so it also runs on the path that finishes at
        // once.
        startFadeAnimation()
        if (guidanceTypes.isEmpty()) {
            // With nothing to show, the caller receives RESULT_OK with "closeGuidance" set to
            // true. onCreate then returns before the tap listener is attached.
            val intent = android.content.Intent()
            intent.putExtra("closeGuidance", true)
            setResult(RESULT_OK, intent)
            finish()
            return
        }
        showCurrentPage()

        (binding.imageView as ImageView).setOnClickListener {
            // With 3 types, taps move pageIndex from 0 to 1 to 2. The third tap makes it 3, which
            // reaches the size and finishes the screen.
            pageIndex += 1
            if (pageIndex >= guidanceTypes.size) {
                finish()
            } else {
                showCurrentPage()
            }
        }
    }

    fun startFadeAnimation() {
        // Alpha goes from 0 to 1 over 2 seconds after a 10 ms offset, then reverses and repeats
        // forever, so the hint text keeps fading in and out.
        val fadeOut = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 2_000
            startOffset = 10
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        (binding.textView as TextView).startAnimation(fadeOut)
    }

    /**
     * Builds a drawable name of the form cm_<size>_<page> for the current type and shows it. An
     * index out of range gives an empty name, and a type with no entry gives an empty page part
     * after the prefix.
     */
    fun showCurrentPage() {
        val imageResId: String = when (val index = pageIndex) {
            in 0 until guidanceTypes.size -> {
                when (guidanceTypes[index]) {
                    EventTypeInfo.topPage -> "read_01"
                    EventTypeInfo.readPage1 -> "read_02"
                    EventTypeInfo.readPage2 -> "read_03"
                    EventTypeInfo.readPage3 -> "read_04"
                    EventTypeInfo.readPage5 -> "read_05"
                    EventTypeInfo.readPage6 -> "read_06"
                    EventTypeInfo.readPage7 -> "read_07"
                    EventTypeInfo.readPage8 -> "read_08"
                    EventTypeInfo.listenPage1 -> "write_01"
                    EventTypeInfo.listenPage2 -> "write_02"
                    EventTypeInfo.listenPage3 -> "write_03"
                    EventTypeInfo.listenPage4 -> "write_04"
                    EventTypeInfo.bookAudio1 -> "book_audio_01"
                    EventTypeInfo.bookAudio2 -> "book_audio_02"
                    EventTypeInfo.bookAudio3 -> "book_audio_03"
                    EventTypeInfo.quizTop -> "answer_01"
                    EventTypeInfo.quizResult -> "answer_02"
                    EventTypeInfo.quizResultCourse -> "answer_12"
                    EventTypeInfo.quizBottomBtn -> "answer_03"
                    EventTypeInfo.quizTopTimeToeic -> "answer_04"
                    EventTypeInfo.quizBottomSegment -> "answer_05"
                    EventTypeInfo.quizQuestionArea -> "answer_06"
                    EventTypeInfo.quizTopTimeVocab -> "answer_07"
                    EventTypeInfo.quizTopLeftMode -> "answer_08"
                    EventTypeInfo.quizTopLeftModeV2 -> "answer_09"
                    EventTypeInfo.quizR2no1 -> "answer_10"
                    EventTypeInfo.quizR2no2 -> "answer_11"
                    EventTypeInfo.quizR2no3 -> "answer_13"
                    EventTypeInfo.quizPronStart -> "answer_14"
                    EventTypeInfo.quizPronStop -> "answer_15"
                    EventTypeInfo.quizPronResult -> "answer_16"
                    EventTypeInfo.quizSh1Before1 -> "answer_17"
                    EventTypeInfo.quizSh1Before2 -> "answer_18"
                    EventTypeInfo.quizSh1Before4 -> "answer_19"
                    EventTypeInfo.quizSh1Before3 -> "answer_20"
                    EventTypeInfo.quizSh1After1 -> "answer_21"
                    EventTypeInfo.quizSh1After2 -> "answer_25"
                    EventTypeInfo.quizSh1After3 -> "answer_22"
                    EventTypeInfo.quizExBefore -> "answer_23"
                    EventTypeInfo.quizExAfter -> "answer_24"
                    EventTypeInfo.quizD1Before1 -> "answer_26"
                    EventTypeInfo.quizD1Before2 -> "answer_27"
                    EventTypeInfo.quizD1Before3 -> "answer_28"
                    EventTypeInfo.quizD1After1 -> "answer_29"
                    EventTypeInfo.quizD1After2 -> "answer_30"
                    EventTypeInfo.quizEBottomBtn -> "answer_e_03"
                    EventTypeInfo.quizETopTimeToeic -> "answer_e_04"
                    EventTypeInfo.quizEQuestionArea -> "answer_e_05"
                    EventTypeInfo.quizEBottomSegment -> "answer_e_06"
                    EventTypeInfo.mypage -> "mypage_01"
                    else -> ""
                }.let {
                    // The size of display 0 decides which image set is used.
                    val display = ContextCompat.getSystemService(this, DisplayManager::class.java)?.getDisplay(0)
                    val displayContext = createDisplayContext(display!!)
                    val width = displayContext.resources.displayMetrics.widthPixels
                    val height = displayContext.resources.displayMetrics.heightPixels
                    // A screen more than twice as tall as it is wide picks the 3040x1440 set. For
                    // topPage, a 1080×2400 screen has a ratio of about 2.22 and gives
                    // cm_3040x1440_read_01, while 1080×1920 (ratio 1.78) gives
                    // cm_2160x1080_read_01. When the boolean resource read below is true,
                    // 1920x1200 is used whatever the ratio.
                    val ghubRes = if (height.toFloat() / width > 2) "3040x1440" else "2160x1080"
                    "cm_${
                        if (this.resources.getBoolean(2131034117)) "1920x1200" else ghubRes
                    }_$it"
                }
            }
            else -> ""
        }

        (this.binding.imageView as ImageView).animate().setDuration(200).alpha(0f).start()
        // getIdentifier looks the name up among this package's drawables and returns 0 when none
        // matches.
        val drawableId = resources.getIdentifier("drawable/$imageResId", null, packageName)
        (this.binding.imageView as ImageView).setImageResource(drawableId)
        (this.binding.imageView as ImageView).animate().setDuration(200).alpha(1f).start()

        // The last page prompts a tap to close and every other page a tap for the next one. With
        // more than one page, a counter follows, so page 2 of 3 reads "タップして次へ  2/3".
        val nextPage: String = if (pageIndex + 1 >= guidanceTypes.size) "タップして閉じる" else "タップして次へ"
        if (guidanceTypes.size == 1) {
            (binding.textView as TextView).text = nextPage
        } else {
            (binding.textView as TextView).text = (nextPage + "  ${pageIndex + 1}/${guidanceTypes.size}")
        }
    }
    override fun inject() {
        // Repeated calls return early, so the body runs only once.
        if (injected) {
            return
        }
        injected = true
        val injector = this.generatedComponent() as Marker2
    }
}
