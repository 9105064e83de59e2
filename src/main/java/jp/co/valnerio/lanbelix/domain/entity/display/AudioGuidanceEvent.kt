/*
 * Sealed pair of guidance states: NeedGuidance carries an EventTypeInfo list, and DoneGuidance
 * carries nothing.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import app.quiz2.EventTypeInfo

sealed class AudioGuidanceEvent {
    class NeedGuidance(
        val guidances: List<EventTypeInfo>
    ) : AudioGuidanceEvent()
    object DoneGuidance : AudioGuidanceEvent()
}
