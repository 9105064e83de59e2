package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.view.View

// 録音ボタン制御下位ユーティリティ: 各状態に応じてボタンの有効、無効、見た目を調整する
internal fun updateViewStateCoroutine(fragment: ShadowingFragment, newState: RecordState) {
    // Stored before any view changes, so reads during the update already see newState.
    fragment.recordState = newState

    // Every branch sets all five visibilities, so no view keeps a value from the previous state.
    when (newState) {
        /** 準備中 */
        RecordState.PREPARE -> {
            fragment.getPlayExampleBtn().visibility = View.VISIBLE
            fragment.getStartRecordLabel().visibility = View.INVISIBLE
            fragment.getStartRecordBtn().visibility = View.VISIBLE
            fragment.getPlayExampleLabel().visibility = View.INVISIBLE
            fragment.getRecordBtnEffect().visibility = View.INVISIBLE

            fragment.getStartRecordBtn().isEnabled = true

            fragment.playerFragment.activate(true)
            fragment.playerFragment.setBusy(false)
            if (fragment.getQuestionWordWebView() == fragment.getQuestionWordWebView()) {
                fragment.questionWordWebViewWrap.setBackgroundResource(R.drawable.button_frame_no_select)
            }
            // The effect is hidden here, so its animation is stopped too.
            fragment.getRecordBtnEffect().clearAnimation()
        }

        /** お手本再生中 */
        RecordState.PLAYING -> {
            fragment.getPlayExampleBtn().visibility = View.INVISIBLE
            fragment.getStartRecordLabel().visibility = View.INVISIBLE
            fragment.getStartRecordBtn().visibility = View.VISIBLE
            fragment.getPlayExampleLabel().visibility = View.INVISIBLE
            fragment.getRecordBtnEffect().visibility = View.INVISIBLE

            // Recording cannot start while the example is playing.
            fragment.getStartRecordBtn().isEnabled = false

            fragment.playerFragment.activate(true)
            // The player is marked busy only in PLAYING and RECORDING.
            fragment.playerFragment.setBusy(true)
        }

        /** 録音中 */
        RecordState.RECORDING -> {
            fragment.getPlayExampleBtn().visibility = View.INVISIBLE
            fragment.getStartRecordLabel().visibility = View.INVISIBLE
            fragment.getStartRecordBtn().visibility = View.VISIBLE
            fragment.getPlayExampleLabel().visibility = View.INVISIBLE
            fragment.getRecordBtnEffect().visibility = View.INVISIBLE

            fragment.getStartRecordBtn().isEnabled = true

            fragment.playerFragment.activate(true)
            fragment.playerFragment.setBusy(true)
        }

        /** 録音終了通知前 */
        RecordState.COMPLETE_BEFORE_NOTICE -> {
            fragment.getPlayExampleBtn().visibility = View.INVISIBLE
            fragment.getStartRecordLabel().visibility = View.VISIBLE
            fragment.getStartRecordBtn().visibility = View.VISIBLE
            fragment.getPlayExampleLabel().visibility = View.INVISIBLE
            fragment.getRecordBtnEffect().visibility = View.INVISIBLE

            fragment.getStartRecordBtn().isEnabled = true

            fragment.playerFragment.activate(true)
            fragment.playerFragment.setBusy(false)
        }

        /** 録音終了 */
        RecordState.COMPLETE -> {
            fragment.getPlayExampleBtn().visibility = View.INVISIBLE
            fragment.getStartRecordLabel().visibility = View.INVISIBLE
            fragment.getStartRecordBtn().visibility = View.INVISIBLE
            fragment.getPlayExampleLabel().visibility = View.VISIBLE
            // Only COMPLETE shows the effect and example label and deactivates the player.
            fragment.getRecordBtnEffect().visibility = View.VISIBLE

            fragment.getStartRecordBtn().isEnabled = false

            fragment.playerFragment.activate(false)
            fragment.playerFragment.setBusy(false)
            if (fragment.getQuestionWordWebView() == fragment.getQuestionWordWebView()) {
                fragment.questionWordWebViewWrap.setBackgroundResource(R.drawable.button_frame_select)
            }
        }
    }

    // The icon follows isEnabled as the branch left it: only PLAYING and COMPLETE get the disabled
    // image.
    if (fragment.getStartRecordBtn().isEnabled) {
        fragment.getStartRecordBtn().setImageResource(R.drawable.btn_rec_enabled)
    } else {
        fragment.getStartRecordBtn().setImageResource(R.drawable.btn_rec_disabled)
    }
}
