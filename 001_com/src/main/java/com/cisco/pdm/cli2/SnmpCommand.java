/*
 * Parses "snmp interface threshold <n>" and "snmp cpu threshold rising <n> <interval>" and writes
 * the numbers into the firewall's SNMP configuration. The interface keyword stores 1 in int slot
 * 1, and its fallback cpu stores 2. execute compares that slot with SET_SINGLE_VALUE and
 * SET_VALUE_PAIR.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SnmpConfig;

public class SnmpCommand extends StateMachine {

    private CommandStack registry;

    /**
     * Ids are fixed literals; each threshold keyword has its own node (2 and 5) because each leads
     * to a different value chain.
     */
    public static final int SNMP_KEYWORD_NODE                   = 0;
    public static final int INTERFACE_KEYWORD_NODE              = 1;
    public static final int INTERFACE_THRESHOLD_KEYWORD_NODE    = 2;
    public static final int INTERFACE_NUMBER_NODE               = 3;
    public static final int CPU_KEYWORD_NODE                    = 4;
    public static final int CPU_THRESHOLD_KEYWORD_NODE          = 5;
    public static final int RISING_KEYWORD_NODE                 = 6;
    public static final int RISING_VALUE_NODE                   = 7;
    public static final int RISING_VALUE_LIMIT_NODE             = 8;

    // Root mode node
    public static final int ROOT_NODE                = 9;

    public static final int SET_SINGLE_VALUE = 1;
	public static final int SET_VALUE_PAIR = 2;

    /**
     * Constructor sets up the parser and registers keywords that we are
     * interested in
     *
     */
    public SnmpCommand(CommandStack rootRegistry) {
        registry = rootRegistry;

        // Create the syntax tree and register keywords.
        buildSyntaxTree();
        registerKeyword();
    }

    private void registerKeyword() {

        registry.register("snmp", this);
    }

    /**
     * Implements the callback behavior
     *
     * */
    @Override
	public Object execute(CommandArgs args) {

		Firewall config = args.getConfig();

		SnmpConfig snmpConfig = config.getExtraSettings().getSnmpConfig();
		int arg = args.getInt(1);
		// Percent signs are stripped from the thresholds. A null, empty or non-numeric value makes
		// Integer.parseInt throw NumberFormatException. Example: "snmp cpu threshold rising 80% 5"
		// gives a rising threshold of 80 and an interval of 5.
		if (arg == SET_SINGLE_VALUE){
			String value = args.getString(1);
			if (value != null){
				value = value.replaceAll("%", "");
			}
			snmpConfig.setInterfaceThreshold(Integer.parseInt(value));
		} else if (arg == SET_VALUE_PAIR){
			String value = args.getString(2);
			if (value != null){
				value = value.replaceAll("%", "");
			}
			snmpConfig.setCpuRisingThreshold(Integer.parseInt(value));
			// The interval in string slot 3 is parsed without stripping, so a trailing % there
			// throws.
			value = args.getString(3);
			snmpConfig.setCpuInterval(Integer.parseInt(value));
		}

		return null;
	}

    public void buildSyntaxTree() {

        resetToEmpty(ROOT_NODE);
        // Both branches end at ROOT_NODE: the cpu chain fills string slots 2 and 3, and the
        // interface chain fills string slot 1.
        addNot(RISING_VALUE_LIMIT_NODE, ROOT_NODE, -1, 3, "");
        addNot(RISING_VALUE_NODE, RISING_VALUE_LIMIT_NODE, -1, 2, "");
        addLiteral(RISING_KEYWORD_NODE, RISING_VALUE_NODE, -1,"rising", "");
        addLiteral(CPU_THRESHOLD_KEYWORD_NODE, RISING_KEYWORD_NODE, -1,
                   "threshold", "");
        addLiteralRange(CPU_KEYWORD_NODE, CPU_THRESHOLD_KEYWORD_NODE,
                        -1, 1, 2, "cpu", "");
        addNot(INTERFACE_NUMBER_NODE,ROOT_NODE, -1, 1, "");
        addLiteral(INTERFACE_THRESHOLD_KEYWORD_NODE, INTERFACE_NUMBER_NODE, -1,
                   "threshold", "");
        // interface falls back to cpu, so one leading snmp node covers both forms.
        addLiteralRange(INTERFACE_KEYWORD_NODE,INTERFACE_THRESHOLD_KEYWORD_NODE, CPU_KEYWORD_NODE, 1, 1, "interface", "");
        addLiteral(SNMP_KEYWORD_NODE, INTERFACE_KEYWORD_NODE, -1, "snmp", "");
    }
}
