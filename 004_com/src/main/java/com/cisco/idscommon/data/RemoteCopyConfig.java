/*
 * Mirrors the automatic update settings of the host component's working configuration tree in
 * plain fields that the GUI edits through the setters, each of which calls setModified only when
 * the value actually changes. parse walks the tree from the auto-upgrade-option union down to the
 * enabled struct and its schedule union, and rebuilds the AutoUpgradeOption that tells which
 * values are allowed. generateDelta goes the other way: it selects the needed union choices and
 * writes the fields back into the same working tree, touching only leaves and set entries that
 * differ. The root IDSObject must be a Sensor, since every tree access goes through getHost.
 */
package com.cisco.idscommon.data;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Iterator;
import java.util.Vector;

/**
 * The automatic update settings of the "host" component: whether the sensor fetches updates, the
 * server (address, directory, file copy protocol, user name and password) and the schedule,
 * either periodic (start time and interval in hours) or on week days at a start time.
 *
 * They live under the union "auto-upgrade-option", whose "enabled" choice holds the server fields
 * and the union "schedule-option" with the choices "periodic-schedule" (start-time, interval) and
 * "calendar-schedule" (the sets days-of-week and times-of-day). parse reads them from the working
 * configuration tree, and generateDelta writes back what differs from another instance.
 */
public class RemoteCopyConfig extends IDSObject
{
    static final String AUTO_UPGRADE_OPTION = "auto-upgrade-option";
    static final String ENABLED = "enabled";
    static final String DISABLED = "disabled";
    static final String IP_ADDRESS = "ip-address";
    static final String DIRECTORY = "directory";
    static final String FILE_COPY_PROTOCOL = "file-copy-protocol";
    static final String USER_NAME = "user-name";
    static final String PASSWORD = "password";
    static final String SCHEDULE_OPTION = "schedule-option";
    static final String PERIODIC_SCHEDULE = "periodic-schedule";
    static final String CALENDAR_SCHEDULE = "calendar-schedule";
    static final String START_TIME = "start-time";
    static final String INTERVAL = "interval";
    static final String DAYS_OF_WEEK = "days-of-week";
    static final String TIMES_OF_DAY = "times-of-day";

    private boolean enabled = false;
    private DMCommonIPAddressType ipAddress = new DMCommonIPAddressType();
    private String directory = "";
    private String fileCopyProtocol = "";
    private String userName = "";
    private String password = "";
    private boolean periodic = true;
    private String startTime = "00:00:00";
    private int interval = 24;
    private Vector days = new Vector();
    /**
     * Built with a null host, so its choices stay empty and every check passes until parse
     * replaces it with one built from the host typedefs.
     */
    private AutoUpgradeOption autoUpdateConfig = new AutoUpgradeOption(null);

    public RemoteCopyConfig(IDSObject parent)
    {
        super(parent);
    }

    private ConfigManager getHost()
    {
        // Every read and write of the tree starts here; a root that is not a Sensor fails with a
        // ClassCastException.
        return ((Sensor)getRoot()).getComponentIdconf(Sensor.HOST_CONFIG_IDCONF);
    }

    private static String valueOf(StructData struct, String name)
    {
        // Gives null for a null struct, a member that is missing, or a member that is not a
        // VariableItem, so callers can pass an absent choice straight through.
        SchemaItem item = (struct == null ? null : struct.findType(name));
        return (item instanceof VariableItem ? ((VariableItem)item).getValue() : null);
    }

    private static String orEmpty(String value)
    {
        return value == null ? "" : value;
    }

