package app.realm.sync;

import io.realm.Realm;

import com.lanvatia.aiengine4.media.f_2;

public final class RealmHolder {
    public final Realm realm;

    /**
     * Only the realm is kept; both adapters are ignored.
     */
    public RealmHolder(Realm realm, f_2 taggedAdapter, f_2 taggedAdapter2) {
        this.realm = realm;
    }
}
