/*
 * Builds four lookup tables at class load. Each is sized to its enum's constant count and indexed
 * by ordinal, and a nonzero entry is a switch case number while 0 means no case. ConfigKey,
 * ApiEndpoint and ContentKind ordinals each map to ordinal plus one, but those three arrays are
 * local and are dropped when the initializer ends. Only the Environment2 table reaches
 * $EntriesMappings. Every write sits in its own try, so a NoSuchFieldError skips only that slot
 * and leaves it 0.
 */
package app.model;

// Enum ordinal lookup tables; only the environment table is kept.
public abstract class LevelOrdinalMap {
    /**
     * Indexed by Environment2 ordinal: ordinal 0 gives 0, 1 gives 1 and 2 gives 2. In
     * EnvironmentOrdinalMap, ordinal 2 gives 1, so the same constant selects a different case
     * number depending on which table a switch reads.
     */
    public static final int[] $EntriesMappings;

    static {
        // values() loads ConfigKey, and its length sets the table's bounds. The four writes below
        // need at least four constants, because these handlers catch only NoSuchFieldError, so an
        // ArrayIndexOutOfBoundsException would fail class initialization.
        int[] configKeyMap = new int[ConfigKey.values().length];
        try {
            configKeyMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading the constant throws NoSuchFieldError when ConfigKey lacks it at run time,
            // and the catch then skips this slot, which stays 0. The same constant is read before
            // each later slot, so such a failure would leave slots 1 through 3 all at 0.
            ConfigKey key = ConfigKey.TOEIC_BOOK_IDS;
            configKeyMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConfigKey key = ConfigKey.TOEIC_BOOK_IDS;
            configKeyMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConfigKey key = ConfigKey.TOEIC_BOOK_IDS;
            configKeyMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Endpoint ordinals 0 through 42 map to 1 through 43. That is 43 writes, so ApiEndpoint
        // needs at least 43 constants for the same out-of-bounds reason.
        int[] endpointMap = new int[ApiEndpoint.values().length];
        try {
            endpointMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[13] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[14] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[15] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[16] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[17] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[18] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[19] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[20] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[21] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[22] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[23] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[24] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[25] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[26] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[27] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[28] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[29] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[30] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[31] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[32] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[33] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[34] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[35] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[36] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[37] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[38] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[39] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[40] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            endpointMap[41] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            ApiEndpoint endpoint = ApiEndpoint.BOOK_INFO;
            // Last endpoint slot: ordinal 42 holds 43, and any constants after ordinal 42 keep 0.
            endpointMap[42] = 43;
        } catch (NoSuchFieldError e) {}
        // ContentKind ordinals 0 through 5 map to 1 through 6, so the enum needs at least six
        // constants. Reading AUDIO before each of slots 1 to 5 can throw NoSuchFieldError, which
        // leaves that slot at 0.
        int[] contentKindMap = new int[ContentKind.values().length];
        try {
            contentKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ContentKind kind = ContentKind.AUDIO;
            contentKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ContentKind kind = ContentKind.AUDIO;
            contentKindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ContentKind kind = ContentKind.AUDIO;
            contentKindMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ContentKind kind = ContentKind.AUDIO;
            contentKindMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ContentKind kind = ContentKind.AUDIO;
            contentKindMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        // Has one slot per Environment2 constant, and the write to index 2 below needs at least
        // three constants.
        int[] environmentMap = new int[Environment2.values().length];
        try {
            // Slot 0 is never written, so the first environment maps to 0 and has no case in a
            // switch that reads this table.
            environmentMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Object companion = Environment2.Companion;
            // Companion is touched first, so a NoSuchFieldError here leaves slot 2 at 0, and then
            // only ordinal 1 has a case.
            environmentMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        // Only this array is published; the three local tables above become unreachable at this
        // point.
        $EntriesMappings = environmentMap;
    }
}