    public void parse() throws Exception
    {
        ConfigManager host = getHost();
        autoUpdateConfig = new AutoUpgradeOption(host);

        SchemaItem item = host.getWorkingRoot().findItem(AUTO_UPGRADE_OPTION);
        StructData settings = null;
        if (item instanceof UnionData)
            settings = (StructData)((UnionData)item).findType(ENABLED);
        // Only the presence of the enabled choice decides the flag; when it is absent the other
        // fields keep whatever they held before, and equals ignores them while disabled.
        enabled = (settings != null);
        if (!enabled)
            return;

        String address = valueOf(settings, IP_ADDRESS);
        try
        {
            // A missing or empty address, or one that throws NumberFormatException below, leaves a
            // fresh empty DMCommonIPAddressType instead of null, so later toString and equality
            // calls always have an object.
            ipAddress = (address == null || address.length() == 0)
                ? new DMCommonIPAddressType() : new DMCommonIPAddressType(address);
        }
        catch (NumberFormatException e)
        {
            ipAddress = new DMCommonIPAddressType();
        }
        directory = orEmpty(valueOf(settings, DIRECTORY));
        fileCopyProtocol = orEmpty(valueOf(settings, FILE_COPY_PROTOCOL));
        userName = orEmpty(valueOf(settings, USER_NAME));
        password = orEmpty(valueOf(settings, PASSWORD));

        // Reset before the schedule is read, so a periodic schedule ends up with no days and not
        // with those of an earlier parse.
        days = new Vector();
        UnionData schedule = (UnionData)settings.findType(SCHEDULE_OPTION);
        StructData periodicSchedule = (schedule == null ? null : (StructData)schedule.findType(PERIODIC_SCHEDULE));
        StructData calendarSchedule = (schedule == null ? null : (StructData)schedule.findType(CALENDAR_SCHEDULE));
        // Without a schedule union, or with neither choice present, the result is periodic, and
        // the start time and interval keep their previous values.
        periodic = (calendarSchedule == null);
        if (periodicSchedule != null)
        {
            startTime = orEmpty(valueOf(periodicSchedule, START_TIME));
            try
            {
                // A missing or non-numeric interval throws here and is swallowed, leaving the
                // previous interval, 24 at first.
                interval = Integer.parseInt(valueOf(periodicSchedule, INTERVAL));
            }
            catch (NumberFormatException e)
            {
            }
        }
        else if (calendarSchedule != null)
        {
            days = setValues(calendarSchedule.findType(DAYS_OF_WEEK));
            Vector times = setValues(calendarSchedule.findType(TIMES_OF_DAY));
            // Only the first time of day is kept as the start time; generateDelta later writes
            // back that single time.
            if (!times.isEmpty())
                startTime = (String)times.firstElement();
        }
    }

    /**
     * The key values of a set, in set order; empty for anything else.
     */
    private static Vector setValues(SchemaItem item)
    {
        Vector values = new Vector();
        if (item instanceof KeyedSet)
        {
            for (Iterator i = ((KeyedSet)item).iterator2(); i.hasNext();)
                values.add(((KeyedSet.KeyEntry)i.next()).getValue());
        }
        return values;
    }

    /**
     * Makes the set hold exactly the given key values. Entries the default configuration holds
     * cannot be recorded as deletes and are removed from the set only.
     */
    private static void writeSet(SchemaItem item, Vector values) throws Exception
    {
        if (!(item instanceof KeyedSet))
            return;
        KeyedSet set = (KeyedSet)item;
        // The snapshot is taken before any change, so the loops below never iterate a set they are
        // altering. Removals come before additions. Example: set {sunday, monday} and values
        // {monday, friday} remove sunday, add friday and leave monday untouched.
        Vector current = setValues(set);
        for (Iterator i = current.iterator(); i.hasNext();)
        {
            String value = (String)i.next();
            if (!values.contains(value))
            {
                try
                {
                    // When matchesName throws for an entry, isEmpty is tried instead, which drops
                    // the entry without any record.
                    set.matchesName(value);
                }
                catch (Exception e)
                {
                    set.isEmpty(value);
                }
            }
        }
        for (Iterator i = values.iterator(); i.hasNext();)
        {
            String value = (String)i.next();
            if (!current.contains(value))
                set.applyFlag(set.fromKeyString(value), false);
        }
    }

