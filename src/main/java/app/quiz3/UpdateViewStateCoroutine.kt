/*
 * Applies a RecordState to a ShadowingFragment's recording controls. It stores the state, then
 * sets the visibility of the example and record buttons, labels and effect, enables or disables
 * the record button, and sets the player fragment's active and busy flags. It finally picks the
 * record button image from isEnabled, so the image matches the enabled flag each case leaves
 * behind. Unhandled states leave the views unchanged.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.view.View

// 録音ボタン制御下位ユーティリティ: 各状態に応じてボタンの有効、無効、見た目を調整する
internal fun updateViewStateCoroutine(fragment: ShadowingFragment, newState: RecordState) {
    // The state is stored before the when, so recordState is updated even for states that the when
    // ignores.
    fragment.recordState = newState

    when (newState) {
        /** 準備中 */
        RecordState.PREPARE -> {
            // Only PREPARE shows the play-example button; every other handled case hides it.
            fragment.playExampleBtn.visibility = View.VISIBLE
            fragment.startRecordLabel.visibility = View.INVISIBLE
            fragment.startRecordBtn.visibility = View.VISIBLE
            fragment.playExampleLabel.visibility = View.INVISIBLE
            fragment.recordBtnEffect.visibility = View.INVISIBLE

            fragment.startRecordBtn.isEnabled = true

            // Active and not busy, as in COMPLETE_BEFORE_NOTICE. PLAYING and RECORDING mark the
            // player busy, and COMPLETE deactivates it.
            fragment.playerFragment.activate(true)
            fragment.playerFragment.setBusy(false)
            if (fragment.questionWordWebView == fragment.questionWordWebView) {
                fragment.webContainer.setBackgroundResource(R.drawable.button_frame_no_select)
            }
            // Only this case stops an animation left on recordBtnEffect.
            fragment.recordBtnEffect.clearAnimation()
        }

        /** お手本再生中 */
        RecordState.PLAYING -> {
            fragment.playExampleBtn.visibility = View.INVISIBLE
            fragment.startRecordLabel.visibility = View.INVISIBLE
            fragment.startRecordBtn.visibility = View.VISIBLE
            fragment.playExampleLabel.visibility = View.INVISIBLE
            fragment.recordBtnEffect.visibility = View.INVISIBLE

            // The record button is disabled only in PLAYING and COMPLETE, so only those two end
            // with btn_rec_disabled.
            fragment.startRecordBtn.isEnabled = false

            fragment.playerFragment.activate(true)
            fragment.playerFragment.setBusy(true)
        }

        /** 録音中 */
        RecordState.RECORDING -> {
            fragment.playExampleBtn.visibility = View.INVISIBLE
            fragment.startRecordLabel.visibility = View.INVISIBLE
            fragment.startRecordBtn.visibility = View.VISIBLE
            fragment.playExampleLabel.visibility = View.INVISIBLE
            fragment.recordBtnEffect.visibility = View.INVISIBLE

            // RECORDING differs from PLAYING only in leaving the record button enabled.
            fragment.startRecordBtn.isEnabled = true

            fragment.playerFragment.activate(true)
            fragment.playerFragment.setBusy(true)
        }

        /** 録音終了通知前 */
        RecordState.COMPLETE_BEFORE_NOTICE -> {
            fragment.playExampleBtn.visibility = View.INVISIBLE
            // Only this state shows startRecordLabel. Otherwise it matches PREPARE, except that
            // the play-example button is hidden and the frame and animation are untouched.
            fragment.startRecordLabel.visibility = View.VISIBLE
            fragment.startRecordBtn.visibility = View.VISIBLE
            fragment.playExampleLabel.visibility = View.INVISIBLE
            fragment.recordBtnEffect.visibility = View.INVISIBLE

            fragment.startRecordBtn.isEnabled = true

            fragment.playerFragment.activate(true)
            fragment.playerFragment.setBusy(false)
        }

        /** 録音終了 */
        RecordState.COMPLETE -> {
            // COMPLETE hides the record button and is the only case that shows playExampleLabel
            // and recordBtnEffect.
            fragment.playExampleBtn.visibility = View.INVISIBLE
            fragment.startRecordLabel.visibility = View.INVISIBLE
            fragment.startRecordBtn.visibility = View.INVISIBLE
            fragment.playExampleLabel.visibility = View.VISIBLE
            fragment.recordBtnEffect.visibility = View.VISIBLE

            fragment.startRecordBtn.isEnabled = false

            // This is the only case that deactivates the player fragment.
            fragment.playerFragment.activate(false)
            fragment.playerFragment.setBusy(false)
            if (fragment.questionWordWebView == fragment.questionWordWebView) {
                fragment.webContainer.setBackgroundResource(R.drawable.button_frame_select)
            }
        }
        else -> Unit
    }

    // This reads isEnabled rather than newState, so for an unhandled state the image follows
    // whatever enabled flag the button already had.
    if (fragment.startRecordBtn.isEnabled) {
        fragment.startRecordBtn.setImageResource(R.drawable.btn_rec_enabled)
    } else {
        fragment.startRecordBtn.setImageResource(R.drawable.btn_rec_disabled)
    }
}
