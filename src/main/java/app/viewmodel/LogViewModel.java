package app.viewmodel;

import androidx.lifecycle.F_2;
import androidx.lifecycle.a0_2;

import app.log.LogBuffer;
import app.util.ValueChecks;

import logging.LogTree;

import timber.log.Timber;

public final class LogViewModel extends a0_2 {
	/**
	 * Static, so all instances share one buffer, created with the argument 4.
	 */
	public static final LogBuffer LOG_BUFFER = new LogBuffer(4);
	public final F_2 liveData;
	public final F_2 currentLiveData;

	public LogViewModel() {
		String uuid = ValueChecks.randomUuidFor("toString(...)");
		LogTree logTree = Timber.a;
		logTree.log(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", new Object[]{ValueChecks.currentThreadId(), Thread.currentThread().getName(), uuid}));
		F_2 liveData = new F_2();
		this.liveData = liveData;
		// Both fields hold the same LiveData, so reads through either see the same values.
		this.currentLiveData = liveData;
	}
}
