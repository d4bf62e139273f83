/*
 * Parses the "cts" command family and applies each form to the CtsSxpConfig returned by the
 * firewall's getMachineState. defineSyntax builds one keyword graph in which a keyword in each
 * form writes an operation code into int slot 1, while the values go into other slots. execute
 * switches on that code and reads only the slots its form fills. The constructor keeps no
 * reference to the registry: it builds the graph, then registers under "cts". Codes 1 to 9 cover
 * server-group, sxp enable, connection peer, default source-ip, default password, retry period,
 * reconciliation period, role-based sgt-map and sxp mapping network-map.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.nat.CtsSxpConfig;
import com.cisco.pdm.pdmdata.nat.NetworkAddress;

public class CtsCommand
  extends CliCommand
{
  /**
   * Token ids are assigned in declaration order; ROOT_KEYWORD takes the final count without
   * incrementing and is the successor that ends each form.
   */
  private static int nextToken = 0;
  private static final int CTS = nextToken++;
  private static final int SERVER_GROUP = nextToken++;
  private static final int AAA_SERVER_NAME = nextToken++;
  private static final int SXP = nextToken++;
  private static final int ENABLE = nextToken++;
  private static final int CONNECTION = nextToken++;
  private static final int PEER = nextToken++;
  private static final int MODE = nextToken++;
  private static final int LOCAL = nextToken++;
  private static final int PEER_KEYWORD = nextToken++;
  private static final int SPEAKER = nextToken++;
  private static final int LISTENER = nextToken++;
  private static final int PASSWORD = nextToken++;
  private static final int DEFAULT_MODE = nextToken++;
  private static final int NONE = nextToken++;
  private static final int IPV6_PEER_IP = nextToken++;
  private static final int IP_PEER_IP = nextToken++;
  private static final int IPV6_SOURCE_IP = nextToken++;
  private static final int IP_SOURCE_IP = nextToken++;
  private static final int DEFAULT = nextToken++;
  private static final int DEFAULT_SOURCE_IP = nextToken++;
  private static final int SOURCE = nextToken++;
  private static final int IP_DEFAULT_SOURCE_IP = nextToken++;
  private static final int IPV6_DEFAULT_SOURCE_IP = nextToken++;
  private static final int DEFAULT_PASSWORD = nextToken++;
  private static final int KEYWORD_0 = nextToken++;
  private static final int KEYWORD_8 = nextToken++;
  private static final int KEY_STRING = nextToken++;
  private static final int RETRY = nextToken++;
  private static final int RECONCILIATION = nextToken++;
  private static final int RETRY_PERIOD = nextToken++;
  private static final int RETRY_COUNT = nextToken++;
  private static final int RECONCILIATION_PERIOD = nextToken++;
  private static final int RETRIES = nextToken++;
  private static final int ROLE_BASED = nextToken++;
  private static final int SGT_MAP = nextToken++;
  private static final int SGT_MAP_IPV4 = nextToken++;
  private static final int SGT_MAP_IPV6 = nextToken++;
  private static final int SGT = nextToken++;
  private static final int SGT_VALUE = nextToken++;
  private static final int MAPPING = nextToken++;
  private static final int NETWORK_MAP_KEYWORD = nextToken++;
  private static final int NETWORK_MAP_VALUE = nextToken++;
  
  private static final int ROOT_KEYWORD = nextToken;
  

  private static final int OP_CLEAR_LOCAL = 1;
  

  private static final int OP_SET_PASSWORD = 2;
  

  private static final int OP_ADD_PEER = 3;
  

  private static final int OP_SET_SOURCE = 4;
  

  private static final int OP_SET_TIMER = 5;
  
  private static final int OP_SET_RETRY = 6;
  
  private static final int OP_SET_MODE = 7;
  
  private static final int OP_SET_SGT = 8;
  
  private static final int OP_SET_MAP = 9;
  
  private static final int LEVEL_ONE = 1;
  
  private static final int LEVEL_TWO = 2;
  private static final int LEVEL_THREE = 3;
  private static final int LEVEL_FOUR = 4;
  private static final int ARG_INDEX_TWO = 2;
  private static final int ARG_INDEX_TWO_ALT = 2;
  private static final int ARG_INDEX_TWO_OTHER = 2;
  private static final int VALUE_FIVE = 5;
  private static final int VALUE_ZERO = 0;
  private static final int VALUE_ONE = 1;
  private static final int MODE_ZERO = 0;
  private static final int MODE_ONE = 1;
  private static final int MODE_TWO = 2;
  private static final int MODE_THREE = 3;
  
  public CtsCommand(CommandRegistry paramCommandRegistry)
  {
    defineSyntax();
    paramCommandRegistry.add("cts", this);
  }
  

  @Override
  public Object execute(CommandArgs paramCommandArgs)
    throws CodedException
  {
    CtsSxpConfig localCtsSxpConfig = paramCommandArgs.getFirewall().getMachineState();
    // The case numbers match the value argument that defineSyntax gives to each form's
    // code-writing keyword.
    switch (paramCommandArgs.getInt(1)) {
    case 1: 
      localCtsSxpConfig.setServerGroupName(paramCommandArgs.getString(0));
      break;
    case 2: 
      localCtsSxpConfig.setSxpEnabled(paramCommandArgs.getFlag());
      break;
    case 3: 
      {
        // The peer address is in address slot 0; address slot 1 is filled only by the optional
        // "source" clause, and without it no source address is passed.
        NetworkAddress localNetworkAddress1 = new NetworkAddress(paramCommandArgs.getAddress(0));
        NetworkAddress localNetworkAddress2 = null;
        if (paramCommandArgs.getAddress(1) != null) {
          localNetworkAddress2 = new NetworkAddress(paramCommandArgs.getAddress(1));
        }
        // Each flag is true for the first keyword of its pair: "default" over "none", "local" over
        // "peer" and "speaker" over "listener"; for example "... password none mode local
        // listener" gives false, true, false.
        boolean bool1 = paramCommandArgs.getInt(2) == 0;
        boolean bool2 = paramCommandArgs.getInt(3) == 0;
        boolean bool3 = paramCommandArgs.getInt(4) == 0;
        localCtsSxpConfig.getPeerTable().addPeer(localNetworkAddress1, localNetworkAddress2, bool1, bool2, bool3);
        break;
      }
    case 4: 
      // The default source-ip is read from address slot 2, which either the IPv4 or the IPv6 form
      // fills.
      localCtsSxpConfig.setSourceIp(new NetworkAddress(paramCommandArgs.getAddress(2)));
      break;
    case 5: 
      // Slot 2 holds 0 or 8 from the keyword before the key string, so the speaker flag is true
      // for "0" and false for "8"; the key string itself is in string slot 1.
      localCtsSxpConfig.setSpeakerEnabled(paramCommandArgs.getInt(2) == 0);
      localCtsSxpConfig.setPassword(paramCommandArgs.getString(1));
      break;
    case 6: 
      // The retry period is limited to 0 through 64000 by RETRY_COUNT.
      localCtsSxpConfig.setRetryPeriod(paramCommandArgs.getInt(2));
      break;
    case 7: 
      // The reconciliation period's range starts at 1 rather than 0.
      localCtsSxpConfig.setReconciliationPeriod(paramCommandArgs.getInt(2));
      break;
    case 8: 
      {
        NetworkAddress localNetworkAddress = new NetworkAddress(paramCommandArgs.getAddress(2));
        int i = -1;
        // Address slot 3 is written by the prefix node; its string form is parsed as an integer,
        // which throws NumberFormatException if it is not numeric, and -1 marks it as absent.
        if (paramCommandArgs.getAddress(3) != null) {
          i = Integer.parseInt(paramCommandArgs.getAddress(3).toString());
        }
        // Int slot 2 is the sgt value, from 2 to 65519; for example "cts role-based sgt-map
        // <prefix> sgt 10" passes 10 here.
        int j = paramCommandArgs.getInt(2);
        localCtsSxpConfig.getSgtMappingTable().addMapping(localNetworkAddress, j, i);
        break;
      }
    case 9: 
      // The mode comes from int slot 5, the network-map value from 0 to 65535; codes outside 1 to
      // 9 match no case and change nothing.
      localCtsSxpConfig.setMappingMode(paramCommandArgs.getInt(5));
    }
    
    return null;
  }
  

  public void defineSyntax()
  {
    // Tokens are declared in reverse, each call naming its successor and an alternative (-1 for
    // none), so alternatives chain into choice lists such as sxp's enable, default, retry,
    // reconciliation, connection and mapping.
    setRoot(ROOT_KEYWORD);
    

    addRange(NETWORK_MAP_VALUE, ROOT_KEYWORD, -1, 5, 0, 65535, "network-map <value>");
    

    addKeyword(NETWORK_MAP_KEYWORD, NETWORK_MAP_VALUE, -1, 1, 9, "network-map", "network-map");
    

    addLiteral(MAPPING, NETWORK_MAP_KEYWORD, -1, "mapping", "mapping");
    

    addKeyword(LISTENER, ROOT_KEYWORD, -1, 4, 1, "listener", "keyword listener");
    

    // The last choice of a connection form: "speaker" writes 0 into slot 4, and its alternative
    // "listener" writes 1.
    addKeyword(SPEAKER, ROOT_KEYWORD, LISTENER, 4, 0, "speaker", "keyword speaker");
    

    addKeyword(PEER_KEYWORD, SPEAKER, -1, 3, 1, "peer", "keyword peer");
    


    // After "mode", "local" (0) or "peer" (1) goes into slot 3, followed by the speaker choice.
    addKeyword(LOCAL, SPEAKER, PEER_KEYWORD, 3, 0, "local", "keyword local");
    

    addLiteral(MODE, LOCAL, -1, "mode", "keyword mode");
    


    addKeyword(NONE, MODE, -1, 2, 1, "none", "keyword none");
    

    // "password default" or "password none" writes 0 or 1 into slot 2.
    addKeyword(DEFAULT_MODE, MODE, NONE, 2, 0, "default", "keyword default");
    

    addLiteral(PASSWORD, DEFAULT_MODE, -1, "password", "keyword password");
    

    addIpv6Address(IPV6_SOURCE_IP, PASSWORD, -1, 1, "ipv6 address for source ip");
    

    addIpAddress(IP_SOURCE_IP, PASSWORD, IPV6_SOURCE_IP, 1, "ip address of source ip");
    

    // The "source" clause is optional: its alternative goes straight to "password".
    addLiteral(SOURCE, IP_SOURCE_IP, PASSWORD, "source", "ct sxp connection peer ... source");
    

    addIpv6Address(IPV6_PEER_IP, SOURCE, -1, 0, "ipv6 address for peer ip");
    

    addIpAddress(IP_PEER_IP, SOURCE, IPV6_PEER_IP, 0, "ip address of peer ip");
    

    addLiteral(PEER, IP_PEER_IP, -1, "peer", "ct sxp connection peer");
    

    // "connection" writes code 3 and leads to "peer" and an IPv4 or IPv6 peer address in slot 0.
    addKeyword(CONNECTION, PEER, MAPPING, 1, 3, "connection", "ct sxp connection...");
    


    addRange(RETRIES, ROOT_KEYWORD, -1, 2, 1, 64000, "Retries");
    

    addKeyword(RECONCILIATION_PERIOD, RETRIES, -1, 1, 7, "period", "cts sxp reconciliation period");
    

    addLiteral(RECONCILIATION, RECONCILIATION_PERIOD, CONNECTION, "reconciliation", "cts sxp reconciliation");
    


    addRange(RETRY_COUNT, ROOT_KEYWORD, -1, 2, 0, 64000, "Retries");
    

    addKeyword(RETRY_PERIOD, RETRY_COUNT, -1, 1, 6, "period", "cts sxp retry period");
    

    addLiteral(RETRY, RETRY_PERIOD, RECONCILIATION, "retry", "cts sxp retry");
    


    addArgument(KEY_STRING, ROOT_KEYWORD, -1, 1, "key-string");
    

    // "8" has KEY_STRING as its alternative, so the "0" or "8" before the key string can be left
    // out.
    addKeyword(KEYWORD_8, KEY_STRING, KEY_STRING, 2, 8, "8", "keyword 8");
    

    addKeyword(KEYWORD_0, KEY_STRING, KEYWORD_8, 2, 0, "0", "keyword 0");
    

    addKeyword(DEFAULT_PASSWORD, KEYWORD_0, KEYWORD_8, 1, 5, "password", "cts sxp default password");
    

    addIpv6Address(IPV6_DEFAULT_SOURCE_IP, ROOT_KEYWORD, -1, 2, "ipv6 address for source-ip");
    

    addIpAddress(IP_DEFAULT_SOURCE_IP, ROOT_KEYWORD, IPV6_DEFAULT_SOURCE_IP, 2, "ip address of source-ip");
    

    // Under "default", "source-ip" (code 4) is offered first, with "password" (code 5) as its
    // alternative.
    addKeyword(DEFAULT_SOURCE_IP, IP_DEFAULT_SOURCE_IP, DEFAULT_PASSWORD, 1, 4, "source-ip", "cts sxp default source-ip");
    

    addLiteral(DEFAULT, DEFAULT_SOURCE_IP, RETRY, "default", "cts sxp default...");
    


    addKeyword(ENABLE, ROOT_KEYWORD, DEFAULT, 1, 2, "enable", "cts sxp enable");
    

    // SGT values are limited to 2 through 65519.
    addRange(SGT_VALUE, ROOT_KEYWORD, -1, 2, 2, 65519, "sgt value");
    

    addLiteral(SGT, SGT_VALUE, -1, "sgt", "sgt");
    

    addIpv6Prefix(SGT_MAP_IPV6, SGT, -1, 2, 3, "sgt-map 1::1/128");
    

    // An IPv4 prefix is offered first, with IPv6 as its alternative; both write address slots 2
    // and 3 before "sgt".
    addIpv4Prefix(SGT_MAP_IPV4, SGT, SGT_MAP_IPV6, 2, 3, "sgt-map 1.1.1.1/32");
    

    addKeyword(SGT_MAP, SGT_MAP_IPV4, -1, 1, 8, "sgt-map", "sgt-map");
    

    addLiteral(ROLE_BASED, SGT_MAP, -1, "role-based", "role-based");
    

    // After "sxp" comes the enable chain; its alternative "role-based" leads to sgt-map.
    addLiteral(SXP, ENABLE, ROLE_BASED, "sxp", "Security Exchange Protocol");
    

    addArgument(AAA_SERVER_NAME, ROOT_KEYWORD, -1, 0, "aaa server name");
    

    // "server-group" writes code 1 and takes the AAA server group name in string slot 0; "sxp" and
    // then "role-based" are the other choices after "cts".
    addKeyword(SERVER_GROUP, AAA_SERVER_NAME, SXP, 1, 1, "server-group", "cts server-group...");
    
    addLiteral(CTS, SERVER_GROUP, -1, "cts", "Configure Cisco TrustSec");
  }
}
