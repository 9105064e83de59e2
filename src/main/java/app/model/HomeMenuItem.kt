/*
 * Turns the menu string from a page's message into one of these entries through from; each entry
 * holds only its raw string.
 */
package app.model

/**
 * The menu a web page asks for: its message carries `menu=<rawValue>`.
 */
enum class HomeMenuItem(val rawValue: String) {
    ClickedReportButton("clickedReportButton"),
    App("app"),
    Word("word"),
    Business("business"),
    Grammar("grammar"),
    Published("published"),
    Latest("latest"),
    Quiz("quiz"),
    TrialCoupon("trialCoupon"),
    UserCouponClickTrialCoupon("userCouponClickTrialCoupon"),
    UserRegisterCoupon("userRegisterCoupon"),
    RegisterCoupon("registerCoupon"),
    DownloadContentCard("downloadContentCard"),
    SETTING_STUDY_PER_DAY("settingStudyPerDay"),
    selectQuizCategory("selectQuizCategory"),
    BOOK_TOP("bookTop"),
    BOOK_LIST_BUSINESS("bookListBusiness"),
    STUDY("study"),
    QUIZ_TOP("quizTop"),
    QUIZ_LIST_ACTION("quizListAction"),
    OFFER("offer");

    companion object {
        /**
         * The match uses equals, so it is exact and case-sensitive: "quiz" gives Quiz, "Quiz"
         * gives null, and null or a non-String value also gives null. All raw values differ, so
         * entry order never changes the result.
         */
        @JvmStatic
        fun from(rawValue: Any?): HomeMenuItem? = entries.firstOrNull { it.rawValue == rawValue }
    }
}
