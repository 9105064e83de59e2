/*
 * At class load, turns six FqNames from ClassIdRegistry into top-level ClassIds kept in a set, and
 * builds one more ClassId from the registry's primary name.
 */
package app.tracking.config;

import collections.CollectionUtils4;
import identifiers.ClassId;
import identifiers.FqName;
import registry.ClassIdRegistry;

import java.util.LinkedHashSet;

public abstract class TrackingEvents {
    public static final LinkedHashSet trackedKeys;
    public static final ClassId primaryClassId;

    static {
        Iterable keys = (Iterable) CollectionUtils4.asList(new FqName[]{ClassIdRegistry.first, ClassIdRegistry.second, ClassIdRegistry.third, ClassIdRegistry.fourth, ClassIdRegistry.fifth, ClassIdRegistry.sixth});
        // LinkedHashSet keeps registry order and drops a repeated ClassId.
        LinkedHashSet destination = new LinkedHashSet<>();
        for (FqName key : (Iterable<FqName>) keys) {
            destination.add(ClassId.topLevel(key));
        }
        trackedKeys = destination;
        primaryClassId = ClassId.topLevel(ClassIdRegistry.primary);
    }
}
