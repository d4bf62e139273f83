package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.eigrp.NetworkCollection;
import com.cisco.pdm.pdmdata.eigrp.SummaryAddress;

/**
 * Grammar "summary-address eigrp <as> <ip> <netmask> [<distance>]", registered as a child of the
 * interface command.
 */
public class SummaryAddressCommand extends StateMachine
{
	private InterfaceCommand handler;
	static int counter;
	static
	{
		counter = 0;
	}
	private static final int summaryKeyword = counter++;
	private static final int eigrpKeyword = counter++;
	private static final int asKeyword = counter++;
	private static final int ipAddressKeyword = counter++;
	private static final int netmaskKeyword = counter++;
	private static final int distanceKeyword = counter++;
	private static final int root = counter;

	public SummaryAddressCommand(InterfaceCommand cmd)
	{
		handler = cmd;
		defineSyntax();
		registerCommand();
	}

	private void registerCommand()
	{
		handler.addChildCommand("summary-address", this);
	}

	@Override
	public Object execute(CommandArgs in)
	{
		String device = handler.getDeviceConfig().getName();
		int as = in.getInt(1);
		// Distance is optional. When it is omitted, int slot 2 keeps its initial 0, which the
		// range 1..Integer.MAX_VALUE cannot produce, so 0 means absent.
		int dist = in.getInt(2);
		IpAddress network = in.getObject(0);
		// Object slot 1 holds the value parsed by addNetmask.
		NetworkMask mask = (NetworkMask) in.getObject(1);
		NetworkCollection summaries = in.getConfig().getExtraSettings().getNetworkCollection();
		SummaryAddress sum = new SummaryAddress(network, mask, device, as);

		summaries.addEntry(sum);
		if (dist != 0)
		{
			sum.setAdministrativeDistance(dist);
		}
		return null;
	}

	private void defineSyntax()
	{
		setFinalState(root);
		addIntRange(distanceKeyword, root, root, 2, 1, Integer.MAX_VALUE, "Administrative Distance");
		addNetmask(netmaskKeyword, distanceKeyword, -1, 1, "netmask");
		addIpAddress(ipAddressKeyword, netmaskKeyword, -1, 0, "ip address");
		addIntRange(asKeyword, ipAddressKeyword, -1, 1, 1, Integer.MAX_VALUE, "AS");
		addKeyword(eigrpKeyword, asKeyword, -1, "eigrp", "eigrp keyword");
		addKeyword(summaryKeyword, eigrpKeyword, -1, "summary-address", "summary-address keyword");
	}
}
