/*
 * Parses the "event ..." line of an applet submode, which picks one trigger type and, for timers
 * and syslog, its settings, then adds that event to AppletCommand's current applet. Each trigger
 * keyword stores the position of its type in EventType.values() into triggerTypeArg. execute turns
 * that number back into the enum through the same list, so the grammar and execute stay in step as
 * long as both use triggerTypes. Settings land in numbered argument slots. The occurs and period
 * keywords also set flag slots, which tell execute which optional parts were typed.
 */
package com.cisco.pdm.cli2.eventmanager;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.eventmanager.Applet2;
import com.cisco.pdm.pdmdata.eventmanager.Event;
import com.cisco.pdm.pdmdata.eventmanager.Event.EventType;

import java.util.Arrays;
import java.util.List;

/**
 * Handle CLI for event manager applet event types.
 *
 */
public final class EventTriggerCommand extends StateMachine {

    private static int nodeCounter = 0;
    private static final int eventNode = nodeCounter++;
    private static final int crashinfoNode = nodeCounter++;
    private static final int noneNode = nodeCounter++;
    private static final int syslogNode = nodeCounter++;
    private static final int syslogIdNode = nodeCounter++;
    private static final int syslogIdValue = nodeCounter++;
    private static final int occursNode = nodeCounter++;
    private static final int occursValue = nodeCounter++;
    private static final int periodNode = nodeCounter++;
    private static final int periodValue = nodeCounter++;
    private static final int timerNode = nodeCounter++;
    private static final int countdownNode = nodeCounter++;
    private static final int watchdogNode = nodeCounter++;
    private static final int timeNode = nodeCounter++;
    private static final int timeValue = nodeCounter++;
    private static final int absoluteNode = nodeCounter++;
    private static final int absoluteTimeNode = nodeCounter++;
    private static final int absoluteTimeValue = nodeCounter++;
    private static final int memoryLoggingWrapNode = nodeCounter++;
    private static final int rootNode = nodeCounter++;
    
    private static final int syslogIdArg          = 1;
    private static final int syslogIdEndArg       = 2;
    private static final int occursFlagArg        = 3;
    private static final int periodFlagArg        = 4;
    private static final int periodArg            = 5;
    private static final int hourArg              = 6;
    private static final int minuteArg            = 7;
    private static final int secondArg            = 8;
    private static final int timeArg              = 9;
    private static final int triggerTypeArg       = 10;
    
    private static final int occursArg = 0;

    /**
     * Positions follow the enum's declaration order; for example, if SYSLOG were the third
     * constant, its literal would store 2 and execute would map 2 back to SYSLOG.
     */
    private static final List<EventType> triggerTypes = Arrays.asList(EventType.values());
    
    private final AppletCommand manager;
    
