/*
 * Builds, once at class load, a table from each QuizType constant's ordinal to a fixed number from
 * 1 to 29. The table is sized to the enum's current constant count, and each listed constant is
 * written in its own guarded step. The finished array is then published in the static field, so
 * code can branch on these numbers instead of on ordinals.
 */
package app.quiz3;

import jp.co.valnerio.lanbelix.domain.entity.QuizEntity;

public abstract class QuizTypeSwitchMap {
    /**
     * Indexed by QuizType.ordinal(). A constant not listed below reads 0, so 0 means unmapped.
     */
    public static final int[] $SwitchMap$jp$co$alc$lanbelix$domain$entity$QuizEntity$QuizType;

    static {
        // Sizing by values().length keeps every ordinal in range even if constants are added or
        // reordered.
        int[] mapping = new int[QuizEntity.QuizType.values().length];
        // Each assignment is wrapped separately because referencing a constant that the loaded
        // QuizType class lacks throws NoSuchFieldError. Catching it skips just that entry and
        // leaves it 0, instead of failing static initialization.
        try {
            mapping[QuizEntity.QuizType.T1.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.T2.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Values follow listing order, not enum order: T2x2 maps to 3 whatever its ordinal is,
            // and ER4, listed last, maps to 29.
            mapping[QuizEntity.QuizType.T2x2.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.T3.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.T4.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.L1.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.L1x3.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.T5.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.T5x2.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.T6.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.T7.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.R1.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.V1.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.V2.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.TF.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.M4.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.R2.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.P1.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.SH1.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {}
        try {
            // EX maps to 20; the numbers run consecutively with no gaps, 29 in all.
            mapping[QuizEntity.QuizType.EX.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.D1.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.EL1.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.EL3.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.EL2.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.EL4.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.ER1.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.ER2.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.ER3.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[QuizEntity.QuizType.ER4.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {}
        // Assigned only after all entries are filled.
        $SwitchMap$jp$co$alc$lanbelix$domain$entity$QuizEntity$QuizType = mapping;
    }
}
