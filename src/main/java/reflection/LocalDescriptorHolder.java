/*
 * Singleton container whose lookups refuse to work, per its message covering local functions,
 * lambdas, anonymous functions, local variables and typealiases. Asking for the Java class, all
 * declarations, or declarations or members by name throws Ce.C_2 saying this introspection is not
 * yet fully supported; findByIndex returns null instead of throwing.
 */
package reflection;

import java.util.Collection;

public final class LocalDescriptorHolder extends DescriptorHolder {
    public static final LocalDescriptorHolder INSTANCE = new LocalDescriptorHolder();

    @Override
    public final Class getJavaClass() {
        throw new Ce.C_2(
                "Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection",
                0);
    }

    @Override
    public final Collection getAllDeclarations() {
        throw new Ce.C_2(
                "Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection",
                0);
    }

    @Override
    public final Collection findDeclarations(Xd.f_2 name) {
        throw new Ce.C_2(
                "Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection",
                0);
    }

    @Override
    public final Collection findMembers(Xd.f_2 name) {
        throw new Ce.C_2(
                "Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection",
                0);
    }

    /**
     * The only lookup that does not throw; callers must handle the null.
     */
    @Override
    public final app.descriptors.I_2 findByIndex(int index) {
        return null;
    }

}
