/*
 * Use case whose create ignores both of its arguments and always returns the single StaticPicker
 * given at construction.
 */
package app.tasks;

import ui.sort.BaseAsyncUseCase;
import ui.sort.ClickListenerHolder;
import ui.sort.FocusChangeListenerHolder;
import ui.sort.PickArguments;

public final class FixedPickerProvider extends BaseAsyncUseCase {
    public final StaticPicker picker;

    public FixedPickerProvider(StaticPicker picker) {
        this.picker = picker;
    }

    @Override
    public final ClickListenerHolder create(FocusChangeListenerHolder subchannel, PickArguments pickSubchannelArgs) {
        return picker;
    }
}
