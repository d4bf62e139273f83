/*
 * Parses the "service" line inside an object-service submode and adds one service object to the
 * configuration's NameTable, named after the enclosing object from ObjectServiceCommand. The tree
 * stores a protocol number in slot 1 and the source port operator in slot 2, with its ports in
 * string slots 1 and 2. It stores the destination operator in slot 3, with its ports in string
 * slots 3 and 4, and the ICMP type and code in slots 5 and 7. execute picks an object class from
 * slot 1 and fills it from the other slots, so the slot numbers in defineCommands and execute must
 * stay in step.
 */
package com.cisco.pdm.cli2;

/**
This command class handles the service command.
*/

public class ServiceObjectCommand extends StateMachine{
  
  //A reference to the ServiceCommand3 instance.
  private ObjectServiceCommand context;
  
  //State machine configuration values

  static int nextIndex = 0;

  private static final int serviceNode = nextIndex++,
                           icmpNode = nextIndex++,
                           tcpNode = nextIndex++,
                           udpNode = nextIndex++,
                           tcpUdpNode = nextIndex++,
                           sctpNode = nextIndex++,
                           icmp6Node = nextIndex++,
                           sourceNode = nextIndex++,
                           sourceEqNode = nextIndex++,
                           sourceNeqNode = nextIndex++,
                           sourceLtNode = nextIndex++,
                           sourceGtNode = nextIndex++,
                           sourceRangeNode = nextIndex++,
                           sourcePortNode = nextIndex++,
                           destinationPortSpec = nextIndex++,
                           destinationPortNode = nextIndex++,
                           destinationNode = nextIndex++,
                           addressEqNode = nextIndex++,
                           addressNeqNode = nextIndex++,
                           addressLtNode = nextIndex++,
                           addressGtNode = nextIndex++,
                           rangeNode = nextIndex++,
                           addressNode = nextIndex++,
                           ipv4RangeNode = nextIndex++,
                           ipv4Node = nextIndex++,
                           icmpCodeNode = nextIndex++,
                           icmpCodeSpec = nextIndex++,
                           icmpCodeRange = nextIndex++,
                           icmp6CodeNode = nextIndex++,
                           icmp6CodeSpec = nextIndex++,
                           icmp6CodeRange = nextIndex++,
                           ipv6Node = nextIndex++,
                           rootNode = nextIndex++;
                           
    /**
     * These constants are slot numbers and also operator codes. eq is 1, neq 2, gt 3, lt 4 and
     * range 5; the code goes into slot 2 for the source and slot 3 for the destination.
     */
    private static final int levelOne = 1,
                             levelTwo = 2,
                             levelThree = 3;
  
    
    private static final int modeOne = 1,
                             modeTwo = 2,
                             modeThree = 3,
                             modeFour = 4,
                             modeFive = 5,
                             modeSix = 6,
                             modeSeven = 7;

  /**
  Class constructor.
  @param reference - the "object service" mode command.
  */
  public ServiceObjectCommand(ObjectServiceCommand reference){
    context = reference;
    defineCommands();
    registerCommand();
  }
  
  /**
  This function registers the command handler with the matcher.
  */
  private void registerCommand(){
    context.addSubcommand("service", this);
  }
  
  /**
  Sets up a service object.
  */
  @Override
  public Object execute(CommandArgs commandArgs){
    String name = context.getServiceName();
    com.cisco.pdm.pdmdata.acl.ProtocolObject result = null;
    // Slot 1 holds the number that the protocol literal stored: 6 for tcp, 17 for udp, 132 for
    // sctp, -6 for tcp-udp, 1 for icmp and 58 for icmp6.
    int networkProtocol = commandArgs.getInt(levelOne);
    switch(networkProtocol){
        //udp, tcp, sctp and tcp-udp
        case 17:
        case 6:
        case 132:
        case -6:
          int mode = commandArgs.getInt(levelTwo);
          com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject newObject = null;
          // A nonzero destination operator builds the object from that operator and the
          // destination port strings in slots 3 and 4. With only a source operator, the object
          // starts without destination ports.
          if(commandArgs.getInt(levelThree)!= 0)
            newObject = new com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject
              (networkProtocol, commandArgs.getInt(levelThree), 
              commandArgs.getString(levelThree),
              commandArgs.getString(modeFour), name, null);
          else if(mode!= 0)
            newObject = new com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject
              (networkProtocol, name, null);
          
          // newObject cannot be null here, because a nonzero mode created it in one of the
          // branches above. The source ports come from string slots 1 and 2, and only the range
          // form fills the second one.
          if(mode!= 0){
            newObject.setSourcePortsFromStrings(mode, commandArgs.getString(levelOne),
              commandArgs.getString(levelTwo));
          }
          
          // Without any port clause, the protocol becomes a plain NetworkProtocolObject named
          // after its protocol number.
          if(newObject!= null)
            result = newObject;
          else
            result = new com.cisco.pdm.pdmdata.acl.NetworkProtocolObject
              (1,
              com.cisco.pdm.pdmdata.acl.ProtocolObject.getProtocolNameByNumber(networkProtocol), name,
              null);
          break;
        //icmp
        case 1:
          // The ICMP type may be left out, and then the object only names the protocol. The code
          // in slot 7 is read only when a type was given.
          String typeString = commandArgs.getString(modeFive);
          if(typeString!= null){
            //An icmp type was specified.
            result = new com.cisco.pdm.pdmdata.acl.IcmpServiceObject
              ( typeString, commandArgs.getInt(modeSeven), name, null);
          }
          else
            result = new com.cisco.pdm.pdmdata.acl.NetworkProtocolObject
              (1,
              "icmp", name,
              null);
          break; 
        //icmp6
        case 58:
          // icmp6 follows the same pattern as icmp, using the same type and code slots but
          // building an ICMP6ServiceObject.
          String typeString2 = commandArgs.getString(modeFive);
          if(typeString2!= null){
            //An icmp type was specified.
            result = new com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject
              (typeString2, commandArgs.getInt(modeSeven), name, null);
          }
          else
            result = new com.cisco.pdm.pdmdata.acl.NetworkProtocolObject
              (1,
              "icmp6", name,
              null);
           break;            
    }

    // result is null only when slot 1 matched no case. The protocol name is then taken from string
    // slot 6, where the catch-all node after the protocol literals stores any other word.
    if(result== null)
      result = new com.cisco.pdm.pdmdata.acl.NetworkProtocolObject
        (1,
        commandArgs.getString(modeSix), name,
        null);
     
    commandArgs.getConfig().getNameTable().addServiceObject(result);
    return null;
  }
  
