/*
 * Builds a keyword tree for the tunnel-group general attributes, registers this one instance under
 * each top-level keyword, and applies each parsed line to the vpn2 general-attributes object the
 * owner hands back. The constructor fixes the order: build the tree, then register, so the owner
 * only ever receives a finished parser. Parsing fills numbered string and int slots of
 * CommandArgs. execute then reads those slots and either updates the configuration and returns
 * null, or returns an error string. Group-name checks run before anything is changed. Server
 * groups and pools are kept as entries keyed by interface name in collections taken from the
 * configuration object.
 */
package com.cisco.pdm.i.tunnelgroup;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.AuthorizationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.SecondaryAuthServerGroup;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;

import java.util.StringTokenizer;

/**
 * Parses tunnel-group general-attribute commands into com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig. Keywords built
 * with argOne and a cmdCase value put that value in int slot 1, which execute switches on. Other
 * keywords write a flag into their own slot, and the chosen case reads it.
 */
public class AaaServerGroupCommands extends StateMachine {

	/**
	 * Values stored in int slot 1 to pick a case in execute. cmdCase15 is only ever written to
	 * slot 2, as the password-expire-in-days marker. cmdCase1 is also reused by both secondary
	 * keywords as the value 1 in slot 2.
	 */
	private static final int cmdCase1 = 1;
	private static final int cmdCase2 = 2;
	private static final int cmdCase3 = 3;
	private static final int cmdCase4 = 4;
	private static final int cmdCase5 = 5;
	private static final int cmdCase6 = 6;
	private static final int cmdCase7 = 7;
	private static final int cmdCase8 = 8;
	private static final int cmdCase9 = 9;
	private static final int cmdCase10 = 10;
	private static final int cmdCase11 = 11;
	private static final int cmdCase12 = 12;
	private static final int cmdCase13 = 13;
	private static final int cmdCase14 = 14;
	private static final int cmdCase15 = 15;
	private static final int cmdCase16 = 16;
	private static final int cmdCase17 = 17;
	private static final int cmdCase18 = 18;
	private static final int cmdCase19 = 19;
	private static final int cmdCase20 = 20;
	private static final int cmdCase21 = 21;
	private static final int cmdCase22 = 22;
	private static final int cmdCase23 = 23;
	private static final int cmdCase24 = 24;

