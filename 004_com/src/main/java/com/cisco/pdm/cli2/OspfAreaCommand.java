/*
 * Parses "area ID ..." lines for the OSPF process of the router command it registers with, and
 * applies them to the matching OspfArea, creating the area on first use. defineCommands builds the
 * grammar as a node graph. Keyword nodes write fixed numbers into int slots of the TokenReader,
 * and value nodes store numbers, strings or addresses. After a match, int slot 1 holds the
 * subcommand type and execute switches on it. Higher slot numbers mean different things for each
 * subcommand.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.AreaFilterList;
import com.cisco.pdm.pdmdata.ospf.OspfArea;
import com.cisco.pdm.pdmdata.ospf.OspfAreaRange;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.PrefixListTable;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;
import com.cisco.pdm.pdmdata.ospf.VirtualLinkTimers;

public class OspfAreaCommand extends CommandTree {
    
    private RouterCommand registry;
    /**
     * Static initializers run in textual order, so the ids below run from 0 (areaKeyword) to 44
     * (areaDefaultCostValue), and the root takes 45 without incrementing.
     */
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
    /**
     * Final fields with constant initializers are constant expressions, which lets execute use
     * them as case labels. Values 1 to 7 match the number that the first keyword after the area id
     * writes into int slot 1.
     */
    final int typeOne =   1;	//nssa
    final int typeTwo =   2;	//stub
    final int typeThree = 3;	//auth type
    final int typeFour =  4;	//range
    final int typeFive =  5;	//virtual-link
    final int typeSix =   6;	// filter-list
    final int typeSeven = 7;        //default-cost

    /**
     * These serve both as slot numbers and as stored values; valueOne and valueTwo mostly name
     * slots 1 and 2.
     */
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
    /**
     * Fallback auth type for a virtual link when slot 14 holds 0.
     */
    final int defaultAreaType = VirtualLink.DEFAULT_AUTH_TYPE;

    public OspfAreaCommand( RouterCommand registry) {
	this.registry = registry;
	defineCommands();
	registerSelf();
    }

    private void registerSelf() {
	registry.addProcessEntry("area", this);
    }
    
    /**
     * Returns null when the line was applied and a message string otherwise.
     */
    public Object execute (TokenReader t) {
	String areaid1 = t.getString(1);
	OspfProcess ProcessObject = registry.getOspfProcess();
	int processId = ProcessObject.getProcessId();
	// Areas are looked up by the id text from string slot 1; an unknown id gets a new area added
	// to the process before any setting is applied.
	OspfArea areaObject = ProcessObject.findArea(areaid1);
	if (areaObject == null) {
	  areaObject = new OspfArea(processId, areaid1);
	  ProcessObject.addArea(areaObject);
	}
	int type = t.getInt(1);
	switch(type) {
	// Slots here: 2 no-redistribution, 3 default-information-originate, 4 and 5 metric and its
	// value, 6 and 7 metric-type and its value, 8 no-summary; each keyword stores 1.
	case typeOne:
	  //nssa
	  areaObject.setAreaType(type);
	  areaObject.setNssa((t.getInt(valueTwo)==valueOne)?true:false, (t.getInt(3)==valueOne)?true:false);
	  // Metric and metric-type are applied only when default-information-originate was given,
	  // which matches the grammar, where they can only follow it.
	  if (t.getInt(3)==valueOne) {
	    if (t.getInt(4)==valueOne) {
	      areaObject.setDefaultMetric(t.getInt(5));
	    }
	    if (t.getInt(6)==valueOne) {
	      areaObject.setDefaultMetricType(t.getInt(7));
	    }
	  }
	  areaObject.setNoSummary((t.getInt(8)==valueOne)?true:false);
	  break;

	case typeTwo:
	  //stub
	  areaObject.setAreaType(type);
	  // Slot 2 is set to 1 only by the no-summary keyword after stub.
	  areaObject.setNoSummary((t.getInt(valueTwo)==valueOne)?true:false);
	  break;

	case typeThree:
	  // message-digest writes 2 into slot 2; any other value, including plain "area X
	  // authentication", gives type 1.
	  if (t.getInt(2) == 2) {
	      areaObject.setAuthType(2);
	  }
	  else {
	      areaObject.setAuthType(1);
	  }
	  break;


	case typeFour:
	  // Slot 2 holds 1 for not-advertise and 0 for advertise, so the range is advertised unless
	  // not-advertise was given; address and mask come from value slots 1 and 2.
	  boolean flag = (t.getInt(valueTwo)==valueOne)?false:true;
	  OspfAreaRange range = new OspfAreaRange(processId, areaid1, t.getValue(valueOne).toString(), t.getValue(valueTwo).toString());
	  range.setAdvertise(flag);
	  areaObject.addVirtualLink(range);
	  break;

	case typeFive:
	  // The peer router id is in value slot 2, and a link already found under its text is reused,
	  // so later lines add timers and keys to it.
	  IpAddress paddress = t.getValue(valueTwo);
	  VirtualLink vlink = areaObject.getRange(paddress.toString());
	  if (vlink == null) {
	    vlink = new VirtualLink(processId, areaid1, paddress.toString());
	  }
	  VirtualLinkTimers vLinkTimers = vlink.getTimers();
	  // In each timer pair the even slot is the keyword flag and the odd slot the seconds: 6/7,
	  // 8/9, 10/11 and 12/13.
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
	  // Slot 15 is set by the skip node after an authentication-key string. That string shares
	  // string slot 2 with the md5 key, which works because a line takes only one of the two
	  // paths.
	  if (t.getInt(15) == valueOne) {
	      //authentication_key
	      vlink.setAuthKey(t.getString(valueTwo));
	  }
	  // With message-digest-key, the key id comes from slot 4 and the key text from string slot 2,
	  // and the auth type is left as it was.
	  if (t.getInt(3) == valueOne) {
	    //message-digest-key
	    vlink.getState().setKey(t.getInt(4),t.getString(valueTwo));
	  }
	  else {
	    // set auth type if there is no md5 key
	      int authType;
	      // Slot 14 holds 1 for authentication, 2 for message-digest or 3 for null; 0 falls back
	      // to the default type.
	      if (t.getInt(14) == valueZero) {
		  authType = defaultAreaType;
	      }
	      else {
		  authType = t.getInt(14);
	      }
	      vlink.setAuthType(authType);
	  }
	  areaObject.addRange(vlink);
	  break;

	case typeSix:
	    // An unknown prefix list name produces a message instead of a filter, so the line is
	    // reported as not applied.
	    PrefixListTable table = t.getConfig().getReferences().getPrefixListTable();
	    String name = t.getString(2);
	    if (table.getPrefixList(name) == null) {
		return "prefix-list " + '"' + name  + '"' + " does not exist!";
	    }
	  //in or out
	  boolean isIn = (t.getInt(3)==valueOne)?false:true;
	  AreaFilterList p = new AreaFilterList(processId, areaid1, name, isIn);
	  areaObject.addInterface(p);
	  break;

	  // default-cost
	  case typeSeven:
	    // Cost comes from slot 2, ranged 0 to Integer.MAX_VALUE.
	    areaObject.setDefaultCost(t.getInt(valueTwo));
	  break;

	default:
	  // Any other type number is stored directly as the area type.
	  areaObject.setAreaType(type);
	  break;
	}
	return null;
	
    }
    
    public void defineCommands() {
      // Nodes are declared from the end of each phrase back to its first word, because each node
      // names the node after it (second argument) and the alternative tried at the same position
      // (third argument, -1 for none); pointing at areaRootId ends the phrase.
      initRootNode(areaRootId);
					    
      // default-cost N: the keyword writes type 7 to slot 1 and the value goes to slot 2.
      addRangeNode(areaDefaultCostValue, areaRootId, -1, valueTwo, 0, Integer.MAX_VALUE,
			"area default-cost value");
      addRangeHelpNode(defaultCostKeyword, areaDefaultCostValue, areaRootId, valueOne, typeSeven,
		       "default-cost", "default-cost key word"); 

      // filter-list prefix NAME in|out: in writes 1 and out writes 2 into slot 3, prefix writes 1
      // to slot 2, and the name goes to string slot 2.
      addRangeHelpNode(outKeyword, areaRootId, -1, 3, valueTwo,
		       "out", " action is out"); 

      addRangeHelpNode(inKeyword, areaRootId, outKeyword, 3, valueOne,
		       "in", " action is in"); 

      addElseNode(prefixListNameKeyword, inKeyword, -1, valueTwo, "prefix-list-name");

      addRangeHelpNode(prefixKeyword, prefixListNameKeyword, -1, valueTwo, valueOne,
		       "prefix", "prefix key word"); 

      addRangeHelpNode(filterListKeyword, prefixKeyword, defaultCostKeyword, valueOne, typeSix,
		       "filter-list", "filter-list key word"); 
      
      // Sets slot 15 to 1 on the path through authentication-key; it takes no keyword argument,
      // and its successor ends the phrase.
      addSkipNode(authenticationGroup, areaRootId, 15, valueOne);
      addStringRangeNode(authenticationKeyKeyword, authenticationGroup, areaRootId, "authentication-key", valueTwo, 8,
			 "authentication_key keyword");

      // The grammar here is [authentication [message-digest | null]] [authentication-key KEY]:
      // authentication writes 1 to slot 14, and a following message-digest or null overwrites it
      // with 2 or 3.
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
      // Timer options chain retransmit-interval, transmit-delay, hello-interval and dead-interval
      // in that order, each one optional through its alternative link, with each keyword writing 1
      // and its seconds into the next slot.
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

      // message-digest-key ID md5 KEY puts the id in slot 4 and the key text in string slot 2; its
      // alternative is retransmit-interval, so a line has either the key or the timer and auth
      // options.
      addRangeHelpNode(messageDigestKeyKeyword, messageDigestKeyIdKeyword, retransmitIntervalKeyword, 3, valueOne,
		       "message-digest-key", " message-digest-key key word"); 
      
      //virtual link
      addLongNode(peerRouterIdKeyword, messageDigestKeyKeyword, -1, valueTwo, "peer router id");

      // virtual-link PEER stores the peer id in value slot 2.
      addRangeHelpNode(virtualLinkKeyword, peerRouterIdKeyword, filterListKeyword, valueOne, typeFive,
		       "virtual-link", "virtual-link key word"); 

      //advertise
      addRangeHelpNode(notAdvertiseKeyword, areaRootId, areaRootId, valueTwo, valueOne,
		       "not-advertise", "not-advertise key word"); 

      // range ADDR MASK [advertise | not-advertise]: int slot 2 takes 0 or 1, kept apart from the
      // mask in value slot 2.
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

      // nssa grammar: [no-redistribution] [default-information-originate [metric N] [metric-type
      // N]] [no-summary], with each word writing to its own slot from 2 to 8.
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

      // stub is the first alternative tried after the area id, and its chain continues through
      // nssa, authentication, range, virtual-link, filter-list and default-cost.
      addRangeHelpNode(stubKeyword, noSummaryKeyword, nssaKeyword, valueOne, countTwo,
		       "stub", "stub key word"); 

      //area id
      addElseNode(areaIdKeyword, stubKeyword, -1, valueOne, "area id");

      //area
      addHelpNode(areaKeyword, areaIdKeyword, -1, "area", "area property");
      
    }
}
