package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class ImageChoiceFragment : QuizTextFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.quiz_fragment_choice_with_image, container, false)

        val root = view.findViewById<ConstraintLayout>(R.id.quiz_layout_wrapper)
        numberText = view.findViewById<TextView>(R.id.quiz_number_text)
        quizImage = view.findViewById<ImageView>(R.id.quiz_image)
        copyrightText = view.findViewById<TextView>(R.id.copyright_text)

        // Swaps a new TimerFragment into the timer container through childFragmentManager. The
        // commit takes effect asynchronously.
        val timer = TimerFragment().also { fragment -> childFragmentManager.beginTransaction().replace(R.id.timer_container_view, fragment).commit() }
        this.timer = timer

        // The !! makes inflation fail at once with a NullPointerException if the layout lacks any
        // of the four answer buttons.
        val button1 = view.findViewById<ImageButton>(R.id.image_room_a)!!
        val button2 = view.findViewById<ImageButton>(R.id.image_room_b)!!
        val button3 = view.findViewById<ImageButton>(R.id.image_room_c)!!
        val button4 = view.findViewById<ImageButton>(R.id.image_room_d)!!
        // Indexes 0 to 3 follow buttons a to d in order; ChoiceClickListener treats every index
        // the same way.
        button1.setOnClickListener(ChoiceClickListener(this, 0))
        button2.setOnClickListener(ChoiceClickListener(this, 1))
        button3.setOnClickListener(ChoiceClickListener(this, 2))
        button4.setOnClickListener(ChoiceClickListener(this, 3))

        return view
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
