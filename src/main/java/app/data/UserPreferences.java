/*
 * Declares accessors over stored values: a uuid, string-to-string maps of book sync times, a
 * learning-genres string and an int mission-minute value. Some of these have only a getter or only
 * a setter.
 */
package app.data;

import java.util.Map;

public interface UserPreferences {
    String getUuid();

    Map<String, String> getLastTimeBookSyncServerTimeToB();

    void setLastTimeBookSyncServerTimeToB(Map<String, String> booksSyncInfo);

    void setLastTimeBookSyncServerTimeToC(Map<String, String> booksSyncInfo);

    void setLanbelixUserLearningGenres(String lanbelixUserLearningGenres);

    String getLanbelixUserLearningGenres();

    int getCompleteMissionMinuteOld();

    void setCompleteMissionMinute(int completeMissionMinute);
}
