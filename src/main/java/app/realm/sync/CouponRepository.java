package app.realm.sync;

import java.util.Collections;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.time.Instant;
import java.util.List;

import kotlin.jvm.functions.Function3;
import jp.co.valnerio.lanbelix.realm.models.DBCoupon;

public final class CouponRepository {
    public final Realm realm;

    public CouponRepository(Realm realm, Function3 taggedAdapter) {
        this.realm = realm;
    }

    /**
     * Returns null when no coupon has this couponCode.
     */
    public static DBCoupon findCoupon(Realm realm, String couponCode) {
        RealmQuery query = realm.where(DBCoupon.class);
        query.equalTo("couponCode", couponCode);
        DBCoupon coupon = (DBCoupon) query.findFirst();
        if (coupon != null) {
            return realm.copyFromRealm(coupon);
        }
        return null;
    }

    /**
     * Coupons with status 1 and appStep 0 that pass the expireDate check, ordered by expireDate (the model
     * keeps status in maxUses, appStep in quantity and expireDate in createdAt, as DBCouponKt maps them).
     */
    public final List loadActiveCoupons() {
        Realm realm = this.realm;
        RealmQuery query = realm.where(DBCoupon.class);
        query.equalTo("maxUses", 1);
        query.equalTo("quantity", 0);
        // Epoch milliseconds, so expireDate must be in milliseconds as well.
        Long now = Long.valueOf(Instant.now().toEpochMilli());
        // compares expireDate against the current time
        query.greaterThan("createdAt", now);
        query.sort("createdAt");
        RealmResults results = query.findAll();
        // No matches returns the shared Collections.emptyList(), not a new list.
        return results.isEmpty() ? Collections.emptyList() : realm.copyFromRealm(results);
    }

    /** The coupons of the app's store (the plan screen and the coupon dialog open it this way). */
    public CouponRepository(app.data.QuizRealmStore store) {
        this(store.openRealm().realm, null);
    }

    /** The live coupon: the first active one by expiry, or null. */
    public final DBCoupon findCoupon() {
        List active = loadActiveCoupons();
        return active.isEmpty() ? null : (DBCoupon) active.get(0);
    }
}