	/**
	 * Hands out consecutive node ids in declaration order during static initialisation, so
	 * defaultGroupPolicyNode is 0 and aaaServerRootNode, declared last, has the highest id;
	 * inserting a node shifts every id after it.
	 */
	private static int enumCounter = 0;
	private static final int    defaultGroupPolicyNode              = enumCounter++;
	private static final int    groupPolicyNameNode                 = enumCounter++;
	private static final int    accountingServerGroupNode           = enumCounter++;
	private static final int    accountingServerGroupNameNode       = enumCounter++;	
	private static final int    authorizationServerGroupNode        = enumCounter++;
	private static final int    authorizationServerGroupNameNode    = enumCounter++;
	private static final int    authorizationInterfaceOpenNode      = enumCounter++;
	private static final int    authorizationInterfaceNameNode      = enumCounter++;
	private static final int    authorizationInterfaceCloseNode     = enumCounter++;
	private static final int    authenticationServerGroupNode       = enumCounter++;
	private static final int    fallbackServerGroupNameNode         = enumCounter++;
	private static final int    fallbackServerGroupNode             = enumCounter++;
	private static final int    authenticationInterfaceOpenNode     = enumCounter++;
	private static final int    fallbackInterfaceNameNode           = enumCounter++;
	private static final int    fallbackInterfaceCloseNode          = enumCounter++;
	private static final int    secondaryAuthServerGroupNode        = enumCounter++;
	private static final int    authServerGroupNameNode             = enumCounter++;
	private static final int    localFallbackNode                   = enumCounter++;
	private static final int    usePrimaryUsernameNode              = enumCounter++;
	private static final int    authInterfaceOpenNode               = enumCounter++;
	private static final int    authInterfaceNameNode               = enumCounter++;
	private static final int    authInterfaceCloseNode              = enumCounter++;
	private static final int    stripRealmNode                      = enumCounter++;
	private static final int    stripGroupNode                      = enumCounter++;
	private static final int    dhcpServerNode                      = enumCounter++;
	private static final int    linkSelectionNode                   = enumCounter++;
	private static final int    subnetSelectionNode                 = enumCounter++;
	private static final int    addressPoolNode                     = enumCounter++;
	private static final int    addressPoolOpenNode                 = enumCounter++;
	private static final int    addressPoolInterfaceNode            = enumCounter++;	 
	private static final int    addressPoolCloseNode                = enumCounter++;
	private static final int    ipv6AddressPoolNode                 = enumCounter++;
	private static final int    ipv6AddressPoolOpenNode             = enumCounter++;
	private static final int    ipv6AddressPoolInterfaceNode        = enumCounter++;	 
	private static final int    ipv6AddressPoolNameNode             = enumCounter++;
	private static final int    ipv6AddressPoolCloseNode            = enumCounter++;
	private static final int    hostnameNode                        = enumCounter++;
	private static final int    addressPoolNameNode                 = enumCounter++;
	private static final int    authorizationRequiredNode           = enumCounter++;
	private static final int    authorizationDnAttributesNode       = enumCounter++;
	private static final int    usernameFromCertNode                = enumCounter++;
	private static final int    certificateUsernameNode             = enumCounter++;
	private static final int    secondaryUsernameFromCertNode       = enumCounter++;
	private static final int    useEntireNameNode                   = enumCounter++;
	private static final int    useScriptNode                       = enumCounter++;
	private static final int    primaryDnFieldNode                  = enumCounter++;
	private static final int    secondaryDnFieldNode                = enumCounter++;
	private static final int    passwordManagementNode              = enumCounter++;
	private static final int    passwordExpireInDaysNode            = enumCounter++;
	private static final int    passwordTimeoutNode                 = enumCounter++;
	private static final int    overrideAccountDisableNode          = enumCounter++;
	private static final int    annotationValueNode                 = enumCounter++;
	private static final int    annotationNode                      = enumCounter++;
	private static final int    authAttrFromServerNode              = enumCounter++;
	private static final int    secondaryAuthServerNode             = enumCounter++;
	private static final int    authenticatedSessionUsernameNode    = enumCounter++;
	private static final int    secondaryAuthNode                   = enumCounter++;
	private static final int    scepEnrollmentNode                  = enumCounter++;
	private static final int    enableNode                          = enumCounter++;
	private static final int    noCertificateFallbackNode           = enumCounter++;
	private static final int    ciscoSecureDesktopNode              = enumCounter++;
	private static final int    machineUniqueIdNode                 = enumCounter++;
	private static final int    natAssignedToPublicIpNode           = enumCounter++;
	private static final int    secondaryCertChoiceNode             = enumCounter++;
	private static final int    firstCertificateNode                = enumCounter++;
	private static final int    secondCertificateNode               = enumCounter++;
	private static final int    serverGroupRootNode                 = enumCounter++;
	/**
	 * Highest id: passed to initStates and used as the end node of every command path.
	 */
	private static final int    aaaServerRootNode                   = enumCounter++;

	/**
	 * Slot numbers and values shared by the tree and execute; the Alt and index names carry the
	 * same numbers as their plain counterparts, so argOneAlt and argOne address the same slot.
	 */
	private static final int argOne = 1;
	private static final int argZero = 0;
	private static final int argZeroAlt = 0;
	private static final int argOneAlt = 1;
	private static final int argTwo = 2;
	private static final int argThree = 3;
	private static final int indexZero = 0;
	private static final int indexTwo = 2;
	private static final int indexThree = 3;
	private static final int indexFour = 4;
	private static final int indexFive = 5;
	private static final int indexZeroAlt = 0;
	private static final int indexOne = 1;
	private static final int indexTwoAlt = 2;

	/**
	 * Package-level TunnelGroupConfig that receives the keyword registrations and, on each call,
	 * supplies the vpn2 TunnelGroupConfig that execute edits.
	 */
	private TunnelGroupConfig    owner;

	public  AaaServerGroupCommands (TunnelGroupConfig owner){
		this.owner= owner;
		// Tree before registration: putGeneralAttribute receives this, so every keyword node
		// already exists when the owner gets the handler.
		buildCommandTree();
		registerKeywords();
	}

