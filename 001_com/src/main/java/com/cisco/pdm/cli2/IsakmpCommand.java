/*
 * Parses the "isakmp" commands and applies them to IKEv1 policies and global parameters.
 * buildSyntax wires literal, range, list and free-text states so that slot 1 holds a subcommand
 * code: 1 policy, 2 identity, 8 enable, 10 ipsec-over-tcp, 11 am-disable, 12 disconnect-notify, 13
 * nat-traversal, 16 reload-wait. Higher slots hold the operands. execute switches on that code and
 * hands policy attributes to applyPolicyAttribute, which takes the attribute code from slot 3, its
 * value from slot 4 and the "none" marker from slot 5.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.IkeV1GlobalParams;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;

import java.util.Vector;

public class IsakmpCommand extends StateMachine {
	private CommandStack commandRegistry;

	static int constantCounter = 0;

	public static final int isakmpKeyword = constantCounter++;
	public static final int policyKeyword = constantCounter++;
	public static final int policyPriorityKeyword = constantCounter++;
	public static final int authenticationKeyword = constantCounter++;
	public static final int encryptionKeyword = constantCounter++;
	public static final int hashKeyword = constantCounter++;
	public static final int groupKeyword = constantCounter++;
	public static final int lifetimeKeyword = constantCounter++;
	public static final int noneKeyword = constantCounter++;
	public static final int enableKeyword = constantCounter++;
	public static final int reservedKeywordA = constantCounter++;
	public static final int preShareKeyword = constantCounter++;
	public static final int rsaSigKeyword = constantCounter++;
	public static final int dsaSigKeyword = constantCounter++;
	public static final int desKeyword = constantCounter++;
	public static final int md5Keyword = constantCounter++;
	public static final int shaKeyword = constantCounter++;
	public static final int oneKeyword = constantCounter++;
	public static final int twoKeyword = constantCounter++;
	public static final int fiveKeyword = constantCounter++;
	public static final int sevenKeyword = constantCounter++;
	public static final int lifetimeValueKeyword = constantCounter++;
	public static final int identityKeyword = constantCounter++;
	public static final int addressKeyword = constantCounter++;
	public static final int hostnameKeyword = constantCounter++;
	public static final int automaticKeyword = constantCounter++;
	public static final int keyIdKeyword = constantCounter++;
	public static final int keyIdStringKeyword = constantCounter++;
	public static final int interfaceNameKeyword = constantCounter++;
	public static final int reservedKeywordB = constantCounter++;
	public static final int natTraversalKeyword = constantCounter++;
	public static final int natKeepaliveKeyword = constantCounter++;
	public static final int amDisableKeyword = constantCounter++;
	public static final int disconnectNotifyKeyword = constantCounter++;
	// shares its value with reloadWaitKeyword
	public static final int reservedKeywordC = constantCounter;
	public static final int reloadWaitKeyword = constantCounter++;
	public static final int portValueKeyword = constantCounter++;
	public static final int portKeyword = constantCounter++;
	public static final int ipsecOverTcpKeyword = constantCounter++;
	public static final int portOptionKeyword = constantCounter++;
	public static final int tcpPortKeyword = constantCounter++;
	/**
	 * Takes the counter without incrementing, one past tcpPortKeyword, so no other constant shares
	 * the root id.
	 */
	public static final int rootKeyword = constantCounter;

	// arg numbers
	public static final int keyOne = 1;
	/**
	 * Slot numbers and stored codes; execute and applyPolicyAttribute compare against these, while
	 * buildSyntax writes the same numbers as literals.
	 */
	public static final int keyTwo = 2;
	public static final int keyThree = 3;
	public static final int keyFour = 4;
	public static final int keyFive = 5;
	public static final int keySix = 6;
	public static final int keySeven = 7;
	public static final int keyEight = 8;
	public static final int keyNine = 9;
	public static final int keyTen = 10;
	public static final int keyEleven = 11;
	public static final int keyTwelve = 12;
	public static final int keyThirteen = 13;
	public static final int keyFourteen = 14;
	public static final int keyFifteen = 15;
	public static final int keySixteen = 16;
	public static final int keySeventeen = 17;
	public static final int keyEighteen = 18;

	public IsakmpCommand (CommandStack commandRegistry) {
		this.commandRegistry = commandRegistry;
		buildSyntax();
		registerCommand();
	}

	private void registerCommand () {
		commandRegistry.register("isakmp", this);
	}


	@Override
	public Object execute (CommandArgs args) {
        Firewall config = args.getConfig();
		IkeV1Policy policy;
		IkeV1GlobalParams params = args.getConfig().getFeatureConfig().getIkeV1GlobalParams();
		String str;
		int value;

		switch (args.getInt( 1 )) {
			case keyOne: // policy
				// The priority from slot 2 (1 to 65535) becomes the policy's string key, so
				// priority 10 looks up policy "10".
				value = args.getInt( keyTwo ); // priority of policy
				policy = config.getFeatureConfig().getIkeGlobals().getPolicy( String.valueOf(value) );
				// Passes the attribute code, its value and the slot 5 marker that tells "lifetime
				// none" apart from a numeric lifetime.
				applyPolicyAttribute( args.getInt( keyThree ), args.getInt( keyFour ), args.getInt( keyFive ), policy );
				break;
			case keyTwo: // identity address | hostname | auto | key-id
				// Slot 4 holds 1 for address, 2 for hostname, 3 for auto or 4 for key-id; a value
				// matching none of these sets the identity to an empty string.
				value = args.getInt( keyFour );
				str = "";
				if (value == keyOne)
					str = "address";
				else if (value == keyTwo)
					str = "hostname";
				else if (value == keyThree)
					str = "auto";
				else if (value == keyFour) {
					str = "key-id";
					// For key-id, the free-text id sits in slot 2, so "isakmp identity key-id abc"
					// gives slot 4 = 4 and slot 2 = "abc".
					params.setKeyIdString( args.getString( keyTwo ) );
				}
				params.setIdentity( str );
				break;

			case keyEight: // enable <interface-name>
				// The interface name was stored in slot 4; an unknown name leaves the
				// configuration unchanged.
				FirewallInterface fi = config.getInterface( args.getString( keyFour ) );
				if( fi != null )
					fi.setMgmtAllowed(true);
				break;

			case keyTen: // ipsec-over-tcp port x y z
				params.setIpsecOverTcp( true );
				// The collected ports arrive in slot 0 and must be a Vector, or the cast throws.
				params.setTcpPortsFromVector( (Vector) args.getAny( 0 ) );
				break;
			case keyEleven: // am-disable
				params.setDisableInboundAm( true );
				break;
			case keyTwelve: //disconnect-notify
				params.setAlertPeers( true );
				break;
			case keyThirteen: // nat-traversal nat-keepalive
				// Keepalive seconds come from slot 2 and are limited to 10 through 3600 by the
				// range state.
				value = args.getInt( keyTwo );
				params.setNatTraversal( true );
				params.setNatKeepAliveInterval( value );
				break;
			case keySixteen: // reload-wait
				params.setWaitBeforeReboot( true );
				break;
		}
		return null;
	}


	/**
	 * Applies one policy attribute: which is the slot 3 code, value is the slot 4 operand and
	 * prevValue is the slot 5 marker. Codes that match no case leave the policy unchanged.
	 */
	private void applyPolicyAttribute (int which, int value, int prevValue, IkeV1Policy policy) {
		switch (which) {
			case keyThree:
				// Authentication values are 14 for rsa-sig and 18 for pre-share, matching the
				// literals in buildSyntax.
				switch (value) {
					case keyFourteen:
						policy.setAuthenticationValueName( "rsa-sig" );
						break;
					case keyEighteen:
						policy.setAuthenticationValueName( "pre-share" );
						break;
				}
				break;
			case keyFour:
				// md5 stores 1 and sha stores 2; any value other than 1 is treated as sha.
				policy.setHashValueName( value == keyOne ? "md5" : "sha" );
				break;
			case keyFive:
				// Encryption receives whatever the cipher list stored in slot 4 for the chosen
				// name.
				policy.setEncryptionValue( value );
				break;
			case keySix:
				// The group literals "1", "2", "5" and "7" store their own number, so "group 5"
				// passes 5.
				policy.setDhGroupValue( value );
				break;
			case keySeven: // lifetime or lifetime none
				// Slot 5 is written only by the "none" literal, with 17, so "lifetime none"
				// disables the lifetime. Otherwise the value from slot 4, between 120 and
				// Integer.MAX_VALUE, is set.
				if( prevValue == keySeventeen ) {
					policy.disableLifetime( true );
				} else {
					policy.setLifetimeValue( value );
				}
				break;
		}
	}

	// Syntax: isakmp policy <priority> authentication|encryption|hash|group|lifetime <value>
	//         isakmp identity address|hostname|auto|key-id <key-id>
	//         isakmp enable <interface-name>
	//         isakmp nat-traversal <secs> | disconnect-notify | am-disable | reload-wait
	//         isakmp ipsec-over-tcp port <port>...
	public void buildSyntax () {

		// Each add call names a state, the state after it and a sibling offering another choice at
		// the same point, or -1 for none. The sibling chains make policy, identity, enable,
		// nat-traversal, disconnect-notify, am-disable, reload-wait and ipsec-over-tcp the choices
		// after "isakmp".
		resetToEmpty(rootKeyword);                                             		

		// tcpPortKeyword leads either to root or back to portValueKeyword, which lets "port" take
		// several values, each between 1 and 65535 and written to slot 2.
		addEmpty(tcpPortKeyword, rootKeyword, portValueKeyword);
		addChoice(portOptionKeyword, tcpPortKeyword, 0, 2, 0);
		addRange(portValueKeyword, portOptionKeyword, -1, 2, 1, 65535, "port value");

		// Both port and ipsec-over-tcp write code 10 into slot 1.
		addLiteralRange(portKeyword, portValueKeyword, -1, 1, 10, "port", "port keyword");
		addLiteralRange(ipsecOverTcpKeyword, portKeyword, -1, 1, 10, "ipsec-over-tcp", "ipsec-over-tcp keyword");

		addLiteralRange(reloadWaitKeyword, rootKeyword, ipsecOverTcpKeyword, 1, 16, "reload-wait", "reload-wait keyword");

		addLiteralRange( amDisableKeyword, rootKeyword, reloadWaitKeyword, 1, 11, "am-disable", "am-disable keyword" );

		addLiteralRange( disconnectNotifyKeyword, rootKeyword, amDisableKeyword, 1, 12, "disconnect-notify", "disconnect-notify keyword" );
		addRange( natKeepaliveKeyword, rootKeyword, -1, 2, 10, 3600, "nat keepalive in secs" );
		addLiteralRange( natTraversalKeyword, natKeepaliveKeyword, disconnectNotifyKeyword, 1, 13, "nat-traversal", "nat-traversal keyword" );
		addNot( interfaceNameKeyword, rootKeyword, -1, 4, "interface name" );
		addLiteralRange( enableKeyword, interfaceNameKeyword, natTraversalKeyword, 1, 8, "enable", "enable keyword" );

		// The key-id text fills slot 2, which execute reads only when slot 4 is 4.
		addNot( keyIdStringKeyword, rootKeyword, -1, 2, "key-id string" );
		addLiteralRange( keyIdKeyword, keyIdStringKeyword, -1, 4, 4, "key-id", "key-id keyword" );

		addLiteralRange( automaticKeyword, rootKeyword, keyIdKeyword, 4, 3, "auto", "automatic" );
		addLiteralRange( hostnameKeyword, rootKeyword, automaticKeyword, 4, 2, "hostname", "Hostname" );
		addLiteralRange( addressKeyword, rootKeyword, hostnameKeyword, 4, 1, "address", "Address" );
		addLiteralRange( identityKeyword, addressKeyword, enableKeyword, 1, 2, "identity", "identity keyword" );
		addLiteralRange( noneKeyword, rootKeyword, -1, 5, 17, "none", "none keyword" );
		// A numeric lifetime of at least 120 goes to slot 4; "none" is the alternative and marks
		// slot 5 with 17.
		addRange( lifetimeValueKeyword, rootKeyword, noneKeyword, 4, 120, Integer.MAX_VALUE, "lifetime in secs" );
		addLiteralRange( lifetimeKeyword, lifetimeValueKeyword, -1, 3, 7, "lifetime", "lifetime keyword" );
		addLiteralRange( sevenKeyword, rootKeyword, -1, 4, 7, "7", "7 keyword" );
		addLiteralRange( fiveKeyword, rootKeyword, sevenKeyword, 4, 5, "5", "5 keyword" );
		addLiteralRange( twoKeyword, rootKeyword, fiveKeyword, 4, 2, "2", "2 keyword" );
		addLiteralRange( oneKeyword, rootKeyword, twoKeyword, 4, 1, "1", "1 keyword" );
		addLiteralRange( groupKeyword, oneKeyword, lifetimeKeyword, 3, 6, "group", "group keyword" );
		addLiteralRange( shaKeyword, rootKeyword, -1, 4, 2, "sha", "sha keyword" );
		addLiteralRange(  md5Keyword, rootKeyword, shaKeyword, 4, 1, "md5", "md5 keyword" );
		addLiteralRange( hashKeyword, md5Keyword, groupKeyword, 3, 4, "hash", "hash keyword" );
		addList(desKeyword, rootKeyword, -1, 4, IpsecTransformSet.CIPHER_NAMES, "des|3des|aes..");
		addLiteralRange( encryptionKeyword, desKeyword, hashKeyword, 3, 5, "encryption", "encryption keyword" );
		addLiteralRange( dsaSigKeyword, rootKeyword, -1, 4, 15, "dsa-sig", "dsa-sig keyword" );
		addLiteralRange( rsaSigKeyword, rootKeyword, dsaSigKeyword, 4, 14, "rsa-sig", "rsa-sig keyword" );
		addLiteralRange( preShareKeyword, rootKeyword, rsaSigKeyword, 4, 18, "pre-share", "pre-share keyword" );
		// authentication (3), encryption (5), hash (4), group (6) and lifetime (7) are siblings
		// that each write their code into slot 3.
		addLiteralRange( authenticationKeyword, preShareKeyword, encryptionKeyword, 3, 3, "authentication", "authentication keyword" );

		// The policy priority goes to slot 2 and must be 1 to 65535; the attribute keyword follows
		// it.
		addRange( policyPriorityKeyword, authenticationKeyword, -1, 2, 1, 65535, "policy priority" );
		addLiteralRange( policyKeyword, policyPriorityKeyword, identityKeyword, 1, 1, "policy", "policy keyword" );
		addLiteral( isakmpKeyword, policyKeyword, -1, "isakmp", "isakmp keyword" );
	};

}