    public EventTriggerCommand(AppletCommand manager) {
        this.manager = manager;
        defineNodes();
        manager.registerListener("event", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        Applet2 applet = manager.getManager();
        EventType eventType = triggerTypes.get(args.getInt(triggerTypeArg));
        Event event = applet.addEvent(eventType);
        // NONE, CRASHINFO and MEMORY_LOGGING_WRAP have no case, so their events are added with no
        // further settings.
        switch(eventType) {
        case ABSOLUTE_TIMER:
            // Hour, minute and second are read from slots 6 to 8 and joined into one time string
            // by Validator2.formatTime.
            event.setAbsoluteTime(com.cisco.core.model.Validator2.formatTime(args.getInt(hourArg), args.getInt(minuteArg), args.getInt(secondArg)));
            break;
        case WATCHDOG_TIMER:
        case COUNTDOWN_TIMER:
            // Both timer kinds use the countdown setting; the grammar limits the seconds to 1
            // through 604800, which is seven days.
            event.setCountdownTime(args.getInt(timeArg));
            break;
        case SYSLOG:
            int syslogId = args.getInt(syslogIdArg);
            int syslogIdEnd = args.getInt(syslogIdEndArg);
            event.setSyslogId(syslogId);
            // The end id is set only for a range: when the slots hold 100 and 200 both are set,
            // while equal slots set the start alone.
            if(syslogIdEnd != syslogId) event.setSyslogIdEnd(syslogIdEnd);
            // Only the occurs and period keywords write the flag slots, storing 1, so a value
            // above zero means that keyword was typed.
            if(args.getInt(occursFlagArg) > 0) event.setOccurrences(args.getLong(occursArg));
            if(args.getInt(periodFlagArg) > 0) event.setPeriod(args.getInt(periodArg));
        }
        return null;
    }

    /**
     * Initialize CLI event trigger state machine nodes.
     */
    
    private void defineNodes() {
        resetToEmpty(rootNode);
        // Each branch is built from its last value back to its first keyword, and the third
        // argument links a node to its alternative; watchdog and countdown both lead to "time
        // <seconds>".
        addRange(timeValue, rootNode, -1, timeArg, 1, 604800, "Enter time value in seconds");
        addLiteral(timeNode, timeValue, -1, "time", "Configure the time");
        addLiteralRange(watchdogNode, timeNode, -1, triggerTypeArg, triggerTypes.indexOf(EventType.WATCHDOG_TIMER), "watchdog", "Configure a watchdog timer event trigger");
        addLiteralRange(countdownNode, timeNode, watchdogNode, triggerTypeArg, triggerTypes.indexOf(EventType.COUNTDOWN_TIMER), "countdown", "Configure a countdown timer event trigger");

        // The absolute branch reads its hh:mm:ss value through a number node based at hourArg, and
        // execute reads that slot and the two after it.
        addNumber(absoluteTimeValue, rootNode, -1, hourArg, "Absolute time in hh:mm:ss");
        addLiteral(absoluteTimeNode, absoluteTimeValue, -1, "time", "Configure the time");
        addLiteralRange(absoluteNode, absoluteTimeNode, countdownNode, triggerTypeArg, triggerTypes.indexOf(EventType.ABSOLUTE_TIMER), "absolute", "Configure an absolute timer event trigger");
        
        // timer offers absolute, countdown and watchdog, which are linked as alternatives by the
        // calls above.
        addLiteral(timerNode, absoluteNode, -1, "timer", "Configure a timer event trigger");
        
        addRange(periodValue, rootNode, -1, periodArg, 0, 604800, "Enter time value in seconds");
        // period is optional: its alternative is the root, which ends the line, and its value may
        // be 0 through 604800 seconds.
        addLiteralRange(periodNode, periodValue, rootNode, periodFlagArg, 1, "period", "Configure the period for occurrences");
        addLongRange(occursValue, periodNode, -1, occursArg, Event.DEFAULT_OCCURRENCES, Event.MAX_OCCURRENCES, "Number of occurrences");
        addLiteralRange(occursNode, occursValue, periodNode, occursFlagArg, 1, "occurs", "Configure the minimum number of occurrences");
        // After "syslog id" comes a single id or a range, written to syslogIdArg and
        // syslogIdEndArg, optionally followed by occurs and then period.
        addSet(syslogIdValue, occursNode, -1, syslogIdArg, syslogIdEndArg, "Enter a specific id or a range of ids");
        addLiteral(syslogIdNode, syslogIdValue, -1, "id", "Configure the syslog id");
        addLiteralRange(syslogNode, syslogIdNode, timerNode, triggerTypeArg, triggerTypes.indexOf(EventType.SYSLOG), "syslog", "Configure a syslog event trigger");
        addLiteralRange(noneNode, rootNode, syslogNode, triggerTypeArg, triggerTypes.indexOf(EventType.NONE), "none", "Configure a manual event trigger");
        addLiteralRange(memoryLoggingWrapNode, rootNode, noneNode, triggerTypeArg, triggerTypes.indexOf(EventType.MEMORY_LOGGING_WRAP), "memory-logging-wrap", "Configure a memory-logging-wrap event trigger");
        addLiteralRange(crashinfoNode, rootNode, memoryLoggingWrapNode, triggerTypeArg, triggerTypes.indexOf(EventType.CRASHINFO), "crashinfo", "Configure a crashinfo event trigger");
        // The line starts with "event" and then takes one of crashinfo, memory-logging-wrap, none,
        // syslog or timer, chained as alternatives in that order.
        addLiteral(eventNode, crashinfoNode, -1, "event", "Configure an event for the event manager applet");
    }
}
