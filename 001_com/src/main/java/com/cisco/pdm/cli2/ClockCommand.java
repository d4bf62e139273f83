/*
 * Parses the 'clock timezone' and 'clock summer-time' command lines and copies their tokens into
 * the clock settings. The constructor builds a node tree with the parser methods inherited from
 * StateMachine, then registers the object under "clock". After a line is parsed, execute reads the
 * stored argument slots and calls the matching setters. A second constructor builds an equivalent
 * anonymous CommandTree for the HandlerChain parser; it writes the same tokens straight into
 * ClockSummerTime fields.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ClockSummerTime;
import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.ClockConfig;

/**
* Represents the clock command and subcommands.
*/
public class ClockCommand extends StateMachine {

  private CommandStack registry;

  /**
   * The timezone keyword node stores this value, 100, in int slot 0, and the summer-time node
   * stores 200. Execute compares getInt(0) against these two values to choose a branch.
   */
  private int timezoneSetValue = 100;
  private int summerTimeSetValue = 200;

  // for timezone command
  private int timeZoneNameArg = 0;
  private int hourArg = 1;
  private int minuteArg = 2;

  // for summer-time command
  private int dstNameArg = 0;
  /**
   * Summer-time tokens fill slots 0 to 10 in the order they are typed. Execute uses each slot by
   * its number: slot 5 (hourEndArg) goes to setStartTime and slot 10 (yearArg) goes to
   * setSummerOffset.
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

  /**
   * Static initializers run in the order they are written, so the ids below are 0 to 20 in
   * declaration order and clockRootId ends as 20. Inserting or moving a line renumbers every id
   * after it.
   */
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
    // The tree has to exist before registerSelf makes this object reachable for "clock" lines.
    defineParameters();
    registerSelf();
  }

  private void registerSelf() {
    // Just register root "clock".
    registry.register("clock", this);
  }

  @Override
  public Object execute(CommandArgs cargs) {
    // When the args carry no config object, the session config is used; otherwise the clock
    // section of the supplied config is used.
    final ClockConfig config = cargs.getConfig() == null
            ? cargs.getSession().getSessionConfig()
            : cargs.getConfig().getClockConfig();

    // If slot 0 holds neither 100 nor 200, no branch runs and the config is left unchanged.
    if (cargs.getInt(0) == timezoneSetValue)
    {
      config.setTimeZoneName(cargs.getString(timeZoneNameArg));
      config.setTimeZoneHours(cargs.getString(hourArg));
      config.setTimeZoneMinutes(cargs.getString(minuteArg));
    }
    else if (cargs.getInt(0) == summerTimeSetValue)
    {
      // Example: for 'clock summer-time EDT recurring 2 Sun Mar 2:00 1 Sun Nov 2:00 60', slot 0 is
      // EDT, slot 1 is recurring, slots 2 to 4 are 2 Sun Mar, slot 5 is 2:00, slots 6 to 8 are 1
      // Sun Nov, slot 9 is 2:00 and slot 10 is 60.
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

      // applyDefaults runs only after all eleven setters, so it sees the whole summer-time value
      // set.
      config.applyDefaults();
    }

    return null;
  }

  /**
   * The tree is built from the end of each form back to its keyword. Each call passes the node
   * that follows as its second argument and an alternative branch, or -1, as its third.
   */
  private void defineParameters() {
    resetToEmpty(clockRootId);

    // for summer-time command
    addNot(yearId, clockRootId, -1, yearArg, "1");
    // This empty node leads either to the root or to yearId. That lets the trailing offset be
    // typed or left off.
    addEmpty(startTimeId, clockRootId, yearId);
    addNot(minuteId, startTimeId, -1, minuteEndArg, "3:00");
    addNot(dstMonthId, minuteId, -1, monthEndArg, "Oct");
    addNot(weekId, dstMonthId, -1, dayEndArg, "Sun");
    addNot(dayEndId, weekId, -1, weekEndArg, "last");
    addNot(hourEndId, dayEndId, -1, hourEndArg, "2:00");
    addNot(monthEndId, hourEndId, -1, monthArg, "Mar");
    addNot(dayId, monthEndId, -1, dayArg, "Sun");
    addNot(endWeekId, dayId, -1, weekArg, "last");
    // This empty node lets the line end right after 'recurring' or go on into the start week and
    // the rest of the rule.
    addEmpty(endTimeId, clockRootId, endWeekId);
    addNot(recurringId, endTimeId, -1, recurringArg, "recurring");
    addNot(dstNameId, recurringId, -1, dstNameArg, "DST name");
    addNot(monthId, clockRootId, -1 , minuteArg, "mm");
    // With this branch the minutes token after hh can be given or omitted.
    addEmpty(timeId, clockRootId, monthId);
    addNot(hourId, timeId, -1 , hourArg, "hh");
    addNot(timeZoneNameId, hourId, -1 , timeZoneNameArg, "time zone name");

    // Matching 'summer-time' stores 200 in slot 0. The next line names this node as the
    // alternative to 'timezone', so either keyword can follow 'clock'.
    addLiteralRange(summerTimeId, dstNameId, -1, 0, summerTimeSetValue, "summer-time", "summer-time");
    addLiteralRange(timezoneId, timeZoneNameId, summerTimeId, 0, timezoneSetValue, "timezone", "timezone");
    addLiteral(clockId, timezoneId, -1, "clock", "clock");

  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public ClockCommand(final HandlerChain registry) {
		// The anonymous tree is never assigned to a variable. registerCommand hands it to the
		// HandlerChain, and that is how it gets used. Its grammar mirrors defineParameters.
		new CommandTree() {
			{
				// Runs before the field initializers below, so the codes and indexes defineTokens
				// reads are final constants.
				defineTokens();
				registerCommand();
			}
		
		
		
			/**
			* Constructor for ClockCommand.
			* @param registry
			*/
		
			/**
			* Register the command with the config statement's command list.
			*/
			private void registerCommand()
			{
				registry.addHandler("clock",this);
			}
		
		
			public Object execute(TokenReader reader) {
		
				FirewallConfig config = reader.getConfig();
				ClockSummerTime clock;
				if (reader.getConfig() == null) {
					// When the reader has no config, the parser's service settings object receives
					// the values.
					clock = reader.getParser().getServiceSettings();
				}
				else {
					clock = reader.getConfig().getClock();
				}
		
				reader.getInt(1);
		
				// timezoneCode 100 and summerTimeCode 200 are the values the keyword nodes put in
				// slot 0.
				if (reader.getInt(0) == timezoneCode){
					clock.timezoneName = reader.getString(timeZoneNameIndex);
					clock.hoursOffset = reader.getString(hoursIndex);
					clock.minutesOffset = reader.getString(minutesIndex);
				}
				else if (reader.getInt(0) == summerTimeCode){
					clock.summerZoneName = reader.getString(dstNameIndex);
					clock.recurrence = reader.getString(recurringIndex);
					// The index constants hold 2 to 10 in token order, whatever their names say.
					// startWeek reads slot 2, startTime reads slot 5 and offsetMinutes reads slot
					// 10, the same layout the newer execute uses.
					clock.startWeek = reader.getString(endWeekIndex);
					clock.startDay = reader.getString(endTimeIndex);
					clock.startMonth = reader.getString(endMonthIndex);
					clock.startTime = reader.getString(startWeekIndex);
					clock.endWeek = reader.getString(startDayIndex);
					clock.endDay = reader.getString(startMonthIndex);
					clock.endMonth = reader.getString(startTimeIndex);
					clock.endTime = reader.getString(dateIndex);
					clock.offsetMinutes = reader.getString(weekOneIndex);
					// This runs after every summer-time field is assigned, as in the newer
					// execute.
					clock.applyDefaults();
		
				}
		
				return null;
			}
		
		
			private final int timezoneCode = 100;
			private final int summerTimeCode = 200;
			
			private final int timeZoneNameIndex = 0;
			private final int hoursIndex = 1;
			private final int minutesIndex = 2;
		
			private final int dstNameIndex = 0;
			private final int recurringIndex = 1;
			private final int endWeekIndex = 2;
			private final int endTimeIndex = 3;
			private final int endMonthIndex = 4;
			private final int startWeekIndex = 5;
			private final int startDayIndex = 6;
			private final int startMonthIndex = 7;
			private final int startTimeIndex = 8;
			private final int dateIndex = 9;
			private final int weekOneIndex = 10;
		
			// The counter gives CLOCK 0 through ROOT 20 in the order written.
			private static int tokenCounter = 0;
			private static final int CLOCK					= tokenCounter++;
			private static final int TIMEZONE				= tokenCounter++;
			private static final int SUMMER_TIME			= tokenCounter++;
			private static final int TIME_ZONE_NAME			= tokenCounter++;
			private static final int HOUR					= tokenCounter++;
			private static final int HOUR_MINUTE			= tokenCounter++;
			private static final int MINUTE					= tokenCounter++;
			private static final int DST_NAME				= tokenCounter++;
			private static final int RECURRING				= tokenCounter++;
			private static final int END_DATE				= tokenCounter++;
			private static final int END_WEEK				= tokenCounter++;
			private static final int END_DAY				= tokenCounter++;
			private static final int START_MONTH			= tokenCounter++;
			private static final int START_TIME				= tokenCounter++;
			private static final int START_WEEK				= tokenCounter++;
			private static final int START_DAY				= tokenCounter++;
			private static final int END_MONTH				= tokenCounter++;
			private static final int END_TIME				= tokenCounter++;
			private static final int START_DATE				= tokenCounter++;
			private static final int WEEK_ONE				= tokenCounter++;
			private static final int ROOT					= tokenCounter++;
				
			/**
			* Define the tokens in this command.
			*/
			private void defineTokens()
			{
				// Nodes are added leaf-first, as in defineParameters: the second argument is the
				// following node and the third is an alternative or -1.
				initRootNode( ROOT );
		
				/*************************************************************
				*	Summer time extension.
				*************************************************************/
		
				addElseNode( WEEK_ONE,
					ROOT,
					-1,
					weekOneIndex,
					"1" );
		
				// This null node leads either to the root or to WEEK_ONE, which makes the final
				// offset optional.
				addNullNode(START_DATE,
					ROOT,
					WEEK_ONE);
				
				addElseNode( END_TIME,
					START_DATE,
					-1,
					dateIndex,
					"3:00" );
		
				addElseNode( END_MONTH,
					END_TIME,
					-1,
					startTimeIndex,
					"Oct" );
		
				addElseNode( START_DAY,
					END_MONTH,
					-1,
					startMonthIndex,
					"Sun" );
		
				addElseNode( START_WEEK,
					START_DAY,
					-1,
					startDayIndex,
					"last" );
		
				addElseNode( START_TIME,
					START_WEEK,
					-1,
					startWeekIndex,
					"2:00" );
		
				addElseNode( START_MONTH,
					START_TIME,
					-1,
					endMonthIndex,
					"Mar" );
		
				addElseNode( END_DAY,
					START_MONTH,
					-1,
					endTimeIndex,
					"Sun" );
		
				addElseNode( END_WEEK,
					END_DAY,
					-1,
					endWeekIndex,
					"last" );
				
				// After 'recurring', the line may end here or continue into the week and day
				// tokens.
				addNullNode(END_DATE,
					ROOT,
					END_WEEK);
				
				addElseNode( RECURRING,
					END_DATE,
					-1,
					recurringIndex,
					"recurring" );
		
				addElseNode( DST_NAME,
					RECURRING,
					-1,
					dstNameIndex,
					"DST name" );
				
				/***********************************************************
				*	Time zone definition
				************************************************************/
				
				addElseNode( MINUTE,
					ROOT,
					-1,
					minutesIndex,
					"mm" );
		
				// This makes the minutes token optional after the hour.
				addNullNode(HOUR_MINUTE,
					ROOT,
					MINUTE);
				
				addElseNode( HOUR,
					HOUR_MINUTE,
					-1,
					hoursIndex,
					"hh" );
		
				addElseNode( TIME_ZONE_NAME,
					HOUR,
					-1,
					timeZoneNameIndex,
					"time zone name" );
			
		
				/*************************************************************
				*	Keyword definition
				*************************************************************/
				addRangeHelpNode( SUMMER_TIME,
					DST_NAME,
					-1,
					0,
					summerTimeCode,
					"summer-time",
					"summer-time" );
		
				// Listing SUMMER_TIME as the alternative lets either keyword follow 'clock'.
				addRangeHelpNode( TIMEZONE,
					TIME_ZONE_NAME,
					SUMMER_TIME,
					0,
					timezoneCode,
					"timezone",
					"timezone" );
		
				addHelpNode( CLOCK,
					TIMEZONE,
					-1,
					"clock",
					"clock" );
			}
		};
	}
}
