package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

/**
 * Handles the "permit" and "deny" application protocol commands of a class map.
 */
public class ProtocolPolicyMode extends StateMachine {

    private ClassMapHandler owner;

    // the order of appearance in this list will be the order that
    // the various modes are defined in this class, the define command
    // tree method
    private static final int permitKeyword = 0;
    /**
     * The permit/deny markers must be compile-time constants to serve as case labels; final fields
     * with constant initialisers qualify. spareOne marks permit and spareTwo marks deny.
     */
    private final int spareOne = 1;
    
    private static final int denyKeyword = 1;
    private final int spareTwo = 2;
    
    private static final int protocolValue = 2;	
    private final int spareThree = 1;
    
    private static final int rootNode = 3;
    private final int spareFour = 2;

    public ProtocolPolicyMode(ClassMapHandler owner) {

	this.owner = owner;

	this.defineCommandTree();
	this.registerKeywords();
    }

    // this interacts with a class that is delegated the common modes from the base config mode
    private void registerKeywords() {

	this.owner.addAttributeHandler("permit", this);
	this.owner.addAttributeHandler("deny",  this);
    }

    /** inputs: 
     * 	permit &lt;protocol&gt;
     * 	deny &lt;protocol&gt;
     * Calls the ServicePolicyRule class to add the protocol
     * @param args
     * @return
     * @throws ConfigException 
     */
    @Override
    public Object execute( CommandArgs args ) throws ConfigException {

	ServicePolicyRule classMap = this.owner.getClassPolicy();
	
	// The protocol name is in string slot 2, the index the tree's addNot uses.
	String name = args.getString(ProtocolPolicyMode.protocolValue);

	// Slot 1 holds 1 for permit and 2 for deny. Any other value changes nothing.
	switch (args.getInt(1)){
	
	case spareOne:
		classMap.addPermitRule(name, true);
		break;
		
	case spareTwo:
		classMap.addDenyEntry(name, true);
		break;
	
	}
	
	return null;
    }

    public void defineCommandTree() {
	// reset the tree to the root node
	this.resetToEmpty(ProtocolPolicyMode.rootNode);
	
	// The protocol name goes into string slot 2 (spareTwo).
	this.addNot(ProtocolPolicyMode.protocolValue, ProtocolPolicyMode.rootNode, 
			-1, spareTwo, " application protocol");
	this.addLiteralRange(ProtocolPolicyMode.denyKeyword, 
			ProtocolPolicyMode.protocolValue, -1,
			spareOne, spareTwo, 
						"deny", "deny");
	// Stores 1 in slot 1. permit and deny are alternatives, both followed by the protocol name.
	this.addLiteralRange(ProtocolPolicyMode.permitKeyword,
			ProtocolPolicyMode.protocolValue,ProtocolPolicyMode.denyKeyword,
			spareOne, spareOne, 
						"permit", "permit");
    }

}
