package app.model

import jp.co.valnerio.lanbelix.R

/**
 * The course areas and the course pages' menu actions. [key] names the list a book-list page shows
 * (`list.html?type=`) and what a page's message names in its `category` parameter; [titleResId]
 * is the list's title.
 */
enum class CourseCategory(val key: String, val titleResId: Int) {
    TOEIC("toeic", R.string.course_category_toeic),
    BUSINESS("business", R.string.course_category_business),
    GRAMMAR("grammar", R.string.course_category_grammar),
    WORD("word", R.string.course_category_words),
    BOOK_TOP("bookTop", R.string.course_category_book_top),
    STDUY_REPORT("studyReport", R.string.course_category_study_report),
    BOOK_LIST_BUSINESS("bookListBusiness", R.string.course_category_business),
    QUIZ_LIST("quizList", R.string.course_category_quiz_list),
    ACTION("action", R.string.course_category_action),
    SUBSCRIPTION_CHECK("subscriptionCheck", R.string.course_category_subscription_check);

    companion object {
        @JvmStatic
        fun from(key: Any?): CourseCategory? = entries.firstOrNull { it.key == key }
    }
}
