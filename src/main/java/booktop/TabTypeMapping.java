/*
 * The tab table maps AUDIO, READ and QUIZ to 1, 2 and 3. It is sized from values(), so every
 * constant has a slot, and any constant not listed keeps 0, which matches no case.
 */
package booktop;

import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity;

import media.MediaType;

// Ordinal lookup tables for switches over the tab and media enums.
public abstract class TabTypeMapping {
    public static final int[] $SwitchMap$jp$co$alc$lanbelix$domain$entity$display$BookTopMainDisplayEntity$TabType;

    static {
        int[] tabTypeMap = new int[BookTopMainDisplayEntity.TabType.values().length];
        // Each entry sits in its own try, so a constant missing from the enum at run time raises a
        // NoSuchFieldError that is caught and skips only that entry, leaving the rest of the table
        // intact.
        try {
            tabTypeMap[BookTopMainDisplayEntity.TabType.AUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            tabTypeMap[BookTopMainDisplayEntity.TabType.READ.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            tabTypeMap[BookTopMainDisplayEntity.TabType.QUIZ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The field is set only after the three entries, so the table it holds is already
        // complete.
        $SwitchMap$jp$co$alc$lanbelix$domain$entity$display$BookTopMainDisplayEntity$TabType = tabTypeMap;
        int[] mediaTypeMap = new int[MediaType.values().length];
        try {
            mediaTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType mediaType = MediaType.AUDIO;
            mediaTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType mediaType = MediaType.AUDIO;
            mediaTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType mediaType = MediaType.AUDIO;
            mediaTypeMap[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType mediaType = MediaType.AUDIO;
            mediaTypeMap[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType mediaType = MediaType.AUDIO;
            mediaTypeMap[4] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType mediaType = MediaType.AUDIO;
            mediaTypeMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType mediaType = MediaType.AUDIO;
            mediaTypeMap[7] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
