/*
 * Parses switchport subcommands in interface mode and writes them to the SwitchportConfig node of
 * the current interface. Each first keyword stores its own id in slot 1 (access 1, trunk 2,
 * protected 3, mode 9, native 12), and execute switches on that slot to pick the setter. Trunk
 * allowed lists arrive as one captured string and are expanded into an int array.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.SwitchportConfig;

public class SwitchportCommand extends StateMachine {
	/**
	 * The counter is not used here; the ids below are fixed numbers, and several double as slot
	 * numbers read in execute (VLAN_RANGE 5, VLAN_IDS 7, MODE 9).
	 */
	static int counter = 0;

	private InterfaceCommand interfaceCommand;

	public static final int SWITCHPORT_KEYWORD = 0;

	public static final int ACCESS_PORT = 1;

	public static final int TRUNK_PORT = 2;

	public static final int PROTECTED = 3;

	public static final int VLAN_KEYWORD = 4;

	public static final int VLAN_RANGE = 5;

	public static final int ALLOWED = 6;

	public static final int VLAN_IDS = 7;

	public static final int RESERVED = 8;

	public static final int MODE = 9;

	public static final int ACCESS = 10;

	public static final int TRUNK = 11;

	public static final int NATIVE = 12;

	public static final int ROOT = 13;

	/**
	 * Leaves interfaceCommand null with no grammar; only the other constructor builds and
	 * registers.
	 */
	public SwitchportCommand() {}

	public SwitchportCommand(InterfaceCommand interfaceCommand) {
		this.interfaceCommand = interfaceCommand;
		defineGrammar();
		registerCommand();
	}

	private void registerCommand() {
		interfaceCommand.addChildCommand("switchport", this);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		// The interface command's current node must be a SwitchportConfig, or the cast throws.
		SwitchportConfig switchConfig = (SwitchportConfig) interfaceCommand
				.getNode();
		switch (args.getInt(1)) {

			case ACCESS_PORT:
				switchConfig.setAccessVlan(args.getInt(VLAN_RANGE));
				break;
			case TRUNK_PORT:
				// Expand the comma-separated list of vlan ids and ranges
				String vlanList = args.getString(VLAN_IDS);
				// Expands each comma-separated item: a single id is kept as text and a low-high
				// pair adds every id between, so "10,20-22" gives 10, 20, 21, 22. A pair with low
				// above high adds nothing, and non-numeric text throws NumberFormatException.
				StringTokenizer vlanIdsTokens = new StringTokenizer(vlanList,
						",");
				Vector currVlansVector = new Vector(1);
				while (vlanIdsTokens.hasMoreElements()) {
					String vlanId = vlanIdsTokens.nextToken();
	
					if (vlanId != null) {
						StringTokenizer vlanIdRange = new StringTokenizer(
								vlanId, "-");
	
						if (vlanIdRange.countTokens() == 1) {
							currVlansVector.add(vlanId);
						} else {
							String lowVlan = vlanIdRange.nextToken();
	
							String highVlan = vlanIdRange.nextToken();
							int iLowVlan = Integer.parseInt(lowVlan);
							int iHighVlan = Integer.parseInt(highVlan);
	
							for (int i = iLowVlan; i <= iHighVlan; i++) {
								currVlansVector.add(i + "");
							}
						} // end-else
					} // end-if
				} // end-while
	
				int[] currIntVlansArray = new int[currVlansVector.size()];
				for (int i = 0; i <= currIntVlansArray.length - 1; i++)
					currIntVlansArray[i] = Integer.parseInt(currVlansVector
							.elementAt(i).toString());
				switchConfig.setVlans(currIntVlansArray);
				break;
			case PROTECTED:
				switchConfig.setProtected(true);
				break;
			case MODE:
				// The access and trunk literals store 10 and 11 in slot MODE; anything other than
				// access becomes mode 2.
				if (args.getInt(9) == ACCESS) {
					switchConfig.setMode(1);
				} else {
					switchConfig.setMode(2);
				}
				break;
			case NATIVE:
				switchConfig.setNativeVlan((args.getInt(VLAN_RANGE)));
				break;
			default:
				break;
		}

		return null;
	}

	private void defineGrammar() {
		resetToEmpty(ROOT);
		// Built from the leaves back to the switchport keyword; first-level keywords fall back in
		// turn (access, trunk, protected, mode), and the vlan number (1 to 4090) lands in slot 5
		// for both access and native.
		addLiteralRange(TRUNK, ROOT, -1, MODE, 11, "trunk", "trunk mode");
		addLiteralRange(ACCESS, ROOT, TRUNK, MODE, 10, "access", "access mode");
		addLiteralRange(MODE, ACCESS, -1, ACCESS_PORT, 9, "mode",
				"mode indicator");
		addCapture(VLAN_IDS, ROOT, -1, "vlan", 7, 200, "vlan ids");
		addLiteralRange(NATIVE, VLAN_KEYWORD, -1, ACCESS_PORT, 12,
				"native", "native vlan");
		addLiteralRange(ALLOWED, VLAN_IDS, NATIVE, 6, 6,
				"allowed", "vlan ids");
		addRange(VLAN_RANGE, ROOT, -1, 5, 1, 4090, "vlan");
		addLiteralRange(VLAN_KEYWORD, VLAN_RANGE, -1, VLAN_KEYWORD,
				VLAN_KEYWORD, "vlan", "vlan");
		addLiteralRange(PROTECTED, ROOT, MODE, ACCESS_PORT, 3, "protected",
				"protected");
		addLiteralRange(TRUNK_PORT, ALLOWED, PROTECTED, ACCESS_PORT,
				TRUNK_PORT, "trunk", "trunk port");
		addLiteralRange(ACCESS_PORT, VLAN_KEYWORD, TRUNK_PORT, ACCESS_PORT,
				ACCESS_PORT, "access", "access port");
		addLiteral(SWITCHPORT_KEYWORD, ACCESS_PORT, -1, "switchport",
				" key-word switchport ");
	}
}