	private void registerKeywords() {
		// Each name is passed to putGeneralAttribute with this same instance, so all of them share
		// one tree and one execute.
		String attributes[] = {"address-pool", "ipv6-address-pool","authentication-server-group", 
				"secondary-authentication-server-group", "authorization-server-group", "authorization-dn-attributes",
				"username-from-certificate", "secondary-username-from-certificate", "authorization-required",
				"accounting-server-group", "default-group-policy", "dhcp-server", "strip-group", "strip-realm",
				"password-management", "override-account-disable", "annotation", "authentication-attr-from-server",
				"authenticated-session-username", "scep-enrollment", "no-certificate-fallback",
				"nat-assigned-to-public-ip", "secondary-username-from-certificate-choice"};

		for (int i=0; i<attributes.length; i++)
			owner.putGeneralAttribute(attributes[i], this);
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.cli2.StateMachine#execute(com.cisco.pdm.cli2.CommandArgs)
	 */
	@Override
	public Object execute(CommandArgs commandArgType) {
		// Fetched on every call rather than cached, so each line edits whatever general-attributes
		// object the owner holds at that moment.
		com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig tgroupInst =
			owner.getGeneralAttributes();
		// String slot 0 carries the main name or text of most commands (group, policy, annotation,
		// DN text); temp is reused below for the optional interface name in string slot 1.
		String cbuf = commandArgType.getString(argZeroAlt), temp;
		// Int slot 1 holds the cmdCase value written by the top-level keyword node; a value with
		// no case here, such as 15, returns the default message.
		switch (commandArgType.getInt(argOneAlt)) {
		case cmdCase1:
			// authorization-required: int slot 0 is read as on only when it is 1, and anything
			// else turns the setting off; the same slot-0 test drives cases 7, 8, 14, 16 and 22.
			tgroupInst.setAuthorizationRequired(commandArgType.getInt(argZeroAlt)==1);
			break;
		case cmdCase2:
			// Validation runs before the repository is touched, so a rejected group name leaves no
			// half-made entry.
			if( ! tgroupInst.isValidAuthServerGroup(cbuf) )
				return "invalid aaa-server-group";
			// String slot 1 is the interface from the parenthesised part; entries in the
			// repository from getCertificateMaps are keyed by it, looked up under "" when it is
			// absent, while a new entry is built with the raw value, possibly null.
			temp = commandArgType.getString(argOneAlt);
			TypedRepository ritem = tgroupInst.getCertificateMaps();
			AuthorizationServerGroup tgi1 = (AuthorizationServerGroup)ritem.getItem(temp==null ? "" : temp);
			if (tgi1==null){
				tgi1 = new AuthorizationServerGroup(temp);
				ritem.addItem(tgi1);
			}
			// Repeating the command for the same interface updates the existing entry's group
			// instead of adding a second entry.
			tgi1.setServerType(cbuf);
			break;
		case cmdCase3:
			// String slot 2 is the optional second group name: authentication-server-group
			// (inside) A B puts inside in string slot 1, A in slot 0 and B in slot 2.
			String  cbuf2 = commandArgType.getString(argTwo);
			// The first name may be the word none, which skips its check; the second name is
			// checked either way, even when it was not given.
			if( (!"none".equals(cbuf) &&
					!tgroupInst.isValidAuthServerGroup(cbuf)) ||
					!tgroupInst.isValidAuthServerGroup(cbuf2))
				return "invalid aaa-server-group";
			TypedRepository itemList = tgroupInst.getAuthServerGroups();
			temp =commandArgType.getString(argOneAlt);
			AuthenticationServerGroup tgi2=(AuthenticationServerGroup)itemList.
			getItem(temp==null?"":temp);
			if (tgi2==null){
				tgi2 = new AuthenticationServerGroup(temp);
				itemList.addItem(tgi2);
			}
			// Both names are passed together to the per-interface entry, which is created first if
			// the interface has none.
			tgi2.setServerTypeAndName(cbuf,cbuf2);
			break;
		case cmdCase4:
			// none becomes null before validation, and that null is what reaches both the check
			// and the stored entry.
			if ("none".equals(cbuf))
				cbuf=null;
			if( ! tgroupInst.isValidAuthServerGroup(cbuf) )
				return "invalid aaa-server-group";
			// The LOCAL keyword writes 1 into slot 2 and use-primary-username writes 1 into slot
			// 3; any non-zero value counts as set, so a line with LOCAL alone gives ifLocalCa true
			// and ifNotSccert false.
			boolean ifLocalCa    = (commandArgType.getInt(argTwo) != indexZeroAlt);
			boolean ifNotSccert = (commandArgType.getInt(argThree) != indexZeroAlt);

			temp=commandArgType.getString(argOneAlt);

			// An existing entry for the interface is updated in place through setGroupOptions;
			// otherwise one is created with the same three values and added.
			SecondaryAuthServerGroup theItem=tgroupInst.getSecondaryAuthServerGroups().getItem(temp==null?"":temp);
			if (theItem==null) {
				theItem=new SecondaryAuthServerGroup(temp, cbuf, ifLocalCa, ifNotSccert);
				tgroupInst.getSecondaryAuthServerGroups().addItem(theItem);
			}
			else
				theItem.setGroupOptions(cbuf,ifLocalCa,ifNotSccert);
			break;
		case cmdCase5:
			// Only a group for which isNonLocalAuthServer holds is stored; otherwise the error
			// string is returned and nothing changes.
			if( ! tgroupInst.isNonLocalAuthServer( cbuf ) )
				return "invalid accouting-server-group";
			else 
				tgroupInst.setAccountingServerGroup(cbuf);
			break;
		case cmdCase6:
			// Stores the slot-0 text from the free-text node as given, with no check.
			tgroupInst.setDefaultGroupPolicyName(cbuf);
			break;
			// strip realm data to get username authentication
		case cmdCase7:
			tgroupInst.setStripRealm( commandArgType.getInt(argZeroAlt) == 1 	);
			break;
		case cmdCase8:
			tgroupInst.setStripGroup( commandArgType.getInt(argZeroAlt) == 1 );
			break;
			// ip address pool
		case cmdCase9:
			// Pool name comes from string slot 3 and the optional interface from slot 1, so
			// address-pool (outside) P1 adds P1 to the entry keyed outside.
			cbuf2=commandArgType.getString(indexThree);
			KeyedCollection itemV4=tgroupInst.getAccountingServers();
			temp =commandArgType.getString(argOneAlt);
			AddressPool index1=(AddressPool)itemV4.findItem(temp==null?"":temp);
			if ( index1 ==null ) {
				index1=new AddressPool(temp);
				itemV4.putItem(index1);
			}    
			// findItem finds an existing entry for the interface, so repeated lines add members to
			// that same entry rather than creating another.
			index1.addMember(cbuf2);
			break;
		case cmdCase10:
			// Same path as the address-pool case, but it uses the collection from
			// getSecondaryAccountingServers, and a new entry is built with the two-argument
			// AddressPool constructor.
			cbuf2=commandArgType.getString(indexThree);
			KeyedCollection itemV6=tgroupInst.getSecondaryAccountingServers();
			temp =commandArgType.getString(argOneAlt);
			AddressPool index=(AddressPool)itemV6.findItem(temp==null?"":temp);
			if ( index == null ) {
				index=new AddressPool(temp, 1024);
				itemV6.putItem(index);
			}
			index.addMember(cbuf2);
			break;
		case cmdCase11:
			// The hostname node stores an object in slot 3, turned into text here; the selection
			// keywords mark their own slots with their own numbers, so slot 20 holds 20 after
			// link-selection and slot 21 holds 21 after subnet-selection.
			tgroupInst.addDhcpServer(commandArgType.getObject(indexThree).toString());
			if (commandArgType.getInt(20)==20)
				tgroupInst.setDhcpLinkSelection();
			if (commandArgType.getInt(21)==21)
				tgroupInst.setDhcpSubnetSelection();
			// Only when neither marker is present is clearDhcpSelection called, so a plain
			// dhcp-server line drops any earlier selection setting.
			if (commandArgType.getInt(20)!=20 && commandArgType.getInt(21)!=21)
				tgroupInst.clearDhcpSelection();
			break;

		case cmdCase12:
			// Both username-from-certificate and authorization-dn-attributes end on
			// certificateUsernameNode, which writes cmdCase12, so they share this handler and its
			// parsing of the slot-0 text.
			applyAuthorizationDnAttr( tgroupInst , cbuf );
			break;

		case cmdCase13:
			// Slot 2 is 1 after use-entire-name and 2 after use-script; the DN-field route writes
			// nothing there and is handled by the 0 branch.
			int useIndex = commandArgType.getInt(indexTwo);     //USE SCRIPT should be 2
			// The script flag is written on every such line, so choosing use-entire-name or DN
			// fields turns it off; use-entire-name itself is only ever set true here.
			tgroupInst.setSecondaryUseScript(useIndex==2);
			if(useIndex==0) {
				// Slots 3 and 4 hold indexes into certificateFieldNames chosen by the two list
				// nodes; a negative slot-4 index stores null as the second field.
				tgroupInst.setSecondaryCertField(com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig.certificateFieldNames[commandArgType.getInt(indexThree)]);
				int theIndex=commandArgType.getInt(indexFour);
				tgroupInst.setSecondaryCertFieldValue(theIndex<0 ? null:
					com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig.certificateFieldNames[theIndex] );
			} else if (useIndex==1) 
				tgroupInst.setSecondaryUseEntireName(true);	
			// Slot 5 can only become 1 on the DN-field route, which may end in
			// no-certificate-fallback cisco-secure-desktop machine-unique-id; use-script and
			// use-entire-name end the line first, so they cannot set it.
			tgroupInst.setNoCertificateFallback(
					commandArgType.getInt(indexFive)==1 );
			break;

			// password management
		case cmdCase14:
			// password-management password-expire-in-days 90 gives slot 2 = 15 (cmdCase15 written
			// by the sub-keyword) and slot 3 = 90, so the days are set; without the sub-keyword
			// only the management flag changes. The range node accepts 0 to 180.
			tgroupInst.setPasswordManagement( commandArgType.getInt(indexZero)==1);
			if ( 15 == commandArgType.getInt(indexTwo)) 
				tgroupInst.setPasswordExpireInDays(commandArgType.getInt(indexThree));
			break;

		case cmdCase16:
			tgroupInst.setOverrideAccountDisable(commandArgType.getInt(0)==1);
			break;

		case cmdCase17:
			// The slot-0 annotation text is handed to the proxy configuration's parser as read.
			tgroupInst.getProxyConfig().parseAnnotation(commandArgType.getString(0));
			break;
		case cmdCase18:
			// The secondary keyword writes 1 into slot 2, so any non-zero value selects the
			// secondary setting; without that keyword the flag is set false.
			tgroupInst.setAuthAttrFromServerSecondary( commandArgType.getInt(indexTwo)!=0);
			break;
		case cmdCase19:
			// Same slot-2 test as authentication-attr-from-server, fed by its own secondary node.
			tgroupInst.setAuthenticatedSessionUsernameSecondary(
					commandArgType.getInt(indexTwo)!=0);
			break;
		case cmdCase22:
			// scep-enrollment must be followed by enable, the node that writes cmdCase22 into slot
			// 1.
			tgroupInst.setScepEnrollment(commandArgType.getInt(indexZero)==1);
			break;
		case cmdCase23:
			// The value comes from serverGroupRootNode, the name matcher after this keyword, which
			// fills string slot 0.
			tgroupInst.getNatAssigned().setValue(commandArgType.getString(indexZero));
			break;
		case cmdCase24:
			// Slot 2 is 1 for first-certificate and 2 for second-certificate.
			if (commandArgType.getInt(indexTwo) == 1)
				tgroupInst.setSecondaryFirstCertificate(true);
			else if (commandArgType.getInt(indexTwo) == 2)
				tgroupInst.setSecondarySecondCertificate(true);
			break;
		default:
			// A string result instead of null is how this method reports that the line was not
			// applied.
			return("unsupported command");
		}
		return null;
	}

	/**
	 * As called here, each node names its next node and an alternate tried in its place (-1 for
	 * none), then an arg slot and a value or limits. Top-level keywords are chained through their
	 * alternates, from defaultGroupPolicyNode (added last) down to natAssignedToPublicIpNode. A
	 * keyword not spliced into this chain is linked from no other node. Names (server groups,
	 * pools, interfaces, values) are read with addNot, the name matcher; addWord matches addresses.
	 */
	private void buildCommandTree(){
		//SERVER GROUP
		initStates(aaaServerRootNode);
		// Name matcher at the end of the nat-assigned-to-public-ip path; it writes string slot 0,
		// which the matching case reads.
		addNot(serverGroupRootNode, aaaServerRootNode, -1, 0, null);

		// secondary-username-from-certificate-choice first-certificate|second-certificate
		addKeyword(secondCertificateNode,
				aaaServerRootNode, -1, argTwo, 2,
				"second-certificate", "secondary username from the second certificate");
		addKeyword(firstCertificateNode,
				aaaServerRootNode, secondCertificateNode, argTwo, 1,
				"first-certificate", "secondary username from the first certificate");
		// The choice keyword writes cmdCase24 to slot 1 and then needs first-certificate or
		// second-certificate, which write 1 or 2 to slot 2.
		addKeyword(secondaryCertChoiceNode,
				firstCertificateNode, aaaServerRootNode, argOne, cmdCase24,
				"secondary-username-from-certificate-choice", null);

		addKeyword(natAssignedToPublicIpNode,
				serverGroupRootNode,secondaryCertChoiceNode, argOne,cmdCase23,
				"nat-assigned-to-public-ip",null);

		//SCEP ENROLL
		addKeyword(enableNode,
				aaaServerRootNode,  -1, argOne,cmdCase22,
				"enable","scep-enrollment enable 2nd word");
		addToken(scepEnrollmentNode,
				enableNode,  natAssignedToPublicIpNode,
				"scep-enrollment", 
				"scep-enrollment 1st word");

		//authenticated-session-username and authentication-attr-from-server
		addKeyword(secondaryAuthNode,
				aaaServerRootNode, -1, argTwo, cmdCase1,
				"secondary",
				"Secondary authentication server");
		addKeyword(authenticatedSessionUsernameNode,
				secondaryAuthNode,  scepEnrollmentNode, argOne,cmdCase19,
				"authenticated-session-username",
				"Specify the authenticated username which will be associated with the session");

		addKeyword(secondaryAuthServerNode,
				aaaServerRootNode,  -1, argTwo, cmdCase1,
				"secondary",
				"Secondary authentication server");
		addKeyword(authAttrFromServerNode, 
				secondaryAuthServerNode, 
				authenticatedSessionUsernameNode,
				argOne, cmdCase18,
				"authentication-attr-from-server",
				"Specify the authentication server that provides authorization attributes for the session");

		// annotationValueNode reads the text into slot 0 and then passes through annotationNode,
		// which stores cmdCase17 in slot 1; certificateUsernameNode plays the same role for the DN
		// keywords.
		addValue(annotationNode,
				aaaServerRootNode, argOne, cmdCase17);
		addKeywordText(annotationValueNode,
				annotationNode,authAttrFromServerNode,
				"annotation",
				argZero,500, "annotation");

		// cisco secure desktop
		addKeyword(noCertificateFallbackNode, ciscoSecureDesktopNode, aaaServerRootNode, 5, 1, "no-certificate-fallback", "");
		addToken(ciscoSecureDesktopNode, machineUniqueIdNode,  -1, "cisco-secure-desktop", "");
		addToken(machineUniqueIdNode, aaaServerRootNode,  -1, "machine-unique-id", "");

		//secondaryDnFieldNode
		addList(secondaryDnFieldNode,
				noCertificateFallbackNode,noCertificateFallbackNode,
				4,
				com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig.certificateFieldNames,
				"Secondary DN field");

		addList(primaryDnFieldNode,
				secondaryDnFieldNode,  -1,
				3,
				com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig.certificateFieldNames,
				"Primary DN field");

		// use-script, use-entire-name and the primary DN list are alternates for the first word
		// after secondary-username-from-certificate; only the DN route goes on to the fallback
		// tail.
		addKeyword(useScriptNode,
				aaaServerRootNode, primaryDnFieldNode, 2, 2,
				"use-script","Use Lua script generated by ASDM");
		addKeyword(useEntireNameNode,aaaServerRootNode, 
				useScriptNode,2, 1,
				"use-entire-name", "Use entire DN name");

		addKeyword(secondaryUsernameFromCertNode,
				useEntireNameNode, annotationValueNode, argOne, cmdCase13,
				"secondary-username-from-certificate",
				"The DN of the peer certificate used as secondary username for authorization");

		addValue(certificateUsernameNode,aaaServerRootNode, argOne, cmdCase12);

		addKeywordText(usernameFromCertNode,
				certificateUsernameNode,secondaryUsernameFromCertNode,
				"username-from-certificate",
				argZero,500, "dn used as username");
		addKeywordText(authorizationDnAttributesNode,certificateUsernameNode,
				usernameFromCertNode,
				"authorization-dn-attributes",
				argZero,500, "dn used as username");

		addKeyword(authorizationRequiredNode,
				aaaServerRootNode, authorizationDnAttributesNode,
				argOne, cmdCase1,
				"authorization-required",
				"authorization required before connect");
		// LOCAL and use-primary-username write 1 into slots 2 and 3; each lists its next node also
		// as its alternate, so each is optional, and LOCAL must come first.
		addKeyword(usePrimaryUsernameNode,
				aaaServerRootNode, aaaServerRootNode, argThree, argOne,
				"use-primary-username","Use primary username for secondary authentication");

		addKeyword(localFallbackNode,
				usePrimaryUsernameNode, usePrimaryUsernameNode,  argTwo,argOne,
				"LOCAL", "LOCAL fallback");

		// secondary authentication server group
		addNot(authServerGroupNameNode,
				localFallbackNode, -1,argZero,
				"AAA server group name");
		addToken(authInterfaceCloseNode, 
				authServerGroupNameNode, -1,
				")",") of interface name");
		addNot(authInterfaceNameNode,
				authInterfaceCloseNode, -1, argOne,
				"interface name");
		addToken(authInterfaceOpenNode, 
				authInterfaceNameNode, authServerGroupNameNode,
				"(","( of interface name");
		addKeyword(secondaryAuthServerGroupNode,
				authInterfaceOpenNode, authorizationRequiredNode,
				argOne, cmdCase4,
				"secondary-authentication-server-group",
				"AAA server group for secondary authentication" );

		// Optional second group name in slot 2, read after the primary name in slot 0; both its
		// next and its alternate end the line.
		addNot(fallbackServerGroupNode,
				aaaServerRootNode, aaaServerRootNode,argTwo, 
				"Fallback AAA server group name");
		addNot(fallbackServerGroupNameNode,
				fallbackServerGroupNode, -1,argZero,
				"AAA server group name");
		addToken(fallbackInterfaceCloseNode,
				fallbackServerGroupNameNode, -1,
				")",") of interface name");
		addNot(fallbackInterfaceNameNode,
				fallbackInterfaceCloseNode, -1, argOne,
				"interface name");
		addToken(authenticationInterfaceOpenNode, 
				fallbackInterfaceNameNode, fallbackServerGroupNameNode,
				"(","( of interface name");


		addKeyword(authenticationServerGroupNode,
				authenticationInterfaceOpenNode, secondaryAuthServerGroupNode,
				argOne, cmdCase3,
				"authentication-server-group",
		"AAA server group for authentication");


		// The pool name goes to slot 3, not slot 0, which is why the pool cases read getString(3).
		addNot(addressPoolNameNode,
				aaaServerRootNode, -1, argThree, 
				"pool");
		addToken(addressPoolCloseNode,
				addressPoolNameNode, -1,
				")",") of interface name");
		addNot(addressPoolInterfaceNode,
				addressPoolCloseNode, -1, argOne,
				"interface name");
		addToken(addressPoolOpenNode, 
				addressPoolInterfaceNode, addressPoolNameNode,
				"(","( of interface name");
		addKeyword(addressPoolNode,
				addressPoolOpenNode, authenticationServerGroupNode,
				argOne, cmdCase9,
				"address-pool",
				"address pool for client" );

		addNot(ipv6AddressPoolNameNode,
				aaaServerRootNode, -1, argThree, 
				"pool");
		addToken(ipv6AddressPoolCloseNode,
				ipv6AddressPoolNameNode, -1,
				")",") of interface name");
		addNot(ipv6AddressPoolInterfaceNode,
				ipv6AddressPoolCloseNode, -1, argOne,
				"interface name");
		addToken(ipv6AddressPoolOpenNode, 
				ipv6AddressPoolInterfaceNode, ipv6AddressPoolNameNode,
				"(","( of interface name");
		addKeyword(ipv6AddressPoolNode,
				ipv6AddressPoolOpenNode, addressPoolNode,
				argOne, cmdCase10,
				"ipv6-address-pool",
				"address pool for client" );

		// DHCP server value into slot 3; link-selection and subnet-selection are alternates of
		// each other, and this node is the alternate of subnet-selection, so at most one selection
		// keyword comes before the address.
		addChar(hostnameNode,
				aaaServerRootNode, -1, argThree, "hostname");

		addKeyword(subnetSelectionNode,
				hostnameNode, hostnameNode, 21, 21,
				"subnet-selection",
				"");
		addKeyword(linkSelectionNode,
				hostnameNode, subnetSelectionNode, 20, 20,
				"link-selection",
				"");
		addKeyword(dhcpServerNode,
				linkSelectionNode, ipv6AddressPoolNode, argOne, cmdCase11,
				"dhcp-server",
				"dhcp server for client" );


		// Optional day count in slot 3, limited to 0 to 180; its alternate ends the line.
		addRange(passwordTimeoutNode, 
				aaaServerRootNode, aaaServerRootNode, argThree, argZero,180,"");

		// Writes 15 into slot 2 as the marker that case 14 tests, instead of choosing a case in
		// slot 1.
		addKeyword(passwordExpireInDaysNode, passwordTimeoutNode, aaaServerRootNode, argTwo, cmdCase15,
				"password-expire-in-days", "password management");

		addKeyword(passwordManagementNode,
				passwordExpireInDaysNode, dhcpServerNode,argOne, cmdCase14,
				"password-management", "password management");

		addKeyword(overrideAccountDisableNode,
				aaaServerRootNode,passwordManagementNode,argOne,cmdCase16,
				"override-account-disable","override");

		//strip-group and realm
		addKeyword(stripGroupNode, aaaServerRootNode,overrideAccountDisableNode,
				argOne, cmdCase8, "strip-group",
		"strip group policy name from authentication information" );
		addKeyword(stripRealmNode, aaaServerRootNode, stripGroupNode, argOne, cmdCase7,
				"strip-realm",
		"strip realm from authentication information" );

		//AUTHORIZATION 
		addNot(authorizationServerGroupNameNode, aaaServerRootNode, -1, argZero,
				"AAA server group name");
		addToken(authorizationInterfaceCloseNode, authorizationServerGroupNameNode, -1,
				")",") of interface name");
		addNot(authorizationInterfaceNameNode, authorizationInterfaceCloseNode,
				-1, argOne, "interface name");
		addToken(authorizationInterfaceOpenNode, 
				authorizationInterfaceNameNode, authorizationServerGroupNameNode,
				"(","( of interface name");
		addKeyword(authorizationServerGroupNode,
				authorizationInterfaceOpenNode, stripRealmNode, argOne, cmdCase2,
				"authorization-server-group",
		"AAA server group for authorization");
		//accounting-server-group
		addNot(accountingServerGroupNameNode, aaaServerRootNode, -1, argZero,
				"AAA server group name");
		// Accounting takes a bare group name in slot 0, with no interface part.
		addKeyword(accountingServerGroupNode, accountingServerGroupNameNode,
				authorizationServerGroupNode,
				argOne, cmdCase5,
				"accounting-server-group",
		"AAA server group for accounting");

		//group policy
		addText(groupPolicyNameNode, 
				aaaServerRootNode, -1,argZero,
				"group policy name");
		addKeyword(defaultGroupPolicyNode,
				groupPolicyNameNode, accountingServerGroupNode, argOne, cmdCase6,
				"default-group-policy",
		"default group-policy for user comming through the tunnel" );
	}

	/**
	 * Splits the text on whitespace. Two words set the primary field and its value, so "A B" gives
	 * field A and value B. A single word is use-script, use-entire-name or a field whose value is
	 * set to null. Any other word count prints the text to standard error and throws
	 * IllegalArgumentException, which leaves execute without a result.
	 */
	private static void applyAuthorizationDnAttr( 
			com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig tgroupInst , String valueToSet){
		StringTokenizer st = new StringTokenizer(valueToSet);
		if( st.countTokens() ==2 ) {
			tgroupInst.setPrimaryCertField( st.nextToken() );
			tgroupInst.setPrimaryCertFieldValue( st.nextToken() );
		} else if(st.countTokens()==1) {
			String t = st.nextToken();
			if (t.equals("use-script"))
				tgroupInst.setUsernameFromCertificate(true);
			else if(t.equals("use-entire-name"))
				tgroupInst.setUsernameFromCertUseEntireName(true);
			else {
				tgroupInst.setPrimaryCertField(t);
				tgroupInst.setPrimaryCertFieldValue(null);
			}
		} else {
			System.err.println( "Unrecognized authorization-dn-attr argument: "+valueToSet    );
			throw new IllegalArgumentException();
		}
	}

}
