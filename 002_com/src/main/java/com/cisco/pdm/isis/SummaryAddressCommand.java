/*
 * Adds one summary address entry to the router config each time summary-address is run. The phrase
 * is summary-address, an address, a netmask, an optional level word, then tag and metric values
 * whose bounds come from SummaryAddress's range enums. execute builds a new SummaryAddress from
 * the argument slots and appends it to the list from the parent's getIsisConfig, so the parent's
 * execute must have run first.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.isis.Level2;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.isis.SummaryAddress;

import java.util.Arrays;
import java.util.List;

public class SummaryAddressCommand extends StateMachine
{

	// Keywords
	private static final String SUMMARY_ADDRESS_KEYWORD = "summary-address";
	private static final String METRIC_KEYWORD = "metric";
	private static final String TAG_KEYWORD = "tag";

	// Tokens
	private static int tokenCounter = 0;
	private static final int summaryAddressKeywordId = tokenCounter++;
	private static final int ipv4AddressTokenId = tokenCounter++;
	private static final int netmaskTokenId = tokenCounter++;
	private static final int levelTokenId = tokenCounter++;
	private static final int levelSetId = tokenCounter++;
	private static final int tagKeywordId = tokenCounter++;
	private static final int tagValueId = tokenCounter++;
	private static final int metricKeywordId = tokenCounter++;
	private static final int metricValueId = tokenCounter++;
	private static final int ROOT_TOKEN = tokenCounter++;
	
	private static final int LEVEL_1_VALUE = 1;
	private static final int LEVEL_1_2_VALUE = 2;
	
	/**
	 * The kind constants double up: METRIC_KIND and LEVEL_1_KIND are both slot 1, and TAG_KIND and
	 * LEVEL_2_KIND are both slot 2. So execute reads slot 1 as address, level position and metric,
	 * and slot 2 as netmask, level marker and tag.
	 */
	private static final int METRIC_KIND = 1;
	private static final int TAG_KIND = 2;
	private static final int LEVEL_1_KIND = 1;
	private static final int LEVEL_2_KIND = 2;
	
	/**
	 * The list order sets the level numbers: position 0 is LEVEL_1's key and position 1 is
	 * LEVEL_1_2's, matching cases 0 and 1 in execute.
	 */
	private static final List<String> LEVEL_NAMES = Arrays.asList(new String[] { 
			Level2.LEVEL_1.getKey(),
			Level2.LEVEL_1_2.getKey() });
	
	private RouterIsisCommand isisParent;
	
	public SummaryAddressCommand( RouterIsisCommand isisParent )
	{
		this.isisParent = isisParent;
		buildCommandTree();
		registerKeyword();
	}
	
	@Override
	public Object execute( CommandArgs args ) throws CodedException
	{
		RouterIsis routerIsis = isisParent.getIsisConfig();
		com.cisco.pdm.pdmdata.isis.SummaryAddress summary = new com.cisco.pdm.pdmdata.isis.SummaryAddress();
		summary.setPrefix(args.getObject(1).getValue());
		summary.setMask(args.getObject(2).getValue());
		// With no level given, the level is left unset here. With a level, slot 1 holds its list
		// position, and any value other than 0 or 1 falls to LEVEL_2.
		if (args.getInt(2) != 0)
		{
			switch(args.getInt(1))
			{
				case 0:
				{
					summary.setLevel(Level2.LEVEL_1);
					break;
				}
				case 1:
				{
					summary.setLevel(Level2.LEVEL_1_2);
					break;
				}
				default:
				{
					summary.setLevel(Level2.LEVEL_2);
				}
			}
		}		
		summary.setTag(args.getLong(2));
		summary.setMetric(args.getLong(1));
		// Each call appends a new entry; nothing here removes or merges an entry with the same
		// prefix and mask.
		routerIsis.getSummaryAddressList().addSummaryAddress(summary);
		return null;
	}
	
	private void registerKeyword()
	{
		isisParent.addKeyword(SUMMARY_ADDRESS_KEYWORD, this);
	}
	
	private void buildCommandTree()
	{
		resetToEmpty( ROOT_TOKEN );
		addLongRange(metricValueId, ROOT_TOKEN, -1, METRIC_KIND, SummaryAddress.SummaryMetricRange.MIN.getValue(), SummaryAddress.SummaryMetricRange.MAX.getValue(), "metric value");
		addLiteral(metricKeywordId, metricValueId, ROOT_TOKEN, "metric", "metric keyword");
		addLongRange(tagValueId, metricKeywordId, ROOT_TOKEN, TAG_KIND, SummaryAddress.SummaryTagRange.MIN.getValue(), SummaryAddress.SummaryTagRange.MAX.getValue(), "tag value strore");
		addLiteral(tagKeywordId, tagValueId, metricKeywordId, "tag", "tag keyword");
		// Marks slot 2 as set so invoke knows a level was given
		addOptional(levelSetId, tagKeywordId, LEVEL_2_KIND, LEVEL_1_KIND);
		addListOf(levelTokenId, levelSetId, tagKeywordId, LEVEL_1_KIND, LEVEL_NAMES, "level values");
		addLetter(netmaskTokenId, levelTokenId, -1, LEVEL_2_KIND, "IPv4 address netmask");
		addChar(ipv4AddressTokenId, netmaskTokenId, -1, LEVEL_1_KIND, "IPv4 address");
		addLiteral(summaryAddressKeywordId, ipv4AddressTokenId, -1, SUMMARY_ADDRESS_KEYWORD, "summary-address keyword");
		
	}
}
