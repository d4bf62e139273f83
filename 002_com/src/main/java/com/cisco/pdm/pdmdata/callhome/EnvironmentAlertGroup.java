package com.cisco.pdm.pdmdata.callhome;

import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.Range;
import com.cisco.pdm.pdmdata.model.RangeAttribute;

/**
 * This class represents the environment alert group subscription configuration for the call-home
 * feature.
 */
public class EnvironmentAlertGroup extends ObjectList
{
    /**
     * Sub-mode appended after the caller's mode, so each threshold command is issued inside the
     * environment alert-group configuration.
     */
    private static final String ENVIRONMENT_MODE = "alert-group-config environment";

    /** The index of the cpu threshold attribute in this object (pass it to get). */
    private int cpuThreshold;

    /** The index of the memory threshold attribute in this object (pass it to get). */
    private int memoryThreshold;

    /**
     * A range of allowable values for a percentage.
     */
    private static final Range<Integer> PERCENT_RANGE = new Range<>(0, 100);

    /**
     * A range of allowable (default) values for a threshold.
     */
    private static final Range<Integer> THRESHOLD_RANGE = new Range<>(85, 90);

    /**
     * Constructor.
     */
    EnvironmentAlertGroup()
    {
        // Package-private constructor, so only this package creates the group. Both thresholds
        // share the default range 85 to 90 and accept values from 0 to 100.
        cpuThreshold = add(new RangeAttribute<Integer>(
                "threshold cpu",
                THRESHOLD_RANGE, PERCENT_RANGE));
        memoryThreshold = add(new RangeAttribute<Integer>(
                "threshold memory",
                THRESHOLD_RANGE, PERCENT_RANGE));
    }

    /**
     * Assigns a mode command to be entered before the actual command is issued. Can be used for
     * objects like ACL entries that don't make complete sense without a mode to get them into, and
     * don't make sense as top level configuration items.
     * @param cmd        The command, such as an interface name.
     */
    public void setModeCommand(String cmd)
    {
        // Every attribute gets the caller's mode followed by ENVIRONMENT_MODE, which nests the
        // threshold commands one level below it.
        for (int i = 0; i < size(); i++) {
            get(i).setModeCommand(cmd + '\u012c' + ENVIRONMENT_MODE);
        }
    }

    /**
     *
     * @return the RangeAttribute neatly correlated with the cpu threshold attribute.
     */
    public RangeAttribute<Integer> getCpuThreshold()
    {
        return (RangeAttribute<Integer>) get(cpuThreshold);
    }

    /**
     *
     * @return the RangeAttribute neatly correlated with the memory threshold attribute.
     */
    public RangeAttribute<Integer> getMemoryThreshold()
    {
        return (RangeAttribute<Integer>) get(memoryThreshold);
    }
}
