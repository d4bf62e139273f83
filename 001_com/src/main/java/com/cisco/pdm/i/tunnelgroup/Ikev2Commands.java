/*
 * Parses ikev2 lines of the tunnel group's IPsec attributes and applies them to the
 * IpsecTunnelGroup the owner returns. After the ikev2 token, a free word fills string slot 4 and
 * chooses local or remote settings by whether it starts with local. Then pre-shared-key,
 * certificate or eap picks the case in int slot 1. The constructor builds the tree before
 * registering under ikev2.
 */
package com.cisco.pdm.i.tunnelgroup;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.vpn2.PassphraseType;
import com.cisco.pdm.pdmdata.ConfigException;

public class Ikev2Commands extends StateMachine {
    private TunnelGroupConfig owner;

    public Ikev2Commands(TunnelGroupConfig owner) {
	this.owner = owner;
	buildCommandTree();
	owner.putIpsecAttribute("ikev2", this);
    }

    /**
     * Indexed by the optional encryption list through slot 3; only the all-digit entries reach
     * setKeyEncryption.
     */
    private static final String[] encryptionTypeNames =
	{ "0", "8", "hex" };

    private static final int cmdSetKey             = 1;
    private static final int cmdSetLocalKey        = 2;
    private static final int cmdSetCertificate     = 3;
    private static final int cmdQueryIdentity      = 4;

    private static final int cmdKeyOne             = 1;
    private static final int cmdKeyTwo             = 2;
    private static final int cmdKeyThree           = 3;
    private static final int cmdKeyFour            = 4;
	
    private static int enumCounter                 = 0;
    private static final int ikev2RootNode         = enumCounter++;
    private static final int ikev2ChildNode        = enumCounter++;
    private static final int preSharedKeyNode      = enumCounter++;
    private static final int keyValueNode          = enumCounter++;
    private static final int optionalPskEncryptionNode =
	enumCounter++;
    private static final int certificateNode       = enumCounter++;
    private static final int trustPointIdNode      = enumCounter++;
    private static final int eapNode               = enumCounter++;
    private static final int queryIdentityNode     = enumCounter++;

    /**
     * One past the last node id: the size given to initStates and the end node of every path.
     */
    private static final int endCounter            = enumCounter;
	
    @Override
    public Object execute(CommandArgs commandArgType) throws ConfigException {
	com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup inst = owner.getIpsecAttributes();
	// Slot 4 is the word right after ikev2; any word beginning with local selects the local
	// settings, and every other word the remote ones.
	String  mbuf    = commandArgType.getString(4);
	boolean forLocal= mbuf.startsWith("local");

	String  cbuf    = commandArgType.getString(2);
	switch (commandArgType.getInt(1)) {
	case cmdSetKey:
	    // A negative index leaves mydex empty. For pre-shared-key 8 K, index 1 gives 8, the
	    // matchesKey checks decide the key type, and 8 is also passed to setKeyEncryption.
	    int index=commandArgType.getInt(3);
	    String mydex="";
	    if (index>=0)
		mydex=encryptionTypeNames[index];
	    boolean found=false;
	    if (forLocal) {
		inst.setIkev2LocalPreSharedKeyEmptyAsNull(cbuf);
		if (PassphraseType.PASSPHRASE.matchesKey(mydex)) {
		    inst.setLocalKeyType(PassphraseType.PASSPHRASE);
		    found=true;
		} else if (PassphraseType.HEX_STRING.matchesKey(mydex)) {
		    inst.setLocalKeyType(PassphraseType.HEX_STRING);
		    found=true;
		}
	    } else {
		inst.setIkev2RemotePreSharedKey(cbuf);
		if (PassphraseType.PASSPHRASE.matchesKey(mydex)) {
		    inst.setRemoteKeyType(PassphraseType.PASSPHRASE);
		    found=true;
		} else if (PassphraseType.HEX_STRING.matchesKey(mydex)) {
		    inst.setRemoteKeyType(PassphraseType.HEX_STRING);
		    found=true;
		}
	    }
	    if (mydex.matches("\\d+"))
		inst.setKeyEncryption(Integer.parseInt(mydex));
	    break;
	case cmdSetLocalKey:
	    // certificate stores the slot-2 trust point only on the local side; on the remote side it
	    // only marks a certificate as required.
	    if (forLocal) {
		inst.setIkev2LocalTrustPointEmptyAsNull(cbuf);
	    } else {
		inst.setIkev2RemoteCertRequired(true);
	    }
	    break;
	case cmdSetCertificate:
	    // eap is applied whichever side was named; query-identity writes 4 into int slot 2, which
	    // is what the comparison tests.
	    inst.setIkev2RemoteEap(true);
	    inst.setEapQueryIdentity(commandArgType.getInt(2)==4);
	    break;
	default:
	break;
	}
	return null;
    }

    private void buildCommandTree(){
	initStates(endCounter);
	// Built from the end back: ikev2, a free word, then pre-shared-key, certificate or eap as
	// alternates; the key value is required after an optional encryption word, while the trust
	// point and query-identity are optional.
	addKeyword(queryIdentityNode, endCounter, endCounter, 2, cmdQueryIdentity, "query-identity", "qi");
	addKeyword(eapNode, queryIdentityNode, -1, 1, cmdSetCertificate, "eap", "eap");
	addText(trustPointIdNode, endCounter, endCounter, 2, "trust-point ID");
	addKeyword(certificateNode, trustPointIdNode, 
	   eapNode, 1, cmdSetLocalKey, "certificate", "trust point of certificate to send to peer IKE");
	addText(keyValueNode, endCounter, -1, 2, "key value");
	addList(optionalPskEncryptionNode, keyValueNode, keyValueNode, 3, 
	   encryptionTypeNames, "optional psk encryption");
	addKeyword(preSharedKeyNode ,optionalPskEncryptionNode, certificateNode, 1, cmdSetKey, "pre-shared-key", null);
	addText(ikev2ChildNode, preSharedKeyNode, -1, 4, null);
	addToken(ikev2RootNode  ,ikev2ChildNode, -1, "ikev2","");
    }
}
