/*
 * Holds exam-result search filters as mutable flags; setParts clears the part map and re-adds each
 * given part switched on, so unlisted parts vanish.
 */
package app.quiz

data class MarkSheetExamResultSearchSettingModel(
    var radioButtonAll: Boolean,
    var radioButtonCorrect: Boolean,
    var radioButtonIncorrect: Boolean,
    var checkBoxIntuition: Boolean,
    var parts: MutableMap<String, Boolean>
) {

    fun setParts(partList: java.util.ArrayList<String>) {
        parts.clear()
        partList.forEach { parts.put(it, true) }
    }
}
