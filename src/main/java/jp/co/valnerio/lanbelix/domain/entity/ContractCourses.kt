/*
 * Wraps a mutable list of course strings in a single value holder.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class ContractCourses(var courses: List<String>)
