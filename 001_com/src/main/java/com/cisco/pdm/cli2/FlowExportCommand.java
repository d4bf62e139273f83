/*
 * Parses flow-export lines and applies them to the firewall's NetFlow settings. The first keyword
 * after flow-export writes a kind number into int slot 0: enable 0, delay 1, destination 2,
 * template 3, active 4. execute switches on that number to choose which setting to change. It
 * reads the operand values from the slots that the grammar's value nodes name.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.NetflowSettings;

public class FlowExportCommand extends StateMachine {

	private CommandStack registry;

	/**
	 * The ids run from flowExportToken 0 to flowCreateDelayToken 14, and rootToken takes 15
	 * without incrementing.
	 */
	private static int counter = 0;
	private static final int flowExportToken = counter++;
	private static final int enableToken = counter++;
	private static final int destinationToken = counter++;
	private static final int destinationInterfaceToken = counter++;
	private static final int destinationHostToken = counter++;
	private static final int destinationPortToken = counter++;
	private static final int templateToken = counter++;
	private static final int timeoutRateToken = counter++;
	private static final int templateTimeoutValueToken = counter++;
	private static final int activeToken = counter++;
	private static final int refreshIntervalToken = counter++;
	private static final int refreshIntervalValueToken = counter++;
	private static final int delayToken = counter++;
	private static final int flowCreateToken = counter++;
	private static final int flowCreateDelayToken = counter++;
	private static final int rootToken = counter;

	private static final int caseZero = 0;
	private static final int caseOne = 1;
	private static final int caseTwo = 2;
	private static final int caseThree = 3;
	private static final int caseFour = 4;

	private static final int modeZero = 0;

	private static final int modeOne = 1;

	private static final int kindZero = 0;
	private static final int kindOne = 1;
	private static final int kindTwo = 2;
	private static final int kindThree = 3;
	private static final int kindFour = 4;
	
	public FlowExportCommand(CommandStack registry) 
	{
		super();
		this.registry = registry;
		defineGrammar();
		registerFlowExport();
	}

	public void registerFlowExport() {
		registry.register("flow-export", this);
	}

	@Override
	public Object execute(CommandArgs argv) throws ConfigException {
		Firewall config = argv.getConfig();
		NetflowSettings settings = config.getSystemSettings().getNetflowSettings();
		// A line whose kind matches no case falls through to default and changes nothing.
		int kind = argv.getInt(0);
		NetflowSettings.NetflowCollector collector;
		switch (kind) {
		case kindZero:
			settings.setFlowExportEnabled(true);
			break;
		case kindTwo:
			collector = new NetflowSettings.NetflowCollector(
					settings,
					argv.getString(0),
					argv.getString(1),
					argv.getInt(3));
			settings.addCollector(collector);
            break;
		case kindThree:
			settings.setTemplateTimeoutRate(argv.getInt(2));
			break;
		case kindFour:
			settings.setFlowUpdateInterval(argv.getInt(4));
			break;
		case kindOne:
			settings.setFlowCreateDelay(argv.getInt(1));
			break;

            default:
                break;
		}

		return null;
	}

	public void defineGrammar() {
		// The alternatives are tried in the order enable, destination, template, delay, active.
		// The nodes are added in reverse so that each successor and alternative already exists
		// when it is referenced.
		resetToEmpty(rootToken);

		addRange(refreshIntervalValueToken, rootToken, -1, 4, 1, 60, "refresh-interval active value");
		addLiteral(refreshIntervalToken, refreshIntervalValueToken, -1, "refresh-interval", "refresh-interval keyword");
		// active writes 4 into slot 0 and leads to refresh-interval, followed by a value of 1 to
		// 60 in slot 4.
		addLiteralRange(activeToken, refreshIntervalToken, -1,caseZero, 4, "active", "refresh-interval");
		addRange(flowCreateDelayToken, rootToken, -1, 1, 1, 180, "flow-create delay value");
		addLiteral(flowCreateToken, flowCreateDelayToken, -1, "flow-create", "flow-create keyword");
		// delay writes 1 into slot 0, and the delay value of 1 to 180 goes to slot 1, as in
		// "flow-export delay flow-create 30".
		addLiteralRange(delayToken, flowCreateToken, activeToken,caseZero,1,"delay","keyword delay");
		addRange(templateTimeoutValueToken, rootToken, -1, 2, 1, 3600, "template timeout rate value");
		addLiteral(timeoutRateToken, templateTimeoutValueToken, -1, "timeout-rate", "timeout-rate keyword");
		addLiteralRange(templateToken, timeoutRateToken, delayToken,caseZero,3,"template","keyword template");
		addRange(destinationPortToken, rootToken, -1, 3, 1, 65535, "destination UDP port");
		// The host and interface are taken as strings into slots 1 and 0, and execute passes them
		// to the collector in the order interface, then host, after settings.
		addNot(destinationHostToken, destinationPortToken, -1, modeOne,"destination host (IP address or hostname) value");
		addNot(destinationInterfaceToken, destinationHostToken, -1, modeZero,"destination interface value");
		addLiteralRange(destinationToken,destinationInterfaceToken,templateToken,caseZero,caseTwo,"destination","keyword destination");
		addLiteralRange(enableToken, rootToken, destinationToken, caseZero, caseZero, "enable", "keyword enable");
		addLiteral(flowExportToken, enableToken, -1, "flow-export", "keyword flow-export");
	} 
}
