package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ClockConfig;

/**
* Represents the clock command and subcommands.
*/
public class ClockCommand extends StateMachine {

  private CommandStack registry;

  /**
   * The timezone and summer-time literals store these values in int slot 0; any other value leaves
   * the config unchanged.
   */
  private int timezoneSetValue = 100;
  private int summerTimeSetValue = 200;

  // for timezone command
  private int timeZoneNameArg = 0;
  /**
   * Slot 0 holds both the sub-command int and the name string; they are read back with getInt and
   * getString respectively.
   */
  private int hourArg = 1;
  private int minuteArg = 2;

  // for summer-time command
  private int dstNameArg = 0;
  /**
   * Slot names follow token order, not meaning: slot 5 carries the start hh:mm, slot 9 the end
   * hh:mm and slot 10 the offset.
   */
  private int recurringArg = 1;
  private int weekArg = 2;
  private int dayArg = 3;
  private int monthArg = 4;
  private int hourEndArg = 5;
  private int weekEndArg = 6;
  private int dayEndArg = 7;
  private int monthEndArg = 8;
  private int minuteEndArg = 9;
  private int yearArg = 10;

  private static int idCounter = 0;
  private static final int clockId = idCounter++;
  private static final int timezoneId = idCounter++;
  private static final int summerTimeId = idCounter++;
  private static final int timeZoneNameId = idCounter++;
  private static final int hourId = idCounter++;
  private static final int timeId = idCounter++;
  private static final int monthId = idCounter++;
  private static final int dstNameId = idCounter++;
  private static final int recurringId = idCounter++;
  private static final int endTimeId = idCounter++;
  private static final int endWeekId = idCounter++;
  private static final int dayId = idCounter++;
  private static final int monthEndId = idCounter++;
  private static final int hourEndId = idCounter++;
  private static final int dayEndId = idCounter++;
  private static final int weekId = idCounter++;
  private static final int dstMonthId = idCounter++;
  private static final int minuteId = idCounter++;
  private static final int startTimeId = idCounter++;
  private static final int yearId = idCounter++;
  private static final int clockRootId = idCounter++;

  /**************************************************************************
   ** Here are the command forms.
   *** clock timezone <name> <hh> <mm>
   ***
   *** clock summer-time <dstName> recurring <week> <day> <month> <hh:mm> <week> <day> <month> <hh:mm> <offset>
   **************************************************************************/

  public ClockCommand(CommandStack registry) {
    this.registry = registry;
    defineParameters();
    registerSelf();
  }

  private void registerSelf() {
    // Just register root "clock".
    registry.register("clock", this);
  }

  @Override
  public Object execute(CommandArgs cargs) {
    // Writes to the parsed configuration when there is one, otherwise to the session's clock
    // settings.
    final ClockConfig config = cargs.getConfig() == null
            ? cargs.getSession().getSessionConfig()
            : cargs.getConfig().getClockConfig();

    if (cargs.getInt(0) == timezoneSetValue)
    {
      config.setTimeZoneName(cargs.getString(timeZoneNameArg));
      // Hours and minutes are kept as the strings typed, not as numbers.
      config.setTimeZoneHours(cargs.getString(hourArg));
      config.setTimeZoneMinutes(cargs.getString(minuteArg));
    }
    else if (cargs.getInt(0) == summerTimeSetValue)
    {
      config.setSummerName(cargs.getString(dstNameArg));
      config.setSummerMode(cargs.getString(recurringArg));
      config.setStartWeek(cargs.getString(weekArg));
      config.setStartDay(cargs.getString(dayArg));
      config.setStartMonth(cargs.getString(monthArg));
      config.setStartTime(cargs.getString(hourEndArg));
      config.setEndWeek(cargs.getString(weekEndArg));
      config.setEndDay(cargs.getString(dayEndArg));
      config.setEndMonth(cargs.getString(monthEndArg));
      config.setEndTime(cargs.getString(minuteEndArg));
      config.setSummerOffset(cargs.getString(yearArg));

      // Called after all setters so that the optional fields left unset can be filled.
      config.applyDefaults();
    }

    return null;
  }

  private void defineParameters() {
    resetToEmpty(clockRootId);

    // for summer-time command
    addNot(yearId, clockRootId, -1, yearArg, "1");
    // This empty node lets the command end after the end time, making the offset optional.
    addEmpty(startTimeId, clockRootId, yearId);
    addNot(minuteId, startTimeId, -1, minuteEndArg, "3:00");
    addNot(dstMonthId, minuteId, -1, monthEndArg, "Oct");
    addNot(weekId, dstMonthId, -1, dayEndArg, "Sun");
    addNot(dayEndId, weekId, -1, weekEndArg, "last");
    addNot(hourEndId, dayEndId, -1, hourEndArg, "2:00");
    addNot(monthEndId, hourEndId, -1, monthArg, "Mar");
    addNot(dayId, monthEndId, -1, dayArg, "Sun");
    addNot(endWeekId, dayId, -1, weekArg, "last");
    // This empty node lets the command end right after "recurring", with no start or end fields.
    addEmpty(endTimeId, clockRootId, endWeekId);
    addNot(recurringId, endTimeId, -1, recurringArg, "recurring");
    addNot(dstNameId, recurringId, -1, dstNameArg, "DST name");
    addNot(monthId, clockRootId, -1 , minuteArg, "mm");
    addEmpty(timeId, clockRootId, monthId);
    addNot(hourId, timeId, -1 , hourArg, "hh");
    addNot(timeZoneNameId, hourId, -1 , timeZoneNameArg, "time zone name");

    // Nodes are built leaf first; each names its next node and its alternative, with -1 ending the
    // chain.
    addLiteralRange(summerTimeId, dstNameId, -1, 0, summerTimeSetValue, "summer-time", "summer-time");
    addLiteralRange(timezoneId, timeZoneNameId, summerTimeId, 0, timezoneSetValue, "timezone", "timezone");
    addLiteral(clockId, timezoneId, -1, "clock", "clock");

  }
}
