/*
 * Sync source over DBMarkSheetExam rows in one Realm, following the same pattern as the other
 * sources. loadUnsent returns copies of rows that are not sent and whose examType is "finished".
 * countUnsent counts every unsent row regardless of examType. markSent and removeSent each run one
 * transaction.
 */
package app.realm.sync;

import callback.BackPressedCallback;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Set;

import kotlin.jvm.functions.Function3;
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam;

public final class MarkSheetExamSource implements SyncSource {
    public final Realm realm;

    /**
     * The adapter argument is ignored; only the Realm is kept.
     */
    public MarkSheetExamSource(Realm realm, Function3 taggedAdapter) {
        this.realm = realm;
    }

    @Override
    public final void markSent(Set<? extends Object> set) {
        this.realm.executeTransaction(new MarkSentTransaction(2, set));
    }

    @Override
    public final ArrayList loadUnsent() {
        Realm realm = this.realm;
        RealmQuery query = realm.where(DBMarkSheetExam.class);
        // The exam row keeps the server's sendAPIFlag as sent and its step as examType.
        query.equalTo("sent", Boolean.FALSE);
        query.equalTo("examType", "finished");
        // Detached copies stay readable after the query's transaction scope ends.
        return realm.copyFromRealm(query.findAll());
    }

    @Override
    public final void removeSent(ArrayList items) {
        // Skips opening a transaction when there is nothing to remove.
        if (items.isEmpty()) {
            return;
        }
        this.realm.executeTransaction(new BackPressedCallback(items, 14, this));
    }

    @Override
    public final Number countAll() {
        return this.realm.where(DBMarkSheetExam.class).count();
    }

    @Override
    public final Number countUnsent() {
        RealmQuery query = this.realm.where(DBMarkSheetExam.class);
        query.equalTo("sent", Boolean.FALSE);
        return query.count();
    }
}
