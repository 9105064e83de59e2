package app.realm.sync;

import callback.BackPressedCallback;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.e_2;
import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;
import io.realm.x_2;
import io.realm.y_2;

import java.util.ArrayList;
import java.util.Set;

import com.lanvatia.aiengine4.media.f_2;
import jp.co.valnerio.lanbelix.realm.models.DBNewsData;

public final class NewsSource implements SyncSource {
    public final boolean developMode;
    public final Realm realm;

    /**
     * Neither adapter is stored; only the realm and developMode are kept.
     */
    public NewsSource(Realm realm, f_2 taggedAdapter, f_2 taggedAdapter2, boolean developMode) {
        this.realm = realm;
        this.developMode = developMode;
    }

    /**
     * Builds a query for news with isHidden false, the given loginType and type "inline", ordered
     * by publishedAt; the caller runs it.
     */
    public final RealmQuery buildNewsQuery(String str) {
        RealmQuery query = this.realm.t0(DBNewsData.class);
        Boolean bool = Boolean.FALSE;
        query.d("isHidden", bool);
        e_2 baseRealm = query.b;
        // h() is called on the base realm before every added condition; keep that order when
        // adding more.
        baseRealm.h();
        query.f("loginType", str);
        baseRealm.h();
        query.f("type", "inline");
        // The isDevelop condition is added only when developMode is true.
        if (this.developMode) {
            baseRealm.h();
            query.d("isDevelop", bool);
        }
        baseRealm.h();
        // The predicate holds no placeholders, so no arguments are passed.
        x_2[] args = new x_2[0];
        // raw predicate: only news for all platforms or Android
        try {
            TableQuery tableQuery = query.c;
            OsKeyPathMapping mapping = baseRealm.A().e;
            y_2 builder = tableQuery.c;
            y_2.k(tableQuery, mapping, "(os = 'ALL' OR os = 'Android')", args);
        } catch (IllegalArgumentException e) {
            // An error about a missing argument index becomes an IllegalStateException; any other
            // IllegalArgumentException is rethrown unchanged.
            if (e.getMessage().startsWith("Illegal Argument: Request for argument at index")) {
                throw new IllegalStateException(e.getMessage());
            }
            throw e;
        }
        query.n("publishedAt");
        return query;
    }

    @Override
    public final void markSent(Set<? extends Object> set) {
        // 3 identifies this source among the sent-marking codes.
        this.realm.q0(new MarkSentTransaction(3, set));
    }

    @Override
    public final ArrayList loadUnsent() {
        Realm realm = this.realm;
        RealmQuery query = realm.t0(DBNewsData.class);
        query.d("sendAPIFlag", Boolean.FALSE);
        return realm.f0(query.g());
    }

    @Override
    public final void removeSent(ArrayList arrayList) {
        // An empty list returns early, so nothing is queued.
        if (arrayList.isEmpty()) {
            return;
        }
        // 15 is this source's callback code.
        this.realm.q0(new BackPressedCallback(arrayList, 15, this));
    }

    @Override
    public final Number countAll() {
        return this.realm.t0(DBNewsData.class).j();
    }

    @Override
    public final Number countUnsent() {
        RealmQuery query = this.realm.t0(DBNewsData.class);
        query.d("sendAPIFlag", Boolean.FALSE);
        return query.k();
    }
}
