package app.realm.sync;

import callback.BackPressedCallback;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Set;

import com.lanvatia.aiengine4.media.f_2;
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio;

public final class ObmeVioSource implements SyncSource {
    public final Realm realm;

    /**
     * taggedAdapter is accepted but never stored.
     */
    public ObmeVioSource(Realm realm, f_2 taggedAdapter) {
        this.realm = realm;
    }

    @Override
    public final void markSent(Set<? extends Object> set) {
        // 6 identifies this source; the other sources pass 0 to 3.
        this.realm.q0(new MarkSentTransaction(6, set));
    }

    @Override
    public final ArrayList loadUnsent() {
        Realm realm = this.realm;
        RealmQuery query = realm.t0(DBObmeVio.class);
        query.d("sendAPIFlag", Boolean.FALSE);
        return realm.f0(query.g());
    }

    @Override
    public final void removeSent(ArrayList arrayList) {
        // An empty list returns early, so nothing is queued.
        if (arrayList.isEmpty()) {
            return;
        }
        // 18 is this source's callback code.
        this.realm.q0(new BackPressedCallback(arrayList, 18, this));
    }

    @Override
    public final Number countAll() {
        return this.realm.t0(DBObmeVio.class).j();
    }

    @Override
    public final Number countUnsent() {
        RealmQuery query = this.realm.t0(DBObmeVio.class);
        query.d("sendAPIFlag", Boolean.FALSE);
        return query.k();
    }
}
