/*
 * Shows a picker of daily study goals in steps of five, pre-selects the stored goal, and writes
 * the chosen number to the key-value store when the save button is pressed. onCreate binds the
 * views by hand, logs a goal-setting view event, and then builds two parallel lists: the picker's
 * label strings and the integer values they stand for. The picker's index links the two lists. The
 * stored value is turned back into an index by dividing by five, and the click handler reads the
 * picked index through the value list to get the number it saves.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import analytics.events.RecordGoalSettingView
import analytics.events.FirebaseEventLogger
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.FirebaseAnalyticsHolder
import app.lanbelix.viewflow.BaseGuidanceActivity
import jp.co.valnerio.lanbelix.R
import studybinding.StudyPerDayBinding
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class SettingStudyPerDayActivity : BaseGuidanceActivity() {

	/**
	 * Guards inject() so that its body runs only once, however often the context-available
	 * listener fires.
	 */
	var injected = false
	
	lateinit var binding: StudyPerDayBinding
	lateinit var firebaseAnalytics: FirebaseAnalytics

	companion object {
		const val DEFAULT_INDEX = 0
	}

	init {
		addOnContextAvailableListener { inject() }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// レイアウトのビューを取得する
		val view = layoutInflater.inflate(2131558449, null, false)
		val saveButton = ViewBindings.findChildViewById<View>(view, 2131362147) as Button?
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362147))
		val numberPicker = ViewBindings.findChildViewById<View>(view, 2131363047) as NumberPicker?
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363047))
		val messageText = ViewBindings.findChildViewById<View>(view, 2131363423) as TextView?
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363423))
		// This view is only checked for presence; it is not passed into the binding.
		if ((ViewBindings.findChildViewById<View>(view, 2131363491) as TextView?) == null) {
			throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363491))
		}
		val rootLayout = view as ConstraintLayout
		binding = StudyPerDayBinding(rootLayout, saveButton, numberPicker, messageText)
		setContentView(rootLayout)

		title = getString(R.string.title_study_day)
		firebaseAnalytics = FirebaseAnalyticsHolder.analytics
		FirebaseEventLogger.initialize()
		FirebaseEventLogger.logEvent(firebaseAnalytics, RecordGoalSettingView.INSTANCE)

		// This is null only when the intent carries no extras at all; with extras but no such key,
		// getInt yields 0, which also hides the message.
		val intentSourceId = intent.extras?.getInt("Intent_Source")

		binding.messageText.visibility = if(intentSourceId != null && intentSourceId == 1){
			View.VISIBLE
		} else {
			View.GONE
		}

		// スクロール一覧を選択肢
		val numberDisplay = mutableListOf<String>()
		// Holds the value for each index of numberDisplay, so numberValue[i] is the number shown
		// in label i.
		val numberValue = mutableListOf<Int>()
		(5..301 step 5).forEach {
			// The range yields 5, 10, … 300 (301 is never reached), giving 60 entries; each label
			// puts the weekly total first, so 5 reads as 35 per week and 5 per day.
			numberDisplay.add(
				"${it * 7} ${getString(R.string.title_per_week)}（$it ${getString(R.string.title_per_day)}）")
			numberValue.add(it)
		}

		binding.numberPicker.apply {
			// Picker values 0..59 are indexes into both lists; with wrapping off, scrolling past
			// 300 does not jump back to 5.
			minValue = 0
			maxValue = numberDisplay.size - 1
			displayedValues = numberDisplay.toTypedArray()
			wrapSelectorWheel = false
		}

		// 設定値の取得
		val kvStore = RepositoryKvStore(this)
		// Null when nothing has been stored yet, which leaves the picker at index 0, the 5-per-day
		// entry.
		val studyDays = if (kvStore.hasKey(RepositoryKvStore.DataKeys.StudyPerDay)) kvStore.getInt(RepositoryKvStore.DataKeys.StudyPerDay) else null

		if (studyDays != null) {
			// Inverts the list layout: 30 gives 30 / 5 - 1 = 5, the index of 30. Integer division
			// sends 32 to the same index, while 0 or anything above 300 gives an out-of-range
			// index and is ignored.
			val position = studyDays / 5 - 1
			if (position >= 0 && position < numberValue.size) {
				binding.numberPicker.value = position
			}
		}

		// 保存ボタン
		binding.saveButton.setOnClickListener {
			// The picker's value is an index, so it is mapped through numberValue to get the
			// per-day number that is stored.
			val value = numberValue[binding.numberPicker.value]

			kvStore.setInt(value, RepositoryKvStore.DataKeys.StudyPerDay)
		}

	}

	/**
	 * Called from the listener registered in init; there are no dependencies here, so it only
	 * marks itself done.
	 */
	override fun inject() {
		if (injected) {
			return
		}
		// this screen has nothing to inject
		injected = true
	}
}
