package app.quiz2

/**
 * One guidance page (a coach mark of one screen). Its key marks it as shown in the settings store
 * (ShownGuidance), so each page is shown once.
 */
enum class EventTypeInfo {
    topPage, selbeRoPage, readPage6, readPage7, readPage8, readPage1, readPage2, readPage3, readPage5,
    listenPage1, listenPage2, listenPage3, listenPage4, bookAudio1, bookAudio2, bookAudio3, quizTop, mypage,
    quizResult, quizResultCourse, quizBottomBtn, quizTopTimeToeic, quizBottomSegment, quizQuestionArea,
    quizTopTimeVocab, quizTopLeftMode, quizTopLeftModeV2, quizR2no1, quizR2no2, quizR2no3, quizPronStart,
    quizPronStop, quizPronResult, quizSh1Before1, quizSh1Before2, quizSh1Before4, quizSh1Before3, quizSh1After1,
    quizSh1After2, quizSh1After3, quizExBefore, quizExAfter, quizD1Before1, quizD1Before2, quizD1Before3,
    quizD1After1, quizD1After2, quizEBottomBtn, quizETopTimeToeic, quizEQuestionArea, quizEBottomSegment;

    val key: String get() = name
}
