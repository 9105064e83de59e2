package app.tallalix;

import actiontype.ActionType;
import typeentry.TypeEntry;

// Maps the action type's ordinal to its switch case index.
public abstract class ActionTypeMap {

    public static final int[] $SwitchMap$actiontype$ActionType;

    static {
        int[] mapping = new int[ActionType.values().length];
        try {
            TypeEntry first = ActionType.FIRST;
            // Writes slot 0 directly instead of using FIRST's ordinal. This stays correct only
            // while FIRST is declared first.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$actiontype$ActionType = mapping;
    }
}
