/*
 * Wraps a descriptor and caches the string from its o() at construction; asString returns that
 * cached string.
 */
package reflection;

public final class ClassNameHolder extends ValueBase {
    public final Wd.e_2 descriptor;
    public final String name;

    public ClassNameHolder(Wd.e_2 descriptor) {
        this.descriptor = descriptor;
        this.name = descriptor.o();
    }

    @Override
    public final String asString() {
        return this.name;
    }

}
