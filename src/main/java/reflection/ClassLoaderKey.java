/*
 * Map key for a class loader that does not keep the loader alive: it holds the loader weakly and
 * compares keys by loader identity.
 */
package reflection;

import java.lang.ref.WeakReference;

public final class ClassLoaderKey {
    public final WeakReference loaderRef;
    public final int hash;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ClassLoaderKey)) {
            return false;
        }
        return this.loaderRef.get() == ((ClassLoaderKey) obj).loaderRef.get();
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    public ClassLoaderKey(ClassLoader classLoader) {
        this.loaderRef = new WeakReference(classLoader);
        // Hash is fixed at construction, so it stays stable after the loader is collected; two
        // keys whose loaders are both gone compare equal, since both get() calls return null.
        this.hash = System.identityHashCode(classLoader);
    }

    @Override
    public final String toString() {
        ClassLoader classLoader;
        classLoader = (ClassLoader) this.loaderRef.get();
        if (classLoader != null) {
            String text = classLoader.toString();
            if (text != null) {
                return text;
            }
        }
        return "<null>";
    }
}
