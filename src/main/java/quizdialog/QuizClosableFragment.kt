package quizdialog

import androidx.fragment.app.Fragment

/**
 * A quiz panel that can be closed (its close click is ClickDispatcher kind 15): its close button tells the
 * parent through the fragment result API under [requestKey], the key the parent gave in the arguments.
 */
open class QuizClosableFragment : Fragment() {
    val requestKey: String
        get() = arguments?.getString(ARG_REQUEST_KEY).orEmpty()

    companion object {
        const val ARG_REQUEST_KEY = "requestKey"
    }
}
