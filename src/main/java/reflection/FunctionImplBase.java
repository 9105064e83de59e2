/*
 * Base for function reflection objects that answers flag queries from the descriptor returned by
 * getDescriptor and container queries from getOwner. isExternal and isInline read fields g and j
 * of the descriptor cast to Cd.L_2; isInfix, isOperator and isSuspend fetch the descriptor but
 * always return false, and getOptionalHandle always returns null.
 */
package reflection;

public abstract class FunctionImplBase extends CallableBase
        implements td.g_2, td.p_2 {
    public abstract app.descriptors.H_2 getDescriptor();
    public abstract OwnerBase getOwner();

    @Override
    public final DescriptorHolder getContainer() {
        return this.getOwner().container;
    }

    @Override
    public final xd.e_2 getOptionalHandle() {
        return null;
    }

    @Override
    public final boolean isExternal() {
        return (((Cd.L_2) this.getDescriptor()).g);
    }

    @Override
    public final boolean isInfix() {
        this.getDescriptor();
        return false;
    }

    @Override
    public final boolean isInline() {
        return (((Cd.L_2) this.getDescriptor()).j);
    }

    @Override
    public final boolean isOperator() {
        this.getDescriptor();
        return false;
    }

    @Override
    public final boolean isSuspend() {
        this.getDescriptor();
        return false;
    }

    @Override
    public final boolean isAttached() {
        return (this.getOwner().isAttached());
    }
}
