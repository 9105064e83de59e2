/*
 * One class serves several unrelated callback interfaces and picks its behavior in each method by
 * the kind passed to the constructor. Each method acts on different kinds: e uses 0 to 2, a uses 8
 * to 11, and m uses 17 and 23 to 28. Every method sends any other kind to its own default branch,
 * so kind 0 given to a or m takes their default branches.
 */
package app.data;

import T3.A_2;
import T3.y_2;
import T3.z_2;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import io.realm.DynamicRealmObject;
import io.realm.T_2;
import io.realm.W_2;

import timber.log.Timber;

public final class ComponentHandler
        implements T_2, z_2, a8.d_2, Y2.g_2, A8.a_2 {
    public final int kind;

    public ComponentHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(y_2 eventTarget, A_2 eventPayload, boolean flag) {
        // Kinds 8 to 11 each call a different method on the target, with the payload for 8 to 10
        // and without it for 11. Every other kind calls e on the target.
        switch (kind) {
            case 8:
                eventTarget.c(eventPayload);
                break;
            case 9:
                eventTarget.g(eventPayload);
                break;
            case 10:
                eventTarget.f(eventPayload);
                break;
            case 11:
                eventTarget.b();
                break;
            default:
                eventTarget.e();
        }
    }

    @Override
    public void c(A8.b_2 provider) {
    }

    @Override
    public void e(DynamicRealmObject obj) {
        switch (kind) {
            case 0:
                // Shift the stored JST midnight to UTC; only whole days are accepted
                final long convertedUnixTime = 32400 + obj.k("date");
                if ((convertedUnixTime % (60 * 60 * 24)) == 0) {
                    obj.u(convertedUnixTime, "date");
                } else {
                    Timber.a.c(
                            "Conversion to UTC failed. The original date(Unix time) may not be JST. (Unix time is stored at 0:00:00)", obj.k("date"));
                }
                break;
            case 1:
                final W_2 categoryUsedDateList = obj.o("DBQuizInfo", "categoryUsedDate");
                final W_2 categoryUsedDateLoginedList = obj.o("DBQuizInfo", "categoryUsedDateIsLogined");
                // c is called only when both lists have size 0. A single entry in either list
                // skips the call.
                if (categoryUsedDateList.size() < 1 && categoryUsedDateLoginedList.size() < 1) {
                    obj.c();
                }
                break;
            case 2:
                obj.s("secondWordList", 0.0);
                obj.s("secondAiMemorization", 0.0);
                break;
            default:
                obj.s("secondMarathonTraining", 0.0);
        }
    }

    @Override
    public boolean i(int requested, int current, int newestModel, int alreadyMigrated, int rootVersion) {
        return false;
    }

    @Override
    public Object m(mc.h_2 container) {
        // Kinds 17 and 23 to 28 each pick a Firebase registrar member. Any other kind, including
        // 0, falls through to TransportRegistrar.a.
        switch (kind) {
            case 17:
                return AbtRegistrar.a(container);
            case 23:
                return ExecutorsRegistrar.a.get();
            case 24:
                return ExecutorsRegistrar.c.get();
            case 25:
                return ExecutorsRegistrar.b.get();
            case 26:
                a8.l executor = ExecutorsRegistrar.a;
                return b8.l.INSTANCE;
            case 27:
                return TransportRegistrar.c(container);
            case 28:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }
}
