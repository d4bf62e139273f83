/*
 * Applies address and RTP port-range lines to the address configuration held by the registry. The
 * constructor defines the keyword tree and then registers this object for address, rtp-min-port
 * and rtp-max-port. execute reads int slot 1 to tell an address line (0) from a port line (2) and
 * writes the parsed values.
 */
package com.cisco.pdm.policy.commands;

import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.policy.ctlfile.AddressPortConfig;
import com.cisco.pdm.pdmdata.policy.ctlfile.InterfaceAddress;

public class AddressPortCommand extends CliCommand {
	private AddressPortParser registry;
	
	private int idCounter = 0;
	/**
	 * Per-instance node ids 0 to 7, with ROOT 8.
	 */
	private final int 
	ADDRESS_KEYWORD = idCounter++,
	ADDRESS_VALUE = idCounter++,
	INTERFACE_KEYWORD = idCounter++,
	INTERFACE_NAME = idCounter++,
	RTP_MIN_PORT_KEYWORD = idCounter++,
	RTP_MAX_PORT_KEYWORD = idCounter++,
	MIN_PORT_VALUE = idCounter++,
	MAX_PORT_VALUE = idCounter++,
	ROOT = idCounter++;
	
	private final int 
	ZERO_TYPE = 0,
	ONE_TYPE = 1,
	TWO_TYPE = 2;
	
	private void registerAddressCommands() {
		this.registry.registerAddressCommand("address", this);
		this.registry.registerAddressCommand("rtp-min-port", this);
		this.registry.registerAddressCommand("rtp-max-port", this);
	}
	
	public AddressPortCommand (AddressPortParser registry) {
		this.registry = registry;
		this.defineCommands();
		this.registerAddressCommands();
	}
	
	@Override
	public Object execute(CommandArgs args)
	throws CodedException {
		AddressPortConfig gc =
			this.registry.getAddressConfig();
		// address stores 0 in int slot 1, and either port keyword stores 2.
		int type = args.getInt(1);
		switch (type) {
		case ZERO_TYPE: 
			// The interface keyword stores 1 in int slot 2; string 1 is then the address and
			// string 2 the interface name, as in address A interface B.
			if (args.getInt(2) == 1) {
				InterfaceAddress newAddress =
					new InterfaceAddress (args.getString(1), args.getString(2));
				gc.addInterfaceAddress(newAddress);
			} else {
				gc.setAddress(args.getString(1));
			}
			break;
			
		case TWO_TYPE: 
			// A port of 0 counts as not given, so 0 passes the node range but is never set; min
			// comes from int slot 2, max from slot 4.
			if (args.getInt(2) != 0) {
				gc.setRtpMinPort(args.getInt(2));
			} 
			if (args.getInt(4) != 0) {
				gc.setRtpMaxPort(args.getInt(4));
			}
		default:
			break;
		}
		return null;
	}

	private void defineCommands() {
		this.createNodes(ROOT);
		
		this.addIntNode(MAX_PORT_VALUE, ROOT, -1, 4, 0, Integer.MAX_VALUE, "max port value");
		this.addValueKeywordNode(RTP_MAX_PORT_KEYWORD, MAX_PORT_VALUE, ROOT, 1, 2, "rtp-max-port", "rtp-max-port keyword");
		// The min-port value is followed by rtp-max-port, so both ports can appear on one line and
		// land in slots 2 and 4.
		this.addIntNode(MIN_PORT_VALUE, RTP_MAX_PORT_KEYWORD, ROOT, 2, 0, Integer.MAX_VALUE, "min port value");
		this.addValueKeywordNode(RTP_MIN_PORT_KEYWORD, MIN_PORT_VALUE, RTP_MAX_PORT_KEYWORD, 1, 2, "rtp-min-port", "rtp-min-port keyword");
		
		this.addStringNode(INTERFACE_NAME, ROOT, -1, 2, "interface name");
		this.addValueKeywordNode(INTERFACE_KEYWORD, INTERFACE_NAME, ROOT, 2, 1, "interface", "interface keyword");
		this.addStringNode(ADDRESS_VALUE, INTERFACE_KEYWORD,-1, 1, "address value");
		this.addValueKeywordNode(ADDRESS_KEYWORD, ADDRESS_VALUE, RTP_MIN_PORT_KEYWORD, 1, 0, "address", "addresse keyword");
	}
}
