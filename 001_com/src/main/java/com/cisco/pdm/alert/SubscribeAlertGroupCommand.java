/*
 * Parses "subscribe-to-alert-group <name>" with its optional severity, periodic schedule, syslog
 * message number or range, and configuration export mode, then adds the resulting subscription to
 * the profile supplied by the owning ProfileCommand. The constructor builds the node tree and
 * registers the single keyword. execute chooses by alert group: groups that support periodic
 * schedules get a PeriodicSubscription (a ConfigurationSubscription for the configuration group),
 * and severity-based groups get a SeveritySubscription, with syslog entries reused from the
 * profile. Node ordinals and argument slots come from two static counters that all instances
 * share.
 */
package com.cisco.pdm.alert;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroup;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.ConfigurationSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.PeriodicSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.Profile;
import com.cisco.pdm.pdmdata.alertsubscription.SeveritySubscription;
import com.cisco.pdm.pdmdata.alertsubscription.SyslogSubscription;

/**
 * Possible forms of command prefixes.
 * subscribe-to-alert-group <name>
 * subscribe-to-alert-group <name> <extra-args>
 * subscribe-to-alert-group <name> periodic ...
 *
 */
public class SubscribeAlertGroupCommand extends StateMachine {

    /**
     * Supplies the Profile that execute updates and receives the keyword registration.
     */
    private ProfileCommand registry;

    /**
     * Node ordinals run from 0 to 16 in declaration order, rootNode takes 17 without incrementing,
     * and the counter then goes on to number the syslog slots below.
     */
    private static int ordinalCounter = 0;
    // Command keyword.
    private static final int subscribeKeyword =   ordinalCounter++;
    private static final int exportKeyword =      ordinalCounter++;
    private static final int exportModeNode =     ordinalCounter++;


    private static final int messageKeyword =  ordinalCounter++;
    private static final int messageNumberNode = ordinalCounter++;
    private static final int syslogMessageRangeNode = ordinalCounter++;

    // Alert group name
    private static final int nameNode = ordinalCounter++;

    // Periodic
    private static final int periodicKeyword = ordinalCounter++;
    private static final int periodicPrefixGroup = ordinalCounter++;
    private static final int periodicGroup = ordinalCounter++;
    private static final int frequencyNode =  ordinalCounter++;


    private static final int severityKeyword  = ordinalCounter++;
    private static final int severityValueNode = ordinalCounter++;

    private static final int periodicIntervalNode = ordinalCounter++;
    private static final int weeklyDayNode = ordinalCounter++;
    private static final int periodicMonthlyNode = ordinalCounter++;
    private static final int periodicWeeklyNode = ordinalCounter++;

    private static final int rootNode =  ordinalCounter;

    // Parse Tree Arg indices.
    private static int argIndexCounter = 0;
    /**
     * A second counter numbers the argument slots: name 0, frequency 1, severity 2, interval 3,
     * day of week 4, hour 5, minute 6 and export mode 7.
     */
    private static final int nameIndex = argIndexCounter++;

    // Periodic subscription and severity.
    private static final int frequencyIndex = argIndexCounter++;
    private static final int severityIndex = argIndexCounter++;
    private static final int intervalIndex = argIndexCounter++;
    private static final int dayOfWeekIndex = argIndexCounter++;
    private static final int hourIndex = argIndexCounter++;
    private static final int minuteIndex = argIndexCounter++;

    // Configuration subscription export mode.
    private static final int exportModeIndex = argIndexCounter++;

    // Syslog message indices continue from the node counter.
    private static final int messageNumberIndex = ordinalCounter++;
    /**
     * messageNumberIndex took 17, so message start and end are slots 18 and 19, well above the 0
     * to 7 range of the other slots.
     */
    private static final int messageStartIndex = ordinalCounter++;
    private static final int messageEndIndex = ordinalCounter++;


    /**
     * The tree is built before the one keyword is registered, so the handler is complete when the
     * registry receives it.
     */
    public SubscribeAlertGroupCommand(ProfileCommand registry) {
        this.registry = registry;
        buildSubscribeTree();
        registry.addSubHandler("subscribe-to-alert-group", this);
    }

