package jp.co.valnerio.lanbelix.convert

/** A span of time as the usage records store it (a Double, as BookProgress writes TimeEntity.second). */
typealias TimeInterval = Double
