/*
 * Parses the "aggregate-address" command for the active address family and applies its optional
 * keywords to the matching entry. The constructor builds the keyword graph and then binds this
 * handler to its context under "aggregate-address", so execute later receives the parsed slots.
 * execute finds the entry from a NetworkObject built from the address and its mask. It then tests
 * integer slots one through five, each written by one optional keyword, and copies a route map
 * name or a flag onto that entry.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.bgp.Neighbor;

public final class AggregateAddressCommand extends StateMachine {
	/** Counter for id. */
	private static int idCounter = 0;
	/**
	 * Node ids come from one shared counter in declaration order, so root, declared last, gets the
	 * highest id.
	 */
	private static final int aggregateAddress = idCounter++;
	private static final int aggregateAddressValue = idCounter++;
	private static final int aggregateMask = idCounter++;
	private static final int ipv6NetworkNumber = idCounter++;
	private static final int asSet = idCounter++;
	private static final int summaryOnly = idCounter++;
	private static final int attributeMap = idCounter++;
	private static final int attributeMapOption = idCounter++;
	private static final int advertiseMap = idCounter++;
	private static final int advertiseMapOption = idCounter++;
	private static final int suppressMap = idCounter++;
	private static final int suppressMapOption = idCounter++;
	private static final int root = idCounter++;

	private static final int typeOne = 1;
	private static final int typeTwo = 2;
	private static final int typeThree = 3;
	private static final int typeFour = 4;
	private static final int typeFive = 5;

	private static final int indexZero = 0;
	private static final int indexOne = 1;
	private static final int indexTwo = 2;

	private static final int slotZero = 0;
	private static final int slotOne = 1;
	private static final int slotTwo = 2;

	private final AddressFamilyCommand context;

	/**
	 * defineCommands runs before bindHandler, so the keyword graph is complete before the context
	 * can route a command here.
	 */
	public AggregateAddressCommand(AddressFamilyCommand context) {
		this.context = context;
		defineCommands();
		context.bindHandler("aggregate-address", this);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException {

		Neighbor nbAddress;
		// An IPv6 address takes its mask from object slot 2 and an IPv4 address takes it from slot
		// 1. Both branches then look the entry up the same way.
		if (args.getObject(indexZero).isIpv6()) {
			NetworkMask mask = (NetworkMask) args.getObject(indexTwo);
			nbAddress = context.getActiveTable()
					.findNeighbor(new NetworkObject(args.getObject(indexZero), mask));
		} else {
			NetworkMask mask = (NetworkMask) args.getObject(indexOne);
			nbAddress = context.getActiveTable()
					.findNeighbor(new NetworkObject(args.getObject(indexZero), mask));

		}
		// A nonzero integer slot marks one optional keyword: 1 advertise-map, 2 as-set, 3
		// attribute-map, 4 summary-only, 5 suppress-map. These match the slot numbers passed to
		// addLiteralRange in defineCommands. For example, if only slot 4 is nonzero, only
		// setSummaryOnly runs.
		if (args.getInt(slotOne) != 0) {
			// Map names come from string slots 0 (advertise), 1 (attribute) and 2 (suppress), the
			// slots their name nodes were given in defineCommands.
			nbAddress.setAdvertiseMap(args.getString(indexZero));
		}
		if (args.getInt(slotTwo) != 0) {
			nbAddress.setAsSet(true);
		}
		if (args.getInt(3) != 0) {
			nbAddress.setAttributeMap(args.getString(indexOne));
		}
		if (args.getInt(4) != 0) {
			nbAddress.setSummaryOnly(true);
		}
		if (args.getInt(5) != 0) {
			nbAddress.setSuppressMap(args.getString(indexTwo));
		}
		return null;
	}

	/**
	 * Nodes are added from root back to the leading keyword, so every id passed as a link refers
	 * to a node added earlier. The trailing keywords run as-set, summary-only, attribute-map,
	 * advertise-map, suppress-map, with each one's third argument naming the keyword after it and
	 * suppress-map ending at root.
	 */
	private void defineCommands() {
		resetToEmpty(root);
		addNot(suppressMapOption, root, -1, slotTwo, "Route map for suppression");
		addLiteralRange(suppressMap, suppressMapOption, root, 5, typeOne, "suppress-map",
				"Conditionally filter more specific routes from updates");
		addNot(advertiseMapOption, suppressMap, -1, slotZero, "Route map to control attribute advertisement");
		addLiteralRange(advertiseMap, advertiseMapOption, suppressMap, typeOne, typeOne, "advertise-map",
				"Set condition to advertise attribute");
		addNot(attributeMapOption, advertiseMap, -1, typeOne, "Route map for parameter control");
		addLiteralRange(attributeMap, attributeMapOption, advertiseMap, 3, typeOne, "attribute-map",
				"Set attributes of aggregate");
		addLiteralRange(summaryOnly, attributeMap, attributeMap, 4, typeOne, "summary-only",
				"Filter more specific routes from updates");
		addLiteralRange(asSet, summaryOnly, summaryOnly, slotTwo, typeOne, "as-set",
				"Generate AS set path information");
		// The IPv4 mask and the IPv6 network number both lead to as-set. The address node names
		// the mask as its second argument and the IPv6 form as its third.
		addLetter(aggregateMask, asSet, -1, typeOne, "Aggregate mask");
		addBlankCount(ipv6NetworkNumber, asSet, -1, indexZero, slotTwo, "IPv6 Network number");
		addChar(aggregateAddressValue, aggregateMask, ipv6NetworkNumber, indexZero, "Aggregate address");
		addLiteral(aggregateAddress, aggregateAddressValue, -1, "aggregate-address", "Configure BGP aggregate entries");
	}
}
