/*
 * Parses the sub-commands of a UC-IME proxy, namely mapping-service, fallback, ucm, ticket and
 * media-termination, and stores each setting in the owner's UcImeConfig. The constructor builds
 * the token tree and then registers this object with the UcImeCommand under five keywords. Each
 * clause keyword puts a code from 0 to 6 in slot 1, and execute switches on it; values come from
 * string and int slots 0 and 1. Progress messages go to standard output only when the debug flag
 * is set, and errors always go to standard error.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;
import com.cisco.pdm.pdmdata.policy.UcImeConfig;
import com.cisco.pdm.pdmdata.policy.UcmAddress;

public class MappingServiceMode extends StateMachine {

	private UcImeCommand owner;
	/**
	 * fallback covers both hold-down and monitoring, so five registered keywords reach all seven
	 * clauses.
	 */
	private void registerKeywords() {
		this.owner.addHandler("media-termination", this);
		this.owner.addHandler("ticket", this);
		this.owner.addHandler("ucm",  this);
		this.owner.addHandler("fallback",  this);
		this.owner.addHandler("mapping-service", this);
	}
	
	// class level constants
	private boolean debug = false;
	
	// the order of appearance in this list will be the order that
	// the various modes are defined in this class, the define command
	// tree method
	private int tokenCounter = 0;
	/**
	 * The ids come from the instance counter in declaration order, so rootNode is the largest, 26.
	 */
	private final int mappingServiceKeyword		= tokenCounter++;
	
	private final int listeningInterfaceKeyword	= tokenCounter++;
	private final int listeningInterfaceValue	= tokenCounter++;
	
	private final int listeningPortKeyword		= tokenCounter++;
	private final int listeningPortValue		= tokenCounter++;
	
	private final int ucImeInterfaceKeyword		= tokenCounter++;
	private final int ucImeInterfaceValue		= tokenCounter++;
	
	private final int fallbackKeyword			= tokenCounter++;
	private final int holdDownKeyword			= tokenCounter++;
	private final int timerKeyword				= tokenCounter++;
	private final int timerValue				= tokenCounter++;
	private final int monitoringKeyword			= tokenCounter++;
	
	private final int sensitivityFileKeyword	= tokenCounter++;
	private final int sensitivityFileValue		= tokenCounter++;
	
	private final int ucmKeyword				= tokenCounter++;
	private final int addressKeyword			= tokenCounter++;
	private final int addressValue				= tokenCounter++;
	
	private final int trunkSecurityModeKeyword	= tokenCounter++;
	private final int trunkSecurityModeValue	= tokenCounter++;
	
	private final int ticketKeyword				= tokenCounter++;
	private final int epochKeyword				= tokenCounter++;
	private final int epochValue				= tokenCounter++;
	private final int passwordKeyword			= tokenCounter++;
	private final int passwordValue				= tokenCounter++;
	
	private final int mediaTerminationKeyword	= tokenCounter++;
	private final int mediaTerminationValue		= tokenCounter++;
	
	private final int holdDownTimerKeyword		= tokenCounter++;
	private final int holdDownTimerValue		= tokenCounter++;
	
	private final int rootNode					= tokenCounter++;
	
	/**
	 * Each value is a constant expression built from zeroValue, which lets them serve as case
	 * labels in execute.
	 */
	private final int zeroValue					= 0;
	private final int oneValue					= zeroValue + 1;
	private final int twoValue					= oneValue + 1;
	private final int threeValue				= twoValue + 1;
	private final int fourValue					= threeValue + 1;
	private final int fiveValue					= fourValue + 1;
	private final int sixValue					= fiveValue + 1;
	
	public MappingServiceMode(UcImeCommand owner) {
		this.owner = owner;
		this.defineCommandTree();
		this.registerKeywords();
	}	
	
	@Override
	public Object execute( CommandArgs args ) throws ConfigException {
		
		
		UcImeConfig imeProxy = this.owner.getImeConfig();
		
		// Slot 1 holds the clause code stored by the matched keyword: mapping-service 0, hold-down
		// 1, monitoring 2, sensitivity-file 3, ucm 4, ticket 5, media-termination 6.
		int boundClause = args.getInt(zeroValue + 1);
		
		debugLog("UCIMEPSMP: " + boundClause + " cli: " + args.getLine());
	
		MediaTermination term;
		switch (boundClause){
		
			// One mapping-service line sets the listening interface (string 0), the port (int 0,
			// from 1024 to 65535) and the UC-IME interface (string 1), and it also enables the
			// service.
			case zeroValue:
				imeProxy.setMappingServiceEnabled(true);
				imeProxy.setListeningInterface(args.getString(zeroValue));
				imeProxy.setListeningPort(args.getInt(zeroValue));
				imeProxy.setUcImeInterface(args.getString(oneValue));
				
				debugLog("Mapping Service Listening Iface: " + 
						imeProxy.getListeningInterface() + " Port: " + imeProxy.getListeningPort() +
						" UC-IME Iface: " + imeProxy.getUcImeInterface());
				break;
				
			case oneValue:
				// The hold-down timer is range-checked by the tree to 10 through 360 before it
				// reaches this point.
				imeProxy.setHoldDownTimer(args.getInt(zeroValue));
				debugLog("Fallback Hold Down Timer: " + imeProxy.getHoldDownTimer());
				break;
				
			case twoValue:
				// The monitoring timer accepts 10 through 600.
				imeProxy.setMonitoringTimer(args.getInt(zeroValue));
				debugLog("Fallback Monitoring Timer: " + imeProxy.getMonitoringTimer());
				break;
				
			case threeValue:
				imeProxy.setSensitivityFile(args.getString(zeroValue));
				debugLog("Fallback Sens file:" + imeProxy.getSensitivityFile());
				break;
				
			case fourValue:

				// Each ucm line adds a new UcmAddress with its address (string 0) and trunk
				// security mode (string 1).
				UcmAddress ucm = new UcmAddress();
				ucm.setAddress(args.getString(zeroValue));
				ucm.setSecurityMode(args.getString(oneValue));
				
				
				imeProxy.addProxy(ucm);
				
				// The proxy is looked up again by address only to log what was stored; a null
				// result is reported but does not stop the command.
				UcmAddress lookupUcm = imeProxy.findProxy(args.getString(zeroValue));
				
				if (null != lookupUcm){
					debugLog("UCM Address: " + lookupUcm.getAddress() + " Trunk Mode: " + 
						lookupUcm.getSecurityMode() );
				}
				else{
					errorLog("IMEProxySubModeParser UCM is NULL!");
				}
				break;
				
			case fiveValue:
				// The ticket epoch is limited to 1 through 255, and the password in string 1 is
				// masked in the log.
				imeProxy.setTicketEpoch(args.getInt(zeroValue));
				imeProxy.setTicketPassword(args.getString(oneValue));
				
				debugLog("Ticket Epoch: " + imeProxy.getTicketEpoch() + " Password: ********");
				break;
				
			case sixValue:
				// Only an existing media-termination from the config is linked, and only when its
				// name equals string 0. Otherwise nothing is set and nothing is logged.
				term = args.getConfig().getExtraSettings().getMediaTermination();
				
				if (null != term && term.getName().equals(
								args.getString(zeroValue))){

					imeProxy.setMediaTermination(term);
					debugLog("Media Termination Instance Set: " + term.getName());
				}				
				break;
				
			// Reached only when slot 1 holds a code that no clause keyword stores.
			default:
				errorLog("IMEProxySubModeParser construct invalid vaule: " + 
						boundClause + " cli: " + args.getLine());			
		}
			
		return null;
	}

	private void debugLog(String msg){
		
		if (this.debug){			
			System.out.println(msg);
		}
	}
	
	private void errorLog(String msg){
		System.err.println(msg);	
	}
	
	/**
	 * Nodes are added from the last token back to mapping-service, so each call refers only to ids
	 * already created.
	 */
	private void defineCommandTree() {
		// reset the tree to the root node
		this.resetToEmpty(this.rootNode);
		
		this.addNot( this.mediaTerminationValue, this.rootNode, -1, 
				zeroValue, "name of media termination instance" );
		this.addLiteralRange( this.mediaTerminationKeyword, this.mediaTerminationValue,
				this.rootNode, oneValue, sixValue,
						"media-termination",
					"media-termination keyword" );
		
		this.addNot(this.passwordValue, this.mediaTerminationKeyword, 
				-1, oneValue, "password value");
		
		this.addLiteral(this.passwordKeyword, this.passwordValue, 
				-1, "password", "password keyword");
		
		// The epoch value leads on to the password keyword, so a ticket line needs both.
		this.addRange(this.epochValue, this.passwordKeyword, 
				-1, zeroValue, 1, 255,
				"epoch value");
		
		this.addLiteral(this.epochKeyword, this.epochValue, 
				-1, "epoch", "epoch keyword");
		
		// The ticket keyword stores code 5, and the ucm keyword below lists it as the next choice.
		this.addLiteralRange(this.ticketKeyword, this.epochKeyword, this.mediaTerminationKeyword, 
				oneValue, fiveValue,
					"ticket", "mapping-service keyword");
		
		this.addNot(this.trunkSecurityModeValue, this.ticketKeyword, 
				-1, oneValue,
					"trunk-security-mode value");
		
		this.addLiteral(this.trunkSecurityModeKeyword, this.trunkSecurityModeValue, 
				-1, 
				"trunk-security-mode", "trunk-security-mode keyword");
		
		this.addNot(this.addressValue, this.trunkSecurityModeKeyword, 
				-1, zeroValue, "address value");
		
		this.addLiteral(this.addressKeyword, this.addressValue, 
				-1, "address", "address keyword");
		
		// A ucm line requires an address followed by trunk-security-mode.
		this.addLiteralRange(this.ucmKeyword, this.addressKeyword, this.ticketKeyword, 
				oneValue, fourValue,
					"ucm", "ucm keyword");
		
		this.addNot(this.sensitivityFileValue, this.ucmKeyword, -1, 
				zeroValue, "sensitivity-file value");
		
		this.addLiteralRange(this.sensitivityFileKeyword, this.sensitivityFileValue, 
				this.ucmKeyword, oneValue, threeValue, 
					"sensitivity-file", "sensitivity-file keyword");
		
		// Monitoring and hold-down each have their own "timer" literal, so the same word is parsed
		// with different limits in each context.
		this.addRange(this.timerValue, this.sensitivityFileKeyword, 
				-1, zeroValue, 10, 600,
					"monitoring timer value");
		
		this.addLiteral(this.timerKeyword, this.timerValue, 
				-1, "timer", "timer keyword");
		
		this.addLiteralRange(this.monitoringKeyword, this.timerKeyword, 
				this.sensitivityFileKeyword, 
				oneValue, twoValue, 
					"monitoring", "monitoring keyword");
		
		this.addRange(this.holdDownTimerValue, this.monitoringKeyword, -1, 
				zeroValue, 10, 360, "hold-down timer value");
		
		this.addLiteral(this.holdDownTimerKeyword, this.holdDownTimerValue, -1, 
				"timer", "timer keyword");
		
		// hold-down stores code 1 and monitoring stores code 2, and both sit under the fallback
		// keyword.
		this.addLiteralRange(this.holdDownKeyword, this.holdDownTimerKeyword, this.monitoringKeyword, 
				oneValue, oneValue, 
					"hold-down", "hold-down keyword");
		
		this.addLiteral(this.fallbackKeyword, this.holdDownKeyword, this.ucmKeyword, 
				"fallback", "fallback keyword");
		
		this.addNot(this.ucImeInterfaceValue, this.fallbackKeyword, -1, 
				oneValue, "uc-ime-interface value");
		
		this.addLiteral(this.ucImeInterfaceKeyword, this.ucImeInterfaceValue, 
				-1, "uc-ime-interface", "interface keyword");
		
		// The listening port is limited to 1024 through 65535 and kept in int slot 0.
		this.addRange(this.listeningPortValue, this.ucImeInterfaceKeyword, 
				-1, zeroValue, 1024, 65535,
					"listening-port value");
		
		this.addLiteral(this.listeningPortKeyword, this.listeningPortValue, -1, 
				"listening-port", "listening-port keyword" );
		
		this.addNot(this.listeningInterfaceValue, this.listeningPortKeyword, 
				-1, zeroValue, "listening-interface value");
		
		this.addLiteral(this.listeningInterfaceKeyword, this.listeningInterfaceValue, -1, 
				"listening-interface", "listening-interface keyword" );
		
		// mapping-service stores code 0 in slot 1, which is what selects the first case in
		// execute.
		this.addLiteralRange( this.mappingServiceKeyword, this.listeningInterfaceKeyword, 
				this.fallbackKeyword, oneValue, zeroValue, 
					"mapping-service",
				"mapping-service keyword" );
		
	}
}
