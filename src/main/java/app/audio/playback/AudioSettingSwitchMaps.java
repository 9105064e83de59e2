/*
 * Builds, once at class load, three int tables that map an enum constant's ordinal to a fixed case
 * number from 1 to 5, for the repeat type, rewind time and forward time enums. Switch code can
 * index a table with ordinal() and branch on the number found instead of on the constant itself.
 */
package app.audio.playback;

import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity;

// Lookup tables from enum ordinals to the case indices used by switch statements over the audio setting enums.
public abstract class AudioSettingSwitchMaps {
   public static final int[] $SwitchMap$jp$co$alc$lanbelix$domain$entity$AudioSettingEntity$RepeatType;
   public static final int[] $SwitchMap$jp$co$alc$lanbelix$domain$entity$AudioSettingEntity$RewindTime;
   public static final int[] $SwitchMap$jp$co$alc$lanbelix$domain$entity$AudioSettingEntity$ForwardTime;

   static {
      // Sized from values().length, so every ordinal at runtime indexes inside the array; any slot
      // not filled below stays 0, which matches none of the numbered cases.
      int[] repeatTypes = new int[AudioSettingEntity.RepeatType.values().length];
      try {
         repeatTypes[AudioSettingEntity.RepeatType.NONE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         repeatTypes[AudioSettingEntity.RepeatType.ALL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         repeatTypes[AudioSettingEntity.RepeatType.ONLY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         // For example, AB maps to 4 wherever it falls in the declaration order, so reordering the
         // enum does not change its case number.
         repeatTypes[AudioSettingEntity.RepeatType.AB.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         repeatTypes[AudioSettingEntity.RepeatType.RANDOM.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$jp$co$alc$lanbelix$domain$entity$AudioSettingEntity$RepeatType = repeatTypes;
      int[] rewindTimes = new int[AudioSettingEntity.RewindTime.values().length];
      try {
         rewindTimes[AudioSettingEntity.RewindTime.TWO_SEC.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         rewindTimes[AudioSettingEntity.RewindTime.FOUR_SEC.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         rewindTimes[AudioSettingEntity.RewindTime.EIGHT_SEC.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         rewindTimes[AudioSettingEntity.RewindTime.SIXTEEN_SEC.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         rewindTimes[AudioSettingEntity.RewindTime.THIRTY_SEC.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$jp$co$alc$lanbelix$domain$entity$AudioSettingEntity$RewindTime = rewindTimes;
      // Rewind and forward tables use the same constant names and case numbers, but are kept apart
      // because each is indexed by its own enum's ordinals.
      int[] forwardTimes = new int[AudioSettingEntity.ForwardTime.values().length];
      try {
         forwardTimes[AudioSettingEntity.ForwardTime.TWO_SEC.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         forwardTimes[AudioSettingEntity.ForwardTime.FOUR_SEC.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         forwardTimes[AudioSettingEntity.ForwardTime.EIGHT_SEC.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         forwardTimes[AudioSettingEntity.ForwardTime.SIXTEEN_SEC.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         forwardTimes[AudioSettingEntity.ForwardTime.THIRTY_SEC.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$jp$co$alc$lanbelix$domain$entity$AudioSettingEntity$ForwardTime = forwardTimes;
   }
}
