/*
 * Handles "time-range <name>" and the "absolute" and "periodic" lines entered beneath it. The
 * constructor snapshots the registry as a separate tree, defines the grammar, then registers
 * "time-range" on the main chain and "periodic" and "absolute" on the snapshot. Running time-range
 * looks up the named TimeRange, stores it as the snapshot's data and makes the snapshot current.
 * Later absolute and periodic lines add to that stored TimeRange, so they depend on a time-range
 * line coming first.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.PeriodicSchedule;
import com.cisco.pdm.pdmdata.TimeRange;
import com.cisco.pdm.pdmdata.UtcCalendar;

import java.util.Vector;

public class TimeRangeCommand extends CommandTree
{
  private HandlerChain registry;
  private CommandNode timeRangeConfigTree;
  /**
   * Marker for a periodic entry with no separate end day; addPeriodicEntry then sets the end day
   * equal to the start day.
   */
  private static final int unusedMarker = -1;

  // statics

  // node ids
  static int nextConstant = 0;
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

  /**
   * Values the keyword nodes store in slot 1: periodic 0, time-range 1, absolute 2. opWeekType and
   * opOtherType match no case in execute, so they do nothing.
   */
  public static final int opPeriodicType = 0;
  public static final int opEntryType = 1;
  public static final int opAbsoluteType = 2;
  public static final int opWeekType = 3;
  public static final int opOtherType = 4;

  public TimeRangeCommand(HandlerChain reg)
  {
    registry = reg;
    
    // Taken before the grammar is defined, because periodic and absolute are registered on this
    // snapshot rather than on the main chain.
    timeRangeConfigTree = registry.snapshot();

    defineTimeRangeCommands();
    registerTimeRangeHooks();
  }

  private void registerTimeRangeHooks()
  {
    registry.addHandler("time-range", this);
    timeRangeConfigTree.registerHandler("periodic", this);
    timeRangeConfigTree.registerHandler("absolute", this);
  }

  public Object execute(TokenReader tr)
  {
    Object o = null;

    // Slot 1 selects the action; any other value changes nothing, and the method always returns
    // null because o is never assigned.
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
        // The name in slot 0 selects the TimeRange that later absolute and periodic lines will
        // modify.
        TimeRange tr1 = tr.getConfig().getTimeRangeTable().getTimeRange(name);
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
    // Object slot 0 holds the list of day values collected by the tree. Mode 4 uses the first two
    // as a start and end day, mode 3 marks every listed day, and any other mode adds no days.
    Vector v1 = (Vector) tok.getObject(0);
    
    if (4 == ps.getMode())
    {
      ps.setStartDay(((Integer) v1.get(0)).intValue());
      int endDay = ((Integer) v1.get(1)).intValue();
      // With [1, -1] both start and end day become 1; with [1, 5] the range runs from 1 to 5.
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
    // The start keyword stores 3 in slot 2, so the start bound is set only when that keyword
    // matched; otherwise it is left unchanged.
    if (3 == nCmdMode)
    {
      // Arguments are year (slot 7), month (slot 6) and day (slot 5), then the two time values
      // from slots 3 and 4. The tree fills 7, 6, 5 and 3 from the start year, month name, day and
      // hh:mm.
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
    // The end keyword stores 4 in slot 8; the end date and time come from slots 13, 12, 11, 9 and
    // 10 in the same order as the start.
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
    
    // The absolute branch is built first, from the end year back to its keyword. Years are bounded
    // by 1993 and 2035, and days by 1 and 31.
    addRangeNode(endYearId, rootId, -1, 13, 1993, 2035, "The end year");
    addArrayNode(endMonthId, endYearId, -1, 12, TimeRange.MONTH_NAMES, "The month as a complete string");
    addRangeNode(endDayId, endMonthId, -1, 11, 1, 31, "The end day as DD");
    addCharNode(endTimeId, endDayId, -1, 9, "The end time as hh:mm");
    addRangeHelpNode(endKeywordId, endTimeId, rootId, 8, 4, "end", "The keyword preceeding the start date and time");
    addRangeNode(startYearId, endKeywordId, -1, 7, 1993, 2035, "The start year");
    addArrayNode(startMonthId, startYearId, -1, 6, TimeRange.MONTH_NAMES, "The month as a complete string");
    addRangeNode(startDayId, startMonthId, -1, 5, 1, 31, "The start day as DD");
    addCharNode(startTimeId, startDayId, -1, 3, "The start time as hh:mm");
    // Start names end as its alternative, so an absolute line may carry only an end bound and then
    // sets only the end.
    addRangeHelpNode(startKeywordId, startTimeId, endKeywordId, 2, 3, "start", "The keyword preceeding the start date and time");
    addRangeHelpNode(absoluteId, startKeywordId, -1, 1, 2, "absolute", "an absolute time-range entry sub command");
    
    addElseNode(timeRangeNameId, rootId, -1, 0, "the Name of the Time Range");
    addRangeHelpNode(timeRangeId, timeRangeNameId, absoluteId, 1, 1, "time-range", "The start of a time-range");
    
    addCharNode(endTimeOfDayId, rootId, -1, 7, "The end time as hh:mm");
    addCountNode(weekDaysStartId, endTimeOfDayId, 0, 6, 0);
    addArrayNode(weekDaysId, weekDaysStartId, weekDaysStartId, 6, PeriodicSchedule.DAY_NAMES, "Days of the week");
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
    // Periodic names time-range as its alternative, and time-range names absolute, so the three
    // keywords are tried at the same first position.
    addRangeHelpNode(periodicId, periodicDaysId, timeRangeId, 1, 0, "periodic", "a periodic time-range entry sub command");
  }

}
