/*
 * Parses the interface-level ospf commands and applies each one to the interface OSPF settings
 * returned by the command context; the process/area form also looks up a process and an area.
 * defineCommands builds the grammar from each command's tail back toward the ospf keyword. Every
 * subcommand keyword stores a case number in slot 20, and its operands go into numbered argument
 * slots. execute switches on slot 20 and reads only the slots that subcommand's nodes fill, so the
 * constants used by the grammar and by execute must agree.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.Ipv6Command;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.AreaAuthentication;
import com.cisco.pdm.pdmdata.ospf2.EncryptionAlgorithm;
import com.cisco.pdm.pdmdata.ospf2.HashAlgorithm;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Neighbor;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;

import java.util.Arrays;
import java.util.List;

/**
 * State machine to parse "ospf ..." commands in the interface subcontext. 
 */
public final class OspfConfigHandler extends StateMachine {
  
  /**
   * Forty-eight node ids, 0 to 47, are handed out in declaration order; ospfRootNode is the last.
   */
  private static int idCounter = 0;
  
  private static final int ospfNode = idCounter++;
  private static final int costNode = idCounter++;
  private static final int costValue = idCounter++;
  private static final int databaseFilterNode = idCounter++;
  private static final int filterAllNode = idCounter++;
  private static final int outNode = idCounter++;
  private static final int deadIntervalNode = idCounter++;
  private static final int deadIntervalSeconds = idCounter++;
  private static final int encryptionNode = idCounter++;
  private static final int nullIpsecNode = idCounter++;
  private static final int ipsecNode = idCounter++;
  private static final int spiNode = idCounter++;
  private static final int spiValue = idCounter++;
  private static final int espNode = idCounter++;
  private static final int encryptionAlgorithm = idCounter++;
  private static final int nullEncryptionChoice = idCounter++;
  private static final int aesCbcEncryptionChoice = idCounter++;
  private static final int keySize = idCounter++;
  private static final int encryptionKeyType = idCounter++;
  private static final int encryptionKey = idCounter++;
  private static final int authAlgorithm = idCounter++;
  private static final int authKeyType = idCounter++;
  private static final int authKey = idCounter++;
  private static final int helloIntervalNode = idCounter++;
  private static final int helloIntervalSeconds = idCounter++;
  private static final int mtuIgnoreNode = idCounter++;
  private static final int neighborNode = idCounter++;
  private static final int neighborAddress = idCounter++;
  private static final int nonBroadcastPriorityNode = idCounter++;
  private static final int nonBroadcastPriorityValue = idCounter++;
  private static final int pollIntervalNode = idCounter++;
  private static final int pollIntervalSeconds = idCounter++;
  private static final int networkNode = idCounter++;
  private static final int broadcastNode = idCounter++;
  private static final int pointToPointNode = idCounter++;
  private static final int nonBroadcastNode = idCounter++;
  private static final int priorityNode = idCounter++;
  private static final int priorityValue = idCounter++;
  private static final int retransmitIntervalNode = idCounter++;
  private static final int retransmitIntervalSeconds = idCounter++;
  private static final int transmitDelayNode = idCounter++;
  private static final int transmitDelaySeconds = idCounter++;
  private static final int processIdNode = idCounter++;
  private static final int areaNode = idCounter++;
  private static final int areaIdNode = idCounter++;
  private static final int instanceNode = idCounter++;
  private static final int instanceIdNode = idCounter++;
  private static final int ospfRootNode = idCounter++;

  
  /**
   * Case numbers for slot 20 and argument slot indexes share this block. Case 3 (dead-interval)
   * and several slots are written as bare numbers in both the grammar and execute.
   */
  private static final int costCase = 1;
  private static final int databaseFilterCase = 2;
  private static final int costValueArg = 3;
  private static final int encryptionCase = 4;
  private static final int helloIntervalCase = 5;
  private static final int mtuIgnoreCase = 6;
  private static final int neighborCase = 7;
  private static final int networkCase = 8;
  private static final int priorityCase = 9;
  private static final int retransmitCase = 10;
  private static final int transmitDelayCase = 11;
  private static final int networkTypeArg = 12;
  private static final int ipsecCase = 13;
  private static final int spiCase = 14;
  private static final int pollPriorityCase = 15;
  private static final int priorityValueArg = 16;
  private static final int processIdArg = 17;
  private static final int retransmitValueArg = 18;
  private static final int transmitDelayValueArg = 19;
  /**
   * Slot 20 selects the branch in execute: the area form sets it to 0, and each other keyword sets
   * it to its case constant.
   */
  private static final int switchArg = 20;
  
