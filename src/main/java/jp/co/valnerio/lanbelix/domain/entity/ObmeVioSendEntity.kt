/*
 * Mutable record of one ObmeVioType session for a participant and unit: start and end values,
 * activity flags, a send flag and quiz correct and wrong counts.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.util.Date

data class ObmeVioSendEntity(
    var alcSkuId:String  = "",
    var vcType:ObmeVioType  = ObmeVioType.NONE,
    var participateId:String  = "",
    var unitIdx:String = "",
    var date:Date? = null,
    var start:Long = 0,
    var end:Long = 0,
    var isListening:Boolean = false,
    var isReading:Boolean = false,
    var isPlayingQuiz:Boolean = false,
    var isPlayingMarkSheet:Boolean = false,
    var goSend:Boolean = false,
    var countQuizCrrect:Int = 0,
    var countQuizWrong:Int = 0,
)
