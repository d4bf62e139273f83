/*
 * Handles the "service" line inside an object service submode and adds one service object, named
 * after the submode's current service, to the firewall's service objects. It parses a protocol
 * keyword followed by optional source and destination port operators, or by an ICMP or ICMP6 type
 * and code. Keywords store integer codes and values store strings under small indices that execute
 * reads back. The protocol is at 1 and the source and destination operators at 2 and 3; port
 * strings are at 1 to 4, the ICMP type at 5, any other protocol word at 6 and the ICMP code at 7.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AnyObject;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.ObjectServiceCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject;
import com.cisco.pdm.pdmdata.acl.IcmpServiceObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.nat.PortServiceObject;

public class ServiceCommand extends StateMachine {
    
    private ObjectServiceCommand registry;
    
    static int tokenCounter = 0;
    
    /**
     * Ids 0 to 32 follow declaration order; ANY_VALUE (32) is the end state given to resetToEmpty
     * and the state that most paths lead to.
     */
    private static final int SERVICE_ROOT_TOKEN = tokenCounter++;
    private static final int ICMP_TOKEN = tokenCounter++;
    private static final int TCP_TOKEN = tokenCounter++;

    private static final int UDP_TOKEN = tokenCounter++;
    private static final int TCP_UDP_TOKEN = tokenCounter++;
    private static final int SCTP_TOKEN = tokenCounter++;

    private static final int ICMP6_TOKEN = tokenCounter++;
    
    private static final int SOURCE_TOKEN = tokenCounter++;
    private static final int SOURCE_EQ_OP = tokenCounter++;
    private static final int SOURCE_NEQ_OP = tokenCounter++;

    private static final int SOURCE_LT_OP = tokenCounter++;
    private static final int SOURCE_GT_OP = tokenCounter++;
    private static final int SOURCE_RANGE_TOKEN = tokenCounter++; 

    private static final int SOURCE_PORT_TOKEN = tokenCounter++; 
    private static final int SOURCE_PORT_VALUE = tokenCounter++;
    private static final int SOURCE_PORT_PARENT = tokenCounter++;


    private static final int DESTINATION_TOKEN = tokenCounter++;
    private static final int DEST_EQ_OP = tokenCounter++;
    private static final int DEST_NEQ_OP = tokenCounter++; 

    private static final int DEST_LT_OP = tokenCounter++;
    private static final int DEST_GT_OP = tokenCounter++;
    private static final int DEST_RANGE_TOKEN = tokenCounter++; 

    private static final int DEST_PORT_OP = tokenCounter++;
    private static final int DEST_PORT_VALUE = tokenCounter++;
    private static final int DEST_PROTO_VALUE = tokenCounter++;	
    
    private static final int ICMP_CODE_VALUE = tokenCounter++;
    private static final int ICMP_CODE_OP = tokenCounter++;
    private static final int ICMP_CODE_RANGE = tokenCounter++;
    
    private static final int ICMP6_CODE_VALUE = tokenCounter++;
    private static final int ICMP6_CODE_OP = tokenCounter++;
    private static final int ICMP6_CODE_RANGE = tokenCounter++;
    
    private static final int PROTO_TOKEN = tokenCounter++;
    private static final int ANY_VALUE = tokenCounter++;
    
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private static final int VALUE_THREE = 3;

    private static final int OP_ONE = 1;
    private static final int OP_TWO = 2;
    private static final int OP_THREE = 3;
    private static final int OP_FOUR = 4;
    private static final int OP_FIVE = 5;
    private static final int OP_SIX = 6;
    private static final int OP_SEVEN = 7;

    

    /**
     * Creates a new instance of ServiceCommand 
     */
    public ServiceCommand(ObjectServiceCommand registry) {
        this.registry = registry;
        defineSyntax();
        registerKeyword();
    }
    
    private void registerKeyword() {
        registry.putService("service", this);
    }
    
    @Override
    public Object execute(CommandArgs args) {
	String obj_name = registry.getServiceName();
	// The protocol code comes from the matched keyword: 6 for tcp, 17 for udp, -6 for tcp-udp, 132
	// for sctp, 1 for icmp and 58 for icmp6. Any other code reaches no case and leaves sObj null
	// for the fallback below.
	int protocol = args.getInt(VALUE_ONE);
	PortServiceObject pso = null;
	ProtocolObject sObj = null;
	String proto = null;
	String next_range = null;
	switch(protocol) {
		case -6 :  // tcp-udp
		case 6 : // tcp
		case 17 :  // udp
		case 132 :  // sctp
		         
	            // The operator codes are 1 for eq, 2 for neq, 3 for gt, 4 for lt and 5 for range,
	            // and the code treats 0 as no operator on that side.
	            int value = args.getInt(VALUE_TWO);
	            int value_two = args.getInt(VALUE_THREE);                           

		    // A destination operator selects the full constructor: "tcp destination range 80 90"
		    // gives value_two 5, with "80" and "90" from slots 3 and 4. With only a source
		    // operator, an empty port object is built and then filled by setSourcePort. With
		    // neither, pso stays null and an AnyObject named after the protocol is used.
		    if(value_two != 0){
		        pso = new PortServiceObject(protocol, value_two, args.getString(OP_THREE), args.getString(OP_FOUR), obj_name, null);
		    }else if(value != 0){
		        pso = new PortServiceObject(protocol, obj_name, null);
		    }
		     
		    if(value != 0){ 
		        // This runs after either constructor, so "tcp source eq 1000 destination eq 80"
		        // carries both sides. pso is not null here, because a nonzero value already caused
		        // it to be created above.
		        pso.setSourcePort(value,args.getString(OP_ONE), args.getString(OP_TWO));
		    }
	            
	            if(pso != null){
		 	    sObj = pso;
		    }else{
		        sObj = new AnyObject(VALUE_ONE, ProtocolObject.getProtocolName(protocol), obj_name, null);
		    }
		    break;		
		case 1 : // icmp
		    // Slot 5 holds the ICMP type word and slot 7 holds the code, which the range state
		    // limits to 0..255. Without a type, an AnyObject named "icmp" is used.
		    proto = args.getString(5);
		    if(proto != null){
		            int first = args.getInt(7);
		            sObj = new IcmpServiceObject(proto, first, obj_name, null);    	
	            }else{
		        sObj = new AnyObject(VALUE_ONE, "icmp", obj_name, null);
		    }
		    break;
		case 58 :   // icmp6
		    proto = args.getString(5);
		    if(proto != null){
		        int first = args.getInt(7);    
		        sObj = new ICMP6ServiceObject(proto, first, obj_name, null);
	            }else{
		        sObj = new AnyObject(VALUE_ONE, "icmp6", obj_name, null);
		    }
		    break;    
            }// end switch
	    // This is reached only when the protocol code matched no case; slot 6 holds the word that
	    // the PROTO_TOKEN state accepted.
	    if(sObj == null){
		        next_range = args.getString(6);
			sObj = new AnyObject(VALUE_ONE, next_range, obj_name, null);
	    }	            
	    Firewall fwData = args.getConfig();
	    fwData.getServiceObjects().addObject(sObj);
        
	    return null;
    }
    
    public void defineSyntax() {
       resetToEmpty(ANY_VALUE);
       // The syntax is built from the end states backwards. The third argument links each
       // alternative in turn: icmp, icmp6, tcp, udp, tcp-udp, sctp and finally PROTO_TOKEN, which
       // accepts any other word.
       addNot(PROTO_TOKEN, ANY_VALUE, -1, 6, "");
       addNot(DEST_PROTO_VALUE, ANY_VALUE, -1, 4, "");
       addNot(DEST_PORT_VALUE, DEST_PROTO_VALUE, -1, 3, "");
       addKeywordValue(DEST_RANGE_TOKEN, DEST_PORT_VALUE, ANY_VALUE, 3, 5, "range", "");
       // The single-port destination operators lead to DEST_PORT_OP, which stores one string in
       // slot 3, while range leads to two values in slots 3 and 4.
       addNot(DEST_PORT_OP, ANY_VALUE, ANY_VALUE, 3, "");
       addKeywordValue(DEST_GT_OP, DEST_PORT_OP, DEST_RANGE_TOKEN, 3, 3, "gt", "");
       addKeywordValue(DEST_LT_OP, DEST_PORT_OP, DEST_GT_OP, 3, 4, "lt", "");
       addKeywordValue(DEST_NEQ_OP, DEST_PORT_OP, DEST_LT_OP, 3, 2, "neq", "");
       addKeywordValue(DEST_EQ_OP, DEST_PORT_OP, DEST_NEQ_OP, 3, 1, "eq", "");
       addKeyword(DESTINATION_TOKEN, DEST_EQ_OP, ANY_VALUE, "destination", "");
       // The source side mirrors the destination side using slots 1 and 2, and each source path
       // ends at DESTINATION_TOKEN. Because "source" has DESTINATION_TOKEN as its alternative and
       // "destination" has ANY_VALUE, either part can be left out.
       addNot(SOURCE_PORT_PARENT, DESTINATION_TOKEN, -1, 2, "");
       addNot(SOURCE_PORT_VALUE, SOURCE_PORT_PARENT, -1, 1, "");
       addKeywordValue(SOURCE_RANGE_TOKEN, SOURCE_PORT_VALUE, -1, 2, 5, "range", "");
       addNot(SOURCE_PORT_TOKEN, DESTINATION_TOKEN, -1, 1, "");
       addKeywordValue(SOURCE_GT_OP, SOURCE_PORT_TOKEN, SOURCE_RANGE_TOKEN, 2, 3, "gt", "");
       addKeywordValue(SOURCE_LT_OP, SOURCE_PORT_TOKEN, SOURCE_GT_OP, 2, 4, "lt", "");
       addKeywordValue(SOURCE_NEQ_OP, SOURCE_PORT_TOKEN, SOURCE_LT_OP, 2, 2, "neq", "");
       addKeywordValue(SOURCE_EQ_OP, SOURCE_PORT_TOKEN, SOURCE_NEQ_OP, 2, 1, "eq", "");
       addKeyword(SOURCE_TOKEN, SOURCE_EQ_OP, DESTINATION_TOKEN, "source", "");
       addKeywordValue(SCTP_TOKEN, SOURCE_TOKEN, PROTO_TOKEN, 1, 132, "sctp", "sctp");
       addKeywordValue(TCP_UDP_TOKEN, SOURCE_TOKEN, SCTP_TOKEN, 1, -6, "tcp-udp", "tcp-udp");
       addKeywordValue(UDP_TOKEN, SOURCE_TOKEN, TCP_UDP_TOKEN, 1, 17, "udp", "udp");
       addKeywordValue(TCP_TOKEN, SOURCE_TOKEN, UDP_TOKEN, 1, 6, "tcp", "tcp");
       // ICMP6, and ICMP below, take a type word in slot 5 that can be skipped through ANY_VALUE,
       // followed by an optional code in slot 7.
       addRange(ICMP6_CODE_RANGE, ANY_VALUE, ANY_VALUE, 7, 0, 255, "ICMP6 code");
       addOptional(ICMP6_CODE_OP, ICMP6_CODE_RANGE, 7, -1);
       addNot(ICMP6_CODE_VALUE, ICMP6_CODE_OP, ANY_VALUE, 5, "");
       addKeywordValue(ICMP6_TOKEN, ICMP6_CODE_VALUE, TCP_TOKEN, 1, 58, "icmp6", "icmp6");
       addRange(ICMP_CODE_RANGE, ANY_VALUE, ANY_VALUE, 7, 0, 255, "ICMP code");
       addOptional(ICMP_CODE_OP, ICMP_CODE_RANGE, 7, -1);
       addNot(ICMP_CODE_VALUE, ICMP_CODE_OP, ANY_VALUE, 5, "");
       addKeywordValue(ICMP_TOKEN, ICMP_CODE_VALUE, ICMP6_TOKEN, 1, 1, "icmp", "icmp");
       addKeyword(SERVICE_ROOT_TOKEN, ICMP_TOKEN, -1, "service", "configure service object submode");
    }//end define syntax
}
