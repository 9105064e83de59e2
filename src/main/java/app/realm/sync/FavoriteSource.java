package app.realm.sync;

import callback.BackPressedCallback;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.lanvatia.aiengine4.media.f_2;
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite;
import text.StringChecks;

public final class FavoriteSource implements SyncSource {
    public final Realm realm;

    /**
     * taggedAdapter is accepted but never stored.
     */
    public FavoriteSource(Realm realm, f_2 taggedAdapter) {
        this.realm = realm;
    }

    @Override
    public final void markSent(Set<? extends Object> set) {
        // Each source passes its own number here: 0 favorites, 1 usage, 2 mark sheets, 3 news, 6
        // study history.
        this.realm.q0(new MarkSentTransaction(0, set));
    }

    @Override
    public final ArrayList loadUnsent() {
        Realm realm = this.realm;
        RealmQuery query = realm.t0(DBBookFavorite.class);
        query.d("sendAPIFlag", Boolean.FALSE);
        return realm.f0(query.g());
    }

    @Override
    public final void removeSent(ArrayList arrayList) {
        // An empty list returns early, so nothing is queued.
        if (arrayList.isEmpty()) {
            return;
        }
        // 11 is this source's code; the other sources pass 12, 14, 15 and 18.
        this.realm.q0(new BackPressedCallback(arrayList, 11, this));
    }

    @Override
    public final Number countAll() {
        return this.realm.t0(DBBookFavorite.class).j();
    }

    @Override
    public final Number countUnsent() {
        RealmQuery query = this.realm.t0(DBBookFavorite.class);
        query.d("sendAPIFlag", Boolean.FALSE);
        return query.k();
    }

    /**
     * Returns SKU ids from favorites with deleted false, in updateDate order.
     */
    public final ArrayList loadFavoriteNames() {
        Realm realm = this.realm;
        RealmQuery query = realm.t0(DBBookFavorite.class);
        query.d("deleted", Boolean.FALSE);
        query.b();
        query.n("updateDate");
        List favorites = realm.f0(query.g());
        ArrayList arrayList = new ArrayList();
        Iterator it = favorites.iterator();
        while (it.hasNext()) {
            String alcSkuId = ((DBBookFavorite) it.next()).getAlcSkuId();
            // Blank ids become null and are skipped, so the result can be shorter than the
            // favorites read.
            String key = StringChecks.isBlank(alcSkuId) ? null : alcSkuId;
            if (key != null) {
                arrayList.add(key);
            }
        }
        return arrayList;
    }
}
