/*
 * IM match-criterion editor with nine criterion controls: protocol, service, source and
 * destination address, and five regex editors for version, both login names, filename and file
 * extension.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

class ImMatchCriterion extends MatchCriterionEditor {

	
	/**
	 * The regex editors need the applet, so they are built in the constructor. The other four are
	 * field-initialized, which Java runs right after super returns.
	 */
	RegexMatchEditor versionCriterion;
	RegexMatchEditor clientLoginCriterion;
	RegexMatchEditor clientPeerLoginCriterion;
	RegexMatchEditor filenameCriterion;
	RegexMatchEditor fileExtensionCriterion;
	
	ProtocolMatchEditor protocolCriterion = new ProtocolMatchEditor("Protocol");
	ServiceMatchEditor serviceCriterion = new ServiceMatchEditor("Service");
	IpMatchEditor sourceAddressCriterion = new IpMatchEditor("Source IP Address");
	IpMatchEditor destinationAddressCriterion = new IpMatchEditor("Destination IP Address");
	

	
	ImMatchCriterion(ManagerApplet managerapplet) {
		super(managerapplet);
		versionCriterion = new RegexMatchEditor("Version", managerapplet);
		clientLoginCriterion  = new RegexMatchEditor("Client Login Name", managerapplet);
		clientPeerLoginCriterion = new RegexMatchEditor("Client Peer Login Name", managerapplet);
		filenameCriterion = new RegexMatchEditor("Filename", managerapplet);
		fileExtensionCriterion = new RegexMatchEditor("File Extension", managerapplet);
		// All nine controls are registered in this order before buildPanel is called.
		this.addController(protocolCriterion);
		this.addController(serviceCriterion);
		this.addController(versionCriterion);
		this.addController(clientLoginCriterion);
		this.addController(clientPeerLoginCriterion);
		this.addController(sourceAddressCriterion);
		this.addController(destinationAddressCriterion);
		this.addController(filenameCriterion);
		this.addController(fileExtensionCriterion);
		this.buildPanel();
	}

	@Override
	public String getTypeName() {
		return "Instant Messaging (IM)";
	}

	@Override
	public String getCaption() {
		return "ae_im_match_criterion";
	}

}
