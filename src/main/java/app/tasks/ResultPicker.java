/*
 * Picker that returns one fixed PickResult from every pick call. One constructor takes the result
 * directly and sets type 1. The other wraps a Throwable as an INTERNAL_ERROR status and sets type
 * 0. type changes only what toString prints.
 */
package app.tasks;

import util.IconButtonHost;
import ui.sort.CallStatus;
import ui.sort.PickResult;
import ui.sort.Picker;

public final class ResultPicker extends Picker {
    public final int type;
    public final PickResult result;

    /**
     * A null result is rejected by checkNotNull before it can be stored.
     */
    public ResultPicker(PickResult result) {
        this.type = 1;
        IconButtonHost.checkNotNull(result, "result");
        this.result = result;
    }

    /**
     * The status is built with the fixed description and e as the cause. checkArgument runs on it
     * before the result is stored, because the PickResult created below carries that status.
     */
    public ResultPicker(Throwable e) {
        this.type = 0;
        PickResult drop = PickResult.EMPTY;
        CallStatus status = CallStatus.INTERNAL_ERROR.withDescription("Panic! This is a bug!").withCause(e);
        IconButtonHost.checkArgument("drop status shouldn't be OK", !status.isOk());
        // The final true argument goes with the error status; the null first two arguments mean
        // the result carries no other value.
        this.result = new PickResult(null, null, status, true);
    }

    @Override
    public final PickResult pick(BaseQuizFragment2 baseQuizFragment2) {
        switch (this.type) {
            case 0:
                return this.result;
            default:
                return this.result;
        }
    }

    /**
     * Type 0 prints through ToStringFormatter under the label panicPickResult; type 1 prints the
     * result inside FixedResultPicker(...).
     */
    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                strings.ToStringFormatter formatter = new strings.ToStringFormatter(ResultPicker.class.getSimpleName());
                formatter.add(this.result, "panicPickResult");
                return formatter.toString();
            default:
                return "FixedResultPicker(" + this.result + ")";
        }
    }
}
