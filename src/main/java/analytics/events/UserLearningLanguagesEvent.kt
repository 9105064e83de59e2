/*
 * Event passing the learning languages string unchanged under the key user_learning_languages.
 */
package analytics.events

import app.lifecycle.BaseActionProvider

data class UserLearningLanguagesEvent(
    val languages: String,
) : BaseActionProvider("user_learning_languages", languages) {
    override fun toString(): String = "UserLearningLanguages(languages=$languages)"
}
