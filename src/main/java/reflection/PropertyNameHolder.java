/*
 * Pairs two member name holders; asString returns only the first one's cached name, and the second
 * is just stored.
 */
package reflection;

public final class PropertyNameHolder extends ValueBase {
    public final MemberNameHolder first;
    public final MemberNameHolder second;

    public PropertyNameHolder(MemberNameHolder first, MemberNameHolder second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String asString() {
        return this.first.name;
    }

}
