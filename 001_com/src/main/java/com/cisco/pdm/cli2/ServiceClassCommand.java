package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.serviceinsertion.ServiceClassPair;

/**
 * Handles service-class inside interface mode. It binds the interface to a service class and to a
 * matching ServiceClassPair.
 */
public class ServiceClassCommand extends StateMachine {

	private InterfaceCommand submodeHost;

	static int nextId = 0;

	// service-class keyword and service-class name
	public static final int SERVICE_CLASS_KEYWORD_NODE = nextId++;
	public static final int SERVICE_CLASS_NAME_NODE = nextId++;

	// Root node
	public static final int ROOT_NODE = nextId++;

	/**
	 * Constructor sets up the parser and set up the state machine
	 *
	 */
	public ServiceClassCommand(InterfaceCommand interfaceCommand) {
		submodeHost = interfaceCommand;
		buildSyntaxTree(); // build the syntax tree
		registerKeyword();
	}

	/**
	 * Register the keyword service-class into interface mode.
	 *
	 */
	private void registerKeyword() {

		// Add the service-class keyword to interface sub-mode
		submodeHost.addChildCommand("service-class", this);

	}

    // Cons the actions from the sucessful branch of the state
    @Override
    public Object execute(CommandArgs args) {

    	// The interface comes from the enclosing submode. Without one, an error string is returned
    	// instead of null.
    	FirewallInterface fiface = (FirewallInterface)submodeHost.getSystemConfig();
    	if (fiface == null)
    		return "Interface is not known in submode.";

    	// Check in the table if the service class exists
    	String scName = args.getString(0);
    	// With no name in slot 0, nothing changes.
    	if (scName != null) {
    		fiface.setServiceClass(scName);

    		// Also update the service class pair table with
    		// service and service class objects
    		ServiceClassPair scPair = args.getConfig().getServiceClassPairTable().findPairByName(scName);
    		if (scPair != null) {
    			// Names are compared ignoring case. A match on the service side makes this the
    			// ingress interface, and a match on the service-class side makes it the egress
    			// interface.
    			if (scPair.getService().equalsIgnoreCase(scName))
    				scPair.setIngressInterface(fiface); //ingress
    			else if (scPair.getServiceClass().equalsIgnoreCase(scName))
    				scPair.setEgressInterface(fiface); // egress
    		}
    	}

        return null;
    }

    public void buildSyntaxTree() {

		// Create the root node
		resetToEmpty(ROOT_NODE);

		/*
		 * Top level construction
		 */
		addNot(SERVICE_CLASS_NAME_NODE, ROOT_NODE, -1, 0, "service-class name");
		addLiteral(SERVICE_CLASS_KEYWORD_NODE, SERVICE_CLASS_NAME_NODE, -1, "service-class", " key-word group number");

    }

}
