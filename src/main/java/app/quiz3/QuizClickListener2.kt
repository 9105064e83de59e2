/*
 * Handles the answer button (field 0) and the reset button (any other field) for
 * AnswerQuizFragment.
 */
package app.quiz3

import android.view.View
import androidx.core.content.ContextCompat
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity

class QuizClickListener2(
	val owner: AnswerQuizFragment,
	val field: Int,
) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (field) {
			0 -> {
				// The answer is recorded only when isPlaybackStarted is true; the arranged
				// sentence is stored as the selected answer before audio plays.
				if (owner.isPlaybackStarted) {
					val entity = owner.selections[0] as QuizSelectionAndAnserEntity
					entity.selectedAnswer = owner.draggableButtonView.sentence
					owner.playAudioAsync()
				}
			}

			else -> {
				// Every button animates home, and the dropped buttons are then re-laid. If none
				// remain dropped, the answer button is disabled and the area turns orange with
				// pink slot borders.
				val ownerDraggableView = owner.draggableButtonView
				for (dragButton in ownerDraggableView.buttonsArray) {
					ownerDraggableView.animateToHome(dragButton)
				}
				ownerDraggableView.arrangeDroppedButtons(null)
				if (!ownerDraggableView.isHasDropped) {
					val delegate = ownerDraggableView.delegate
					if (delegate != null) {
						(delegate as AnswerQuizFragment).setAnswerEnabled(false)
					}
					ownerDraggableView.binding.areaLayout.setBackgroundColor(
						ContextCompat.getColor(
							ownerDraggableView.context,
							R.color.orange
						)
					)
					for (slotView in ownerDraggableView.areaBorderList) {
						slotView.setBackgroundColor(
							ContextCompat.getColor(
								ownerDraggableView.context,
								R.color.pink
							)
						)
					}
				}
			}
		}
	}
}
