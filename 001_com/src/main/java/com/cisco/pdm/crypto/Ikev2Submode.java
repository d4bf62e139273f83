/*
 * Parses "ikev2" crypto subcommands and stores the results in the IKEv2 global parameters, the
 * interface settings and the proposal list of the parsed configuration. The constructor takes the
 * registry's command stack, snapshots it into config, builds the parse graph and then registers
 * under "ikev2". execute reads the keyword code at keywordArgIndex and the value at valueArgIndex.
 * The policy branch also stores a new proposal in the snapshot node and restores that node into
 * the session.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.IkeV2Proposal;
import com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;

public class Ikev2Submode extends StateMachine {

    private CommandNode config;
    
    private CommandStack session;
    
    private static final int
    	cookieChallengeCode = 1,
    	enableCode = 2,
    	limitCode = 3,
    	policyCode = 4,
    	remoteAccessCode = 5,
    	redirectCode = 6,
    	notifyCode = 7;

    /**
     * Counting from 1 gives keywordArgIndex 1 and valueArgIndex 2. Every node built in
     * defineCommands reads or writes only these two slots.
     */
    private static int nextCodeCounter = 1 ; // Start at 1
    private static final int
    	keywordArgIndex = nextCodeCounter ++,
    	valueArgIndex = nextCodeCounter ++;
    
    private static int nextNodeCode = 0;   // Start at 0
    /**
     * Node ids run from 0 for ikev2Keyword to 22. ikev2Root takes 23 without incrementing, so it
     * differs from every node id.
     */
    private static int
    	ikev2Keyword = nextNodeCode ++,
    	enableNode = nextNodeCode ++,
    	clientServicesOptions = nextNodeCode ++,
    	clientServicesNode = nextNodeCode ++,
    	portKeyword = nextNodeCode ++,
    	portValue = nextNodeCode ++,
    	policyNode = nextNodeCode ++,
    	policyValue = nextNodeCode ++,
    	cookieChallengeNode = nextNodeCode ++,
    	cookieChallengeValue = nextNodeCode ++,
    	alwaysNode = nextNodeCode ++,
    	neverNode = nextNodeCode ++,
    	limitNode = nextNodeCode ++,
    	limitGroup = nextNodeCode ++,
    	limitValue = nextNodeCode ++,
    	remoteAccessNode = nextNodeCode ++,
    	trustpointKeyword = nextNodeCode ++,
    	trustpointGroup = nextNodeCode ++,
    	redirectNode = nextNodeCode ++,
    	redirectGroup = nextNodeCode ++,
    	notifyNode = nextNodeCode ++,
    	invalidSelectorsNode = nextNodeCode ++,
    	unusedNode = nextNodeCode ++,
    	ikev2Root = nextNodeCode ;
	
    public Ikev2Submode(CryptoSubmodeRegistry registry) {
        session = registry.getRegistry();
        config = session.snapshot();
        defineCommands();
        registry.registerCommand("ikev2", this);
    }

    CommandNode getConfig() {
        return config;
    }

    @Override
    public Object execute(CommandArgs ca) {
        VpnSystemOption op = ca.getConfig().getVpnSystemOption();
        Ikev2GlobalParams params = op.getIkev2Params();
        String sValue = ca.getString(valueArgIndex);
        int iValue = ca.getInt(valueArgIndex);
        
        switch (ca.getInt(keywordArgIndex)) {
        
        case notifyCode:
            params.getNotifyInvalidSelector().setValue(true);
            break;
            
        case redirectCode:
            params.getRedirect().setValue(sValue);
            break;
            
        case remoteAccessCode:
            // isValidValue picks the field that receives the name: a name that selects an ECDSA
            // key type goes to the second trustpoint, and any other name goes to the first.
            if (isValidValue(sValue))
                params.getRemoteAccessTrustpoint2().setValue(sValue);
            else
                params.getRemoteAccessTrustpoint1().setValue(sValue);
            break;
            
        case limitCode:
            // Only the exact word max-sa sets the overall SA limit. Any other word captured by
            // limitGroup sets the in-negotiation limit. The number comes from the 1 to 1500 range
            // of limitValue.
            if ("max-sa".equals(sValue))
                params.getMaxSas().setValue(iValue);
            else
                params.getMaxSasInNegotiation().setValue(iValue);
            break;
            
        case cookieChallengeCode:
            // iValue is either 1 to 100 from cookieChallengeValue or the code written by always
            // (0) or never (-1).
            params.getCookieChallenge().setValue(iValue);
            break;
            
        case policyCode:
            // config must hold the new proposal before session.restore(config) is called, because
            // restore receives that same node.
            IkeV2Proposal p = new IkeV2Proposal(iValue);
            op.getRemoteAccessOptions().add3(p);
            config.setValue(p);
            session.restore(config);
            break;
            
        case enableCode:
            op.getOptions().setIkev2InterfaceConfig(sValue, true, iValue);
            FirewallInterface intf = ca.getConfig().getInterfaceByName(sValue);
            intf.setIkev2Enabled(true);
            // A value of -1 or 0 turns client services off. Any other value is kept as the port,
            // for example 443, the code client-services writes into the value slot.
            if(iValue == -1 || iValue == 0)
                intf.setIkev2ClientServices(false);
            else
            {
                intf.setIkev2ClientServices(true);
                intf.setIkev2Port(iValue);
            }
            break;
        }
     
        return null;
    }
    
    /**
     * Builds a new KeyTypeComboBox with 3 on every call, reloads it and selects the given name. It
     * reports whether that selection is an ECDSA key type.
     */
    private static boolean isValidValue(String name)
    {
    	KeyTypeComboBox combo = new KeyTypeComboBox(3);
    	combo.reloadItems();
    	combo.selectByName(name);
    	return combo.isEcdsaSelected();
    }
    
    
    private void defineCommands() 
    {
        // Each call below names only nodes created by earlier calls, so the graph is built from
        // the tail back to the ikev2 keyword. A new node must be defined before any call that
        // refers to it.
        this.resetToEmpty(ikev2Root);
        
        this.addLiteral(invalidSelectorsNode, ikev2Root, -1,
                "invalid-selectors", null);
        // The literal codes 7, 6, 5, 3, 1, 4 and 2 used below equal notifyCode, redirectCode,
        // remoteAccessCode, limitCode, cookieChallengeCode, policyCode and enableCode, the cases
        // execute switches on.
        this.addLiteralRange(notifyNode, invalidSelectorsNode, -1,
                keywordArgIndex, 7,
                "notify", null);
        
        this.addNot(redirectGroup, ikev2Root, -1, valueArgIndex, null);
        // The third argument chains the keyword literals: redirect names notify, remote-access
        // names redirect, and so on up to enable. notify ends the chain with -1.
        this.addLiteralRange(redirectNode, redirectGroup, notifyNode,
                keywordArgIndex, 6,
                "redirect", null);
       
        this.addNot(trustpointGroup, ikev2Root, -1, valueArgIndex, null);
        this.addLiteral(trustpointKeyword, trustpointGroup, -1,
                "trustpoint", null);
        this.addLiteralRange(remoteAccessNode, trustpointKeyword, redirectNode,
                keywordArgIndex, 5,
                "remote-access", null);
       
        this.addRange(limitValue, ikev2Root, ikev2Root, valueArgIndex,
                1, 1500,
                null);
        this.addNot(limitGroup, limitValue, -1, valueArgIndex, null);
        this.addLiteralRange(limitNode, limitGroup, remoteAccessNode,
                keywordArgIndex, 3, 
                "limit", null);

        this.addLiteralRange(neverNode, ikev2Root, -1,
                valueArgIndex, -1, 
                "never", null);
        this.addLiteralRange(alwaysNode, ikev2Root, neverNode,
                valueArgIndex, 0,
                "always", null);
        this.addRange(cookieChallengeValue, ikev2Root, alwaysNode,
                valueArgIndex, 1, 100,
                null);
        this.addLiteralRange(cookieChallengeNode, cookieChallengeValue, limitNode,
                keywordArgIndex, 1,
                "cookie-challenge", null);
        
        this.addRange(policyValue, ikev2Root, -1, valueArgIndex, 1, 65535, null);
        this.addLiteralRange(policyNode, policyValue, cookieChallengeNode,
                keywordArgIndex, 4,
                "policy", null);

        this.addRange(portValue, ikev2Root, -1,
                valueArgIndex, 1, 65535,
                null);
        this.addLiteral(portKeyword, portValue, ikev2Root, "port", null);
        this.addLiteralRange(clientServicesNode, portKeyword, ikev2Root, valueArgIndex, 443, "client-services", null);
        this.addNot(clientServicesOptions, clientServicesNode, -1, valueArgIndex, null);
        this.addLiteralRange(enableNode, clientServicesOptions, policyNode,
                keywordArgIndex, 2,
                "enable", null);
        this.addLiteral(ikev2Keyword, enableNode, -1,
                "ikev2", null);
    }
}
