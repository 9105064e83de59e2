/*
 * Holds five immutable limits for an event store: maximum storage bytes, rows per load batch,
 * milliseconds to wait for entering a critical section, maximum event age for cleanup, and maximum
 * blob bytes per row. DEFAULT supplies preset values, and equals, hashCode and toString all use
 * the same five fields, so equal configs hash alike.
 */
package app.eventstore;

import androidx.work.y_2;

public final class EventStoreConfig {
    /**
     * Arguments follow constructor order: 10485760 is 10 × 1024 × 1024 bytes, 10000 ms is ten
     * seconds, and 604800000 ms is 7 × 24 × 3600 × 1000, seven days.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(
            10485760L, 200,
            10000, 604800000L,
            81920);
    public final long eventCleanUpAge;
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final int maxBlobByteSizePerRow;

    /**
     * Parameter order differs from field order; eventCleanUpAge is fourth, so swapping it with the
     * first long still compiles.
     */
    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize,
                            int criticalSectionEnterTimeoutMs, long eventCleanUpAge,
                            int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false.
        if (obj instanceof EventStoreConfig) {
            EventStoreConfig eventStoreConfig = (EventStoreConfig) obj;
            if (this.maxStorageSizeInBytes == eventStoreConfig.maxStorageSizeInBytes &&
                    this.loadBatchSize == eventStoreConfig.loadBatchSize &&
                    this.criticalSectionEnterTimeoutMs ==
                            eventStoreConfig.criticalSectionEnterTimeoutMs &&
                    this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge &&
                    this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        long storageSize = this.maxStorageSizeInBytes;
        long cleanUpAge = this.eventCleanUpAge;
        // Each long is folded to an int by XORing its high and low 32 bits; the value starts at
        // 1000003 XOR the first fold, and for each later field it is multiplied by 1000003 and
        // XORed with that field.
        return ((((((((((int) (storageSize ^ (storageSize >>> 32))) ^ 1000003) * 1000003) ^
                this.loadBatchSize) * 1000003) ^ this.criticalSectionEnterTimeoutMs) * 1000003) ^
                ((int) ((cleanUpAge >>> 32) ^ cleanUpAge))) * 1000003) ^ this.maxBlobByteSizePerRow;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventStoreConfig{maxStorageSizeInBytes=");
        sb.append(this.maxStorageSizeInBytes);
        sb.append(", loadBatchSize=");
        sb.append(this.loadBatchSize);
        sb.append(", criticalSectionEnterTimeoutMs=");
        sb.append(this.criticalSectionEnterTimeoutMs);
        sb.append(", eventCleanUpAge=");
        sb.append(this.eventCleanUpAge);
        sb.append(", maxBlobByteSizePerRow=");
        return y_2.k(sb, this.maxBlobByteSizePerRow, "}");
    }
}