  private static final int zeroNodeArg = 0;
  private static final int zeroCaseArg = 0;
  
  private static final int zeroValueArg = 0;
  private static final int oneValueArg = 1;
  private static final int twoValueArg = 2;
  
  /**
   * Go by the grammar for what each slot holds. For example, keySizeArg (5) holds the encryption
   * algorithm index, espArg (7) holds the AES key size and encryptionAlgoArg (6) holds the
   * encryption key type.
   */
  private static final int authNoneArg = 0;
  private static final int authMd5Arg = 1;
  private static final int authTypeArg = 2;
  private static final int encryptionTypeArg = 3;
  private static final int keyTypeArg = 4;
  private static final int keySizeArg = 5;
  private static final int encryptionAlgoArg = 6;
  private static final int espArg = 7;
  private static final int spiArg = 8;
  private static final int spiValueArg = 9;
  private static final int ipsecArg = 10;
  private static final int encryptionArg = 11;
  
  private static final int nullIpsecArg = 0;
  private static final int interfaceArg = 1;
  
  
  /**
   * Both lists follow enum declaration order. execute maps a stored position back with get, and
   * the addRepeat branches use indexOf on the same list, so the grammar and execute stay
   * consistent if the enum order changes.
   */
  private static final List<HashAlgorithm> authAlgorithms = Arrays.asList( HashAlgorithm.values());
  private static final List<EncryptionAlgorithm> encryptionAlgorithms = Arrays.asList(EncryptionAlgorithm.values());
  
 
  private final Ipv6Command context;
  
  /**
   * Allow the command context to reach in to this state machine.
   */
  public OspfConfigHandler(Ipv6Command context) {
    this.context = context;
    defineCommands();
    // The grammar is complete before the context can dispatch ospf commands to this handler.
    context.handle("ospf", this);
  }
  
