/*
 * Turns the per-server AAA subcommands (timeouts, ports, keys, and the NT, SDI, Kerberos, RADIUS,
 * LDAP and HTTP-form settings) into setter calls on the server that the enclosing AaaServerCommand
 * is currently editing. The constructor first builds a keyword tree in defineAttributes and then
 * binds each keyword name to this object through the context. When a parsed line reaches execute,
 * it switches on the command id that the matched keyword node stored in int slot 1. It then passes
 * the captured int (slot 2) or string (slot 0) to the setter for that id. Node ids come from a
 * shared static counter, so each node gets a distinct id and the root gets the last one.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.HttpFormAuthServer;
import com.cisco.pdm.pdmdata.auth.KerberosAuthServer;
import com.cisco.pdm.pdmdata.auth.LdapAuthServer;
import com.cisco.pdm.pdmdata.auth.NtAuthServer;
import com.cisco.pdm.pdmdata.auth.RadiusServer;
import com.cisco.pdm.pdmdata.auth.SdiAuthServer;

public class AaaServerConfig extends CommandTree {

	/**
	 * Owning command that holds the server being edited; execute asks it for the current server on
	 * every call, so each value goes to whichever server is current when the line is dispatched.
	 */
	private AaaServerCommand context;

	
	
	/**
	 * Command ids that each keyword node writes into int slot 1 and that execute switches on; they
	 * must stay distinct from one another, and they run from 1 to 27.
	 */
	private static final int cmdTimeout = 1;
	private static final int cmdRetryInterval = 2;

	private static final int cmdKey = 3;
	private static final int cmdServerPort = 4;

	private static final int cmdAuthPort = 5;
	private static final int cmdAcctPort = 6;
	private static final int cmdNtDomain = 7;
	private static final int cmdSdiVersion = 8;
	private static final int cmdKerberosRealm = 9;
	private static final int cmdRadiusPw = 10;

	
	private static final int cmdLdapBaseDn = 11;
	private static final int cmdLdapScope = 12;
	private static final int cmdLdapNaming = 13;
	private static final int cmdLdapLoginDn = 14;
	private static final int cmdLdapLoginPw = 15;

	private static final int cmdSdiPre5 = 16;
	private static final int cmdAclNetmask = 17;
	private static final int cmdLdapOverSsl = 18;
	private static final int cmdSaslMech = 19;
	private static final int cmdServerType = 20;
	private static final int cmdLdapAttrMap = 21;

	private static final int cmdStartUrl=22;
	private static final int cmdActionUri=23;
	private static final int cmdUserParam=24;
	private static final int cmdPwdParam=25;
	private static final int cmdHiddenParam=26;
	private static final int cmdAuthCookie=27;
	
	/**
	 * Values that the sasl-mechanism mode keywords write into int slot 2: digest-md5 writes 2 and
	 * kerberos writes 3; execute's inner switch does nothing for simple (1) or any other value.
	 */
	private static final int ldapModeSimple = 1;
	private static final int ldapModeDigest = 2;
	private static final int ldapModeKerberos = 3;
	
	private static final int ldapModeKerberosAlt = 3;
	private static final int ldapModeFour = 4;
	
	/**
	 * Only these two values are accepted in int slot 0 for the ldap-over-ssl and sasl toggles; any
	 * other value makes execute return an error message instead of null.
	 */
	private static final int boolFalse = 0;
	private static final int boolTrue = 1;
	
	/**
	 * Node ids for the tree: attr* nodes match a keyword, and the group* node after each one
	 * captures its value or records its command id; all of them are assigned in the static block
	 * below.
	 */
	private static final int attrTimeout;
	private static final int attrPlaceholder;
	private static final int groupTimeout;
	
	private static final int attrRetryInterval;
	private static final int groupRetry;
	
	private static final int attrKey;
	private static final int groupKey;
	
	private static final int attrServerPort;
	private static final int groupServerPort;
	
	private static final int attrAuthPort;
	private static final int groupAuthPort;
	
	private static final int attrAcctPort;
	private static final int groupAcctPort;
	
	private static final int attrNtDomain;
	private static final int groupNtDomain;
	
	private static final int attrSdiVersion;
	private static final int groupSdiVersion;

	private static final int attrSdiPre5;
	private static final int groupSdiPre5;
	
	private static final int attrKerberosRealm;
	private static final int groupKerberosRealm;
	
	private static final int attrRadiusPw;
	private static final int groupRadiusPw;
	
	private static final int attrLdapBaseDn;
	private static final int groupLdapBaseDn;
	
	private static final int attrLdapScope;
	private static final int groupLdapScope;
	
	private static final int attrLdapNaming;
	private static final int groupLdapNaming;
	
	private static final int attrLdapLoginDn;
	private static final int groupLdapLoginDn;
	
	private static final int attrLdapLoginPw;
	private static final int groupLdapLoginPw;
	
	private static final int attrLdapOverSsl;
	private static final int groupLdapOverSsl;

	private static final int attrSaslMech;
	
	private static final int attrDigestMd5;
	private static final int attrKerberos;
	private static final int groupKerberos;
	
	private static final int attrServerType;
	private static final int groupServerType;
	
	private static final int attrAclNetmask;
	private static final int groupAclNetmask;
	
	private static final int attrLdapAttrMap;
	private static final int groupLdapAttrMap;

	private static final int attrStartUrl;
	private static final int groupStartUrl;

	private static final int attrActionUri;
	private static final int reservedA,reservedB;
	private static final int groupActionUri;

	private static final int attrUserParam;
	private static final int groupUserParam;

	private static final int attrPwdParam;
	private static final int groupPwdParam;
	
	private static final int attrHiddenParam;
	private static final int groupHiddenParam;

	private static final int attrAuthCookie;
	private static final int groupAuthCookie;	
	
	private static final int rootNode;
	
	/**
	 * Hands out ids in the order of the static block: attrTimeout gets 0, attrPlaceholder 1,
	 * groupTimeout 2, and so on up to attrActionUri 47; reservedA and reservedB take 48 and 49,
	 * groupActionUri gets 50, groupAuthCookie 58 and rootNode 59, for 60 ids in all.
	 */
	private static int counter=0;
	
	static {
		// Inserting an assignment here shifts every later id by one; that is harmless as long as
		// each new node also gets its own id before rootNode.
		attrTimeout = counter++;
		attrPlaceholder = counter++;
		groupTimeout = counter++;
		
		attrRetryInterval = counter++;
		groupRetry = counter++;
		attrKey = counter++;
		groupKey = counter++;
		
		attrServerPort = counter++;
		groupServerPort = counter++;
		
		attrAuthPort = counter++;
		groupAuthPort = counter++;
		
		attrAcctPort = counter++;
		groupAcctPort = counter++;
		
		attrNtDomain = counter++;
		groupNtDomain = counter++;
		
		attrSdiVersion = counter++;
		groupSdiVersion = counter++;
		
		attrSdiPre5 = counter++;
		groupSdiPre5 = counter++;
		
		attrKerberosRealm = counter++;
		groupKerberosRealm = counter++;
		
		attrRadiusPw = counter++;
		groupRadiusPw = counter++;
		
		attrLdapBaseDn = counter++;
		groupLdapBaseDn = counter++;
		
		attrLdapScope = counter++;
		groupLdapScope = counter++;
		
		attrLdapNaming = counter++;
		groupLdapNaming = counter++;
		
		attrLdapLoginDn = counter++;
		groupLdapLoginDn = counter++;
		
		attrLdapLoginPw = counter++;
		groupLdapLoginPw = counter++;
		
		attrLdapOverSsl = counter++;
		groupLdapOverSsl = counter++;
		
		attrSaslMech = counter++;
		attrDigestMd5 = counter++;
		attrKerberos = counter++;
		groupKerberos = counter++;
		
		attrServerType = counter++;
		groupServerType = counter++;
		
		attrAclNetmask = counter++;
		groupAclNetmask = counter++;		
		
		attrLdapAttrMap = counter++;
		groupLdapAttrMap = counter++;

		
		attrStartUrl = counter++;
		groupStartUrl = counter++;
		attrActionUri = counter++;
		
		reservedA = counter++;
		reservedB = counter++;
		groupActionUri = counter++;
		
		attrUserParam = counter++;
		groupUserParam = counter++;
		
		attrPwdParam = counter++;
		groupPwdParam = counter++;
		
		attrHiddenParam = counter++;
		groupHiddenParam = counter++;
		
		attrAuthCookie = counter++;
		groupAuthCookie = counter++;
		
		rootNode = counter++;
	}
	
	/**
	 * Upper bound passed to the string range nodes for base DN, naming attribute and login DN.
	 */
	private static int maxValueLimit = 1000;

	public AaaServerConfig(AaaServerCommand cx) {
		// The tree is defined before this object is bound to any keyword, so a command is never
		// registered against an empty node table.
		context = cx;
		defineAttributes();		
		registerAttributeNames();
	}

	
	/**
	 * Each name here matches a keyword string in defineAttributes; adding a command means adding a
	 * constant, node ids, a node, a case in execute and a binding here.
	 */
	public void registerAttributeNames() {
		
		context.bindGroupCommand("timeout",this);
		context.bindGroupCommand("retry-interval",this);

		context.bindGroupCommand("key",this);
		context.bindGroupCommand("server-port",this);

		context.bindGroupCommand("authentication-port",this);
		context.bindGroupCommand("accounting-port",this);

		context.bindGroupCommand("nt-auth-domain-controller",this);
		context.bindGroupCommand("sdi-version",this);

		context.bindGroupCommand("kerberos-realm",this);
		context.bindGroupCommand("radius-common-pw",this);

		context.bindGroupCommand("ldap-base-dn",this);
		context.bindGroupCommand("ldap-scope",this);

		context.bindGroupCommand("ldap-naming-attribute",this);
		context.bindGroupCommand("ldap-login-dn",this);
		context.bindGroupCommand("ldap-login-password",this);
		
		context.bindGroupCommand("sdi-pre-5-slave",this);
		context.bindGroupCommand("acl-netmask-convert",this);
		
		context.bindGroupCommand("ldap-over-ssl",this);
		
		context.bindGroupCommand("sasl-mechanism",this);
		context.bindGroupCommand("server-type",this);
		context.bindGroupCommand("ldap-attribute-map",this);
		
		context.bindGroupCommand("start-url",this);
		context.bindGroupCommand("action-uri",this);
		context.bindGroupCommand("user-parameter",this);
		context.bindGroupCommand("password-parameter",this);
		context.bindGroupCommand("hidden-parameter",this);
		context.bindGroupCommand("auth-cookie-name",this);
	}
		
	
	/**
	 * Returns null when a setting is applied, or also when the command id is unknown, in which
	 * case nothing changes. It returns a message string only when a boolean toggle holds a value
	 * other than 0 or 1.
	 */
	public Object execute(TokenReader tr) {
		AaaServerHost server = context.getGroupCommand();
		switch (tr.getInt(1)) {
		
		// The int values read from slot 2 were already range-checked by the tree: timeout is 1 to
		// 300, retry-interval 1 to 10, and ports 1 to 65535.
		case cmdTimeout:
			server.setTimeout(tr.getInt(2));
			break;
		case cmdRetryInterval:
			server.setRetryInterval(tr.getInt(2));
			break;
		case cmdKey:
			// The key is the free-form text that the else node after "key" captured into string
			// slot 0.
			server.setSharedKey(tr.getString(0));
			break;
		case cmdServerPort:
			server.setServerPort(tr.getInt(2));
			break;
		// From here on, each case casts the current server to the type that owns the setting; if
		// the server is a different type, a ClassCastException propagates to the caller.
		case cmdAcctPort:
			((RadiusServer)server).setAccountingPort(tr.getInt(2));
			break;
		case cmdAuthPort:
			((RadiusServer)server).setAuthenticationPort(tr.getInt(2));
			break;
		case cmdNtDomain:
			((NtAuthServer)server).setDomain(tr.getString(0));
			break;
		case cmdSdiVersion:
			((SdiAuthServer)server).setVersion(tr.getString(0));
			break;
		case cmdRadiusPw:
			((RadiusServer)server).setRadiusCommonPassword(tr.getString(0));
			break;
		case cmdKerberosRealm:
			((KerberosAuthServer)server).setRealm(tr.getString(0));
			break;
		case cmdLdapBaseDn:
			((LdapAuthServer)server).setBaseDn(tr.getString(0));
			break;
		case cmdLdapScope:
			((LdapAuthServer)server).setScope(tr.getString(0));
			break;
		case cmdLdapNaming:
			((LdapAuthServer)server).setNamingAttribute(tr.getString(0));
			break;
		case cmdLdapLoginDn:
			((LdapAuthServer)server).setLoginDn(tr.getString(0));
			break;
		case cmdLdapLoginPw:
			((LdapAuthServer)server).setLoginPassword(tr.getString(0));
			break;
		case cmdSdiPre5:
			((SdiAuthServer)server).setPreFiveSlave(tr.getString(0));
			break;
		case cmdAclNetmask:
			((RadiusServer)server).setAclNetmaskConvert(tr.getString(0));
			break;
			
		// The on/off flag comes from int slot 0, not from slot 2, which the other numeric commands
		// use.
		case cmdLdapOverSsl:
			switch (tr.getInt(0))
			{
			case boolFalse:
				((LdapAuthServer)server).setOverSsl(false);
				break;
			case boolTrue:				
				((LdapAuthServer)server).setOverSsl(true);
				break;
			default:
				return "getIntValue(0) not found for [no] ldap-over-ssl enable";
			}
			break;
		// Second-level dispatch on the mode that the keyword after sasl-mechanism wrote into int
		// slot 2.
		case cmdSaslMech:
			switch (tr.getInt(2))
			{
			case ldapModeDigest:
				switch (tr.getInt(0))
				{
				case boolFalse:
					((LdapAuthServer)server).setSaslDigestMd5(false);
					break;
				case boolTrue:				
					((LdapAuthServer)server).setSaslDigestMd5(true);
					break;
				default:
					return "getIntValue(0) not found for [no] sasl-mechanism digest-md5";
				}
				break;
			// After the on/off flag, this branch also stores string slot 0, the text the else node
			// after "kerberos" captured, as the SASL realm.
			case ldapModeKerberos:
				switch (tr.getInt(0))
				{
				case boolFalse:
					((LdapAuthServer)server).setFollowReferrals(false);
					break;
				case boolTrue:				
					((LdapAuthServer)server).setFollowReferrals(true);
					break;
				default:
					return "getIntValue(0) not found for [no] sasl-mechanism kerberos";
				}
				((LdapAuthServer)server).setSaslRealm(tr.getString(0));
				break;
			case ldapModeSimple:
			default:
			}
			break;
		case cmdServerType:
			((LdapAuthServer)server).setServerType(tr.getString(0));
			break;
		case cmdLdapAttrMap:
			((LdapAuthServer)server).setAttributeMap(tr.getString(0));
			break;

		case cmdStartUrl:
			((HttpFormAuthServer)server).setStartUrl(tr.getString(0));
			break;
		// action-uri and hidden-parameter call add methods, so repeated lines accumulate values,
		// while the set* cases replace the previous value.
		case cmdActionUri:
			((HttpFormAuthServer)server).addActionUri(tr.getString(0));
			break;
		case cmdUserParam:
			((HttpFormAuthServer)server).setUserParameter(tr.getString(0));
			break;
		case cmdPwdParam:
			((HttpFormAuthServer)server).setPasswordParameter(tr.getString(0));
			break;
		case cmdHiddenParam:
			((HttpFormAuthServer)server).addHiddenParameter(tr.getString(0));
			break;
		case cmdAuthCookie:
			((HttpFormAuthServer)server).setAuthCookieName(tr.getString(0));
			break;
		default:
			
		}
		return null;
	}
	
	/**
	 * Builds the tree bottom-up: each value node is created before the keyword that leads into it,
	 * and each keyword passes the previously added keyword as its third argument. This links the
	 * keywords into one chain that starts at attrTimeout and runs through retry-interval, key,
	 * server-port and on down to auth-cookie-name, where -1 ends it. A new keyword must be linked
	 * into this chain, or the parser cannot reach it.
	 */
	public void defineAttributes() {
		initRootNode(rootNode);
		// Else node that captures any text into string slot 0 and then returns to rootNode; the
		// same pattern serves every free-text setting below.
		addElseNode(groupAuthCookie, rootNode, -1, 0, "");
		addRangeHelpNode(attrAuthCookie, groupAuthCookie, -1, 1, cmdAuthCookie, "auth-cookie-name", "http-form hidden authentication cookie name");
		addElseNode(groupHiddenParam, rootNode, -1, 0, "");
		addRangeHelpNode(attrHiddenParam, groupHiddenParam, attrAuthCookie, 1, cmdHiddenParam, "hidden-parameter", "http-form hidden parameter values");
		addElseNode(groupPwdParam, rootNode, -1, 0, "");
		addRangeHelpNode(attrPwdParam, groupPwdParam, attrHiddenParam, 1, cmdPwdParam, "password-parameter", "http-form pwd");
		addElseNode(groupUserParam, rootNode, -1, 0, "");
		addRangeHelpNode(attrUserParam, groupUserParam, attrPwdParam, 1, cmdUserParam, "user-parameter", "http-form username");
		addElseNode(groupActionUri, rootNode, -1, 0, "");
		addRangeHelpNode(attrActionUri, groupActionUri, attrUserParam, 1, cmdActionUri, "action-uri", "http-form action-uri");
		addElseNode(groupStartUrl, rootNode, -1, 0, "");
		addRangeHelpNode(attrStartUrl, groupStartUrl, attrActionUri, 1, cmdStartUrl, "start-url", "http-form start url");
		addElseNode(groupLdapAttrMap,rootNode,-1,0,"");
		addRangeHelpNode(attrLdapAttrMap,groupLdapAttrMap,attrStartUrl, 1,cmdLdapAttrMap, "ldap-attribute-map", "");
		addElseNode(groupKerberos, rootNode, -1, 0, "");
		// Only the kerberos mode is followed by a value node (for the realm); digest-md5 leads
		// straight back to rootNode.
		addRangeHelpNode(attrKerberos, groupKerberos, -1, 2, ldapModeKerberos, "kerberos", ""); 
		addRangeHelpNode(attrDigestMd5, rootNode, attrKerberos, 2, ldapModeDigest, "digest-md5",""); 
		// The node after sasl-mechanism is attrDigestMd5, so one of the two mode keywords must
		// come next, and that keyword fills int slot 2.
		addRangeHelpNode(attrSaslMech,attrDigestMd5,attrLdapAttrMap,1,cmdSaslMech,"sasl-mechanism","");
		addElseNode(groupServerType,rootNode,-1,0,"");
		addRangeHelpNode(attrServerType, groupServerType, attrSaslMech,1,cmdServerType, "server-type", "");
		// ldap-over-ssl must be followed by the literal "enable".
		addHelpNode(groupLdapOverSsl, rootNode, -1, "enable", "");
		addRangeHelpNode(attrLdapOverSsl, groupLdapOverSsl, attrServerType, 1,cmdLdapOverSsl, "ldap-over-ssl", "");
		addElseNode(groupLdapLoginPw,rootNode,-1,0,"");		
		addRangeHelpNode(attrLdapLoginPw, groupLdapLoginPw, attrLdapOverSsl, 1,cmdLdapLoginPw, "ldap-login-password", "");
		// For the login DN, naming attribute and base DN, the keyword node is itself a string
		// range node that stores its value in string slot 0. The skip node that follows it then
		// writes the command id into int slot 1.
		addSkipNode(groupLdapLoginDn, rootNode, 1, cmdLdapLoginDn);
		addStringRangeNode(attrLdapLoginDn, groupLdapLoginDn, attrLdapLoginPw, "ldap-login-dn", 0, maxValueLimit, "");
		addSkipNode(groupLdapNaming, rootNode, 1, cmdLdapNaming);
		addStringRangeNode(attrLdapNaming, groupLdapNaming, attrLdapLoginDn, "ldap-naming-attribute", 0, maxValueLimit, "");
		addElseNode(groupLdapScope,rootNode,-1,0,"");
		addRangeHelpNode(attrLdapScope, groupLdapScope, attrLdapNaming, 1,cmdLdapScope, "ldap-scope", "");
		addSkipNode(groupLdapBaseDn, rootNode, 1, cmdLdapBaseDn);
		addStringRangeNode(attrLdapBaseDn, groupLdapBaseDn, attrLdapScope, "ldap-base-dn", 0, maxValueLimit, "");
		addElseNode(groupRadiusPw,rootNode,-1,0,"");
		addRangeHelpNode(attrRadiusPw, groupRadiusPw, attrLdapBaseDn, 1, cmdRadiusPw, "radius-common-pw", "");
		addElseNode(groupKerberosRealm,rootNode,-1,0,"");
		addRangeHelpNode(attrKerberosRealm,groupKerberosRealm, attrRadiusPw, 1, cmdKerberosRealm, "kerberos-realm", "");
		addElseNode(groupSdiPre5,rootNode,-1,0,"");
		addRangeHelpNode(attrSdiPre5,groupSdiPre5,attrKerberosRealm,1,cmdSdiPre5,"sdi-pre-5-slave","");
		addElseNode(groupSdiVersion,rootNode,-1,0,"");
		addRangeHelpNode(attrSdiVersion,groupSdiVersion,attrSdiPre5,1,cmdSdiVersion,"sdi-version","");
		addElseNode(groupNtDomain,rootNode,-1,0,"");
		addRangeHelpNode(attrNtDomain,groupNtDomain,attrSdiVersion,1,cmdNtDomain,"nt-auth-domain-controller","");
		addElseNode(groupAclNetmask,rootNode,-1,0,"");
		addRangeHelpNode(attrAclNetmask,groupAclNetmask,attrNtDomain,1,cmdAclNetmask,"acl-netmask-convert","acl mask type ");
		// Worked example: for "server-port 1645" the keyword writes 4 into slot 1 and this range
		// node writes 1645 into slot 2, so execute calls setServerPort(1645); a value of 0 or
		// 70000 falls outside 1 to 65535.
		addRangeNode(groupAcctPort, rootNode, -1, 2,  1, 65535, "");
		addRangeHelpNode(attrAcctPort, groupAcctPort, attrAclNetmask, 1,cmdAcctPort, "accounting-port", "");
		addRangeNode(groupAuthPort, rootNode, -1, 2,  1, 65535, "");
		addRangeHelpNode(attrAuthPort, groupAuthPort, attrAcctPort, 1,cmdAuthPort, "authentication-port", "");
		addRangeNode(groupServerPort, rootNode, -1, 2,  1, 65535, "");
		addRangeHelpNode(attrServerPort, groupServerPort, attrAuthPort, 1,cmdServerPort, "server-port", "");
		addElseNode(groupKey, rootNode, -1, 0, "");
		addRangeHelpNode(attrKey, groupKey, attrServerPort, 1, cmdKey, "key", "");
		// retry-interval accepts 1 to 10 and timeout accepts 1 to 300, both read from int slot 2.
		addRangeNode(groupRetry, rootNode, -1, 2,  1, 10, "");
		addRangeHelpNode(attrRetryInterval, groupRetry, attrKey, 1, cmdRetryInterval, "retry-interval", "retry interval");
		addRangeNode(groupTimeout, rootNode, -1,  2, 1, 300, "");
		addRangeHelpNode(attrTimeout, groupTimeout,  attrRetryInterval, 1, cmdTimeout, "timeout", ""); 
	}
}
