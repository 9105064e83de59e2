/*
 * Bundles values for a quiz confirmation display; every field has a default, so it can be built
 * with no arguments.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class QuizConfirmInfoEntity (
        var title: String = "",
        var message: String = "",
        var quizNum:Int = 0,
        var quizTime:Int = 0,
        var showSpeak:Boolean = false,
        var showListen:Boolean = false,
        var showEearPhone:Boolean = false,
        var showAlphabet:Boolean = false,
        var img:String = "",
        var isHard:Boolean = false,
        var movType:Int = 0
)
