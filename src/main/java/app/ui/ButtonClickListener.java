package app.ui;

import android.content.DialogInterface;

import functions.Function0;

/**
 * Every id runs the owner's callback in the same way; the dialog and the button index are ignored.
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final AlertAction owner;

    public ButtonClickListener(AlertAction owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (id) {
            case 0:
                ((Function0) owner.callback).invoke();
                break;
            case 1:
                ((Function0) owner.callback).invoke();
                break;
            default:
                ((Function0) owner.callback).invoke();
                break;
        }
    }
}
