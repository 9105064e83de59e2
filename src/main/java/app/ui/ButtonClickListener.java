/*
 * Dialog button listener that runs the owning UIAlertAction's callback when a button is pressed.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final UIAlertAction owner;

    public ButtonClickListener(UIAlertAction owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every id runs the same code: the callback is cast to Function0 and invoked with no
        // arguments, and both dialog and which are ignored.
        switch (id) {
            case 0:
                ((Function0) owner.getCallback()).invoke();
                break;
            case 1:
                ((Function0) owner.getCallback()).invoke();
                break;
            default:
                ((Function0) owner.getCallback()).invoke();
                break;
        }
    }
}
