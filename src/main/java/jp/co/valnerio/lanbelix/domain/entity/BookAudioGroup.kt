/*
 * Pairs an optional book index detail with a mutable list of audio entities.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class BookAudioGroup(var index: BookIndexDetailEntity? = null, var audioList: MutableList<BookAudioEntity> = mutableListOf<BookAudioEntity>())