    /**
     * The periodic check runs first, so a group that passes both tests is built as periodic; a
     * group that passes neither leaves subscriptionEntry null, and addEntry is still called with
     * it.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        Profile profile = registry.getProfile();
        AlertGroup alertGroup = AlertGroup.fromString(args.getString(nameIndex));

        AlertGroupSubscription subscriptionEntry = null;

        if (PeriodicSubscription.isPeriodicSupported(alertGroup)) {
            subscriptionEntry = buildSubscription(args, alertGroup);
        } else if (SeveritySubscription.isSeverityBased(alertGroup)) {
            subscriptionEntry = buildSubscriptionEntry(args, alertGroup, profile);
        }

        profile.getSubscriptions().addEntry(subscriptionEntry);

        return null;
    }

    /**
     * Reads the parsed slots into a periodic entry; -1 in intervalIndex or hourIndex, the value
     * the optional groups in buildSubscribeTree fill in, means that part was not given.
     */
    private PeriodicSubscription buildSubscription(
            CommandArgs args, AlertGroup alertGroup) {

        PeriodicSubscription entry;

        // Only the configuration group gets a ConfigurationSubscription, and only that group reads
        // the export mode; when no mode is given, this method does not set one.
        if(alertGroup == AlertGroup.CONFIGURATION) {
            entry = new ConfigurationSubscription();

            String exportMode = args.getString(exportModeIndex);
            if(exportMode != null) {
                ConfigurationSubscription.ExportMode mode = ConfigurationSubscription.ExportMode.fromString(exportMode);
                ((ConfigurationSubscription)entry).setExportMode(mode);
            }
        } else {
            entry = new PeriodicSubscription(alertGroup);
        }

        String freq = args.getString(frequencyIndex);
        // With no frequency the entry is returned at once, so an hour or minute given in the
        // command is not applied.
        if (freq == null) {
            return entry;
        }
        PeriodicSubscription.Period parsed = PeriodicSubscription.Period.fromName(freq);

        entry.setPeriod(parsed);
        // Monthly, hourly and interval all read intervalIndex but store it as the day of month,
        // the minute and the offset; any other period sets only the time of day below.
        if (PeriodicSubscription.Period.MONTHLY == parsed) {
            int interval = args.getInt(intervalIndex);
            if (interval != -1) entry.setPeriodValue(interval);
        } else if (PeriodicSubscription.Period.WEEKLY == parsed) {
            // Weekly
            String weekday = args.getString(dayOfWeekIndex);
            if (weekday != null) entry.setWeekday(PeriodicSubscription.Weekday.fromName(weekday));
        } else if (PeriodicSubscription.Period.HOURLY == parsed) {
            int minute = args.getInt(intervalIndex);
            if (minute != -1) entry.setMinute(minute);
        } else if (PeriodicSubscription.Period.INTERVAL == parsed) {
            // Minutes
            int offset = args.getInt(intervalIndex);
            if (offset != -1) entry.setOffset(offset);
        }

        int hour = args.getInt(hourIndex);
        int min = args.getInt(minuteIndex);

        if (hour != -1) {
            // The leading empty string turns the + chain into string concatenation, where hour +
            // ':' alone would add the character's code as an int; no zero padding is added, so
            // hour 9 and minute 5 give "9:5".
            entry.setTimeOfDay("" + hour + ':' + min);
        }

        return entry;
    }

    /**
     * For syslog, the entry already stored in the profile under the group's string form is reused,
     * or a new SyslogSubscription is made. A message number, or failing that the start of a range,
     * is added to it and the entry is returned without a severity change, both tested against 0.
     * Otherwise, and for every other group, the entry gets the parsed severity.
     */
    private SeveritySubscription buildSubscriptionEntry(
            CommandArgs args, AlertGroup alertGroup, Profile profile) {

        SeveritySubscription entry = new SeveritySubscription(alertGroup);
        if (alertGroup == AlertGroup.SYSLOG) {
            // The stored entry is cast to SyslogSubscription and, when found, is the same object
            // that execute passes to addEntry again.
            SyslogSubscription syslogSubscription = (SyslogSubscription) profile.getSubscriptions().
                    getEntry(alertGroup.toString());

            if (syslogSubscription == null)
                syslogSubscription = new SyslogSubscription();

            int messageId = args.getInt(messageNumberIndex);

            if (messageId != 0) {
                // Add the message id.
                syslogSubscription.addMessageId(messageId);

                // Return the entry
                return syslogSubscription;
            } else {
                // A range is taken as soon as its start is nonzero, and the end is passed on as
                // parsed.
                int messageStart = args.getInt(messageStartIndex);
                int messageEnd = args.getInt(messageEndIndex);

                if (messageStart != 0) {
                    // Add the message id range.
                    syslogSubscription.addMessageIdRange(messageStart, messageEnd);

                    // Return the syslog entry.
                    return syslogSubscription;
                }
            }
            entry = syslogSubscription;
        } else {
            entry = new SeveritySubscription(alertGroup);
        }

        String severityName = args.getString(severityIndex);
        SeveritySubscription.Severity severity;

        // Without a severity argument the syslog default severity is used, for every
        // severity-based group and not only for syslog.
        if (severityName != null) {
            severity = SeveritySubscription.Severity.fromName(severityName);
        } else {
            severity = SyslogSubscription.DEFAULT_SEVERITY;
        }

        entry.setSeverity(severity);

        return entry;
    }

