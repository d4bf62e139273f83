/*
 * Handles the clock statement, filling in the time zone or the summer-time fields of a
 * ClockSummerTime. The constructor builds the token tree first and then registers the handler
 * under "clock". Parsing stores strings, and one keyword code, in the TokenReader's numbered
 * slots. execute reads int slot 0 to choose the timezone or the summer-time branch. It writes into
 * the loaded config's clock, or into the parser's default clock when no config is loaded.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ClockSummerTime;
import com.cisco.pdm.pdmdata.FirewallConfig;

public class ClockCommand extends CommandTree {

	/**
	 * Chain this handler joins, under the key "clock".
	 */
	private HandlerChain registry;

	/**
	* Constructor for ClockCommand.
	* @param registry
	*/
	public ClockCommand(HandlerChain registry) {
		this.registry = registry;
		// The tokens are defined before registration, so the handler is complete by the time it
		// becomes reachable through the registry.
		defineTokens();
		registerCommand();
	}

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
		// With no loaded config, the values go into the parser's default clock rather than being
		// dropped.
		if (reader.getConfig() == null) {
			clock = reader.getParser().getDefaultClock();
		}
		else {
			clock = reader.getConfig().getClock();
		}

		reader.getInt(1);

		// The TIMEZONE and SUMMER_TIME keyword nodes store 100 or 200 in int slot 0. For example,
		// "clock timezone ..." leaves 100 there and takes this branch. The zone name is read from
		// string slot 0, which is held apart from the int slot of the same number. Any other code
		// changes nothing.
		if (reader.getInt(0) == timezoneCode){
			clock.timezoneName = reader.getString(timeZoneNameIndex);
			clock.hoursOffset = reader.getString(hoursIndex);
			clock.minutesOffset = reader.getString(minutesIndex);
		}
		else if (reader.getInt(0) == summerTimeCode){
			clock.summerZoneName = reader.getString(dstNameIndex);
			clock.recurrence = reader.getString(recurringIndex);
			clock.startWeek = reader.getString(endWeekIndex);
			clock.startDay = reader.getString(endTimeIndex);
			clock.startMonth = reader.getString(endMonthIndex);
			clock.startTime = reader.getString(startWeekIndex);
			clock.endWeek = reader.getString(startDayIndex);
			clock.endDay = reader.getString(startMonthIndex);
			clock.endMonth = reader.getString(startTimeIndex);
			clock.endTime = reader.getString(dateIndex);
			clock.offsetMinutes = reader.getString(weekOneIndex);
			// Called only after every summer-time field has been assigned.
			clock.applyDefaults();

		}

		// Always returns null; this handler has no error string.
		return null;
	}


	/**
	 * These two values only need to differ from each other; the keyword nodes store them in int
	 * slot 0.
	 */
	private int timezoneCode = 100;
	private int summerTimeCode = 200;
	
	/**
	 * String slots filled by the timezone branch of the tree.
	 */
	private int timeZoneNameIndex = 0;
	private int hoursIndex = 1;
	private int minutesIndex = 2;

	/**
	 * String slots 0 to 10, filled by the summer-time branch of the tree.
	 */
	private int dstNameIndex = 0;
	private int recurringIndex = 1;
	private int endWeekIndex = 2;
	private int endTimeIndex = 3;
	private int endMonthIndex = 4;
	private int startWeekIndex = 5;
	private int startDayIndex = 6;
	private int startMonthIndex = 7;
	private int startTimeIndex = 8;
	private int dateIndex = 9;
	private int weekOneIndex = 10;

	/**
	 * Static initializers run in textual order, so the ids count up from CLOCK = 0 to ROOT = 20,
	 * giving 21 distinct node ids.
	 */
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
		// Nodes are added from the end of each statement back to the keyword, so every node passed
		// as a following node has already been added.
		initRootNode( ROOT );

		/*************************************************************
		*	Summer time extension.
		*************************************************************/

		addElseNode( WEEK_ONE,
			ROOT,
			-1,
			weekOneIndex,
			"1" );

		// START_DATE names both ROOT and WEEK_ONE.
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
		
		// END_DATE names both ROOT and END_WEEK; RECURRING leads into it.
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

		// HOUR_MINUTE names both ROOT and MINUTE; HOUR leads into it.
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

		// SUMMER_TIME is passed here next to TIME_ZONE_NAME, so both keywords hang off the same
		// point, and each writes its own code to int slot 0.
		addRangeHelpNode( TIMEZONE,
			TIME_ZONE_NAME,
			SUMMER_TIME,
			0,
			timezoneCode,
			"timezone",
			"timezone" );

		// The "clock" keyword leads into the TIMEZONE/SUMMER_TIME keyword pair.
		addHelpNode( CLOCK,
			TIMEZONE,
			-1,
			"clock",
			"clock" );
	}
	
}
