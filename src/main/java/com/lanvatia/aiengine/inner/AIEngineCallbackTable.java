/*
 * Keeps the set of live AIEngineCallback instances in a HashSet guarded by its own monitor. Null
 * arguments are ignored. Removal also clears each callback's relay, so removed callbacks deliver
 * nothing more.
 */
package com.lanvatia.aiengine.inner;

import java.util.HashSet;

class AIEngineCallbackTable {
    private final HashSet<AIEngineCallback> mTable = new HashSet<AIEngineCallback>();

    public AIEngineCallbackTable() {}

    public void add(AIEngineCallback e) {
        if (e == null) return;
        synchronized (mTable) {
            mTable.add(e);
        }
    }

    public void remove(AIEngineCallback e) {
        if (e == null) return;
        // The relay is cleared before the entry leaves the set, and outside the set's lock.
        e.clearRelay();
        synchronized (mTable) {
            mTable.remove(e);
        }
    }

    /**
     * Entries are copied and the set emptied under the lock, and their relays are cleared
     * afterwards without holding it.
     */
    public void removeAll() {
        HashSet<AIEngineCallback> waits = null;
        synchronized (mTable) {
            for (AIEngineCallback e : mTable) {
                if (waits == null) {
                    waits = new HashSet<AIEngineCallback>();
                }
                waits.add(e);
            }
            mTable.clear();
        }
        if (waits != null) {
            for (AIEngineCallback e : waits) {
                e.clearRelay();
            }
        }
    }
}
