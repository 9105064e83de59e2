package jp.co.valnerio.lanbelix.domain.entity

import h9.o_2
import h9.s

/**
 * Entries reuse CharacterListEntity; a missing "word" key leaves the array null.
 */
@s(generateAdapter = true)
data class LanvatiaWordListEntity(
  @o_2(name = "word")
  val word: Array<CharacterListEntity>? = null
)
