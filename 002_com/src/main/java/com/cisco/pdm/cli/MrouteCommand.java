/*
 * Parses the mroute command and adds a static multicast route to the static routes of the firewall
 * carried in the arguments. The route is built from the parsed addresses, the interface names and
 * a number from 0 to 255. The grammar is built before the command registers under mroute. Execute
 * reads the same numeric index through getIpAddress, getString and getInt, and gets a different
 * value from each.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.db.StaticMroute;

public class MrouteCommand extends CliCommand {

	private CommandRegistry service;
	
	// internal token counter
	static int counter=0;

	private static final int MROUTE_TOKEN = counter++;
	private static final int SRC_IP_TOKEN = counter++;
	private static final int SRC_MASK_TOKEN = counter++;
	private static final int RPF_IP_TOKEN = counter++;
	private static final int SRC_IFACE_TOKEN = counter++;
	private static final int SRC_IFACE_NAME_NODE = counter++;
	private static final int DENSE_TOKEN = counter++;
	private static final int DST_IFACE_TOKEN = counter++;
	private static final int DST_IFACE_NAME_TOKEN = counter++;
	private static final int RPF_TOKEN = counter++;
	private static final int RPF_MASK_TOKEN = counter++;
	private static final int ROOT_TOKEN = counter++;

	// get configuration variables according to the grammar
	private static final int ARG_ONE = 1;
	private static final int ARG_TWO = 2;
	private static final int ARG_THREE = 3;

	private static final int FLAG_ONE = 1;
	private static final int FLAG_TWO = 2;

	private static final int FLAG_ONE_ALT = 1;

	/**
	 * Constructor
	 * @param service
	 */
	public MrouteCommand(CommandRegistry service) {
		this.service = service;

		// defines command's grammar
		defineGrammar();

		// registers the command with the CommandRegistry
		registerWithContext();
	}

	public void registerWithContext() {
		service.register("mroute", this);
	}

	@Override
	public Object execute(CommandArgs args) {

		Firewall firewall = args.getFirewall();

		// By the grammar, ip slot 1 holds the address after mroute, slot 2 holds the mask and slot
		// 3 holds the rpf address. So StaticMroute is built from the first two, and the rpf
		// address becomes the interface address.
		IpAddress rpfIp = args.getIpAddress(ARG_ONE);

		IpAddress srcIp = args.getIpAddress(ARG_TWO);
		IpAddress srcMask = args.getIpAddress(ARG_THREE);

		String interfaceName = args.getString(FLAG_ONE);
		// Missing interface and dense names are stored as empty strings rather than null.
		if(interfaceName == null){
			interfaceName = "";
		}
		String denseName = args.getString(FLAG_TWO);
		if(denseName == null){
			denseName = "";
		}

		// The int at slot 1 is the 0 to 255 value defined by RPF_MASK_TOKEN, and it is stored as
		// the route metric.
		int metric = args.getInt(FLAG_ONE_ALT);

		StaticMroute mroute = new StaticMroute(rpfIp, srcIp);

		mroute.setInterfaceName(interfaceName);
		mroute.setDenseName(denseName);
		mroute.setInterfaceAddress(srcMask);
		mroute.setMetric(metric);

		firewall.getMulticastRouting().getStaticRoutes().addRoute(mroute);

		return null;
	}

	/**
	 * Nodes are added leaf-first, so each token a node links to already exists when that node is
	 * added.
	 */
	public void defineGrammar() {

		// root node
		defineRoot(ROOT_TOKEN);

		// Configure rpf
		defineIp(RPF_IP_TOKEN, RPF_TOKEN, -1, ARG_THREE, "rpf ip address");
		defineInt(RPF_MASK_TOKEN, ROOT_TOKEN, ROOT_TOKEN, ARG_ONE, 0, 255, "");

		defineOptional(RPF_TOKEN, RPF_MASK_TOKEN, ARG_ONE, -1);
		
		//dst interface name
		defineString(DST_IFACE_NAME_TOKEN, RPF_TOKEN, -1, ARG_TWO, "dst interface name");
		defineAlias(DST_IFACE_TOKEN, DST_IFACE_NAME_TOKEN, -1);
		defineLiteral(DENSE_TOKEN, DST_IFACE_TOKEN, RPF_TOKEN, "dense", "");

		// source interface name
		defineString(SRC_IFACE_NAME_NODE, DENSE_TOKEN, -1, ARG_ONE, "src interface name");
		defineAlias(SRC_IFACE_TOKEN, SRC_IFACE_NAME_NODE, RPF_IP_TOKEN);
		defineMask(SRC_MASK_TOKEN, SRC_IFACE_TOKEN, -1, ARG_TWO, "src address mask");
		defineIp(SRC_IP_TOKEN, SRC_MASK_TOKEN, -1, ARG_ONE, "src ip address");
		defineLiteral(MROUTE_TOKEN, SRC_IP_TOKEN, -1, "mroute", "mroute keyword");
	}
}
