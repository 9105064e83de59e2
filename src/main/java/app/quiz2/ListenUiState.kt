package app.quiz2

/**
 * The screen whose guidance pages GuidanceUseCase hands out. GuidanceUseCase.pagesFor chooses the
 * pages by ordinal, so the order is the screens' order there: the top, SelbeRo, reader, listening,
 * book audio, quiz top, my page and quiz result screens, then one entry per quiz screen (the
 * shadowing and dictation quizzes have a before and an after screen).
 */
enum class ListenUiState {
    TOP_PAGE, SELBERO_PAGE, READ_PAGE, LISTEN_PAGE, BOOK_AUDIO, QUIZ_TOP, MY_PAGE, QUIZ_RESULT,
    QUIZ_T1, QUIZ_T2, QUIZ_T2x2, QUIZ_T3, QUIZ_T4, QUIZ_T5, QUIZ_T5x2, QUIZ_T6, QUIZ_T7,
    QUIZ_V1, QUIZ_V2, QUIZ_TF, QUIZ_M4, QUIZ_L1, QUIZ_R2, QUIZ_R1, QUIZ_P1,
    QUIZ_SH1_BEFORE, QUIZ_SH1_AFTER, QUIZ_EX, QUIZ_D1_BEFORE, QUIZ_D1_AFTER,
    QUIZ_EL1, QUIZ_EL2, QUIZ_EL3, QUIZ_EL4, QUIZ_ER1, QUIZ_ER2, QUIZ_ER3, QUIZ_ER4,
}
