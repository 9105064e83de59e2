/*
 * Names the usage events counted for analytics, such as launches and quizzes.
 */
package jp.co.valnerio.lanbelix.domain.entity

// 解析用のカウント
enum class AnalyticsCountType {
    LAUNCH_APP,// アプリ起動数
    PLAY_AUDIO,
    CHANGE_AB_REPART,// AB反復学習回数
    CHANGE_PAGE,
    TAKE_QUIZ,
}
