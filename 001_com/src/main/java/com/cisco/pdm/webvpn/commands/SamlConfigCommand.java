/*
 * Applies the per-server SAML settings (url sign-in and sign-out, trustpoint idp and sp, timeout
 * assertion, signature, base-url) to one SamlServerEntry. The constructor builds the keyword graph
 * and registers this object under each top-level keyword through SamlCommand.setConfigValue.
 * execute reads the keyword code from slot 1, and where needed the idp/sp or sign-in/sign-out code
 * from slot 2, and takes the typed value from slot 1 as a string. It looks the target up by the
 * server name that SamlCommand holds in a static field, and makes no change when that name is
 * null.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.webvpn.SamlServerEntry;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassList;

public class SamlConfigCommand  extends StateMachine {

	private WebvpnCommand handlerRegistry;
	private SamlCommand commandRegistry;
	
	/**
	 * Ids are taken in textual order from 0 to 13; rootId reads the counter without incrementing
	 * it, so it is 14 and differs from every other id.
	 */
	private static int idCounter = 0;
	private static final int urlId = idCounter++;
	private static final int trustpointId = idCounter++;
	
	private static final int urlRootId = idCounter++;
	private static final int idpRootId = idCounter++;
	private static final int signInId = idCounter++;
	private static final int signOutId = idCounter++;
	
	private static final int baseUrlId = idCounter++;
	
	private static final int spRootId = idCounter++;
	private static final int idpId = idCounter++;
	private static final int spId = idCounter++;

	private static final int timeoutKeywordId = idCounter++;
	private static final int timeoutValueId = idCounter++;
	
	private static final int assertionId = idCounter++;
	private static final int signatureId = idCounter++;
	
	private static final int MODE_SINGLE = 2;

	private static final int rootId = idCounter;
	
	private static final int ARG_NONE = 1;
	private static final int ARG_ONE = 2;
	private static final int ARG_SIX = 6;
	private static final int ARG_THREE = 3;
	private static final int ARG_FOUR = 4;
	private static final int ARG_FIVE = 5;
	
	private static final int ACTION_SIX  = 6;
	private static final int ACTION_THREE  = 3;
	private static final int ACTION_FOUR = 4;
	private static final int ACTION_FIVE = 5;

	private static final int TYPE_THREE = 3;
	private static final int TYPE_FOUR = 4;
	
	private static final int TYPE_ZERO = 0;
	private static final int TYPE_ONE = 1;
	private static final int TYPE_TWO = 2;

	private String currentKeyword ;
	
	private CommandNode settings;
	public SamlConfigCommand (SamlCommand commandRegistry) {
		this.commandRegistry = commandRegistry ;
		
		defineKeywords();
		registerKeywords() ;
	}
	
	/***************************************************************
	 * Registers keywords with the command Registry.
	 **************************************************************/
	private void registerKeywords ( ) {
		
		this.commandRegistry.setConfigValue("url",this) ;	
		
		this.commandRegistry.setConfigValue("signature",this);
		this.commandRegistry.setConfigValue("timeout",this);
		
		this.commandRegistry.setConfigValue("trustpoint",this);
		
		this.commandRegistry.setConfigValue("base-url",this);
	}

	@Override
	public Object execute( CommandArgs args) throws ConfigException {
		ProxyBypassList samList = args.getConfig( ).getWebVpnConfig( ).getProxyBypassList( ); // the SAML IdP server list
		int args_one;
		int args_two;
		SamlServerEntry server = null;
		// Each top-level literal passes ARG_NONE (1) as its slot, so slot 1 holds 2 for url, 3 for
		// trustpoint, 4 for timeout, 5 for signature and 6 for base-url.
		args_one = args.getInt(1);
		// The target server is whichever one SamlCommand.serverName names at call time.
		currentKeyword = SamlCommand.serverName;
		
		switch (args_one) {
		case ACTION_THREE:
			/* trustpoint idp|sp <tp-name> */
			
			if (currentKeyword !=null) {
				server = (SamlServerEntry) samList.getByName(currentKeyword);
				// idp and sp write 3 and 4 into slot 2 (ARG_ONE), matching TYPE_THREE and
				// TYPE_FOUR, while the trustpoint name is read with getString(1); for example,
				// "trustpoint idp TP" calls setIdpTrustpoint("TP").
				args_two = args.getInt(2);
				switch (args_two) {
					case TYPE_THREE:					
					
						server.setIdpTrustpoint(args.getString(1));
						break ;
					case TYPE_FOUR:
						server.setSpTrustpoint(args.getString(1));
						break;
					
				}
				
			}
		break;
			
		case ACTION_SIX:
			/* base-url */
			if (currentKeyword != null) {
				server = (SamlServerEntry) samList.getByName(currentKeyword);
					server.setBaseUrl(args.getString(1));
			}
		break;
			
		case ACTION_FOUR:
			/* timeout assertion */
			if (currentKeyword != null) {
				server = (SamlServerEntry) samList.getByName(currentKeyword);
				// The timeout is passed on as the typed string, without numeric conversion.
				server.setAssertionTimeout(args.getString(1));

			}
			break;
			
		case ACTION_FIVE:
			/* signature*/
			if (currentKeyword != null) {
				server = (SamlServerEntry) samList.getByName(currentKeyword);
				// signature has no value node, because its literal leads straight to rootId; this
				// class only sets the flag and does not clear it.
				server.setSignatureRequired(true);

			}
			break;

		// ARG_ONE is 2, the code that the url literal writes into slot 1.
		case ARG_ONE:
			/* url sign-in / sign-out */
			if (currentKeyword != null) {
				server = (SamlServerEntry) samList.getByName(currentKeyword);
				args_two = args.getInt(2);
				switch (args_two) {
					case TYPE_THREE:
						server.setSignInUrl(args.getString(1));
						break;
					case TYPE_FOUR:
						server.setSignOutUrl(args.getString(1));
						break;
				}
			}
			break;
		}
			
		return null ;
	}
	
	public void defineKeywords() {
		resetToEmpty(rootId);
		
		// The ARG_NONE argument puts each typed value into slot 1, which execute reads with
		// getString(1).
		addNot(urlRootId, rootId, -1, ARG_NONE,"Base Url");
		addLiteralRange(baseUrlId, urlRootId, -1, ARG_NONE, ARG_SIX,"base-url","Base URL");
		
		addLiteralRange(signatureId, rootId,baseUrlId, ARG_NONE,ACTION_FIVE,"signature","Signature");
		
		addNot(timeoutValueId, rootId, -1,ARG_NONE, "request timeout value");
		addLiteralRange(assertionId,timeoutValueId,-1,ARG_NONE,ACTION_FOUR,"assertion","keyword request-timeout");
		// timeout leads to the assertion literal, which leads to the value node, so the line reads
		// "timeout assertion <value>"; both literals write code 4.
		addLiteralRange(timeoutKeywordId,assertionId,signatureId,ARG_NONE,ACTION_FOUR,"timeout","keyword request-timeout");
				
		addNot(idpRootId, rootId, -1, ARG_NONE,"IDP TrustPoint");
		addLiteralRange(spId,idpRootId,-1,ARG_ONE,ARG_FOUR,"sp","keyword sp");
		addLiteralRange(idpId,idpRootId,spId,ARG_ONE,ARG_THREE,"idp","keyword idp");
		// The third argument of each top-level literal names the one defined just before it (-1
		// for base-url), which links base-url, signature, timeout, trustpoint and url.
		addLiteralRange(trustpointId,idpId,timeoutKeywordId,ARG_NONE,ARG_THREE,"trustpoint","keyword trustpoint");
		
		// urlRootId is the value node for base-url and for the sign-in and sign-out URLs alike.
		addNot(urlRootId, rootId, -1, ARG_NONE,"Sign in URL");
		addLiteralRange(signOutId,urlRootId,-1,ARG_ONE,ARG_FOUR,"sign-out","keyword url");
		addLiteralRange(signInId,urlRootId,signOutId,ARG_ONE,ARG_THREE,"sign-in","keyword url");
		addLiteralRange(urlId,signInId,trustpointId,ARG_NONE,ARG_ONE, "url","keyword url");

	}
	

}
