package quiz.list

import app.model.PageEventType

/** Hands the category list JSON to quiz-list.html as its load event. */
internal fun storeJson(owner: QuizListFragment, json: String) {
    owner.sendEncodedResult(PageEventType.LOAD, json, IgnoreArgUnit)
}
