/*
 * Applies one QuizCategoryMode to an existing DBQuizCategoryUsedDate. The mode picks which string
 * field receives courseType.rawValue, which date field receives date, and which list is replaced
 * by opt. SUB_CATEGORY writes no raw value, only the date and history. Any other mode throws
 * before touching the record.
 */
package app.quiz

import app.common.AppHelpers
import app.model.AppConfig
import app.model.Logger
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo.QuizCategoryMode
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import kotlin.jvm.internal.Lambda

class QuizUsedDateUpdater(
    // The usage repository that made this updater; the update itself does not read it, so the Realm
    // store (which takes this updater) does not depend on that repository.
    @JvmField val `$receiver`: Any,
    @JvmField val courseType: CourseType,
    @JvmField val mode: QuizCategoryMode,
    @JvmField val opt: List<String>,
    @JvmField val date: Date?
) : Lambda<Unit>(1), Function1<DBQuizCategoryUsedDate, Unit> {
    override operator fun invoke(dbUsedDate: DBQuizCategoryUsedDate) {
        when (mode) {
            QuizCategoryMode.REVIEW -> {
                dbUsedDate.category = courseType.rawValue
                // date is nullable, so passing null stores null and erases the previous time.
                dbUsedDate.usedAt = date
            }

            QuizCategoryMode.TEMPLATE -> {
                dbUsedDate.label = courseType.rawValue
                dbUsedDate.updatedAt = date
                // Clearing before the loop makes the list end up an exact ordered copy of opt,
                // duplicates included. An empty opt leaves the list empty.
                dbUsedDate.quizzes
                    .clear()
                for (id in opt) {
                    dbUsedDate.quizzes
                        .add(id)
                }
            }

            QuizCategoryMode.LEVEL -> {
                dbUsedDate.title = courseType.rawValue
                dbUsedDate.reviewedAt = date
                // This is the same replace-by-copy pattern as TEMPLATE, but applied to usages.
                dbUsedDate.usages
                    .clear()
                for (id in opt) {
                    dbUsedDate.usages
                        .add(id)
                }
            }

            // This is the only mode that does not store courseType.
            QuizCategoryMode.SUB_CATEGORY -> {
                dbUsedDate.deletedAt = date
                dbUsedDate.history
                    .clear()
                for (id in opt) {
                    dbUsedDate.history
                        .add(id)
                }
            }

            else -> {
                val logger: Logger = AppConfig.defaultRegion
                // The message is built from a WARNING level and the unknown-mode code. It is
                // thrown as a plain Exception, so the failure propagates to whoever invoked the
                // updater.
                val _error =
                    AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.unkownQuizUsedInfoMode)
                throw Exception(_error)
            }
        }
    }
}
