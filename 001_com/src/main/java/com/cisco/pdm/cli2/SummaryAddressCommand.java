package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.eigrp.NetworkCollection;
import com.cisco.pdm.pdmdata.eigrp.SummaryAddress;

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
		// The AS comes from int slot 1 and the distance from int slot 2. The address and mask come
		// from object slots 0 and 1, and the mask slot is cast to NetworkMask.
		int as = in.getInt(1);
		int dist = in.getInt(2);
		IpAddress network = in.getObject(0);
		NetworkMask mask = (NetworkMask) in.getObject(1);
		NetworkCollection summaries = in.getConfig().getExtraSettings().getNetworkCollection();
		SummaryAddress sum = new SummaryAddress(network, mask, device, as);

		summaries.addEntry(sum);
		// The distance range starts at 1, so 0 means no distance was given and none is set.
		if (dist != 0)
		{
			sum.setAdministrativeDistance(dist);
		}
		return null;
	}

	private void defineSyntax()
	{
		setFinalState(root);
		// Both integer ranges accept 1 to Integer.MAX_VALUE. Nodes are added from root back to
		// "summary-address".
		addIntRange(distanceKeyword, root, root, 2, 1, Integer.MAX_VALUE, "Administrative Distance");
		addNetmask(netmaskKeyword, distanceKeyword, -1, 1, "netmask");
		addIpAddress(ipAddressKeyword, netmaskKeyword, -1, 0, "ip address");
		addIntRange(asKeyword, ipAddressKeyword, -1, 1, 1, Integer.MAX_VALUE, "AS");
		addKeyword(eigrpKeyword, asKeyword, -1, "eigrp", "eigrp keyword");
		addKeyword(summaryKeyword, eigrpKeyword, -1, "summary-address", "summary-address keyword");
	}

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public SummaryAddressCommand(final RouterCommand registry) {
		new CommandTree() {
		
		
		
		  static int ordinalCounter = 0;
		
		  // Ids run from 0 to 5, with SUMMARY_ROOT_NODE at 6.
		  public final static int SUMMARY_ADDRESS_NODE = ordinalCounter++;
		
		  public final static int IP_ADDRESS_NODE = ordinalCounter++;
		
		  public final static int NETMASK_NODE = ordinalCounter++;
		
		  public final static int NOT_ADVERTISE_NODE = ordinalCounter++;
		
		  public final static int TAG_NODE = ordinalCounter++;
		
		  public final static int TAG_VALUE_NODE = ordinalCounter++;
		
		  public final static int SUMMARY_ROOT_NODE = ordinalCounter;
		
		  final int ONE_VALUE = 1;
		
		  final int TWO_VALUE = 2;
		
		  private void registerCommand() {
		    registry.addProcessEntry("summary-address",
		                             this);
		  }
		
		  /**
		   * set config values
		   */
		  public Object execute(TokenReader reader) {
		    reader.getConfig();
		
		    int mode = 0;
		
		    OspfProcess process = registry.getOspfProcess();
		    int processId = process.getProcessId();
		    // The lookup uses the string forms of values 1 and 2, the address and the mask, so a
		    // repeated line updates the existing entry instead of adding a second one.
		    com.cisco.pdm.pdmdata.ospf.SummaryAddress entry =
		      process.getSummaryAddress(reader.getValue(1).toString(), reader
		        .getValue(TWO_VALUE).toString());
		
		    if (entry == null) {
		      entry =
		        new com.cisco.pdm.pdmdata.ospf.SummaryAddress(reader.getValue(ONE_VALUE),
		                                                      (SubnetMask) reader
		                                                        .getValue(TWO_VALUE),
		                                                      processId);
		      process.addSummaryAddress(entry);
		    }
		    mode = reader.getInt(1);
		    // The flag is always assigned, so repeating a line without not-advertise for an
		    // existing entry clears it again; not-advertise stores 1 in int slot 1.
		    entry.setNotAdvertise(mode == 1);
		    // The tag keyword stores 2 in int slot 2, and its value goes to string slot 1.
		    // Long.parseLong throws NumberFormatException on a non-numeric tag, which leaves this
		    // method after any new entry was already added.
		    if (reader.getInt(TWO_VALUE) == TWO_VALUE) {
		      // this is the tag value
		      entry.setTag(Long.parseLong(reader.getString(ONE_VALUE)));
		    }
		    return null;
		  }
		
		  public void buildCommandTree() {
		
		    initRootNode(SUMMARY_ROOT_NODE);
		
		    addElseNode(TAG_VALUE_NODE, SUMMARY_ROOT_NODE, -1, 1, "tag value");
		    addRangeHelpNode(TAG_NODE, TAG_VALUE_NODE, SUMMARY_ROOT_NODE, TWO_VALUE, TWO_VALUE,
		        "tag", "tag keyword");
		    addRangeHelpNode(NOT_ADVERTISE_NODE, TAG_NODE, TAG_NODE,
		        1, 1, "not-advertise", "not-advertise keyword");
		    // The address goes to value slot 1 and the mask to value slot 2, the slots execute
		    // reads back.
		    addIntNode(NETMASK_NODE, NOT_ADVERTISE_NODE, -1, TWO_VALUE, "netmask");
		    addLongNode(IP_ADDRESS_NODE, NETMASK_NODE, -1, ONE_VALUE, "ip address");
		    addHelpNode(SUMMARY_ADDRESS_NODE, IP_ADDRESS_NODE, -1, "summary-address",
		        "summary address for a range of addresses");
		
		  }

			{
		    buildCommandTree();
		    registerCommand();
			}
		};
	}
}
