package app.quiz2

class SwitchLambda(
    private val action: DownloadStartAction,
    private val mode: Int
) : () -> Unit {

    /**
     * Every call runs the start action, whatever the mode.
     */
    override fun invoke() {
        action.invoke()
    }
}
