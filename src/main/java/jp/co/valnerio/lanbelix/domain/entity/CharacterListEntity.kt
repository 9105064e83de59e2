package jp.co.valnerio.lanbelix.domain.entity

import h9.o_2
import h9.s

/**
 * A missing "character" key leaves the array null, not empty.
 */
@s(generateAdapter = true)
data class CharacterListEntity(
  @o_2(name = "character")
  val character: Array<String>? = null
)
