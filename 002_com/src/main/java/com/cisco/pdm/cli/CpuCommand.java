/*
 * Registers itself under "cpu" in the given CommandStack and describes the syntax "cpu threshold
 * rising <value> <value>" as a chain of states. execute takes the two values and removes percent
 * signs from the first. Without a firewall config in the arguments it writes them into the system
 * context's CpuSettings; otherwise it writes them into the firewall's SNMP server config.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.CpuSettings;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.config.SnmpConfig;

public class CpuCommand extends StateMachine {
    private CommandStack registry;

    /**
     * Token ids run from 0 to 5 in command order, and CPU_ROOT_TOKEN (5) is the end state passed
     * to resetToEmpty.
     */
    public static final int CPU_TOKEN = 0;
    public static final int THRESHOLD_TOKEN = CPU_TOKEN + 1;
    public static final int RISING_TOKEN = THRESHOLD_TOKEN + 1;
    public static final int RISING_VALUE_TOKEN = RISING_TOKEN + 1;
    public static final int THRESHOLD_VALUE_TOKEN = RISING_VALUE_TOKEN + 1;

    public static final int CPU_ROOT_TOKEN = THRESHOLD_VALUE_TOKEN + 1;

    public CpuCommand(CommandStack registry) {
        this.registry = registry;

        defineSyntax();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.register("cpu", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall fwData = args.getConfig();
        CpuSettings cpu = null;
        String arg;
        String period;

        // without a firewall context the values go to the system-level CPU settings
        if (fwData == null) {
            cpu = args.getSystemContext().getCpuSettings();
            arg = args.getString(1);
            // A value such as "80%" becomes "80". A missing value stays null, and new Integer then
            // throws NumberFormatException, as it does for a missing or non-numeric period.
            arg = arg != null ? arg.replaceAll("%", "") : arg;
            period = args.getString(2);
            cpu.setRisingThreshold(new Integer(arg));
            cpu.setMonitoringPeriod(new Integer(period));
        } else {
            SnmpConfig snmp = fwData.getSettings().getSnmpServerConfig();
            arg = args.getString(1);
            arg = arg != null ? arg.replaceAll("%", "") : arg;
            period = args.getString(2);
            snmp.setCpuRisingThreshold(new Integer(arg));
            snmp.setMonitoringPeriod(new Integer(period));
        }

        return null;
    }

    private void defineSyntax() {
        resetToEmpty(CPU_ROOT_TOKEN);
        
        // States are added from the end of the command back to the first keyword, and each names
        // the state that follows it. The fourth arguments, RISING_TOKEN (2) here and
        // THRESHOLD_TOKEN (1) below, equal the indices execute reads for the period and the
        // threshold.
        addNot(THRESHOLD_VALUE_TOKEN, CPU_ROOT_TOKEN, -1, RISING_TOKEN, "");
        addNot(RISING_VALUE_TOKEN, THRESHOLD_VALUE_TOKEN, -1, THRESHOLD_TOKEN, "");
        addKeyword(RISING_TOKEN, RISING_VALUE_TOKEN, -1, "rising", "");
        addKeyword(THRESHOLD_TOKEN, RISING_TOKEN, -1, "threshold", "");

        addKeyword(CPU_TOKEN, THRESHOLD_TOKEN, -1, "cpu", "");
    }
}
