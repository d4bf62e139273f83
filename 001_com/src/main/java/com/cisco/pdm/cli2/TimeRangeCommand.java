/*
 * Parses time-range definitions: "time-range <name>" selects a named range and enters a submode,
 * where "periodic" and "absolute" lines add entries to it. One state machine serves all three
 * keywords. It registers time-range on the root CommandStack and periodic and absolute on a
 * snapshot node, and int slot 1 tells execute which form matched. execute keeps the current range
 * as that node's value, so a time-range line must come before its periodic or absolute lines. The
 * HandlerChain constructor builds the same grammar in an anonymous CommandTree over TimeRange and
 * PeriodicSchedule objects.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.PeriodicSchedule;
import com.cisco.pdm.pdmdata.TimeRange;

import java.util.Vector;

import com.cisco.pdm.pdmdata.TimeRange2;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.UtcCalendar;

public class TimeRangeCommand extends StateMachine {

	private CommandStack registry;

	/**
	 * Submode node; its value is the TimeRange3 chosen by the last time-range command, and only
	 * this node carries the periodic and absolute keywords.
	 */
	private CommandNode submode;

	// TimeRangeCommand class. It handles configuration
	// of time-range command
	private static final int NO_VALUE = -1;

	/**
	 * Must stay above the node constants, which take ids from it in order; PERIODIC_KEYWORD_NODE
	 * gets 0 and ROOT_NODE gets 29.
	 */
	static int nextId = 0;

	// Following are the nodes in the state machine
	public static final int PERIODIC_KEYWORD_NODE = nextId++;
	public static final int TIME_RANGE_KEYWORD_NODE = nextId++;
	public static final int ABSOLUTE_KEYWORD_NODE = nextId++;
	public static final int WEEKEND_OPTION_NODE = nextId++;
	public static final int TIME_RANGE_NAME_NODE = nextId++;
	public static final int START_KEYWORD_NODE = nextId++;
	public static final int START_TIME_NODE = nextId++;
	public static final int START_DAY_NODE = nextId++;
	public static final int START_MONTH_NODE = nextId++;
	public static final int START_YEAR_NODE = nextId++;
	public static final int END_KEYWORD_NODE = nextId++;
	public static final int END_TIME_NODE = nextId++;
	public static final int END_DAY_NODE = nextId++;
	public static final int END_MONTH_NODE = nextId++;
	public static final int END_YEAR_NODE = nextId++;
	public static final int PERIODIC_WEEKEND_MODIFIER_NODE = nextId++;
	public static final int TO_KEYWORD_NODE = nextId++;
	public static final int START_DAY_OR_DAYS_NODE = nextId++;
	public static final int ABSOLUTE_END_DAYS_ALT_NODE = nextId++;
	public static final int ABSOLUTE_START_DAYS_NODE = nextId++;
	public static final int ABSOLUTE_END_DAY_PARENT_NODE = nextId++;
	public static final int ABSOLUTE_END_DAYS_NODE = nextId++;
	public static final int ABSOLUTE_END_DAY_NODE = nextId++;
	public static final int ABSOLUTE_END_TIME_NODE = nextId++;
	public static final int PERIODIC_END_DAY_NODE = nextId++;
	public static final int PERIODIC_START_DAYS_NODE = nextId++;
	public static final int PERIODIC_DAYS_OF_WEEK_NODE = nextId++;
	public static final int PERIODIC_START_TIME_NODE = nextId++;
	public static final int PERIODIC_END_TIME_NODE = nextId++;

	// Root node and the default start node is the first node of the syntax tree
	public static final int ROOT_NODE = nextId;

	// Following are the choices of the action when there is more than one
	// possible following action
	public static final int CHOICE_PERIODIC = 0;
	/**
	 * The periodic (0), time-range (1) and absolute (2) keywords store these values in int slot 1.
	 * CHOICE_THIRD and CHOICE_FOURTH are written into slots 2 and 8 by start and end instead, and
	 * applyAbsolute tests those slots for the literals 3 and 4.
	 */
	public static final int CHOICE_SET_SUBMODE = 1;
	public static final int CHOICE_ABSOLUTE = 2;
	public static final int CHOICE_THIRD = 3;
	public static final int CHOICE_FOURTH = 4;

	/**
	 * Constructor sets up the parser and registers keywords that we are interested in
	 *
	 */
	public TimeRangeCommand(CommandStack rootRegistry) {
		registry = rootRegistry;

		// The snapshot is taken before the tree is built so that registerKeywords can attach
		// periodic and absolute to it.
		submode = registry.snapshot();

		// Create the syntax tree and register keywords.
		buildSyntaxTree();
		registerKeywords();
	}

	/**
	 * Registers the keywords associated with the time range stuff.
	 *
	 */
	private void registerKeywords() {
		registry.register("time-range", this);
		// These two keywords are reachable only after execute has restored this node on the stack.
		submode.registerHandler("periodic", this);
		submode.registerHandler("absolute", this);
	}

    // Cons the actions from the sucessful branch of the state
    @Override
    public Object execute(CommandArgs args) {
        Object rc = null;
        // A slot 1 value outside 0 to 2 changes nothing; every path returns null.
        switch (args.getInt(1)) {
            case CHOICE_PERIODIC:
                applyPeriodic((TimeRange3)submode.getValue(),args);
                break;
            case CHOICE_SET_SUBMODE: {
                // The range for the name in string slot 0 becomes the submode value. The node is
                // then restored so the following lines are parsed against it.
                TimeRange3 tr = args.getConfig().getTimeRangeSpec().getOrCreate(args.getString(0));
                submode.setValue(tr);
                registry.restore(submode);
                break;
            }
            case CHOICE_ABSOLUTE:
                applyAbsolute((TimeRange3)submode.getValue(),args);
                break;
        }
        return null;
    }

    //-----------------------------------------------------------
    // Periodic command implementation
    //-----------------------------------------------------------
    public void applyPeriodic(TimeRange3 tr, CommandArgs text) {
        // Slot 2 is the frequency type, slots 4 and 5 the start time, slots 7 and 8 the end time,
        // and any-slot 0 a Vector of Integer day numbers.
        TimeRange2 tr2 = new TimeRange2();
        tr2.setFrequencyType(text.getInt(2));
        tr2.setStartTime(text.getInt(4),text.getInt(5));
        tr2.setEndTime(text.getInt(7),text.getInt(8));
        Vector days = (Vector)text.getAny(0);
        // Type 4 uses the first day as start and slot 12 as end day. Slot 12 at NO_VALUE (-1, the
        // value the optional node writes there) makes the end day equal the start. Example: days
        // [2] with slot 12 = -1 gives start day 2 and end day 2.
        if (4 == tr2.getFrequencyType()) {
            tr2.setStartDay((Integer)days.get(0));
            int by = text.getInt(12);
            if (NO_VALUE == by)
                by = tr2.getStartDay();
            tr2.setEndDay(by);
        }
        // Type 3 marks every listed day, so an empty vector selects none. Other types keep only
        // the times.
        if (3 == tr2.getFrequencyType()) {
            for (int i = 0; i < days.size(); i++)
                tr2.setDaySelected((Integer)days.get(i),true);
        }
        // A new TimeRange2 is built and added on every call.
        tr.addEntry(tr2);
    }

    //-----------------------------------------------------------
    // Absolute command implementation
    //-----------------------------------------------------------
    public void applyAbsolute(TimeRange3 tr, CommandArgs text) {
        // Start is set only when slot 2 holds 3 (the start keyword). UtcCalendar receives slot 7
        // (year), 6 (month) and 5 (day), then the time slots 3 and 4, in that order.
        if (3 == text.getInt(2)) {
            tr.setStart(new UtcCalendar(
                text.getInt(7),text.getInt(6),text.getInt(5),
                text.getInt(3),text.getInt(4)
            ));
        }
        // End is set only when slot 8 holds 4 (the end keyword), from slots 13, 12, 11, 9 and 10
        // in the same pattern. A line without end leaves any earlier end untouched.
        if (4 == text.getInt(8)) {
            tr.setEnd(new UtcCalendar(
                text.getInt(13),text.getInt(12),text.getInt(11),
                text.getInt(9),text.getInt(10)
            ));
        }
    }

    /**
     * Adds the state machine nodes to the state machine. Builds
     * a state machine that parses the configuration command.
     *
     */
    private void buildSyntaxTree() {

		// Create the root node
		resetToEmpty(ROOT_NODE);

		/*
		 * Top level construction
		 */
		// [end [ month <> day <> hh:mm]]
		addRange(END_YEAR_NODE, ROOT_NODE, -1, 13, 1993, 2035, "The end year");
		// The absolute branch, built from the end: end year in slot 13 (1993 to 2035), month name
		// in slot 12, day in slot 11 (1 to 31) and time in slot 9. The end keyword that precedes
		// them falls back to ROOT_NODE, so the end part may be left out.
		addList(END_MONTH_NODE, END_YEAR_NODE, -1, 12, TimeRange3.monthNames, "The month as a complete string");
		addRange(END_DAY_NODE, END_MONTH_NODE, -1, 11, 1, 31, "The end day as DD");
		addStrictNumber(END_TIME_NODE, END_DAY_NODE, -1, 9, "The end time as hh:mm");
		addLiteralRange(END_KEYWORD_NODE, END_TIME_NODE, ROOT_NODE, 8, CHOICE_FOURTH, "end", "The keyword preceeding the start date and time");
		// [start month DD hh:mm]
		addRange(START_YEAR_NODE, END_KEYWORD_NODE, -1, 7, 1993, 2035, "The start year");
		// The start part repeats the pattern in slots 7, 6, 5 and 3. start falls back to end, so
		// an absolute line may give only an end.
		addList(START_MONTH_NODE, START_YEAR_NODE, -1, 6, TimeRange3.monthNames, "The month as a complete string");
		addRange(START_DAY_NODE, START_MONTH_NODE, -1, 5, 1, 31, "The start day as DD");
		addStrictNumber(START_TIME_NODE, START_DAY_NODE, -1, 3, "The start time as hh:mm");
		addLiteralRange(START_KEYWORD_NODE, START_TIME_NODE, END_KEYWORD_NODE, 2, CHOICE_THIRD, "start", "The keyword preceeding the start date and time");
		// absolute
		addLiteralRange(ABSOLUTE_KEYWORD_NODE, START_KEYWORD_NODE, -1, 1, CHOICE_ABSOLUTE, "absolute", "an absolute time-range entry sub command");
		// time-range <name>
		addNot(TIME_RANGE_NAME_NODE, ROOT_NODE, -1, 0, "the Name of the Time Range");
		// time-range captures the name in string slot 0 and falls back to absolute. periodic,
		// added last, falls back to time-range, chaining the three leading keywords.
		addLiteralRange(TIME_RANGE_KEYWORD_NODE, TIME_RANGE_NAME_NODE, ABSOLUTE_KEYWORD_NODE, 1, CHOICE_SET_SUBMODE, "time-range", "The start of a time-range");

		/*
		 * Periodic construction
		 */
		// hh:mm [[to] hh:mm|hh:mm] [day or days [month] | weekend]
		addStrictNumber(PERIODIC_END_TIME_NODE, ROOT_NODE, -1, 7, "The end time as hh:mm");
		// The periodic branch, again from the end: the end time in slot 7 leads to the root.
		// Despite their names, the ABSOLUTE_* nodes below belong to this branch.
		addChoice(PERIODIC_START_TIME_NODE, PERIODIC_END_TIME_NODE, CHOICE_PERIODIC, 6, 0);
		addList(PERIODIC_DAYS_OF_WEEK_NODE, PERIODIC_START_TIME_NODE, PERIODIC_START_TIME_NODE, 6, TimeRange2.DAY_NAMES, "Days of the week");
		// Writes NO_VALUE (-1) to slot 12, the default end day that applyPeriodic tests for.
		addOptional(PERIODIC_START_DAYS_NODE, PERIODIC_DAYS_OF_WEEK_NODE, 12, -1);
		addRepeat(PERIODIC_END_DAY_NODE, PERIODIC_START_DAYS_NODE, PERIODIC_END_TIME_NODE, 2, 4);
		addLiteral(TO_KEYWORD_NODE, PERIODIC_END_DAY_NODE, -1, "to", "The to keyword signalling the start of the end time");
		// hh:mm [[to] hh:mm|hh:mm] [day or days [month] | weekend]
		addStrictNumber(ABSOLUTE_END_TIME_NODE, TO_KEYWORD_NODE, -1, 4, "The start time as hh:mm");
		// This is the fallback after the first day name. It writes 4 to slot 2, the single-day
		// type that applyPeriodic handles.
		addOptional(ABSOLUTE_END_DAY_NODE, ABSOLUTE_END_TIME_NODE, 2, 4);
		addList(ABSOLUTE_END_DAYS_NODE, ABSOLUTE_END_DAY_PARENT_NODE, ABSOLUTE_END_TIME_NODE, 3, TimeRange2.DAY_NAMES, "Days of the week");
		addChoice(ABSOLUTE_END_DAY_PARENT_NODE, ABSOLUTE_END_DAYS_NODE, CHOICE_PERIODIC, 3, 0);
		addList(ABSOLUTE_END_DAYS_ALT_NODE, ABSOLUTE_END_DAY_PARENT_NODE, ABSOLUTE_END_DAY_NODE, 3, TimeRange2.DAY_NAMES, "Days of the week");
		addChoice(ABSOLUTE_START_DAYS_NODE, ABSOLUTE_END_DAYS_ALT_NODE, CHOICE_PERIODIC, 3, 0);
		addList(START_DAY_OR_DAYS_NODE, ABSOLUTE_START_DAYS_NODE, -1, 3, TimeRange2.DAY_NAMES, "Start day or days");
		// A frequency word from FREQUENCY_NAMES goes to slot 2, with a fallback to a day-name list
		// in slot 3. Both paths reach the start time in slot 4.
		addList(WEEKEND_OPTION_NODE, ABSOLUTE_END_TIME_NODE, START_DAY_OR_DAYS_NODE, 2, TimeRange2.FREQUENCY_NAMES, "Handle weekends, daily and weekdays keywords");
		// Writes 3 to slot 2 before the frequency word, so a day-list line stays type 3 unless the
		// single-day path rewrites it.
		addOptional(PERIODIC_WEEKEND_MODIFIER_NODE, WEEKEND_OPTION_NODE, 2, 3);
		addLiteralRange(PERIODIC_KEYWORD_NODE, PERIODIC_WEEKEND_MODIFIER_NODE, TIME_RANGE_KEYWORD_NODE, 1, CHOICE_PERIODIC, "periodic", "a periodic time-range entry sub command");
   }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public TimeRangeCommand(final HandlerChain reg) {
		// Builds and registers a separate handler; this TimeRangeCommand builds no tree of its own
		// on this path.
		new CommandTree() {
			{
		    // The fields declared below have no initializers, so these assignments are kept. They
		    // run before defineTimeRangeCommands and registerTimeRangeHooks use the fields.
		    registry = reg;
		    
		    timeRangeConfigTree = this.registry.snapshot();
		
		    defineTimeRangeCommands();
		    registerTimeRangeHooks();
			}
		
		  private HandlerChain registry;
		  private CommandNode timeRangeConfigTree;
		  // Marks an absent end day; the skip node writes it to slot 12, and addPeriodicEntry
		  // tests for it.
		  private static final int unusedMarker = -1;
		
		  // statics
		
		  // node ids
		  static int nextConstant = 0;
		  // Node ids 0 to 28 in declaration order, with rootId 29, in the same sequence as the
		  // outer class's node constants.
		  public static final int periodicId = nextConstant++;
		  public static final int timeRangeId = nextConstant++;
		  
		  public static final int absoluteId = nextConstant++;
		  public static final int weekendsId = nextConstant++;
		  public static final int timeRangeNameId = nextConstant++;
		  public static final int startKeywordId = nextConstant++;
		  public static final int startTimeId = nextConstant++;
		  public static final int startDayId = nextConstant++;
		  public static final int startMonthId = nextConstant++;
		  public static final int startYearId = nextConstant++;
		  public static final int endKeywordId = nextConstant++;
		  public static final int endTimeId = nextConstant++;
		  public static final int endDayId = nextConstant++;
		  public static final int endMonthId = nextConstant++;
		  public static final int endYearId = nextConstant++;
		  public static final int periodicDaysId = nextConstant++;
		  public static final int toKeywordId = nextConstant++;
		  public static final int startDayOrDaysId = nextConstant++;
		  public static final int daysId = nextConstant++;
		  public static final int daysTwoId = nextConstant++;
		  public static final int daysThreeId = nextConstant++;
		  public static final int daysFourId = nextConstant++;
		  public static final int endStartTimeId = nextConstant++;
		  public static final int endTimeValueId = nextConstant++;
		  public static final int endDaysId = nextConstant++;
		  public static final int absoluteDaysId = nextConstant++;
		  public static final int weekDaysId = nextConstant++;
		  public static final int weekDaysStartId = nextConstant++;
		  public static final int endTimeOfDayId = nextConstant++;
		  public static final int rootId = nextConstant;
		
		  // Operation codes match the outer CHOICE_* values: 0 periodic, 1 time-range and 2
		  // absolute in slot 1, and 3 and 4 marking start and end in slots 2 and 8.
		  public static final int opPeriodicType = 0;
		  public static final int opEntryType = 1;
		  public static final int opAbsoluteType = 2;
		  public static final int opWeekType = 3;
		  public static final int opOtherType = 4;
		
		  private void registerTimeRangeHooks()
		  {
		    registry.addHandler("time-range", this);
		    timeRangeConfigTree.registerHandler("periodic", this);
		    timeRangeConfigTree.registerHandler("absolute", this);
		  }
		
		  public Object execute(TokenReader tr)
		  {
		    Object o = null;
		
		    // Same dispatch as the outer execute. Entries go to the TimeRange held by
		    // timeRangeConfigTree, and time-range makes that node current on the chain.
		    int operation = tr.getInt(1);
		    switch (operation)
		    {
		      case opAbsoluteType:
		      {
		        TimeRange tr1 = (TimeRange) timeRangeConfigTree.getData();
		        addAbsoluteEntry(tr1, tr);
		        break;
		      }
		      case opPeriodicType:
		      {
		        TimeRange tr1 = (TimeRange) timeRangeConfigTree.getData();
		        addPeriodicEntry(tr1, tr);
		        break;
		      }
		      case opEntryType:
		      {
		        String name = tr.getString(0);
		        TimeRange tr1 = tr.getConfig().getObjectTracker().getOrCreate(name);
		        timeRangeConfigTree.setData(tr1);
		//      set the timeRangeConfigTree as the current root
		        registry.setCurrent(timeRangeConfigTree);
		        break;
		      }
		    }
		    return o;
		  }
		
		  public void addPeriodicEntry(TimeRange tr, TokenReader tok)
		  {
		    PeriodicSchedule ps = new PeriodicSchedule();
		    ps.setMode(tok.getInt(2));
		    ps.setStartTime(tok.getInt(4), tok.getInt(5));
		    ps.setEndTime(tok.getInt(7), tok.getInt(8));
		    // In mode 4 the end day is the vector's second entry rather than slot 12, so the day
		    // vector needs at least two entries. A second entry of -1 makes the end day equal the
		    // start.
		    Vector v1 = (Vector) tok.getObject(0);
		    
		    if (4 == ps.getMode())
		    {
		      ps.setStartDay(((Integer) v1.get(0)).intValue());
		      int endDay = ((Integer) v1.get(1)).intValue();
		      if (unusedMarker == endDay)
		        ps.setEndDay(ps.getStartDay());
		      else
		        ps.setEndDay(endDay);
		    }
		    if (3 == ps.getMode())
		    {
		      for (int i = 0; i < v1.size(); i++)
		        ps.setDaySelected(((Integer) v1.get(i)).intValue(), true);
		    }
		
		    tr.addEntry(ps);
		  }
		
		  public void addAbsoluteEntry(TimeRange tr, TokenReader tok)
		  {
		    int nCmdMode = tok.getInt(2);
		    // Mode 3 in slot 2 sets the absolute start and mode 4 in slot 8 sets the end, with the
		    // same slot layout as applyAbsolute.
		    if (3 == nCmdMode)
		    {
		      UtcCalendar uc = new UtcCalendar(
		        tok.getInt(7), 
		        tok.getInt(6), 
		        tok.getInt(5), 
		        tok.getInt(3), 
		        tok.getInt(4)
		        );
		      tr.setAbsoluteStart(uc);
		    }
		
		    nCmdMode = tok.getInt(8);
		    if (4 == nCmdMode)
		    {
		      UtcCalendar uc = new UtcCalendar(
		        tok.getInt(13),
		        tok.getInt(12),
		        tok.getInt(11),
		        tok.getInt(9),
		        tok.getInt(10));
		      tr.setAbsoluteEnd(uc);
		    }
		  }
		  
		  private void defineTimeRangeCommands()
		  {
		    initRootNode(rootId);
		    
		    // Same absolute branch as buildSyntaxTree, built with this builder's range, array,
		    // char and help nodes.
		    addRangeNode(endYearId, rootId, -1, 13, 1993, 2035, "The end year");
		    addArrayNode(endMonthId, endYearId, -1, 12, TimeRange.MONTH_NAMES, "The month as a complete string");
		    addRangeNode(endDayId, endMonthId, -1, 11, 1, 31, "The end day as DD");
		    addCharNode(endTimeId, endDayId, -1, 9, "The end time as hh:mm");
		    addRangeHelpNode(endKeywordId, endTimeId, rootId, 8, 4, "end", "The keyword preceeding the start date and time");
		    addRangeNode(startYearId, endKeywordId, -1, 7, 1993, 2035, "The start year");
		    addArrayNode(startMonthId, startYearId, -1, 6, TimeRange.MONTH_NAMES, "The month as a complete string");
		    addRangeNode(startDayId, startMonthId, -1, 5, 1, 31, "The start day as DD");
		    addCharNode(startTimeId, startDayId, -1, 3, "The start time as hh:mm");
		    addRangeHelpNode(startKeywordId, startTimeId, endKeywordId, 2, 3, "start", "The keyword preceeding the start date and time");
		    addRangeHelpNode(absoluteId, startKeywordId, -1, 1, 2, "absolute", "an absolute time-range entry sub command");
		    
		    addElseNode(timeRangeNameId, rootId, -1, 0, "the Name of the Time Range");
		    addRangeHelpNode(timeRangeId, timeRangeNameId, absoluteId, 1, 1, "time-range", "The start of a time-range");
		    
		    // The periodic branch has the same shape built from count, skip and if-range nodes;
		    // here the day-of-week list fills slot 12.
		    addCharNode(endTimeOfDayId, rootId, -1, 7, "The end time as hh:mm");
		    addCountNode(weekDaysStartId, endTimeOfDayId, 0, 12, 0);
		    addArrayNode(weekDaysId, weekDaysStartId, weekDaysStartId, 12, PeriodicSchedule.DAY_NAMES, "Days of the week");
		    addSkipNode(absoluteDaysId, weekDaysId, 12, unusedMarker);
		    addIfRangeNode(endDaysId, absoluteDaysId, endTimeOfDayId, 2, 4);
		    
		    addHelpNode(toKeywordId, endDaysId, -1, "to", "The to keyword signalling the start of the end time");
		    addCharNode(endTimeValueId, toKeywordId, -1, 4, "The start time as hh:mm");
		    addSkipNode(endStartTimeId, endTimeValueId, 2, 4);
		
		    addArrayNode(daysFourId, daysThreeId, endTimeValueId, 3, PeriodicSchedule.DAY_NAMES, "Days of the week");
		    addCountNode(daysThreeId, daysFourId, 0, 3, 0);
		    addArrayNode(daysId, daysThreeId, endStartTimeId, 3, PeriodicSchedule.DAY_NAMES, "Days of the week");
		    addCountNode(daysTwoId, daysId, 0, 3, 0);
		    addArrayNode(startDayOrDaysId, daysTwoId, -1, 3, PeriodicSchedule.DAY_NAMES, "Start day or days");
		    addArrayNode(weekendsId, endTimeValueId, startDayOrDaysId, 2, PeriodicSchedule.PERIOD_NAMES, 
		      "Handle weekends, daily and weekdays keywords");
		    addSkipNode(periodicDaysId, weekendsId, 2, 3);
		    // periodic falls back to time-range, which falls back to absolute, as in the outer
		    // tree.
		    addRangeHelpNode(periodicId, periodicDaysId, timeRangeId, 1, 0, "periodic", "a periodic time-range entry sub command");
		  }
		};
	}
}