  @Override
  public Object execute(final CommandArgs args) throws ConfigException {
    
    // Every branch updates the object returned by getSgtSettings; the area branch also resolves a
    // process from the config.
    final OspfInterface ospf = context.getRuntimeConfig().getSgtSettings();
    switch (args.getInt(switchArg)) {
      
      case zeroCaseArg: {
        // Look up the process and area, creating them when missing.
        final Ospfv3Processes processes = args.getConfig().getChannelSet();
        // Slot 17 holds the process id, 1 to 65535, typed before area.
        final int processId = args.getInt(processIdArg);
        Ospfv3Process process = processes.getProcess(processId);
        if (process == null)
          process = processes.addProcess(processId);
        // Slot 0 holds the area id as typed, read as a string.
        final String areaId = args.getString(0);
        OspfArea area = process.findArea(areaId);
        if (area == null)
          area = process.getArea(areaId);
        ospf.setArea(area);
        // Slot 9 becomes 1 when instance is typed, and slot 10 then holds its id, 0 to 255. For
        // example, ospf 1 area 0 instance 3 sets instance id 3.
        if (args.getInt(9) != 0)
          ospf.setInstanceId(args.getInt(10));
        break;
      }
      
      case costCase:
        ospf.setCost(args.getInt(costValueArg));
        break;
        
      case databaseFilterCase:
        // The filter value comes from args.isFlag(), not from any slot the grammar fills.
        ospf.setDatabaseFilter(args.isFlag());
        break;
        
      case 3:
        // Case 3 is dead-interval, and slot 4 holds its seconds, 1 to 65535.
        ospf.setDeadInterval(args.getInt(4));
        break;
        
      case encryptionCase:
        
        // Only the ipsec keyword writes slot 11, storing 1. The null form leaves it untouched, and
        // a zero there selects no encryption.
        if (args.getInt(encryptionArg)==zeroValueArg)
          ospf.setEncryptionMode(OspfInterface.EncryptionMode.NONE);
        else {
          
          // Encryption is set at the interface level, not at the area level.
          ospf.setEncryptionMode(OspfInterface.EncryptionMode.INTERFACE);
          AreaAuthentication auth = ospf.getAuthentication();
          // Slot 0 holds the SPI as a long because its range, 0x100 to 0xffffffff, exceeds int.
          final long token = args.getLong(0);
          auth.setSpi(token);
          // Slot 5 holds the position in encryptionAlgorithms chosen after esp.
          EncryptionAlgorithm encryptionAlgo = encryptionAlgorithms.get(args.getInt(keySizeArg));
          auth.setEncryption(encryptionAlgo);
          // NULL skips the key. AES_CBC also takes its key size from slot 7 (128 to 256) before
          // the key from slot 2 and its type from slot 6 are stored.
          if (encryptionAlgo != EncryptionAlgorithm.NULL) {
            if (encryptionAlgo==EncryptionAlgorithm.AES_CBC) {
              auth.setAesKeySize(args.getInt(espArg));
            }
            auth.setEncryptionKeyWithId(args.getString(2), args.getInt(encryptionAlgoArg ));
          }
          
          // Slot 1 is read twice: as an int it is the authAlgorithms position, and as a string it
          // is the authentication key. Slot 2 read as an int is the authentication key type, 0 to
          // 8.
          auth.setHashAlgorithm(authAlgorithms.get(args.getInt(1)));
          auth.setKeyWithId(args.getString(1), args.getInt(2));
          
        }
        break;
      
      case helloIntervalCase:
        ospf.setHelloInterval(args.getInt(8));
        break;
        
      case mtuIgnoreCase:
        ospf.setMtuIgnore(args.isFlag());
        break;
        
      case neighborCase:
        // The neighbor address from slot 0 is wrapped in a NetworkObject and added through
        // getAreaRanges, which returns the neighbor entry configured below.
        final Ospfv3Neighbor neighbor = ospf.getAreaRanges().addRange( new NetworkObject( args.getObject(0)));
        
        // Slot 13 is set to 1 by poll-interval, and slot 14 then holds its seconds, 0 to 65535.
        if (args.getInt(ipsecCase)!=zeroCaseArg)
          neighbor.setPollInterval( args.getInt(spiCase)); 
        
        // Slot 15 is set to 1 by the neighbor priority keyword, with the value in slot 16. The
        // interface priority uses the same slot, but the switch keeps the two from meeting in one
        // command.
        if (args.getInt(pollPriorityCase) != zeroCaseArg)
          neighbor.setPriority( args.getInt(priorityValueArg) );
        break;
         
      case networkCase:
        // broadcast stores 0 and non-broadcast stores 1 in slot 12, while point-to-point stores
        // nothing itself. Trace: ospf network non-broadcast gives 1, so the type becomes
        // POINT_TO_POINT.
        switch (args.getInt(networkTypeArg)) {
          case zeroNodeArg: ospf.setNetworkType( OspfInterface.NetworkType.BROADCAST); break;
          case oneValueArg: ospf.setNetworkType( OspfInterface.NetworkType.POINT_TO_POINT); break;
          // Any other value leaves the network type unchanged.
          default: /* do nothing */
        }
        break;
          
      case priorityCase:
        ospf.setPriority(args.getInt(priorityValueArg)); 
        break;
        
      case retransmitCase:
        ospf.setRetransmitInterval(args.getInt(retransmitValueArg));
        break;
        
      case transmitDelayCase:
        ospf.setTransmitDelay(args.getInt(transmitDelayValueArg));
        break;       
    }
    return null;
  }
  