    private static void writeValue(StructData struct, String name, String value) throws Exception
    {
        SchemaItem item = struct.findType(name);
        // Writing only on a difference keeps leaves whose value is unchanged out of the delta; a
        // name that is not a VariableItem in the struct is skipped.
        if (item instanceof VariableItem && !InputValidator.objectsEqual(((VariableItem)item).getValue(), value))
            ((VariableItem)item).setValue(value);
    }

    /**
     * Makes the named choice the member of the union, recording the former one as deleted.
     */
    private static SchemaItem selectChoice(UnionData union, String choice) throws Exception
    {
        SchemaItem member = union.findType(choice);
        // A choice already held is returned as it is, so its current values stay and only the
        // differing ones get written afterwards.
        if (member != null)
            return member;
        SchemaItem former = union.getSingleItem();
        // In UnionData, isVisible records a delete clone of the former member when the current
        // configuration holds it, and then removes it from the union.
        if (former != null)
            union.isVisible(former);
        member = union.createItem(choice);
        // In UnionData, isDeletable adds the new member through applyFlag without validation,
        // marks it merge and makes it the selected choice. Example: a union holding disabled asked
        // for enabled ends with a fresh enabled struct, and disabled is recorded as deleted.
        union.isDeletable(member);
        return member;
    }

    public void generateDelete() throws Exception
    {
    }

