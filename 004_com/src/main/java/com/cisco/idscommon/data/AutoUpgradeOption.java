package com.cisco.idscommon.data;

import com.cisco.idscommon.config.BaseType;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.TimeParameter;
import com.cisco.idscommon.config.ValidationException;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * What the typedefs of the "host" component allow for the automatic update settings
 * (RemoteCopyConfig): the file copy protocols and week days to choose from, as display names
 * (the keys) with the values stored for them, the bounds of the periodic interval and of the
 * start time, and checks of the text fields. A check returns null for an acceptable value and
 * otherwise the reason it is not. Types the typedefs do not define leave empty choices and accept
 * any value.
 */
public class AutoUpgradeOption
{
    /** Display names and stored values of the file copy protocols, in typedef order. */
    public Vector protocolKeys = new Vector();
    public Vector protocolValues = new Vector();
    /** Display names and stored values of the week days, Sunday first as the typedef lists them. */
    public Vector dayKeys = new Vector();
    public Vector dayValues = new Vector();

    private BaseType directoryType;
    private BaseType userNameType;
    private IntegerTypedef intervalType;
    private TimeParameter startTimeType;

    static final String DAY_OF_WEEK = "DayOfWeek";

    public AutoUpgradeOption(ConfigManager host)
    {
        if (host == null || host.getWorkingRoot() == null)
            return;
        SchemaItem root = host.getWorkingRoot();
        String settings = RemoteCopyConfig.AUTO_UPGRADE_OPTION + "/" + RemoteCopyConfig.ENABLED + "/";
        String periodic = settings + RemoteCopyConfig.SCHEDULE_OPTION + "/" + RemoteCopyConfig.PERIODIC_SCHEDULE + "/";

        fillChoices(root.getTypeDefFor(settings + RemoteCopyConfig.FILE_COPY_PROTOCOL), protocolKeys, protocolValues);
        fillChoices(host.getTypedefDocument().getTypedef(DAY_OF_WEEK), dayKeys, dayValues);
        directoryType = root.getTypeDefFor(settings + RemoteCopyConfig.DIRECTORY);
        userNameType = root.getTypeDefFor(settings + RemoteCopyConfig.USER_NAME);
        BaseType type = root.getTypeDefFor(periodic + RemoteCopyConfig.INTERVAL);
        if (type instanceof IntegerTypedef)
            intervalType = (IntegerTypedef)type;
        type = root.getTypeDefFor(periodic + RemoteCopyConfig.START_TIME);
        if (type instanceof TimeParameter)
            startTimeType = (TimeParameter)type;
    }

    /**
     * The display names of an enum type, in typedef order, and the value of each.
     */
    private static void fillChoices(BaseType type, Vector keys, Vector values)
    {
        if (!(type instanceof EnumType))
            return;
        EnumType enumType = (EnumType)type;
        TreeMap byGuiName = enumType.getValuesByGuiName();
        for (Iterator i = enumType.getValueOrder().iterator(); i.hasNext();)
        {
            Object guiName = i.next();
            Object value = byGuiName.get(guiName);
            if (value != null)
            {
                keys.add(guiName.toString());
                values.add(value.toString());
            }
        }
    }

    private static String check(BaseType type, String value)
    {
        if (type == null)
            return null;
        try
        {
            type.validate(value);
            return null;
        }
        catch (ValidationException e)
        {
            return e.getMessage();
        }
    }

    /** Checks a directory (the password is checked the same way). */
    public String getDirectory(String directory)
    {
        return check(directoryType, directory);
    }

    public String getUserName(String userName)
    {
        return check(userNameType, userName);
    }

    /** Checks a start time given as hh:mm:ss. */
    public String getStartTime(String startTime)
    {
        return check(startTimeType, startTime);
    }

    /** The smallest periodic interval in hours. */
    public int getInterval()
    {
        return intervalType == null ? 1 : (int)intervalType.getMin();
    }

    /** The largest periodic interval in hours. */
    public int getIntervalUnit()
    {
        return intervalType == null ? Integer.MAX_VALUE : (int)Math.min(Integer.MAX_VALUE, intervalType.getMax());
    }

    /** The earliest start time. */
    public String getStartHour()
    {
        return startTimeType == null || startTimeType.getMinValue() == null ? "00:00:00" : startTimeType.getMinValue();
    }

    /** The latest start time. */
    public String getStartMinute()
    {
        return startTimeType == null || startTimeType.getMaxValue() == null ? "23:59:59" : startTimeType.getMaxValue();
    }
}
