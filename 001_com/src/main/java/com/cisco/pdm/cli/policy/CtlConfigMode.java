/*
 * Parses the ctl, service, client and export lines of a CTL provider and stores each setting in
 * the owner's CtlProvider. The constructor builds the token tree and then registers this object
 * under those four keywords. Each leading keyword puts a clause code in slot 1, and execute uses
 * that code to pick which setter runs. Values come from the string and int slots that the tree
 * assigns.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.policy.ClientInterfaceAddress;
import com.cisco.pdm.pdmdata.policy.CtlProvider;
import com.cisco.pdm.pdmdata.policy.ObjectRegistry;

public class CtlConfigMode extends StateMachine {

	/**
	 * Supplies the provider that execute changes, through getProviderConfig.
	 */
	private CtlProviderHandler owner;
	
	// the order of appearance in this list will be the order that
	// the various modes are defined in this class, the define command
	// tree method
	private int tokenCounter = 0;
	/**
	 * The ids are instance fields that take the counter in declaration order, from ctl at 0 up to
	 * rootNode at 18.
	 */
	private final int ctlKeyword			= tokenCounter++;
	private final int installKeyword 		= tokenCounter++;
	
	// serice port keywords
	private final int serviceKeyword		= tokenCounter++;
	private final int portKeyword			= tokenCounter++;
	private final int portValue				= tokenCounter++;
	
	// client keywords
	private final int clientKeyword			= tokenCounter++;
	private final int usernameKeyword		= tokenCounter++;
	private final int usernameValue			= tokenCounter++;	
	private final int passwordKeyword		= tokenCounter++;
	private final int passwordValue			= tokenCounter++;
	private final int encryptedKeyword		= tokenCounter++;
	
	private final int interfaceKeyword		= tokenCounter++;
	private final int interfaceValue		= tokenCounter++;
	private final int addressKeyword		= tokenCounter++;
	private final int addressValue			= tokenCounter++;
	
	// export keywords
	private final int exportKeyword			= tokenCounter++;
	private final int certificateKeyword	= tokenCounter++;
	private final int certificateNameValue	= tokenCounter++ ;
	
	// root node
	private final int rootNode				= tokenCounter++;
	
	/**
	 * The clause codes are constant expressions, which lets them serve as case labels in execute.
	 */
	private final int constOne				= 1;
	private final int constTwo				= 2;
	private final int constThree			= 3;
	private final int constFour				= 4;
	private final int constFive				= 5;
	

	
	// constructor
	public CtlConfigMode(CtlProviderHandler owner) {
		
		this.owner = owner;
		
		defineCommandTree();
		registerKeywords();
	}
	
	// this interacts with a class that is delegated the common modes from the base config mode
	private void registerKeywords() {
	// The owner dispatches each of these four keywords to this handler.
	this.owner.setAttribute("ctl", this);
	this.owner.setAttribute("service", this);
	this.owner.setAttribute("client", this);
	this.owner.setAttribute("export", this);
}

	@Override
	public Object execute( CommandArgs args ) throws ConfigException {
		 	// The registry is fetched on every call, but only the interface clause writes to it.
		 	CtlProvider provider = this.owner.getProviderConfig();
			ObjectRegistry registry = provider.getCtlConfig();		
			switch(args.getInt(constOne)) {
			case constOne:
				// "ctl install" uses code 1, and the setting comes from the line's flag state, not
				// from a slot value.
				provider.setInstallCtl(args.isFlag());
				break;
			case constTwo:
				// "service port" uses code 2, with the port checked to 2000 through 9999 and
				// stored in int slot 2.
				provider.setServicePort(args.getInt(constTwo));
				break;
			case constThree:
				// Username and password are each set only when given, so a line that sets one
				// keeps the other's earlier value.
				if ( args.getString(0) != null) {
					provider.setUsername(args.getString(0));
				}				
				if ( args.getString(1) != null) {
					provider.setPassword(args.getString(1));
				}	
				break;
			case constFour:
				// "client interface" uses code 4, with the interface name in string 0 and the
				// address in string 1, and it adds a new registry entry for each line.
				registry.addEntry(new ClientInterfaceAddress(args.getString(0),new IpAddress(args.getString(1))));
				break;
			case constFive:
					// "export certificate" uses code 5, with the certificate name in string 0.
					provider.setExportCertificate(args.getString(0));
			
			}
			return null;
	}

	/**
	 * Nodes are defined from the last token back to the leading keywords, so each call refers only
	 * to ids already created.
	 */
	private void defineCommandTree() {
		// reset the tree to the root node
		this.resetToEmpty(this.rootNode);
		
		this.addNot(this.certificateNameValue, this.rootNode, -1, 0, "certicate name");
		this.addLiteralRange(this.certificateKeyword, this.certificateNameValue, -1, constOne, 5, "certificate", "certificate keyword");
		this.addLiteral(this.exportKeyword, this.certificateKeyword, this.rootNode, "export", "export keyword");
		this.addNot(this.addressValue, this.rootNode, -1, constOne, "address value");
		this.addLiteral(this.addressKeyword, this.addressValue, -1, "address", "address keyword");
		this.addNot(this.interfaceValue, this.addressKeyword, -1, 0, "interface value");
		this.addLiteralRange(this.interfaceKeyword, this.interfaceValue, -1, constOne, constFour, "interface", "interface keyword");
		this.addLiteral(this.encryptedKeyword, this.rootNode, this.rootNode, "encrypted", "keyword");
		this.addNot(this.passwordValue, this.encryptedKeyword, -1, constOne, "password value");
		this.addLiteral(this.passwordKeyword, this.passwordValue, -1, "password", "password keyword");
		this.addNot(this.usernameValue, this.passwordKeyword, -1, 0, "username value");
		// Under "client", username is offered with interface as the other branch, and both store
		// their code in slot 1.
		this.addLiteralRange(this.usernameKeyword, this.usernameValue, this.interfaceKeyword, constOne, constThree, "username", "username keyword");
		this.addLiteral(this.clientKeyword, this.usernameKeyword, this.exportKeyword, "client", "client keyword");
		// Port values outside 2000 through 9999 are refused here, before execute runs.
		this.addRange(this.portValue, this.rootNode, -1, constTwo, 2000, 9999, "port number");
		this.addLiteralRange(this.portKeyword, this.portValue, -1,  constOne, constTwo, "port", "port keyword");
		this.addLiteral(this.serviceKeyword, this.portKeyword, this.clientKeyword, "service", "service Keypword");
		this.addLiteral(this.installKeyword, this.rootNode, -1, "install", "install keyword");
		this.addLiteralRange(this.ctlKeyword, this.installKeyword, this.serviceKeyword, constOne, constOne, "ctl", "ctl Keyword" );
		
	}
	
}