  /**
  Creates the parser's tree.
  */
  public void defineCommands(){
    //Setup the addressing branch of the tree.
    resetToEmpty (rootNode);
   
    //First, create the IPv6 node.
    addNot(ipv6Node, rootNode, -1, modeSix, "");
    
    // The destination range form captures two ports into string slots 3 and 4, while the
    // single-port operators capture one port into slot 3 through addressNode.
    addNot(ipv4Node, rootNode, -1, modeFour, "");
    addNot(ipv4RangeNode, ipv4Node, -1, modeThree, "");
    addLiteralRange(rangeNode, ipv4RangeNode, rootNode, modeThree, modeFive, "range", "");
    addNot(addressNode, rootNode, rootNode, modeThree, "");
    
    addLiteralRange(addressGtNode, addressNode, rangeNode, modeThree, modeThree, "gt", "");
    addLiteralRange(addressLtNode, addressNode, addressGtNode, modeThree, modeFour, "lt", "");
    addLiteralRange(addressNeqNode, addressNode, addressLtNode, modeThree, modeTwo, "neq", "");
    addLiteralRange(addressEqNode, addressNode, addressNeqNode, modeThree, modeOne, "eq", "");
    
    // destination lists rootNode as its alternative, so the destination clause may be omitted. The
    // source clause likewise falls through to destination.
    addLiteral(destinationNode, addressEqNode, rootNode, "destination", "");
    addNot(destinationPortNode, destinationNode, -1, modeTwo, "");
    addNot(destinationPortSpec, destinationPortNode,  -1, modeOne, "");
    addLiteralRange(sourceRangeNode, destinationPortSpec, -1, modeTwo, 
      modeFive, "range", "");
      
    addNot(sourcePortNode, destinationNode, -1, modeOne, "");
    addLiteralRange(sourceGtNode, sourcePortNode, sourceRangeNode, modeTwo, modeThree, "gt", "");
    addLiteralRange(sourceLtNode, sourcePortNode, sourceGtNode, modeTwo, modeFour, "lt", "");
    addLiteralRange(sourceNeqNode, sourcePortNode, sourceLtNode, modeTwo, modeTwo, "neq", "");
    addLiteralRange(sourceEqNode, sourcePortNode, sourceNeqNode, modeTwo, modeOne, "eq", "");
    
    
    // For "service tcp source range 100 200 destination eq 80", slot 1 becomes 6 and slot 2
    // becomes 5, with "100" and "200" in string slots 1 and 2. Slot 3 becomes 1, with "80" in
    // string slot 3.
    addLiteral(sourceNode, sourceEqNode, destinationNode, "source", "");
    
    // Each protocol literal writes its number into slot 1. They chain as alternatives in the order
    // icmp, icmp6, tcp, udp, tcp-udp and sctp, ending at ipv6Node.
    addLiteralRange(sctpNode, sourceNode, ipv6Node, modeOne, 
      132, "sctp", "sctp");
    addLiteralRange(tcpUdpNode, sourceNode, sctpNode, modeOne, 
      -6, "tcp-udp", "tcp-udp");
    addLiteralRange(udpNode, sourceNode, tcpUdpNode, modeOne, 
      17, "udp", "udp");
    addLiteralRange(tcpNode, sourceNode, udpNode, modeOne, 
      6, "tcp", "tcp");
    addRange(icmp6CodeRange, rootNode, rootNode, modeSeven, 0, 255, "ICMP6 code");
    addOptional(icmp6CodeSpec, icmp6CodeRange, modeSeven, -1);
    // The type node lists rootNode as its alternative, so the type can be left out. After the
    // type, the code passes through addOptional to a range from 0 to 255 that is stored in slot 7.
    addNot(icmp6CodeNode, icmp6CodeSpec, rootNode, modeFive, "");
    
    addLiteralRange(icmp6Node, icmp6CodeNode, tcpNode, modeOne, 
      58, "icmp6", "icmp6");

    addRange(icmpCodeRange, rootNode, rootNode, modeSeven, 0, 255, "ICMP code");
    addOptional(icmpCodeSpec, icmpCodeRange, modeSeven, -1);
    addNot(icmpCodeNode, icmpCodeSpec, rootNode, modeFive, "");
    
    addLiteralRange(icmpNode, icmpCodeNode, icmp6Node, modeOne, 
      1, "icmp", "icmp");
    addLiteral(serviceNode, icmpNode, -1, "service", "configure service object submode");
  }
}
