/*
 * Collects a quiz entity's non-empty media fields into typed resource entries, ordered image,
 * html, audio, word audio, phrase audio.
 */
package jp.co.valnerio.lanbelix.domain.entity

import app.model.AudioKind

data class QuizResourceEntity(var type: AudioKind, var data: String) {

    companion object {

        /**
         * Empty strings are skipped, so an entity with no media yields an empty list.
         */
        fun getResource(ent: QuizEntity): List<QuizResourceEntity> {
            val ret = mutableListOf<QuizResourceEntity>()
            if (ent.image.isNotEmpty()) {
                ret.add(QuizResourceEntity(AudioKind.QUIZ_IMAGE, ent.image))
            }
            if (ent.html.isNotEmpty()) {
                ret.add(QuizResourceEntity(AudioKind.QUIZ_HTML, ent.html))
            }
            if (ent.audio.isNotEmpty()) {
                ret.add(QuizResourceEntity(AudioKind.AUDIO, ent.audio))
            }
            // Shares the AUDIO kind with main audio; e.g. only image and wordAudio set yields
            // [QUIZ_IMAGE, AUDIO].
            if (ent.wordAudio.isNotEmpty()) {
                ret.add(QuizResourceEntity(AudioKind.AUDIO, ent.wordAudio))
            }
            if (ent.phraseAudio.isNotEmpty()) {
                ret.add(QuizResourceEntity(AudioKind.AUDIO, ent.phraseAudio))
            }
            return ret
        }
    }
}
