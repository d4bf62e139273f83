/*
 * Parses the OSPF area subcommand in seven forms: nssa, stub, authentication, range, virtual-link,
 * filter-list and default-cost. Each is applied to an AreaConfig of the router's primary OSPF
 * process, and the area is created on first use. defineSyntax builds one grammar in which every
 * form keyword writes its form number, 1 to 7, into slot 1 and its options into fixed slots.
 * execute reads those same slots back, so a slot number changed on one side must be changed on the
 * other. The second constructor builds an equivalent CommandTree for the HandlerChain parser, with
 * its own node ids and separate in/out keywords.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.PrefixListTable;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaFilterList;
import com.cisco.pdm.pdmdata.ospf.AreaRange;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;
import com.cisco.pdm.pdmdata.ospf.VirtualLinkTimers;

import java.util.Arrays;
import java.util.List;

public final class OspfAreaCommand extends StateMachine {

    /**
     * Source of the primary OSPF process that every execute writes to.
     */
    private RouterCommands registry;
    /**
     * The counter order gives node ids from AREA_NODE 0 to DEFAULT_COST_VALUE_NODE 44. ROOT_NODE
     * takes the counter without incrementing it, so the root is 45.
     */
    private static int nodeCounter = 0;
    private static final int AREA_NODE = nodeCounter++;
    private static final int AREA_ID_NODE = nodeCounter++;
    private static final int STUB_NODE = nodeCounter++;
    private static final int NSSA_NODE = nodeCounter++;
    private static final int AUTHENTICATION_NODE = nodeCounter++;
    private static final int MESSAGE_DIGEST_NODE = nodeCounter++;
    private static final int NO_SUMMARY_DEFAULT_NODE = nodeCounter++;
    private static final int NO_REDISTRIBUTION_NODE = nodeCounter++;
    private static final int DEFAULT_INFORMATION_NODE = nodeCounter++;
    private static final int METRIC_NODE = nodeCounter++;
    private static final int METRIC_VALUE_NODE = nodeCounter++;
    private static final int METRIC_TYPE_NODE = nodeCounter++;
    private static final int METRIC_TYPE_VALUE_NODE = nodeCounter++;
    private static final int NO_SUMMARY_NODE = nodeCounter++;
    private static final int RANGE_NODE = nodeCounter++;
    private static final int IP_ADDRESS_NODE = nodeCounter++;
    private static final int NETMASK_NODE = nodeCounter++;
    private static final int ADVERTISE_NODE = nodeCounter++;
    private static final int NOT_ADVERTISE_NODE = nodeCounter++;
    private static final int VIRTUAL_LINK_NODE = nodeCounter++;
    private static final int PEER_ROUTER_ID_NODE = nodeCounter++;
    private static final int AUTHENTICATION_KEYWORD_NODE = nodeCounter++;
    private static final int MESSAGE_DIGEST_KEYWORD_NODE = nodeCounter++;
    private static final int NULL_NODE = nodeCounter++;
    private static final int KEY_CHAIN_NODE = nodeCounter++;
    private static final int KEY_CHAIN_NAME_NODE = nodeCounter++;
    private static final int HELLO_INTERVAL_NODE = nodeCounter++;
    private static final int HELLO_SECONDS_NODE = nodeCounter++;
    private static final int RETRANSMIT_NODE = nodeCounter++;
    private static final int TRANSMIT_DELAY_VALUE_NODE = nodeCounter++;
    private static final int TRANSMIT_DELAY_NODE = nodeCounter++;
    private static final int TRANSMIT_DELAY_SECONDS_NODE = nodeCounter++;
    private static final int DEAD_INTERVAL_NODE = nodeCounter++;
    private static final int DEAD_SECONDS_NODE = nodeCounter++;
    private static final int AUTHENTICATION_KEY_NODE = nodeCounter++;
    private static final int AUTHENTICATION_KEY_VALUE_NODE = nodeCounter++;
    private static final int MESSAGE_DIGEST_KEY_NODE = nodeCounter++;
    private static final int MESSAGE_DIGEST_KEY_ID_NODE = nodeCounter++;
    private static final int MD5_NODE = nodeCounter++;
    private static final int FILTER_LIST_NODE = nodeCounter++;
    private static final int PREFIX_NODE = nodeCounter++;
    private static final int PREFIX_LIST_NAME_NODE = nodeCounter++;
    private static final int DIRECTION_NODE = nodeCounter++;
    private static final int DEFAULT_COST_NODE = nodeCounter++;
    private static final int DEFAULT_COST_VALUE_NODE = nodeCounter++;
    private static final int ROOT_NODE = nodeCounter;
    /**
     * Named small integers used as slot indexes, form numbers and keyword values. A name does not
     * limit its use: ONE_ARG is slot 1 in one call and the value 1 written by a keyword in
     * another.
     */
    private static final int IN_DIRECTION = 1;
    private static final int TWO_VALUE = 2;
    private static final int THREE_VALUE = 3;
    private static final int FOUR_VALUE = 4;
    private static final int FIVE_VALUE = 5;
    private static final int SIX_VALUE = 6;
    private static final int SEVEN_VALUE = 7;
    private static final int THREE_ARG = 3;
    private static final int ONE_ARG = 1;
    private static final int TWO_ARG = 2;
    private static final int TWO_TYPE = 2;
    private static final int ONE_TYPE = 1;
    private static final int ONE_COUNT = 1;
    private static final int ONE_INDEX = 1;
    private static final int ONE_FLAG = 1;
    private static final int ONE_MODE = 1;
    private static final int ONE_OPTION = 1;
    private static final int ONE_LEVEL = 1;
    private static final int ZERO_VALUE = 0;
    private static final int ONE_STATE = 1;
    private static final int ONE_KIND = 1;
    private static final int ONE_SCOPE = 1;
    private static final int ONE_ROLE = 1;
    private static final int ONE_MARK = 1;
    private static final int ONE_TAG = 1;
    private static final int ONE_SET = 1;
    private static final int ZERO_SET = 0;
    
    /**
     * Authentication type given to a virtual link when no authentication keyword wrote slot 14.
     */
    private static final int DEFAULT_AREA_TYPE = VirtualLink.defaultAuthType;
    /**
     * Direction enum values in declaration order. The direction list node writes the chosen
     * position into slot 3, and case 6 maps it back with get.
     */
    private static final List<AreaFilterList.FilterDirection> DIRECTION_TYPES = Arrays.asList(AreaFilterList.FilterDirection.values());

    public OspfAreaCommand(RouterCommands registry) {
        this.registry = registry;
        this.defineSyntax();
        // The grammar is built before the listener is added under area.
        registry.addPrimaryListener("area", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // Slot 1 is read in two ways. As text it is the area id that AREA_ID_NODE takes, and as an
        // int it is the form number written by the form keyword.
        String areaId = args.getString(ONE_ARG);
        OspfProcess process = this.registry.getPrimary();
        int processId = process.getProcessId();
        // The area is looked up by id. A missing area is created with true and added to the
        // process, and an existing one is flagged to emit its area command. This runs before the
        // switch, so a filter-list that fails its prefix-list check still leaves the area in
        // place.
        AreaConfig area = process.getInterface(areaId);
        if (area == null) {
            area = new AreaConfig(areaId, true);
            process.addInterface(area);
        } else {
            area.setEmitAreaCommand(true);
        }

        // Form numbers: 1 nssa, 2 stub, 3 authentication, 4 range, 5 virtual-link, 6 filter-list,
        // 7 default-cost.
        int action = args.getInt(ONE_ARG);
        switch (action) {
            // For nssa, slot 2 is no-redistribution and slot 3 is default-information-originate.
            // Slots 4 and 5 are the metric flag and value, slots 6 and 7 the metric-type flag and
            // value, and slot 8 is no-summary. For example, nssa default-information-originate
            // metric 20 no-summary sets slots 3, 4 and 8 to 1 and slot 5 to 20. That gives
            // setNssa(false, true), a default metric of 20 and no-summary true.
            case 1: {
                area.setAreaType(action);
                area.setNssa(args.getInt(TWO_ARG) == ONE_TYPE, args.getInt(THREE_ARG) == ONE_TYPE);
                // Metric and metric-type are applied only together with
                // default-information-originate, because their nodes follow that keyword in the
                // grammar.
                if (args.getInt(THREE_ARG) == ONE_TYPE) {
                    if (args.getInt(FOUR_VALUE) == ONE_TYPE) {
                        area.setDefaultMetric(args.getInt(FIVE_VALUE));
                    }
                    if (args.getInt(SIX_VALUE) == ONE_TYPE) {
                        area.setMetricType(args.getInt(SEVEN_VALUE));
                    }
                }
                area.setNoSummary(args.getInt(8) == ONE_TYPE);
                break;
            }

            // For stub, slot 2 is 1 when no-summary followed.
            case 2: {
                area.setAreaType(action);
                area.setNoSummary(args.getInt(TWO_ARG) == ONE_TYPE);
                break;
            }

            // For authentication, message-digest writes 2 into slot 2, which gives auth type 2.
            // Plain authentication gives 1.
            case 3: {
                if (args.getInt(TWO_ARG) == TWO_TYPE) {
                    area.setAuthType(TWO_TYPE);
                } else {
                    area.setAuthType(ONE_TYPE);
                }
                break;
            }

            // For range, the slot 1 object is the address and the slot 2 object is the netmask.
            // advertise writes 0 and not-advertise writes 1 into slot 2, and only 1 turns
            // advertising off.
            case 4: {
                boolean advertise = !(args.getInt(2) == ONE_TYPE);
                AreaRange areaRange = new AreaRange(processId, areaId, args.getObject(ONE_ARG).toString(), args.getObject(TWO_ARG).toString());
                areaRange.setAdvertise(advertise);
                area.addRange(areaRange);
                break;
            }

            // For virtual-link, the peer router id in slot 2 keys the link. An existing link is
            // updated in place, otherwise a new one is built, and either is passed to
            // addVirtualLink.
            case 5: {
                VirtualLinkTimers timers;
                IpAddress address = args.getObject(TWO_ARG);
                VirtualLink virtualLink = area.getVirtualLink(address.toString());
                if (virtualLink == null) {
                    virtualLink = new VirtualLink(processId, areaId, address.toString());
                }
                timers = virtualLink.getTimers();
                // Each timer has a flag slot set by its keyword and its value in the next slot:
                // retransmit 6/7, transmit-delay 8/9, hello 10/11, dead 12/13. For example,
                // retransmit-interval 5 dead-interval 40 sets only those two timers, to 5 and 40.
                if (args.getInt(6) == ONE_TYPE) {
                    timers.setRetransmitInterval(args.getInt(SEVEN_VALUE));
                }
                if (args.getInt(8) == ONE_TYPE) {
                    timers.setTransmitDelay(args.getInt(9));
                }
                if (args.getInt(10) == ONE_TYPE) {
                    timers.setHelloInterval(args.getInt(11));
                }
                if (args.getInt(12) == ONE_TYPE) {
                    timers.setDeadInterval(args.getInt(13));
                }
                // Slot 15 is set to 1 by the optional node after authentication-key, whose key is
                // captured into slot 2.
                if (args.getInt(15) == ONE_TYPE) {
                    virtualLink.setAuthKey(args.getString(TWO_ARG));
                }
                // message-digest-key writes 1 into slot 3, with the key id in slot 4 and the md5
                // string in slot 2. In that case the link's authentication type is left as it was.
                if (args.getInt(THREE_ARG) == ONE_TYPE) {
                    virtualLink.getMd5Keys().addNewKey(
                            args.getInt(FOUR_VALUE), args.getString(TWO_ARG));
                } else {
                    // Slot 14 holds the authentication keyword's value: authentication 1,
                    // message-digest 2, null 3, key-chain 4. A value of 0 falls back to
                    // DEFAULT_AREA_TYPE.
                    int authType = args.getInt(14) == ZERO_VALUE ? DEFAULT_AREA_TYPE
                            : args.getInt(14);
                    virtualLink.setAuthType(authType);
                    // "authentication key-chain NAME" writes 4 into slot 14 and the name into slot 16.
                    if (authType == VirtualLink.AUTH_KEY_CHAIN) {
                        virtualLink.setKeyChain(args.getString(16));
                    }
                }
                area.addVirtualLink(virtualLink);
                break;
            }

            case 6: {
                // For filter-list, the prefix keyword writes 1 into slot 2 and the name is then
                // taken into slot 2. Slot 3 holds the direction index.
                String prefixListName = args.getString(TWO_ARG);
                // An unknown prefix-list returns a message string instead of null and adds no
                // filter.
                if (args.getConfig().getExtraSettings().getPrefixLists().getEntry(prefixListName) == null)
                    return "prefix-list \"" + prefixListName + "\" does not exist!";
                area.addFilterList(new AreaFilterList(prefixListName, DIRECTION_TYPES
                        .get(args.getInt(THREE_ARG))));
                break;
            }

            case 7: {
                // For default-cost, the value in slot 2 ranges from 0 to Integer.MAX_VALUE.
                area.setDefaultCost(args.getInt(TWO_ARG));
                break;
            }

            // Any other form number is stored unchanged as the area type.
            default: {
                area.setAreaType(action);
                break;
            }
        }
        return null;
    }

    private void defineSyntax() {
        // Nodes are added from the leaves back to the area keyword. In each call the first
        // argument is the node, the second the node reached after it, and the third the sibling
        // tried in its place, with -1 for none.
        resetToEmpty(ROOT_NODE);
        addRange(DEFAULT_COST_VALUE_NODE, ROOT_NODE, -1, TWO_ARG, 0, Integer.MAX_VALUE,
                "area default-cost value");
        // default-cost writes 7 into slot 1 and its value into slot 2. Its alternative is the
        // root, which ends the chain of form keywords.
        addLiteralRange(DEFAULT_COST_NODE, DEFAULT_COST_VALUE_NODE, ROOT_NODE, ONE_ARG, SEVEN_VALUE,
                "default-cost", "default-cost key word");
        // For filter-list prefix NAME DIRECTION, filter-list writes 6 into slot 1, the name ends
        // up in slot 2, and the direction list writes its index into slot 3.
        addListOf(DIRECTION_NODE, ROOT_NODE, -1, THREE_ARG, DIRECTION_TYPES, "Direction");
        addNot(PREFIX_LIST_NAME_NODE, DIRECTION_NODE, -1, TWO_ARG, "prefix-list-name");
        addLiteralRange(PREFIX_NODE, PREFIX_LIST_NAME_NODE, -1, TWO_ARG, ONE_ARG,
                "prefix", "prefix key word");
        addLiteralRange(FILTER_LIST_NODE, PREFIX_NODE, DEFAULT_COST_NODE, ONE_ARG, SIX_VALUE,
                "filter-list", "filter-list key word");
        // Optional authentication-key: the optional node sets slot 15 to 1, and the key is
        // captured into slot 2.
        addOptional(AUTHENTICATION_KEY_VALUE_NODE, ROOT_NODE, 15, 1);
        addCapture(AUTHENTICATION_KEY_NODE, AUTHENTICATION_KEY_VALUE_NODE, ROOT_NODE,
                "authentication-key", 2, 32767, "authentication_key keyword");
        // The virtual-link authentication keywords all write slot 14: authentication 1,
        // message-digest 2, null 3, and key-chain 4 followed by a name in slot 16.
        // authentication-key can follow any of them.
        addNot(KEY_CHAIN_NAME_NODE, AUTHENTICATION_KEY_NODE, -1, 16, "key-chain name");
        addLiteralRange(KEY_CHAIN_NODE, KEY_CHAIN_NAME_NODE, AUTHENTICATION_KEY_NODE, 14,
                FOUR_VALUE, "key-chain", "key-chain keyword");
        addLiteralRange(NULL_NODE, AUTHENTICATION_KEY_NODE, KEY_CHAIN_NODE, 14,
                THREE_ARG, "null", "null keyword");
        addLiteralRange(MESSAGE_DIGEST_KEYWORD_NODE, AUTHENTICATION_KEY_NODE, NULL_NODE,
                14, TWO_ARG, "message-digest", " message-digest keyword");
        addLiteralRange(AUTHENTICATION_KEYWORD_NODE, MESSAGE_DIGEST_KEYWORD_NODE,
                AUTHENTICATION_KEY_NODE, 14, ONE_ARG, "authentication", " authentication key word");
        // The virtual-link timers chain in the order retransmit-interval, transmit-delay,
        // hello-interval, dead-interval, and each is optional. A keyword writes 1 into its flag
        // slot, and its seconds, 0 to Integer.MAX_VALUE, go into the next slot.
        addRange(DEAD_SECONDS_NODE, AUTHENTICATION_KEYWORD_NODE, -1, 13, 0, Integer.MAX_VALUE,
                "dead interval in seconds");
        addLiteralRange(DEAD_INTERVAL_NODE, DEAD_SECONDS_NODE, AUTHENTICATION_KEYWORD_NODE,
                12, ONE_ARG, "dead-interval", " dead-interval key word");
        addRange(HELLO_SECONDS_NODE, DEAD_INTERVAL_NODE, -1, 11, 0, Integer.MAX_VALUE,
                "hello interval in seconds");
        addLiteralRange(HELLO_INTERVAL_NODE, HELLO_SECONDS_NODE, DEAD_INTERVAL_NODE,
                10, ONE_ARG, "hello-interval", " hello interval key word");
        addRange(TRANSMIT_DELAY_SECONDS_NODE, HELLO_INTERVAL_NODE, -1, 9, 0, Integer.MAX_VALUE,
                "transmit delay in seconds");
        addLiteralRange(TRANSMIT_DELAY_NODE, TRANSMIT_DELAY_SECONDS_NODE,
                HELLO_INTERVAL_NODE, 8, ONE_ARG, "transmit-delay", " transmit-delay key word");
        addRange(TRANSMIT_DELAY_VALUE_NODE, TRANSMIT_DELAY_NODE, -1, SEVEN_VALUE, 0,
                Integer.MAX_VALUE, "transmit delay in seconds");
        // TRANSMIT_DELAY_VALUE_NODE follows retransmit-interval and fills slot 7, which case 5
        // reads as the retransmit interval.
        addLiteralRange(RETRANSMIT_NODE, TRANSMIT_DELAY_VALUE_NODE, TRANSMIT_DELAY_NODE, SIX_VALUE, ONE_ARG,
                "retransmit-interval", " retransmit interval key word");
        // For message-digest-key ID md5 KEY, the keyword writes 1 into slot 3, the id goes to slot
        // 4, and the md5 key is captured into slot 2 before the root. When the keyword is absent,
        // the timer chain is tried instead.
        addCapture(MD5_NODE, ROOT_NODE, -1, "md5", 2, 32767, "md5 key");
        addRange(MESSAGE_DIGEST_KEY_ID_NODE, MD5_NODE, -1, FOUR_VALUE, 0, Integer.MAX_VALUE,
                "message-digest-key id");
        addLiteralRange(MESSAGE_DIGEST_KEY_NODE, MESSAGE_DIGEST_KEY_ID_NODE,
                RETRANSMIT_NODE, THREE_ARG, ONE_ARG, "message-digest-key", " message-digest-key key word");
        // virtual-link writes 5 into slot 1 and the peer router id into slot 2, followed by the
        // message-digest-key or timer options.
        addChar(PEER_ROUTER_ID_NODE, MESSAGE_DIGEST_KEY_NODE, -1, TWO_ARG, "peer router id");
        addLiteralRange(VIRTUAL_LINK_NODE, PEER_ROUTER_ID_NODE, FILTER_LIST_NODE, ONE_ARG, FIVE_VALUE, "virtual-link",
                "virtual-link key word");
        // For range ADDRESS MASK [advertise|not-advertise], range writes 4 into slot 1. The
        // address goes into slot 1 and the netmask into slot 2, and advertise or not-advertise
        // then writes 0 or 1 into slot 2.
        addLiteralRange(NOT_ADVERTISE_NODE, ROOT_NODE, ROOT_NODE, TWO_ARG, ONE_ARG,
                "not-advertise", "not-advertise key word");
        addLiteralRange(ADVERTISE_NODE, ROOT_NODE, NOT_ADVERTISE_NODE, TWO_ARG, 0,
                "advertise", "advertise key word");
        addLetter(NETMASK_NODE, ADVERTISE_NODE, -1, TWO_ARG, "netmask");
        addChar(IP_ADDRESS_NODE, NETMASK_NODE, -1, ONE_ARG, "ip address");
        addLiteralRange(RANGE_NODE, IP_ADDRESS_NODE, VIRTUAL_LINK_NODE, ONE_ARG, FOUR_VALUE,
                "range", "range key word");
        // authentication writes 3 into slot 1, and an optional message-digest writes 2 into slot
        // 2.
        addLiteralRange(MESSAGE_DIGEST_NODE, ROOT_NODE, ROOT_NODE, TWO_ARG, TWO_TYPE,
                "message-digest", "message_digest key word");
        addLiteralRange(AUTHENTICATION_NODE, MESSAGE_DIGEST_NODE, RANGE_NODE, ONE_ARG, THREE_ARG,
                "authentication", "authentication key word");
        // The nssa options chain in this order: no-redistribution (slot 2),
        // default-information-originate (slot 3), metric VALUE (slots 4/5), metric-type VALUE
        // (slots 6/7), no-summary (slot 8). Each keyword writes 1 into its flag slot.
        addLiteralRange(NO_SUMMARY_NODE, ROOT_NODE, ROOT_NODE, 8, ONE_ARG, "no-summary",
                "no-summary key word");
        addRange(METRIC_TYPE_VALUE_NODE, NO_SUMMARY_NODE, -1, SEVEN_VALUE, 0, Integer.MAX_VALUE,
                "metric-type");
        addLiteralRange(METRIC_TYPE_NODE, METRIC_TYPE_VALUE_NODE, NO_SUMMARY_NODE, SIX_VALUE,
                ONE_ARG, "metric-type", "metric-type key word");
        addRange(METRIC_VALUE_NODE, METRIC_TYPE_NODE, -1, FIVE_VALUE, 0, Integer.MAX_VALUE, "metric-value");
        addLiteralRange(METRIC_NODE, METRIC_VALUE_NODE, METRIC_TYPE_NODE, FOUR_VALUE, ONE_ARG,
                "metric", "metric key word");
        addLiteralRange(DEFAULT_INFORMATION_NODE, METRIC_NODE, NO_SUMMARY_NODE, THREE_ARG, ONE_ARG,
                "default-information-originate", "no-redistribution key word");
        addLiteralRange(NO_REDISTRIBUTION_NODE, DEFAULT_INFORMATION_NODE,
                DEFAULT_INFORMATION_NODE, TWO_ARG, ONE_ARG, "no-redistribution",
                "no-redistribution key word");
        addLiteralRange(NSSA_NODE, NO_REDISTRIBUTION_NODE, AUTHENTICATION_NODE,
                ONE_ARG, ONE_ARG, "nssa", "nssa key word");
        // stub writes 2 into slot 1, and its no-summary writes 1 into slot 2, a different slot
        // from the nssa no-summary in slot 8.
        addLiteralRange(NO_SUMMARY_DEFAULT_NODE, ROOT_NODE, ROOT_NODE, TWO_ARG, ONE_ARG,
                "no-summary", "no-summary key word");
        addLiteralRange(STUB_NODE, NO_SUMMARY_DEFAULT_NODE, NSSA_NODE, ONE_ARG,
                TWO_TYPE, "stub", "stub key word");
        // The area id is any word taken into slot 1, followed by one of the form keywords,
        // starting with stub.
        addNot(AREA_ID_NODE, STUB_NODE, -1, ONE_ARG, "area id");
        addLiteral(AREA_NODE, AREA_ID_NODE, -1, "area", "area property");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public OspfAreaCommand(final RouterCommand registry) {
		// The tree's initializer sits at the end of its body. It builds the grammar and then
		// registers under area on the router command passed in.
		new CommandTree() {
		
		    
		    // The tree's own node ids run from areaKeyword 0 to areaDefaultCostValue 44, with the
		    // root at 45.
		    static int constantCounter = 0;
		
		    //keyword ids
		    public static final int areaKeyword = constantCounter++;
		    public static final int areaIdKeyword = constantCounter++;
		    public static final int stubKeyword = constantCounter++;
		    public static final int nssaKeyword = constantCounter++;
		    public static final int authenticationRangeKeyword = constantCounter++;
		    public static final int messageDigestRangeKeyword = constantCounter++;
		    public static final int noSummaryKeyword = constantCounter++;
		    public static final int noRedistributionKeyword = constantCounter++;
		    public static final int defaultInformationOriginateKeyword = constantCounter++;
		    public static final int metricKeyword = constantCounter++;
		    public static final int metricValueKeyword = constantCounter++;
		    public static final int metricTypeKeyword = constantCounter++;
		    public static final int metricTypeValueKeyword = constantCounter++;
		    public static final int noSummaryFlag = constantCounter++;
		    public static final int rangeKeyword = constantCounter++;
		    public static final int ipAddressKeyword = constantCounter++;
		    public static final int netmaskKeyword = constantCounter++;
		    public static final int advertiseKeyword = constantCounter++;
		    public static final int notAdvertiseKeyword = constantCounter++;
		    public static final int virtualLinkKeyword = constantCounter++;
		    public static final int peerRouterIdKeyword = constantCounter++;
		    public static final int authenticationKeyword = constantCounter++;
		    public static final int messageDigestKeyword = constantCounter++;
		    public static final int nullKeyword = constantCounter++;
		    public static final int helloIntervalKeyword = constantCounter++;
		    public static final int helloIntervalValue = constantCounter++;
		    public static final int retransmitIntervalKeyword = constantCounter++;
		    public static final int retransmitIntervalValue = constantCounter++;
		    public static final int transmitDelayKeyword = constantCounter++;
		    public static final int transmitDelayValue = constantCounter++;
		    public static final int deadIntervalKeyword = constantCounter++;
		    public static final int deadIntervalValue = constantCounter++;
		    public static final int authenticationKeyKeyword = constantCounter++;
		    public static final int authenticationGroup = constantCounter++;
		    public static final int messageDigestKeyKeyword = constantCounter++;
		    public static final int messageDigestKeyIdKeyword = constantCounter++;
		    public static final int md5Keyword = constantCounter++;
		    public static final int reservedId = constantCounter++;
		    public static final int filterListKeyword = constantCounter++;
		    public static final int prefixKeyword = constantCounter++;
		    public static final int prefixListNameKeyword = constantCounter++;
		    public static final int inKeyword = constantCounter++;
		    public static final int outKeyword = constantCounter++;
		    public static final int defaultCostKeyword = constantCounter++;
		    public static final int areaDefaultCostValue = constantCounter++;
		
		    public static final int areaRootId = constantCounter;
		
		    //types
		    final int noneType =  0;
		    // Form numbers, matching the values the form keywords write into slot 1.
		    final int typeOne =   1;	//nssa
		    final int typeTwo =   2;	//stub
		    final int typeThree = 3;	//auth type
		    final int typeFour =  4;	//range
		    final int typeFive =  5;	//virtual-link
		    final int typeSix =   6;	// filter-list
		    final int typeSeven = 7;        //default-cost
		
		    final int levelThree = 3;
		    final int levelOne =   1;
		    final int levelTwo =   2;
		    final int countTwo =   2;
		    final int flagOne =    1;
		    final int valueOne =   1;
		    final int valueOneB =   1;
		    final int valueOneC =   1;
		    final int valueOneD =   1;
		    final int valueOneE =   1;
		    final int valueOneF =   1;
		    final int valueZero =   0;
		    final int valueOneG =   1;
		    final int valueOneH =   1;
		    final int valueOneI =   1;
		    final int valueOneJ =   1;
		    final int valueOneK =   1;
		    final int valueOneL =   1;
		    final int valueOneM =   1;
		    final int valueOneN =   1;
		    final int valueOneO =   1;
		    final int valueTwo =   2;
		    final int valueZeroB =   0;
		    final int defaultAreaType = VirtualLink.defaultAuthType;
		
		    private void registerSelf() {
			// registry here is the constructor parameter, which shadows the outer RouterCommands
			// field.
			registry.addProcessEntry("area", this);
		    }
		    
		    public Object execute (TokenReader t) {
			String areaid1 = t.getString(1);
			OspfProcess ProcessObject = registry.getOspfProcess();
			int processId = ProcessObject.getProcessId();
			// An existing area is used as found, and only a missing one is created and added.
			AreaConfig areaObject = ProcessObject.getInterface(areaid1);
			if (areaObject == null) {
			  areaObject = new AreaConfig(areaid1, true);
			  ProcessObject.addInterface(areaObject);
			}
			// This reads slot 1 as an int, the same slot that gave the area id string above.
			int type = t.getInt(1);
			switch(type) {
			case typeOne:
			  //nssa
			  areaObject.setAreaType(type);
			  areaObject.setNssa((t.getInt(valueTwo)==valueOne)?true:false, (t.getInt(3)==valueOne)?true:false);
			  if (t.getInt(3)==valueOne) {
			    if (t.getInt(4)==valueOne) {
			      areaObject.setDefaultMetric(t.getInt(5));
			    }
			    if (t.getInt(6)==valueOne) {
			      areaObject.setMetricType(t.getInt(7));
			    }
			  }
			  areaObject.setNoSummary((t.getInt(8)==valueOne)?true:false);
			  break;
		
			case typeTwo:
			  //stub
			  areaObject.setAreaType(type);
			  areaObject.setNoSummary((t.getInt(valueTwo)==valueOne)?true:false);
			  break;
		
			case typeThree:
			  // message-digest writes 2 into slot 2, and anything else gives auth type 1.
			  if (t.getInt(2) == 2) {
			      areaObject.setAuthType(2);
			  }
			  else {
			      areaObject.setAuthType(1);
			  }
			  break;
		
		
			case typeFour:
			  // advertise writes 0 and not-advertise writes 1 into slot 2, and only 1 turns
			  // advertising off.
			  boolean flag = (t.getInt(valueTwo)==valueOne)?false:true;
			  AreaRange range = new AreaRange(processId, areaid1, t.getValue(valueOne).toString(), t.getValue(valueTwo).toString());
			  range.setAdvertise(flag);
			  areaObject.addRange(range);
			  break;
		
			case typeFive:
			  IpAddress paddress = t.getValue(valueTwo);
			  VirtualLink vlink = areaObject.getVirtualLink(paddress.toString());
			  if (vlink == null) {
			    vlink = new VirtualLink(processId, areaid1, paddress.toString());
			  }
			  VirtualLinkTimers vLinkTimers = vlink.getTimers();
			  if (t.getInt(6) == valueOne) {
			      //retransmit-interval
			      vLinkTimers.setRetransmitInterval(t.getInt(7));
			  }
			  if (t.getInt(8) == valueOne) {
			      //transmit-delay
			      vLinkTimers.setTransmitDelay(t.getInt(9));
			  }
			  if (t.getInt(10) == valueOne) {
			      //hello-interval
			      vLinkTimers.setHelloInterval(t.getInt(11));
			  }
			  if (t.getInt(12) == valueOne) {
			      //dead-interval
			      vLinkTimers.setDeadInterval(t.getInt(13));
			  }
			  // Same slot layout as in defineSyntax: slot 15 is the authentication-key flag with
			  // the key in slot 2, and slot 3 is the message-digest-key flag with the id in slot
			  // 4.
			  if (t.getInt(15) == valueOne) {
			      //authentication_key
			      vlink.setAuthKey(t.getString(valueTwo));
			  }
			  if (t.getInt(3) == valueOne) {
			    //message-digest-key
			    vlink.getMd5Keys().addNewKey(t.getInt(4),t.getString(valueTwo));
			  }
			  else {
			    // set auth type if there is no md5 key
			      int authType;
			      // Slot 14 is 1, 2 or 3 here, because this grammar has no key-chain keyword.
			      if (t.getInt(14) == valueZero) {
				  authType = defaultAreaType;
			      }
			      else {
				  authType = t.getInt(14);
			      }
			      vlink.setAuthType(authType);
			  }
			  areaObject.addVirtualLink(vlink);
			  break;
		
			case typeSix:
			    // The prefix-list table comes from the config's references, and the check happens
			    // before any filter is added.
			    PrefixListTable table = t.getConfig().getReferences().getPrefixListTable();
			    String name = t.getString(2);
			    if (table.getPrefixList(name) == null) {
				return "prefix-list " + '"' + name  + '"' + " does not exist!";
			    }
			  //in or out
			  boolean isIn = (t.getInt(3)==valueOne)?true:false;
			  // in writes 1 and out writes 2 into slot 3, so any value other than 1 becomes OUT.
			  AreaFilterList p = new AreaFilterList(name, isIn ? AreaFilterList.FilterDirection.IN : AreaFilterList.FilterDirection.OUT);
			  areaObject.addFilterList(p);
			  break;
		
			  // default-cost
			  case typeSeven:
			    areaObject.setDefaultCost(t.getInt(valueTwo));
			  break;
		
			default:
			  areaObject.setAreaType(type);
			  break;
			}
			return null;
			
		    }
		    
		    public void defineCommands() {
		      initRootNode(areaRootId);
							    
		      addRangeNode(areaDefaultCostValue, areaRootId, -1, valueTwo, 0, Integer.MAX_VALUE,
					"area default-cost value");
		      addRangeHelpNode(defaultCostKeyword, areaDefaultCostValue, areaRootId, valueOne, typeSeven,
				       "default-cost", "default-cost key word"); 
		
		      // in and out are separate keywords here, writing 1 and 2 into slot 3. Both are
		      // alternatives after the prefix-list name.
		      addRangeHelpNode(outKeyword, areaRootId, -1, 3, valueTwo,
				       "out", " action is out"); 
		
		      addRangeHelpNode(inKeyword, areaRootId, outKeyword, 3, valueOne,
				       "in", " action is in"); 
		
		      addElseNode(prefixListNameKeyword, inKeyword, -1, valueTwo, "prefix-list-name");
		
		      addRangeHelpNode(prefixKeyword, prefixListNameKeyword, -1, valueTwo, valueOne,
				       "prefix", "prefix key word"); 
		
		      addRangeHelpNode(filterListKeyword, prefixKeyword, defaultCostKeyword, valueOne, typeSix,
				       "filter-list", "filter-list key word"); 
		      
		      // Optional authentication-key: sets slot 15 to 1 and takes the key into slot 2.
		      addSkipNode(authenticationGroup, areaRootId, 15, valueOne);
		      addStringRangeNode(authenticationKeyKeyword, authenticationGroup, areaRootId, "authentication-key", valueTwo, 8,
					 "authentication_key keyword");
		
		      // The authentication type keywords write slot 14: authentication 1, message-digest
		      // 2, null 3.
		      addRangeHelpNode(nullKeyword, authenticationKeyKeyword, authenticationKeyKeyword, 14, 3,
				       "null", "null keyword");
		
		      //message-digest
		      addRangeHelpNode(messageDigestKeyword, authenticationKeyKeyword, nullKeyword, 14, valueTwo,
				       "message-digest", " message-digest keyword"); 
		
		      //authentication
		      addRangeHelpNode(authenticationKeyword, messageDigestKeyword, authenticationKeyKeyword, 14, valueOne,
				       "authentication", " authentication key word"); 
		
		      //dead-interval
		      addRangeNode(deadIntervalValue, authenticationKeyword, -1, 13, 0, Integer.MAX_VALUE,
					"dead interval in seconds");
		      addRangeHelpNode(deadIntervalKeyword, deadIntervalValue, authenticationKeyword, 12, valueOne,
				       "dead-interval", " dead-interval key word"); 
		      //hello-interval
		      addRangeNode(helloIntervalValue, deadIntervalKeyword, -1, 11, 0, Integer.MAX_VALUE,
					"hello interval in seconds");
		      addRangeHelpNode(helloIntervalKeyword, helloIntervalValue, deadIntervalKeyword, 10, valueOne,
				       "hello-interval", " hello interval key word"); 
		
		      //transmite-delay
		      addRangeNode(transmitDelayValue, helloIntervalKeyword, -1, 9, 0, Integer.MAX_VALUE,
					"transmit delay in seconds");
		      addRangeHelpNode(transmitDelayKeyword, transmitDelayValue, helloIntervalKeyword, 8, valueOne,
				       "transmit-delay", " transmit-delay key word"); 
		      
		      //retransmit-interval
		      addRangeNode(retransmitIntervalValue, transmitDelayKeyword, -1, 7, 0, Integer.MAX_VALUE,
			      "transmit delay in seconds");
		      addRangeHelpNode(retransmitIntervalKeyword, retransmitIntervalValue, transmitDelayKeyword, 6, valueOne,
				       "retransmit-interval", " retransmit interval key word"); 
		
		      //message-digest-key
		      //md5
		      addStringRangeNode(md5Keyword, areaRootId, -1, "md5", valueTwo,16, "md5 key");
		
		      addRangeNode(messageDigestKeyIdKeyword, md5Keyword, -1, 4, 0, Integer.MAX_VALUE, "message-digest-key id");
		
		      addRangeHelpNode(messageDigestKeyKeyword, messageDigestKeyIdKeyword, retransmitIntervalKeyword, 3, valueOne,
				       "message-digest-key", " message-digest-key key word"); 
		      
		      //virtual link
		      addLongNode(peerRouterIdKeyword, messageDigestKeyKeyword, -1, valueTwo, "peer router id");
		
		      addRangeHelpNode(virtualLinkKeyword, peerRouterIdKeyword, filterListKeyword, valueOne, typeFive,
				       "virtual-link", "virtual-link key word"); 
		
		      //advertise
		      addRangeHelpNode(notAdvertiseKeyword, areaRootId, areaRootId, valueTwo, valueOne,
				       "not-advertise", "not-advertise key word"); 
		
		      addRangeHelpNode(advertiseKeyword, areaRootId, notAdvertiseKeyword, valueTwo, valueZero,
				       "advertise", "advertise key word"); 
		
		      //netmask
		      addIntNode(netmaskKeyword, advertiseKeyword, -1, countTwo, "netmask");
		
		      //ip address
		      addLongNode(ipAddressKeyword, netmaskKeyword, -1, flagOne, "ip address");
		
		      //range
		      addRangeHelpNode(rangeKeyword, ipAddressKeyword, virtualLinkKeyword, levelOne, typeFour,
				       "range", "range key word"); 
		
		      //message-digest
		      addRangeHelpNode(messageDigestRangeKeyword, areaRootId, areaRootId, valueTwo, valueTwo,
				       "message-digest", "message_digest key word"); 
		
		      //authentication
		      addRangeHelpNode(authenticationRangeKeyword, messageDigestRangeKeyword, rangeKeyword, valueOne, typeThree,
				       "authentication", "authentication key word"); 
		
		      //no summary
		      addRangeHelpNode(noSummaryFlag, areaRootId, areaRootId, 8, valueOne,
				       "no-summary", "no-summary key word"); 
		
		      //default-information-originate
		      //metric-type
		      //metric-value
		      addRangeNode(metricTypeValueKeyword, noSummaryFlag, -1, 7, 0, Integer.MAX_VALUE, "metric-type");
		
		      addRangeHelpNode(metricTypeKeyword, metricTypeValueKeyword, noSummaryFlag, 6, valueOne,
				       "metric-type", "metric-type key word"); 
		
		      addRangeNode(metricValueKeyword, metricTypeKeyword, -1, 5, 0, Integer.MAX_VALUE, "metric-value");
		      addRangeHelpNode(metricKeyword, metricValueKeyword, metricTypeKeyword, 4, valueOne,
				       "metric", "metric key word");
		
		      addRangeHelpNode(defaultInformationOriginateKeyword, metricKeyword, noSummaryFlag, 3, valueOne,
				       "default-information-originate", "no-redistribution key word"); 
		
		      addRangeHelpNode(noRedistributionKeyword, defaultInformationOriginateKeyword, defaultInformationOriginateKeyword, valueTwo, valueOne,
				       "no-redistribution", "no-redistribution key word"); 
				       
		      addRangeHelpNode(nssaKeyword, noRedistributionKeyword, authenticationRangeKeyword, valueOne, typeOne,
				       "nssa", "nssa key word"); 
		      //no summary
		      addRangeHelpNode(noSummaryKeyword, areaRootId, areaRootId, countTwo, valueOne,
				       "no-summary", "no-summary key word"); 
		
		      // stub writes 2 into slot 1, and its no-summary sets slot 2. The nssa options use
		      // slots 2 to 8, as in defineSyntax.
		      addRangeHelpNode(stubKeyword, noSummaryKeyword, nssaKeyword, valueOne, countTwo,
				       "stub", "stub key word"); 
		
		      //area id
		      addElseNode(areaIdKeyword, stubKeyword, -1, valueOne, "area id");
		
		      //area
		      addHelpNode(areaKeyword, areaIdKeyword, -1, "area", "area property");
		      
		    }

			{
			// Runs at construction: the grammar is built first, then registered.
			defineCommands();
			registerSelf();
			}
		};
	}
}
