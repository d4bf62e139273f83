/*
 * Parses the address and rtp port lines of a media termination and writes them onto the
 * termination the parent MediaTerminationMode is filling. The constructor builds the keyword
 * graph, then registers this parser under three attribute keywords of the parent. When a line is
 * parsed, execute reads int slot 1 to pick the address branch or the port branch.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ctl.MediaAddress;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;

/**
 * Parser for the rtp port and address information as part of the media parser.
 *
 */
public class AddressPortCommand extends StateMachine {
	private MediaTerminationMode parser;
	private int keywordCounter = 0;
	/**
	 * Token ids follow declaration order from 0, so rootToken ends as 8; the counter is per
	 * instance.
	 */
	private final int addressToken = keywordCounter++;
	private final int addressArgToken = keywordCounter++;
	private final int interfaceToken = keywordCounter++;
	private final int interfaceNameToken = keywordCounter++;
	private final int rtpMinPortToken = keywordCounter++;
	private final int rtpMaxPortToken = keywordCounter++;
	private final int minPortValueToken = keywordCounter++;
	private final int maxPortValueToken = keywordCounter++;
	private final int rootToken = keywordCounter++;
	private final int zeroValue = 0;
	private final int oneValue = 1;
	private final int twoValue = 2;

    /**
     * Register handlers for the address and port numbers.
     */
    private void registerListeners() {
        parser.putAttribute("address", this);
        parser.putAttribute("rtp-min-port", this);
        parser.putAttribute("rtp-max-port", this);
    }

    /**
     * Parse rtp port and address information for the currently parsed 
     * media termination instance.
     * 
     * @param parser	parent parser for the media termination command.
     */
    public AddressPortCommand(MediaTerminationMode parser) {
        this.parser = parser;
        defineKeywords();
        registerListeners();
    }

    /**
     * Action handler for the various media address and rtp parameters.
     * 
     * @param args command argument object
     * @return  null
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
		MediaTermination termination = parser.getTermination();
		// The address literal puts 0 in int slot 1 and both rtp literals put 2 there, so slot 1
		// selects the branch; any other value changes nothing.
		switch(args.getInt(oneValue)) {
		case zeroValue:
			// Int slot 2 is 1 only when the interface keyword was given; then string slots 1 and 2
			// hold the address and the interface name.
			if(args.getInt(twoValue) == oneValue) {
				termination.addAddress(new MediaAddress(args.getString(oneValue),
						args.getString(twoValue)));
			} else {
				termination.setAddress(args.getString(oneValue));
			}
			break;
		case twoValue:
			// A zero slot means the value was not given, so each port is set only when present; a
			// parsed 0 leaves the old port in place.
			if(args.getInt(twoValue) != zeroValue)
				termination.setRtpMinPort(args.getInt(twoValue));
			if(args.getInt(twoValue + twoValue) != zeroValue)
				termination.setRtpMaxPort(args.getInt(twoValue + twoValue));
			break;
		}
		return null;
	}

	private void defineKeywords() {
        resetToEmpty(rootToken);
        // Definitions run from the end of the command backwards, each naming its follower as the
        // second argument; 0x7fffffff is Integer.MAX_VALUE.
        addRange(maxPortValueToken, rootToken, -1, 4, 0, 0x7fffffff, "max port value");
        addLiteralRange(rtpMaxPortToken, maxPortValueToken, rootToken,
				oneValue, twoValue, "rtp-max-port", "rtp-max-port keyword");
        addRange(minPortValueToken, rtpMaxPortToken, rootToken,
				twoValue, 0, 0x7fffffff, "min port value");
        addLiteralRange(rtpMinPortToken, minPortValueToken, rtpMaxPortToken,
				oneValue, twoValue, "rtp-min-port", "rtp-min-port keyword");
		addNot(interfaceNameToken, rootToken, -1, twoValue, "interface name");
		addLiteralRange(interfaceToken, interfaceNameToken, rootToken, twoValue,
				oneValue, "interface", "interface keyword");
		addNot(addressArgToken, interfaceToken, -1, oneValue,
				"address value");
		addLiteralRange(addressToken, addressArgToken, rtpMinPortToken,
				oneValue, 0, "address", "addresse keyword");
    }
}
