/*
 * On construction, logs the current thread's id and name together with a UUID at debug level, then
 * creates one MutableLiveData.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.ValueChecks;
import booktop.ViewModelFactory;

import timber.log.Timber;

public final class LogViewModel extends ViewModel {
	/**
	 * This view model's factory: ViewModelFactory's variant 4 builds a LogViewModel.
	 */
	public static final ViewModelFactory LOG_BUFFER = new ViewModelFactory(4);
	public final MutableLiveData liveData;
	public final MutableLiveData currentLiveData;

	public LogViewModel() {
		String uuid = ValueChecks.INSTANCE.randomUuidFor("toString(...)");
		Timber.Forest.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", new Object[]{ValueChecks.INSTANCE.currentThreadId(), Thread.currentThread().getName(), uuid}));
		MutableLiveData liveData = new MutableLiveData();
		this.liveData = liveData;
		// Both fields point to the same object, so a value set through liveData is what observers
		// of currentLiveData see.
		this.currentLiveData = liveData;
	}
}
