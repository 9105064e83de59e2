/*
 * Key made of a name, an OptionSet and a TargetSpec, with equals and hashCode that cover all
 * three. hashCode hashes four slots, the third always null, matching the four terms compared in
 * equals.
 */
package app.tasks;

import java.util.Arrays;

import ui.sort.OptionSet;
import ui.sort.TargetSpec;

public final class CacheKey {
    public String name;
    public OptionSet options;
    public TargetSpec target;

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CacheKey)) {
            return false;
        }

        CacheKey otherCacheKey = (CacheKey) other;

        // name and options are compared with their own equals, so this key's name and options must
        // be non-null; otherwise the call throws NullPointerException.
        return (this.name.equals(otherCacheKey.name) && this.options.equals(otherCacheKey.options)
                && com.bumptech.glide.d_2.s(null, null)
                && com.bumptech.glide.d_2.s(this.target, otherCacheKey.target));
    }

    @Override
    public final int hashCode() {
        // Hashing the same values that equals compares keeps equal keys hashing alike.
        return Arrays.hashCode(new Object[]{this.name, this.options, null, this.target});
    }
}
