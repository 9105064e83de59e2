/*
 * Holds a study type and hours, then adds that time to each DBObmeVio passed in via addTime.
 */
package app.quiz

import jp.co.valnerio.lanbelix.entity.addTime

class StudyTimeUpdater(val studyType: jp.co.valnerio.lanbelix.domain.entity.ObmeVioType, val hours: Double) : Function1<jp.co.valnerio.lanbelix.realm.models.DBObmeVio, kotlin.Unit> {
    override fun invoke(item: jp.co.valnerio.lanbelix.realm.models.DBObmeVio) {
        item.addTime(studyType, hours)
    }
}
