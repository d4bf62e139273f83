package com.cisco.dmcommon.gui;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * One entry of the TimeZoneTable: a SimpleTimeZone with its standard and daylight
 * abbreviations (e.g. PST and PDT). The rule arguments are those of SimpleTimeZone.
 */
public class ScheduleInfo extends SimpleTimeZone {

   private final String standardAbbreviation;
   private final String daylightAbbreviation;

   /** A zone without daylight saving time. */
   public ScheduleInfo(int rawOffset, String id, String standardAbbreviation) {
      super(rawOffset, id);
      this.standardAbbreviation = standardAbbreviation;
      this.daylightAbbreviation = standardAbbreviation;
   }

   /** A zone with daylight saving time. */
   public ScheduleInfo(int rawOffset, String id, int startMonth, int startDay, int startDayOfWeek,
         int startTime, int startTimeMode, int endMonth, int endDay, int endDayOfWeek, int endTime,
         int endTimeMode, int dstSavings, String standardAbbreviation, String daylightAbbreviation) {
      super(rawOffset, id, startMonth, startDay, startDayOfWeek, startTime, startTimeMode, endMonth,
            endDay, endDayOfWeek, endTime, endTimeMode, dstSavings);
      this.standardAbbreviation = standardAbbreviation;
      this.daylightAbbreviation = daylightAbbreviation;
   }

   public String getZoneId() {
      return getID();
   }

   /** The standard abbreviation, e.g. PST. */
   public String getShortName() {
      return standardAbbreviation;
   }

   public String getStandardAbbreviation() {
      return standardAbbreviation;
   }

   public String getDaylightAbbreviation() {
      return daylightAbbreviation;
   }

   /** The long name of standard time, e.g. Pacific Standard Time. */
   public String getStandardName() {
      return getDisplayName(false, TimeZone.LONG);
   }

   /** The long name of daylight time; the standard name for a zone without it. */
   public String getDaylightName() {
      return getDisplayName(useDaylightTime(), TimeZone.LONG);
   }

   /** The other abbreviation of the zone: the daylight one, e.g. PDT. */
   public String getAlternateName() {
      return daylightAbbreviation;
   }

   /** Offset from GMT in standard time, in milliseconds. */
   public int getStandardOffset() {
      return getRawOffset();
   }

   /** Offset from GMT in daylight time, in milliseconds. */
   public int getDaylightOffset() {
      return getRawOffset() + (useDaylightTime() ? getDSTSavings() : 0);
   }

   public int getAlternateOffset() {
      return getDaylightOffset();
   }

   /** Offset from GMT in standard time, in milliseconds. */
   public int getOffset() {
      return getRawOffset();
   }
}
