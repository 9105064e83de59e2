/*
 * Carries one current time in milliseconds and uses it two ways: as a consumer it passes the time
 * to an UploadStateWriter's update, and as a function over a SQLiteDatabase it reads
 * last_metrics_upload_ms from one row of global_log_event_state and returns it with that time in a
 * LastUploadResult.
 */
package app.eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.analytics2.UploadStateWriter;
import app.metrics.LastUploadResult;
import app.functions.ResultFunction;

public final class LastUploadTimeQuery implements UploadStateConsumer, ResultFunction {
    public final long currentTimeMs;

    public LastUploadTimeQuery(long currentTimeMs) {
        this.currentTimeMs = currentTimeMs;
    }

    @Override
    public void accept(Object obj) {
        ((UploadStateWriter) obj).update(this.currentTimeMs);
    }

    @Override
    public Object apply(Object obj) {
        Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery(
                "SELECT " + "last_metrics_upload_ms" + " FROM " + "global_log_event_state" +
                        " LIMIT 1", new String[0]);
        long currentTimeMs = this.currentTimeMs;
        try {
            // Precondition: the table holds at least one row, since moveToNext's result is not
            // checked before column 0 is read.
            rawQuery.moveToNext();
            return new LastUploadResult(rawQuery.getLong(0), currentTimeMs);
        } finally {
            // Closes the cursor even when reading the column throws.
            rawQuery.close();
        }
    }
}
