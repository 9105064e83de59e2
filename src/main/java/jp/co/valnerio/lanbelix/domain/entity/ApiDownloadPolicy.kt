/*
 * Describes how a download is to be confirmed: which notice to show, the entities to fetch and
 * optional builders for the two button labels. The two derived flags read only showNoticeMessage,
 * so one policy answers both whether a prompt is required and whether optional downloads are
 * dropped.
 */
package jp.co.valnerio.lanbelix.domain.entity

/**
 * Both label builders are nullable; each takes the formatted download size and gives the button's label.
 */
data class ApiDownloadPolicy(
        // アラートの種類
        val showNoticeMessage: NoticeMessage,

        val downloads: List<ApiDownloadEntity>,

        val createBtn1Label: ((String)->String)?,
        val createBtn2Label: ((String)->String)?,
){

    /**
     * True for NO_ASK and both IGNORE_OPTIONAL_DL values; ALWAYS_ASK_SELECT_OPTIONAL_DL and
     * ALWAYS_ASK_BULK_DL give false.
     */
    val ignoreOptional: Boolean
        get(){
            return showNoticeMessage == NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL
                    || showNoticeMessage == NoticeMessage.IF_MULTI_ASK_IGNORE_OPTIONAL_DL
                    || showNoticeMessage == NoticeMessage.NO_ASK
        }

    // 必ず通知を表示するアラートかどうかのフラグ
    val mustAsk: Boolean
        get(){
            // IF_MULTI_ASK_IGNORE_OPTIONAL_DL and NO_ASK are not in this list, so both yield false
            // here.
            return listOf(
                    NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL,
                    NoticeMessage.ALWAYS_ASK_SELECT_OPTIONAL_DL,
                    NoticeMessage.ALWAYS_ASK_BULK_DL,
            ).contains(showNoticeMessage)
        }

    enum class NoticeMessage{
        /**
         * 何も表示せずダウンロード開始
         */
        NO_ASK,
        /**
         * 任意のダウンロードがある時は通知
         * ダウンロードOKの場合は任意のダウンロードを無視
         */
        IF_MULTI_ASK_IGNORE_OPTIONAL_DL,
        /**
         * 常に通知
         * ダウンロードOKの場合は任意のダウンロードを無視
         */
        ALWAYS_ASK_IGNORE_OPTIONAL_DL,
        /**
         * 常に通知
         * ダウンロードOKの場合は任意のダウンロードを選択可能
         */
        ALWAYS_ASK_SELECT_OPTIONAL_DL,
        /**
         * 常に通知
         * ダウンロードOKの場合は一括ダウンロード
         */
        ALWAYS_ASK_BULK_DL,

    }


}
