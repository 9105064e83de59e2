/*
 * Holds one course mission's values in a mutable, serializable data class that is compared by
 * value.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor also exists; only target_value2 may
 * be null.
 */
data class CourseMissionEntity constructor(
	var clear_flag: Boolean = false,
	var completed: Int = 0,
	var condition_type: Int = 0,
	var mission_id: Int = 0,
	var mission_idx: Int = 0,
	var mission_type: Int = 0,
	var name: String = "",
	var point: Int = 0,
	var prog_denom: Int = 0,
	var prog_numer: Int = 0,
	var target_value1: Int = 0,
	var target_value2: Int? = null
) : Serializable
