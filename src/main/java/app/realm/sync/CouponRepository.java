package app.realm.sync;

import collections.EmptyList;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.e_2;
import io.realm.n_2;
import io.realm.w_2;
import io.realm.x_2;

import java.time.Instant;
import java.util.List;

import com.lanvatia.aiengine4.media.f_2;
import jp.co.valnerio.lanbelix.realm.models.DBCoupon;

public final class CouponRepository {
    public final Realm realm;

    public CouponRepository(Realm realm, f_2 taggedAdapter) {
        this.realm = realm;
    }

    /**
     * Returns null when no coupon has this couponCode.
     */
    public static DBCoupon findCoupon(Realm realm, String str) {
        RealmQuery query = realm.t0(DBCoupon.class);
        query.f("couponCode", str);
        DBCoupon coupon = (DBCoupon) query.h();
        if (coupon != null) {
            return (DBCoupon) realm.d0(coupon);
        }
        return null;
    }

    /**
     * Coupons with status 1 and appStep 0 that pass the expireDate check, ordered by expireDate.
     */
    public final List loadActiveCoupons() {
        Realm realm = this.realm;
        RealmQuery query = realm.t0(DBCoupon.class);
        query.e("status", 1);
        query.e("appStep", 0);
        // Epoch milliseconds, so expireDate must be in milliseconds as well.
        Long now = Long.valueOf(Instant.now().toEpochMilli());
        e_2 baseRealm = query.b;
        baseRealm.h();
        // compares expireDate against the current time
        query.c.e(baseRealm.A().e, "expireDate", new x_2(new n_2(now, w_2.INTEGER, 0)));
        query.n("expireDate");
        RealmResults results = query.g();
        // No matches returns the shared EmptyList instance, not a new list.
        return results.isEmpty() ? EmptyList.instance : realm.f0(results);
    }
}
