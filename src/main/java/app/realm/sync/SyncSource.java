/*
 * Contract for the per-table sync sources: load and count unsent rows, count all rows, and apply
 * markSent and removeSent through Realm transactions.
 */
package app.realm.sync;

import java.util.ArrayList;
import java.util.Set;

public interface SyncSource {
    ArrayList loadUnsent();

    void removeSent(ArrayList items);

    void markSent(Set<? extends Object> realIds);

    Number countAll();

    Number countUnsent();
}
