/*
 * Parses "cpu threshold rising <percent> <interval>" and stores the rising threshold and interval.
 * They go on the loaded configuration's SnmpConfig or, when the arguments carry no configuration,
 * on the session's CpuThreshold. The tree is built before "cpu" is registered with the
 * CommandStack, which then calls execute with the percent in slot 1 and the interval in slot 2.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.iface.CpuThreshold;

/**
 * CpuThresholdCommand controls the snmp-server cpu threshold configurations.
 */
public class CpuThresholdCommand extends StateMachine {
    /**
     * The command registry instance we register with.
     */
    private CommandStack registry;

    public final static int cpuRoot = 0;

    public final static int thresholdKeyword = 1;

    public final static int risingKeyword = 2;

    public final static int thresholdValue = 3;

    public final static int risingValue = 4;

    public final static int rootValue = 5;

    /**
     * Instantiate CPU threshold parse object.
     */
    public CpuThresholdCommand(CommandStack reg) {
        registry = reg;
        defineTree();
        registerKeyword();
    }

    /**
     * Register ourselves for callback.
     */
    private void registerKeyword() {
        registry.register("cpu", this);
    }

    /**
     * Intercept cpu threshold command and store the rising threshold and interval.
     */
    @Override
    public Object execute(CommandArgs args) {
        Firewall session = args.getConfig();
        if (session == null) {
            CpuThreshold config = args.getSession()
                    .getCpuThreshold();
            String tmp = args.getString(1);
            // Percent signs are stripped, so "80%" becomes 80. A value that is still not an
            // integer, or a missing one, makes new Integer throw NumberFormatException.
            if (tmp != null)
                tmp = tmp.replaceAll("%", "");
            String interval = args.getString(2);
            config.setRisingThreshold(new Integer(tmp));
            config.setRisingInterval(new Integer(interval));

        } else {
            SnmpConfig config = session.getExtraSettings()
                    .getSnmpConfig();

            String tmp = args.getString(1);
            if (tmp != null)
                tmp = tmp.replaceAll("%", "");
            String interval = args.getString(2);
            config.setCpuRisingThreshold(new Integer(tmp));
            config.setCpuInterval(new Integer(interval));
        }

        return null;
    }

    /**
     * Build CPU Threshold decent tree.
     */
    private void defineTree() {
        resetToEmpty(rootValue);

        // Built from the last argument back to the "cpu" literal: the interval fills slot 2 and
        // the threshold fills slot 1, matching what execute reads.
        addNot(risingValue, rootValue, -1, 2, "");
        addNot(thresholdValue, risingValue, -1, 1, "");
        addLiteral(risingKeyword, thresholdValue, -1, "rising", "");
        addLiteral(thresholdKeyword, risingKeyword, -1, "threshold", "");
        addLiteral(cpuRoot, thresholdKeyword, -1, "cpu", "");
    }
}
