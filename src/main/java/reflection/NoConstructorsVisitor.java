/*
 * Visitor over a descriptor holder whose i method throws IllegalStateException for every Cd.l
 * descriptor it is given.
 */
package reflection;

public final class NoConstructorsVisitor extends d5.v_2 {
    public NoConstructorsVisitor(DescriptorHolder descriptorHolder) {
        super(descriptorHolder);
    }

    @Override
    public final Object i(Cd.l descriptor, Object obj) {
        Zc.y_2 unit = (Zc.y_2) obj;

        throw new IllegalStateException("No constructors should appear here: " + descriptor);
    }
}
