package app.quiz2

/**
 * What MultiActionLambda's mode 0 hands its callback (app.coupon3.HomeDisplayLoader builds that
 * mode): the usage session and the select, answer and close steps, as the mode passes them.
 */
class QuizActions(
    val session: BookUsageManager,
    val onSelect: Function1<Any?, Unit>,
    val onAnswer: Function1<Any?, Unit>,
    val onClose: Function0<Any?>,
)
