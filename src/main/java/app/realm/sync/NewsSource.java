/*
 * Sync source over DBNewsData rows that also builds the list query for displayed news.
 * buildNewsQuery narrows rows by visibility, audience, inline display and platform, and sorts them
 * by publishedAt. The developMode flag given at construction additionally excludes featured rows.
 * The sync methods select rows whose deleted field is false and run one transaction each.
 */
package app.realm.sync;

import callback.BackPressedCallback;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Set;

import kotlin.jvm.functions.Function3;
import jp.co.valnerio.lanbelix.realm.models.DBNewsData;

public final class NewsSource implements SyncSource {
    public final boolean developMode;
    public final Realm realm;

    /**
     * Both adapter arguments are ignored. developMode is fixed for the object's lifetime.
     */
    public NewsSource(Realm realm, Function3 taggedAdapter, Function3 taggedAdapter2, boolean developMode) {
        this.realm = realm;
        this.developMode = developMode;
    }

    /**
     * Returns an unexecuted query, so the caller chooses findAll, count or further filters.
     */
    public final RealmQuery buildNewsQuery(String loginType) {
        RealmQuery query = this.realm.where(DBNewsData.class);
        Boolean falseValue = Boolean.FALSE;
        // The news row keeps the server's isHidden as pinned, loginType as audience, type as
        // displayType, isDevelop as featured, os as target and sendAPIFlag as deleted.
        query.equalTo("pinned", falseValue);
        query.equalTo("audience", loginType);
        query.equalTo("displayType", "inline");
        // Featured rows are filtered out only in develop mode; otherwise they stay in the result.
        if (this.developMode) {
                query.equalTo("featured", falseValue);
        }
        // raw predicate: only news for all platforms or Android
        try {
            query.beginGroup().equalTo("target", "ALL").or().equalTo("target", "Android").endGroup();
        } catch (IllegalArgumentException e) {
            if (e.getMessage().startsWith("Illegal Argument: Request for argument at index")) {
                throw new IllegalStateException(e.getMessage());
            }
            throw e;
        }
        // Sorting comes after all filters, ascending by publishedAt.
        query.sort("publishedAt");
        return query;
    }

    @Override
    public final void markSent(Set<? extends Object> set) {
        this.realm.executeTransaction(new MarkSentTransaction(3, set));
    }

    @Override
    public final ArrayList loadUnsent() {
        Realm realm = this.realm;
        RealmQuery query = realm.where(DBNewsData.class);
        query.equalTo("deleted", Boolean.FALSE);
        return realm.copyFromRealm(query.findAll());
    }

    @Override
    public final void removeSent(ArrayList items) {
        // An empty list returns before any transaction starts.
        if (items.isEmpty()) {
            return;
        }
        this.realm.executeTransaction(new BackPressedCallback(items, 15, this));
    }

    @Override
    public final Number countAll() {
        return this.realm.where(DBNewsData.class).count();
    }

    @Override
    public final Number countUnsent() {
        RealmQuery query = this.realm.where(DBNewsData.class);
        query.equalTo("deleted", Boolean.FALSE);
        return query.count();
    }
}