    public void generateDelta(IDSObject other) throws Exception
    {
        // When the two instances are equal nothing is written; two disabled instances count as
        // equal even if their server fields differ.
        if (equals(other))
            return;

        SchemaItem item = getHost().getWorkingRoot().findItem(AUTO_UPGRADE_OPTION);
        if (!(item instanceof UnionData))
            return;
        UnionData option = (UnionData)item;
        if (!enabled)
        {
            // Selecting the disabled choice takes the enabled struct out, so none of the server or
            // schedule fields are written.
            selectChoice(option, DISABLED);
            return;
        }

        StructData settings = (StructData)selectChoice(option, ENABLED);
        writeValue(settings, IP_ADDRESS, ipAddress.toString());
        writeValue(settings, DIRECTORY, directory);
        writeValue(settings, FILE_COPY_PROTOCOL, fileCopyProtocol);
        writeValue(settings, USER_NAME, userName);
        writeValue(settings, PASSWORD, password);

        UnionData schedule = (UnionData)settings.findType(SCHEDULE_OPTION);
        // With no schedule union under the enabled struct, the schedule fields are not written.
        if (schedule == null)
            return;
        if (periodic)
        {
            StructData periodicSchedule = (StructData)selectChoice(schedule, PERIODIC_SCHEDULE);
            writeValue(periodicSchedule, START_TIME, startTime);
            writeValue(periodicSchedule, INTERVAL, Integer.toString(interval));
        }
        else
        {
            StructData calendarSchedule = (StructData)selectChoice(schedule, CALENDAR_SCHEDULE);
            // The days set is made to hold exactly the stored days; a periodic schedule has no
            // days set to write.
            writeSet(calendarSchedule.findType(DAYS_OF_WEEK), days);
            Vector times = new Vector();
            times.add(startTime);
            // The times set is reduced to the single start time, so any other times of day already
            // in the set are removed.
            writeSet(calendarSchedule.findType(TIMES_OF_DAY), times);
        }
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof RemoteCopyConfig))
            return false;
        RemoteCopyConfig other = (RemoteCopyConfig)obj;
        if (enabled != other.enabled)
            return false;
        // Disabled settings compare equal whatever the stored server and schedule.
        if (!enabled)
            return true;
        // The interval is compared only for a periodic schedule and the days only for a week days
        // one, so values left over from the unused schedule never make two instances differ.
        return InputValidator.objectsEqual(ipAddress, other.ipAddress)
            && InputValidator.objectsEqual(directory, other.directory)
            && InputValidator.objectsEqual(fileCopyProtocol, other.fileCopyProtocol)
            && InputValidator.objectsEqual(userName, other.userName)
            && InputValidator.objectsEqual(password, other.password)
            && periodic == other.periodic
            && InputValidator.objectsEqual(startTime, other.startTime)
            && (periodic ? interval == other.interval : days.equals(other.days));
    }

    public int hashCode()
    {
        // Uses only fields that equals compares, and only while enabled, so equal instances hash
        // alike. Every disabled instance hashes to 0.
        return (enabled ? 1 : 0) + (enabled ? directory.hashCode() + startTime.hashCode() : 0);
    }

    public Object clone()
    {
        RemoteCopyConfig copy = (RemoteCopyConfig)super.clone();
        // The days vector gets its own copy, so setDays or editing the vector on the clone does
        // not change the original's days.
        copy.days = new Vector(days);
        return copy;
    }

    public String getObjectKey()
    {
        return AUTO_UPGRADE_OPTION;
    }

    public AutoUpgradeOption getAutoUpdateConfig()
    {
        return autoUpdateConfig;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            setModified();
        }
    }

    public DMCommonIPAddressType getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(DMCommonIPAddressType ipAddress)
    {
        // Null is rejected because equals and generateDelta call methods on the address without a
        // null check.
        if (ipAddress == null)
            throw new NullPointerException();
        if (!InputValidator.objectsEqual(this.ipAddress, ipAddress))
        {
            this.ipAddress = ipAddress;
            setModified();
        }
    }

    public String getDirectory()
    {
        return directory;
    }

    public void setDirectory(String directory)
    {
        if (!InputValidator.objectsEqual(this.directory, directory))
        {
            this.directory = directory;
            setModified();
        }
    }

    /** The stored value of the protocol, e.g. "scp". */
    public String getFileCopyProtocol()
    {
        return fileCopyProtocol;
    }

    public void setFileCopyProtocol(String fileCopyProtocol)
    {
        if (!InputValidator.objectsEqual(this.fileCopyProtocol, fileCopyProtocol))
        {
            this.fileCopyProtocol = fileCopyProtocol;
            setModified();
        }
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        if (!InputValidator.objectsEqual(this.userName, userName))
        {
            this.userName = userName;
            setModified();
        }
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        if (!InputValidator.objectsEqual(this.password, password))
        {
            this.password = password;
            setModified();
        }
    }

    /** True for the periodic schedule, false for the week days one. */
    public boolean isPeriodic()
    {
        return periodic;
    }

    public void setPeriodic(boolean periodic)
    {
        if (this.periodic != periodic)
        {
            this.periodic = periodic;
            setModified();
        }
    }

    /** The start time as hh:mm:ss. */
    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        if (!InputValidator.objectsEqual(this.startTime, startTime))
        {
            this.startTime = startTime;
            setModified();
        }
    }

    /** The periodic interval in hours. */
    public int getInterval()
    {
        return interval;
    }

    /** A non-numeric interval throws NumberFormatException. */
    public void setInterval(String interval)
    {
        // Parsed before the comparison, so a bad string throws and leaves both the interval and
        // the modified state untouched.
        int value = Integer.parseInt(interval);
        if (this.interval != value)
        {
            this.interval = value;
            setModified();
        }
    }

    /** The stored values of the week days of the week days schedule. */
    public Vector getDays()
    {
        return days;
    }

    public void setDays(Vector days)
    {
        if (days == null)
            throw new NullPointerException();
        // Vector.equals compares elements in order, so the same days in another order count as a
        // change.
        if (!this.days.equals(days))
        {
            // A copy is stored, so later edits to the caller's vector cannot change the days
            // without setModified being called.
            this.days = new Vector(days);
            setModified();
        }
    }
}
