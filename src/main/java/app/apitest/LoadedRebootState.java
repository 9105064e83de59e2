/*
 * Navigation event with no fields that always means a reboot is wanted. Any two instances are
 * equal, the hash is fixed to that of true, and toString reports shouldReboot=true.
 */
package app.apitest;

public final class LoadedRebootState extends MarkSheetNavEvent {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadedRebootState)) {
            return false;
        }
        ((LoadedRebootState) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "LoadedReboot(shouldReboot=true)";
    }
}