  private void defineCommands() {
    
    // Each keyword names the previously added keyword as its alternative, so the chain of choices
    // after ospf grows as the code proceeds.
    resetToEmpty(ospfRootNode);
    
    // Instance ID
    addRange(instanceIdNode, ospfRootNode, -1, 10, 0, 255, "Instance ID");

    // OSPF instance
    addLiteralRange(instanceNode, instanceIdNode, ospfRootNode, 9, 1, "instance", "Set the OSPF instance");
   
    // Area ID -> arg[0]
    addNot(areaIdNode, instanceNode, -1, zeroValueArg, "OSPF area ID");
    
    // Set the area -> switch; case=area
    addLiteralRange(areaNode, areaIdNode, -1, switchArg, zeroCaseArg, "area", "Set the OSPF area ID");
    
    // Process ID - Argument to OSPF
    addRange( processIdNode,  areaNode,  -1, processIdArg, 1, 65535, "Process ID" );
    
    // Link state transmit delay
    addRange( transmitDelaySeconds,   ospfRootNode, -1, transmitDelayValueArg,  1, 65535, "Seconds" );
    // The bare process-id form, as in ospf 1 area 0, is the last choice, reached after
    // transmit-delay.
    addLiteralRange( transmitDelayNode, transmitDelaySeconds, processIdNode, switchArg, transmitDelayCase, "transmit-delay", "Link state transmit delay");
    
    // Time between retransmitting lost link state advertisements
    addRange( retransmitIntervalSeconds,   ospfRootNode, -1, retransmitValueArg,  1, 65535, "Seconds" );
    addLiteralRange( retransmitIntervalNode, retransmitIntervalSeconds, transmitDelayNode, switchArg, retransmitCase, "retransmit-interval", "Time between retransmitting lost link state advertisements");
    
    // Router priority
    addRange( priorityValue,   ospfRootNode, -1, priorityValueArg,  0, 255, "Priority" );
    addLiteralRange( priorityNode, priorityValue, retransmitIntervalNode, switchArg, priorityCase, "priority", "Router priority");
    
    // Network type
    addLiteralRange( nonBroadcastNode,  ospfRootNode, -1, networkTypeArg, 1, "non-broadcast", "Specify non-broadcast point-to-point network");
    // point-to-point leads on to non-broadcast, giving ospf network point-to-point non-broadcast.
    addLiteral( pointToPointNode,  nonBroadcastNode, -1, "point-to-point", "Specify OSPF point-to-point network");
    addLiteralRange( broadcastNode,  ospfRootNode, pointToPointNode, networkTypeArg, 0, "broadcast", "Specify OSPF broadcast multi-access network");
    addLiteralRange( networkNode,  broadcastNode, priorityNode, switchArg, networkCase, "network", "Network type");
            
    // Dead router polling interval
    addRange( pollIntervalSeconds,   nonBroadcastPriorityNode, -1, 14,  0, 65535, "Seconds" );
    // poll-interval stores 1 in slot 13 and its seconds in slot 14. Its alternative is the root,
    // and after the seconds a neighbor priority may follow.
    addLiteralRange( pollIntervalNode, pollIntervalSeconds, ospfRootNode, 13, 1, "poll-interval", "OSPF dead-router polling interval");
    
    // Priority value and priority of non-broadcast neighbor.
    addRange( nonBroadcastPriorityValue,  pollIntervalNode,  -1, priorityValueArg , 0, 255, "Priority" );
    // The neighbor priority either leads to or skips to poll-interval, so the two can follow the
    // address in either order.
    addLiteralRange( nonBroadcastPriorityNode, nonBroadcastPriorityValue, pollIntervalNode, pollPriorityCase, 1, "priority", "OSPF priority of non-broadcast neighbor");
    // The address is stored in slot 0 and read back with getObject(0).
    addSpace( neighborAddress,  nonBroadcastPriorityNode, -1, 0, "Neighbor IPv6 address" );
    
    // Neighbor
    addLiteralRange( neighborNode, neighborAddress, networkNode, switchArg, 7, "neighbor", "OSPF neighbor");    
    
    // MTU Ignore
    addLiteralRange( mtuIgnoreNode, ospfRootNode, neighborNode, switchArg, mtuIgnoreCase, "mtu-ignore", "Ignores the MTU in DBD packets");
    
    // LSA Filter
    addLiteral(outNode, ospfRootNode, -1, "out", "Outgoing LSA");
    addLiteral(filterAllNode, outNode, -1, "all", "Filter all LSA");
    // The accepted form is ospf database-filter all out.
    addLiteralRange( databaseFilterNode  , filterAllNode, mtuIgnoreNode, switchArg, databaseFilterCase, "database-filter", "Filter OSPF LSA during synchronization and flooding");
    
    // Hello Interval
    addRange( helloIntervalSeconds, ospfRootNode, -1, 8, 1, 65535, "Seconds" );
    addLiteralRange( helloIntervalNode, helloIntervalSeconds, databaseFilterNode, switchArg, helloIntervalCase, "hello-interval", " Time between HELLO packets");
    
    // Encrypted authentication key
    addNot( authKey, ospfRootNode, -1, authMd5Arg, "Authentication key");
    // The next and alternative nodes are both authKey, making the key type optional before the
    // key; the key goes in slot 1 and the type in slot 2.
    addRange( authKeyType, authKey, authKey, authTypeArg, 0, 8, "Key encryption type");
    
    // Authentication algorithm
    addListOf( authAlgorithm  ,  authKeyType,  -1, 1,  authAlgorithms, "Authentication algorithm" );    

    // Encryption key
    addNot( encryptionKey, authAlgorithm,  -1, 2, "Encryption key" );
    // The encryption key takes the same optional key type, with the type in slot 6 and the key in
    // slot 2.
    addRange( encryptionKeyType, encryptionKey, encryptionKey, 6, 0, 8, "Key encryption type");
    
    // Key Size
    addRange( keySize,  encryptionKeyType,  -1, 7,  128, 256, "Key size" );
    // These two nodes branch on the algorithm index in slot 5: NULL goes straight to the
    // authentication algorithm, AES_CBC goes through the key size, and any other algorithm goes on
    // to the key type and key.
    addRepeat( aesCbcEncryptionChoice,  keySize, encryptionKeyType, 5,  encryptionAlgorithms.indexOf(EncryptionAlgorithm.AES_CBC));
    addRepeat( nullEncryptionChoice,  authAlgorithm,  aesCbcEncryptionChoice, 5,  encryptionAlgorithms.indexOf(EncryptionAlgorithm.NULL));
    addListOf( encryptionAlgorithm  , nullEncryptionChoice,  -1, 5, encryptionAlgorithms, "Encryption algorithm"  );
    
    // ESP
    addLiteral(espNode,  encryptionAlgorithm , -1, "esp", "Use ESP encapsulation" );
    
    // SPI
    addLongRange( spiValue  , espNode, -1, 0, 0x100, 0xffffffffl, "SPI" );
    addLiteral(spiNode,  spiValue, -1, "spi",  "Set the SPI (Security Parameters Index)" );
    
    // IPSec
    addLiteralRange( ipsecNode , spiNode, -1, encryptionArg, interfaceArg, "ipsec", "Use IPsec encryption" );
    // The next node of null is the root, so ospf encryption null ends there; its alternative is
    // ipsec.
    addLiteral( nullIpsecNode, ospfRootNode, ipsecNode, "null",  "No IPsec encryption on this interface"  );
    // After encryption, the accepted order is ipsec, then spi and its value, then esp, then the
    // encryption algorithm with its key, and then the authentication algorithm with its key.
    addLiteralRange( encryptionNode  , nullIpsecNode, helloIntervalNode, switchArg, encryptionCase, "encryption", "Enable encryption" );
    
    // Dead interval
    addRange( deadIntervalSeconds  ,  ospfRootNode, -1, 4,  1,  65535, "Seconds"  );
    // dead-interval uses case 3 and slot 4, the same values that case 3 of execute reads.
    addLiteralRange( deadIntervalNode  ,  deadIntervalSeconds,  encryptionNode,  switchArg,  3,  "dead-interval"  ,  "Interval after which a neighbor is declared dead"  );
    
    // Cost
    addRange( costValue ,  ospfRootNode,  -1,  costValueArg,  1,  65535,  "Route cost of this interface" );
    // The chain of choices after ospf runs cost, dead-interval, encryption, hello-interval,
    // database-filter, mtu-ignore, neighbor, network, priority, retransmit-interval,
    // transmit-delay and then a bare process id.
    addLiteralRange( costNode ,   costValue, deadIntervalNode, switchArg,  costCase,  "cost",  "Route cost of this interface" );
    
    // The "ospf" keyword
    addLiteral( ospfNode,   costNode,  -1,  "ospf"  ,  "" );

  }
}
