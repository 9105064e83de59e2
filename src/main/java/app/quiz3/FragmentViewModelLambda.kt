/*
 * Returns a result chosen by i: 0 and 1 resume or pause the fragment's timer, 2 to 4 give the
 * hosting activity's ViewModel store, creation extras or factory, and other values resume.
 */
package app.quiz3

class FragmentViewModelLambda(view: QuizFragment, i: Int) : Function0<Any?> {
    private val i: Int
    private val view: QuizFragment

    init {
        this.i = i
        this.view = view
    }

    override fun invoke(): Any? {
        return when (i) {
            0 -> view.setTimerPaused(false)
            1 -> view.setTimerPaused(true)
            2 -> view.requireActivity().viewModelStore
            3 -> view.requireActivity().defaultViewModelCreationExtras
            4 -> view.requireActivity().defaultViewModelProviderFactory
            else -> view.setTimerPaused(false)
        }
    }
}