    /**
     * Built leaf first, ending with the keyword. After the name, the third-argument links chain
     * export, message, periodic and severity as alternatives, ending at rootNode; the export mode
     * continues into that same periodic link, while message numbers end at rootNode.
     */
    private void buildSubscribeTree() {

        // Build the parse tree.
        resetToEmpty(rootNode);

        // Severity
        addNot(severityValueNode, rootNode, -1, severityIndex,  "subscribe-to-alert-group <name> severity <sev>");
        addLiteral(severityKeyword, severityValueNode, rootNode, "severity", "subscribe-to-alert-group <name> severity");


        // Both strict-number nodes write to hourIndex; weeklyDayNode and periodicWeeklyNode, like
        // periodicIntervalNode, name one node as both second and third argument, matching the
        // bracketed parts of their help text.
        addStrictNumber(periodicWeeklyNode, rootNode, rootNode, hourIndex,  "subscribe-to-alert-group <name> periodic weekly [<day of week>] hh:mm");
        addNot(weeklyDayNode, periodicWeeklyNode, periodicWeeklyNode,  dayOfWeekIndex, "subscribe-to-alert-group <name> periodic weekly <day of week> [hh:mm]");
        addStrictNumber(periodicMonthlyNode, rootNode, weeklyDayNode, hourIndex,  "subscribe-to-alert-group <name> periodic {monthly [<day of month>] | daily } hh:mm");
        addRange(periodicIntervalNode, periodicMonthlyNode, periodicMonthlyNode,  intervalIndex, 0, Integer.MAX_VALUE,  "subscribe-to-alert-group <name> periodic {monthly <day of month> | hourly <minute> | interval <minutes>} [hh:mm]");
        addNot(frequencyNode, periodicIntervalNode, -1, frequencyIndex,  "subscribe-to-alert-group <name> periodic <freq>");
        // The two optional groups write -1 into intervalIndex and hourIndex, the value
        // buildSubscription tests for a missing interval and a missing time.
        addOptional(periodicGroup, frequencyNode, intervalIndex, -1);
        addOptional(periodicPrefixGroup, periodicGroup, hourIndex, -1);
        addLiteral(periodicKeyword, periodicPrefixGroup, severityKeyword, "periodic", "subscribe-to-alert-group <name> periodic");

        // Syslog message number.
        addSet(syslogMessageRangeNode, rootNode, -1, messageStartIndex,  messageEndIndex, "subscribe-to-alert-group syslog message <start>-<end>");
        // A single message number is tried first, with syslogMessageRangeNode as its alternative;
        // the range form fills slots 18 and 19 instead of slot 17.
        addRange(messageNumberNode, rootNode, syslogMessageRangeNode, messageNumberIndex, 0, Integer.MAX_VALUE, "subscribe-to-alert-group syslog message <number>");
        addLiteral(messageKeyword, messageNumberNode, periodicKeyword, "message", "subscribe-to-alert-group syslog message");

        // Configuration subscription export mode
        addNot(exportModeNode, periodicKeyword, -1, exportModeIndex,  "subscribe-to-alert-group configuration export {minimum|full}");
        addLiteral(exportKeyword, exportModeNode, messageKeyword, "export", "subscribe-to-alert-group configuration export");

        // name entry
        addNot(nameNode, exportKeyword, -1, nameIndex, "subscribe-to-alert-group <name>");

        // The keyword node has an empty help string and no alternative; nameNode takes any word
        // into nameIndex, which execute converts with AlertGroup.fromString.
        addLiteral(subscribeKeyword, nameNode, -1, "subscribe-to-alert-group", "");
    }


}
