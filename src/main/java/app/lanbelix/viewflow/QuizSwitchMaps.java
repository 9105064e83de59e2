/*
 * Builds lookup arrays once, at class initialization, that turn enum constants into small case
 * numbers for switch statements. Each array has one slot per constant of its enum, indexed by
 * ordinal. A listed constant gets its case number, starting at 1. Every unlisted slot keeps 0,
 * which a switch sends to its default branch. Each write sits in its own try block, so a constant
 * absent at run time leaves only its own slot at 0 instead of failing class initialization.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.domain.entity.QuizEntity;
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo;
import jp.co.valnerio.lanbelix.viewcontroller.QuizMode;

// Ordinal lookup tables used by switches over enums.
public abstract class QuizSwitchMaps {
    /**
     * Maps QuizCategoryMode ordinals to 1 for TEMPLATE, 2 for LEVEL, 3 for REVIEW and 4 for
     * SUB_CATEGORY.
     */
    public static final int[] $SwitchMap$jp$co$alc$lanbelix$domain$entity$display$QuizCategoryUsedInfo$QuizCategoryMode;
    /**
     * Maps QuizType ordinals to case numbers 1 to 30, in the order the constants are listed below.
     */
    public static final int[] $SwitchMap$wc$a0_2;

    static {
        // Sized from values().length, so an ordinal of this enum can never index past the end of
        // the array.
        int[] categoryModeMap = new int[QuizCategoryUsedInfo.QuizCategoryMode.values().length];
        try {
            // If TEMPLATE is missing, NoSuchFieldError is raised before the store, and the catch
            // leaves the slot at 0.
            categoryModeMap[QuizCategoryUsedInfo.QuizCategoryMode.TEMPLATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            categoryModeMap[QuizCategoryUsedInfo.QuizCategoryMode.LEVEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            categoryModeMap[QuizCategoryUsedInfo.QuizCategoryMode.REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            categoryModeMap[QuizCategoryUsedInfo.QuizCategoryMode.SUB_CATEGORY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$alc$lanbelix$domain$entity$display$QuizCategoryUsedInfo$QuizCategoryMode = categoryModeMap;
        // Indexes 0 to 6 are written directly. QuizMode therefore needs at least seven
        // constants, or class initialization fails with ArrayIndexOutOfBoundsException, which
        // these catches do not handle.
        int[] sectionMap = new int[QuizMode.values().length];
        // Unlike the other arrays, these slots are picked by fixed position rather than by
        // ordinal: slot n receives n + 1, so slot 0 gets 1 and slot 6 gets 7.
        try {
            sectionMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Only the read of QuizMode.RECOMMEND can raise NoSuchFieldError here. Its value is
            // not used; if the read fails, the store to slot 1 is skipped and that slot stays 0.
            QuizMode recommend = QuizMode.RECOMMEND;
            sectionMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            QuizMode recommend = QuizMode.RECOMMEND;
            sectionMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            QuizMode recommend = QuizMode.RECOMMEND;
            sectionMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            QuizMode recommend = QuizMode.RECOMMEND;
            sectionMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            QuizMode recommend = QuizMode.RECOMMEND;
            sectionMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            QuizMode recommend = QuizMode.RECOMMEND;
            sectionMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        // Sized by QuizType's constant count; 30 constants are listed, and any others keep 0.
        int[] quizTypeMap = new int[QuizEntity.QuizType.values().length];
        try {
            // Example: if T1 has ordinal 0, slot 0 becomes 1, and a switch on QuizType takes its
            // first case for T1.
            quizTypeMap[QuizEntity.QuizType.T1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.T2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.T2x2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.T3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.T4.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.T5.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.T5x2.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.T6.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.T7.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.V1.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.V2.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.TF.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.M4.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.R1.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.R2.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.L1.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.L1x3.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.P1.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.SH1.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.EX.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.D1.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.EL1.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.EL2.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.EL3.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.EL4.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.ER1.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.ER2.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.ER3.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            quizTypeMap[QuizEntity.QuizType.ER4.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            // UNKNOWN gets the last case number, 30. It is looked up by ordinal like the rest, so
            // its position in the enum does not matter.
            quizTypeMap[QuizEntity.QuizType.UNKNOWN.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        // Assigned only after every entry is written, and class initialization finishes before
        // other code can read the field, so readers always see the full table.
        $SwitchMap$wc$a0_2 = quizTypeMap;
    }
}
