package com.cisco.pdm.pdmdata.alertsubscription;

import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.Range;
import com.cisco.pdm.pdmdata.model.RangeEntry;

/**
 * Alert group threshold configuration for environmental overthreshold.
 * Takes a percent range.
 */
public class AlertGroupThresholds extends ModelList {
    private static final String ENVIRONMENT_MODE_SUFFIX = "alert-group-config environment";

    private static final Range<Integer> PERCENT_RANGE = new Range<Integer>(0, 100);
    /**
     * The default threshold range is 85 to 90 percent, which lies inside PERCENT_RANGE (0 to 100).
     */
    private static final Range<Integer> DEFAULT_THRESHOLD_RANGE = new Range<Integer>(85, 90);

    /**
     * Each slot is the entry's index in the setting list. The getters cast by these indexes, so
     * the order of addSetting calls fixes them.
     */
    private int cpuThresholdSlot = addSetting(new RangeEntry<Integer>(
            "threshold cpu", DEFAULT_THRESHOLD_RANGE, PERCENT_RANGE));
    private int memoryThresholdSlot = addSetting(new RangeEntry<Integer>(
            "threshold memory", DEFAULT_THRESHOLD_RANGE, PERCENT_RANGE));

    AlertGroupThresholds() {
    }

    @Override
    public void setModeCommand(String modeCommand) {
        // The parent mode and the environment alert-group submode are joined with a fixed
        // separator character. This makes both thresholds nest one level below the parent mode.
        String environmentCommand = modeCommand + '\u012c' + ENVIRONMENT_MODE_SUFFIX;
        for (int i = 0; i < settingCount(); i++) {
            get(i).setModeCommand(environmentCommand);
        }
    }

    /**
     * Get the CPU threshold monitoring.
     *
     * @return the CPU threshold entry, in percent
     */
    public RangeEntry<Integer> getCpuThreshold() {
        return (RangeEntry<Integer>) get(cpuThresholdSlot);
    }

    /**
     * Get the memory threshold monitoring.
     *
     * @return the memory threshold entry, in percent
     */
    public RangeEntry<Integer> getMemoryThreshold() {
        return (RangeEntry<Integer>) get(memoryThresholdSlot);
    }
}
