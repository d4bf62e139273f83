/*
 * Parses and applies the per-server settings of an AAA server configuration. The constructor
 * builds a tree of keyword nodes with the inherited StateMachine builders, then registers each
 * keyword with the AaaServerCommand registry, pointing back at this object. When a matched command
 * reaches execute, slot 1 of its CommandArgs holds one of the *_OP codes. The other slots hold the
 * captured text, a numeric value or an on/off flag. execute fetches the registry's current host,
 * casts it to the server subtype the setting belongs to, and stores the value, so the slot numbers
 * and op codes given to the builders must match the slots execute reads.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.AaaServerCommand;

import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.HttpFormAuth;
import com.cisco.pdm.pdmdata.aaa.KerberosServer;
import com.cisco.pdm.pdmdata.aaa.LdapServer;
import com.cisco.pdm.pdmdata.aaa.NtAuthServer;
import com.cisco.pdm.pdmdata.aaa.RadiusServerHost;

public class AaaServerCommands extends StateMachine 
{
	/**
	 * Set once in the constructor. It is used both to publish the keywords and, on every execute
	 * call, to fetch the host that receives the setting.
	 */
	private AaaServerCommand  registry		= null;

	// tokenize op
	private static final int	TIMEOUT_OP					= 1;	
	/**
	 * Each op code is passed to the tree as the fifth argument of addLiteralRange, or the fourth
	 * of addOptional, with slot 1 as the target. execute reads it back as args.getInt(1) to pick a
	 * case, so a code must stay unique and appear in both places.
	 */
	private static final int	RETRY_INTERVAL_OP			= 2;
	private static final int	KEY_OP						= 3;
	private static final int	SERVER_PORT_OP				= 4;
	private static final int	AUTHENTICATION_PORT_OP		= 5;
	private static final int	ACCOUNTING_PORT_OP			= 6;
	private static final int	NT_AUTH_OP					= 7;
	private static final int	KERBEROS_REALM_OP			= 8;
	private static final int	RADIUS_PW_OP				= 9;
	private static final int	LDAP_BASE_OP				= 10;
	private static final int	LDAP_SCOPE_OP				= 11;
	private static final int	LDAP_NAMING_OP				= 12;
	private static final int	LDAP_LOGIN_DN_OP			= 13;
	private static final int	LDAP_LOGIN_PW_OP			= 14;
	private static final int	ACL_NETMASK_OP				= 16;
	private static final int	LDAP_OVER_SSL_OP			= 17;
	private static final int	SASL_OP						= 18;
	private static final int	SERVER_TYPE_OP				= 19;
	private static final int	LDAP_ATTR_MAP_OP			= 20;
	private static final int    MSCHAPV2_OP                 = 21;
	private static final int    START_URL_OP    			= 22;
	private static final int    ACTION_URI_OP   			= 23;
	private static final int    USER_PARAM_OP   			= 24;
	private static final int    PASSWORD_PARAM_OP			= 25;
	private static final int    HIDDEN_PARAM_OP 			= 26;
	private static final int    AUTH_COOKIE_OP  			= 27;
	private static final int	LDAP_GROUP_BASE_OP	        = 28;
	private static final int	GROUP_SEARCH_OP				= 29;
	
	//
	// values for ops
	private static final int VALUE_ENABLE					= 1;
	/**
	 * Used twice in the SASL nodes: as slot index 2 for both digest-md5 and kerberos, and as the
	 * stored value 2 that selects the kerberos branch in execute.
	 */
	private static final int VALUE_KERBEROS					= 2;
	
	/**
	 * VALUE_DISABLE (0) is the number execute compares slot 0 against for "off". It is also the
	 * fourth argument of every addNot call.
	 */
	private static final int VALUE_DISABLE                  = 0;
	/**
	 * Numerically equal to VALUE_ENABLE. In the builders it serves as slot index 1, where op codes
	 * go, and as the value 1 that selects digest-md5 in execute.
	 */
	private static final int VALUE_ONE_ALT					= 1;

	//
	// node types
	private static int nodeCounter = 0;
	/**
	 * Static initialisers run in text order, so each node gets the next index: MSCHAPV2_CAPABLE is
	 * 0, TIMEOUT is 1, and so on through HTTP_FORM_GROUP at 59, which leaves ROOT_NODE at 60.
	 * Reordering these declarations renumbers every node after the change.
	 */
	private static final int MSCHAPV2_CAPABLE			    = nodeCounter++;
	private static final int TIMEOUT						= nodeCounter++;
    private static final int TIMEOUT_GROUP                  = nodeCounter++;
	private static final int RETRY_INTERVAL					= nodeCounter++;
	private static final int RETRY_INTERVAL_GROUP			= nodeCounter++;
	private static final int KEY							= nodeCounter++;
	private static final int KEY_ENCRYPTION_LEVEL			= nodeCounter++;
	private static final int KEY_GROUP						= nodeCounter++;
	private static final int SERVER_PORT					= nodeCounter++;
	private static final int SERVER_PORT_GROUP				= nodeCounter++;
	private static final int AUTHENTICATION_PORT			= nodeCounter++;
	private static final int AUTH_PORT_GROUP				= nodeCounter++;
	private static final int ACCOUNTING_PORT				= nodeCounter++;
	private static final int ACCOUNTING_PORT_GROUP			= nodeCounter++;
	private static final int NT_AUTH_DOMAIN_CONTROLLER		= nodeCounter++;
	private static final int NT_AUTH_GROUP					= nodeCounter++;
	private static final int KERBEROS_REALM					= nodeCounter++;
	private static final int KERBEROS_REALM_GROUP			= nodeCounter++;
	private static final int RADIUS_COMMON_PW				= nodeCounter++;
	private static final int RADIUS_ENCRYPTION_LEVEL		= nodeCounter++;
	private static final int RADIUS_ENCRYPTION_GROUP		= nodeCounter++;
	private static final int LDAP_BASE_DN					= nodeCounter++;
	private static final int LDAP_BASE_GROUP				= nodeCounter++;
	private static final int LDAP_GROUP_BASE_DN				= nodeCounter++;
	private static final int LDAP_GROUP_BASE_GROUP			= nodeCounter++;
	private static final int GROUP_SEARCH_TIMEOUT_GROUP		= nodeCounter++;
	private static final int GROUP_SEARCH_TIMEOUT_OP		= nodeCounter++;
	private static final int LDAP_SCOPE					    = nodeCounter++;
	private static final int LDAP_SCOPE_GROUP			    = nodeCounter++;
	private static final int LDAP_NAMING_ATTRIBUTE			= nodeCounter++;
	private static final int LDAP_NAMING_GROUP				= nodeCounter++;
	private static final int LDAP_LOGIN_DN					= nodeCounter++;
	private static final int LDAP_LOGIN_DN_GROUP			= nodeCounter++;
	private static final int LDAP_ENCRYPTION_LEVEL			= nodeCounter++;
	private static final int LDAP_LOGIN_PASSWORD			= nodeCounter++;
	private static final int LDAP_ENCRYPTION_GROUP			= nodeCounter++;
	private static final int LDAP_OVER_SSL					= nodeCounter++;
	private static final int LDAP_OVER_SSL_ENABLE			= nodeCounter++;
	private static final int SASL_MECHANISM					= nodeCounter++;
	private static final int DIGEST_MD5						= nodeCounter++;
	private static final int KERBEROS						= nodeCounter++;
	private static final int KERBEROS_GROUP					= nodeCounter++;
	private static final int SERVER_TYPE					= nodeCounter++;
	private static final int SERVER_TYPE_GROUP				= nodeCounter++;
	private static final int ACL_NETMASK_CONVERT			= nodeCounter++;
	private static final int ACL_NETMASK_GROUP				= nodeCounter++;
	private static final int LDAP_ATTRIBUTE_MAP				= nodeCounter++;
	private static final int LDAP_ATTRIBUTE_MAP_GROUP		= nodeCounter++;
	private static final int START_URL						= nodeCounter++;
	private static final int HTTP_FORM_START_GROUP			= nodeCounter++;
	private static final int ACTION_URI						= nodeCounter++;
	private static final int HTTP_FORM_ACTION_GROUP			= nodeCounter++;
	private static final int USER_PARAMETER					= nodeCounter++;
	private static final int HTTP_FORM_USER_GROUP			= nodeCounter++;
	private static final int PASSWORD_PARAMETER				= nodeCounter++;
	private static final int HTTP_FORM_PWD_GROUP			= nodeCounter++;
	private static final int HIDDEN_PARAMETER				= nodeCounter++;
	private static final int HTTP_FORM_HIDDEN_GROUP			= nodeCounter++;
	private static final int AUTH_COOKIE_NAME				= nodeCounter++;
	private static final int HTTP_FORM_GROUP				= nodeCounter++;

	// don't add nodes below this line
    private static final int ROOT_NODE                      = nodeCounter++;

	/**
	 * Upper bound passed to addCapture for the free-text LDAP distinguished-name and
	 * naming-attribute captures.
	 */
	private static final int MAX_STRING_LENGTH				= 1000;
	
	/**
	 * The tree is built before registerKeywords hands this object to the registry, so the grammar
	 * exists by the time any keyword lookup can reach it.
	 */
	public AaaServerCommands(AaaServerCommand registry)
	{
		this.registry = registry;
		buildCommandTree();
		registerKeywords();
	}
	
	/**
	 * Registers 29 keywords, all mapped to this same instance. A keyword added to buildCommandTree
	 * also needs an entry here to be routed to this object.
	 */
	public void registerKeywords()
	{
		registry.putServerSetting("timeout", this);
		registry.putServerSetting("retry-interval", this);
		registry.putServerSetting("key", this);
		registry.putServerSetting("server-port", this);
		registry.putServerSetting("authentication-port", this);
		registry.putServerSetting("accounting-port", this);
		registry.putServerSetting("nt-auth-domain-controller", this);
		registry.putServerSetting("kerberos-realm", this);
		registry.putServerSetting("radius-common-pw", this);
		registry.putServerSetting("group-search-timeout", this);
		registry.putServerSetting("ldap-group-base-dn", this);
		registry.putServerSetting("ldap-base-dn", this);
		registry.putServerSetting("ldap-scope", this);
		registry.putServerSetting("ldap-naming-attribute", this);
		registry.putServerSetting("ldap-login-dn", this);
		registry.putServerSetting("ldap-login-password", this);
		registry.putServerSetting("sdi-pre-5-slave", this);		
		registry.putServerSetting("acl-netmask-convert", this);		
		registry.putServerSetting("ldap-over-ssl", this);		
		registry.putServerSetting("sasl-mechanism", this);		
		registry.putServerSetting("server-type", this);		
		registry.putServerSetting("ldap-attribute-map", this);	
		registry.putServerSetting("start-url",this);
		registry.putServerSetting("action-uri",this);
		registry.putServerSetting("user-parameter",this);
        registry.putServerSetting("password-parameter",this);
		registry.putServerSetting("hidden-parameter",this);		
		registry.putServerSetting("auth-cookie-name",this);		
	    registry.putServerSetting("mschapv2-capable",this);
	}

	/**
	 * Returns null when the setting was applied, or when nothing matched. It returns a message
	 * only when a flag in slot 0 is neither 0 nor 1 in the SSL and SASL cases.
	 */
	@Override
	public Object execute(CommandArgs args)
	{
		String response = null;
		// Fetched on every call, so each setting goes to whichever host the registry currently
		// holds.
		AaaServerHost server = registry.getHostSettings();

		// pass it off
		switch(args.getInt(1))
		{
			// An op code with no case here leaves the host untouched and returns null.
			case TIMEOUT_OP:
				// Slot 2 is the value node range; for timeout the tree limits it to 1–300.
				server.setTimeout(args.getInt(2));
				break;

			case RETRY_INTERVAL_OP:
				server.setRetryInterval(args.getInt(2));
				break;

			case KEY_OP:
				// The key text is in slot 0, and its encryption level is in slot 3, filled by the
				// KEY_ENCRYPTION_LEVEL range node.
				server.setKey(args.getString(0));
				server.setKeyType(args.getInt(3));
				break;

			case SERVER_PORT_OP:
				server.setPort(args.getInt(2));
				break;

			// The port, domain, realm, LDAP and HTTP-form cases downcast the host. If the current
			// host is not of that subtype, the cast throws ClassCastException and nothing is
			// stored.
			case AUTHENTICATION_PORT_OP:
				((RadiusServerHost)server).setAuthPort(args.getInt(2));
				break;

			case ACCOUNTING_PORT_OP:
				((RadiusServerHost)server).setAcctPort(args.getInt(2));
				break;

			case NT_AUTH_OP:
				((NtAuthServer)server).setDomain(args.getString(0));
				break;

			case KERBEROS_REALM_OP:
				((KerberosServer)server).setRealm(args.getString(0));
				break;

			case RADIUS_PW_OP:
				((RadiusServerHost)server).setCommonPassword(args.getString(0));
				break;
				
			case LDAP_BASE_OP:
				((LdapServer)server).setBaseDn(args.getString(0));
				break;

			case LDAP_SCOPE_OP:
				((LdapServer)server).setScope(args.getString(0));
				break;

			case LDAP_NAMING_OP:
				((LdapServer)server).setNamingAttribute(args.getString(0));
				break;

			case LDAP_LOGIN_DN_OP:
				((LdapServer)server).setLoginDn(args.getString(0));
				break;

			// The password text comes from slot 0, and its type from slot 4, filled by the
			// LDAP_ENCRYPTION_LEVEL range node.
			case LDAP_LOGIN_PW_OP:
				((LdapServer)server).setLoginPassword(args.getString(0));
				((LdapServer)server).setLoginPasswordType(args.getInt(4));
				break;
				
			case ACL_NETMASK_OP:
				((RadiusServerHost)server).setAclNetmaskConvert(args.getString(0));
				break;
				
			case LDAP_OVER_SSL_OP:
				// Slot 0 is read as a number: 0 turns SSL off and 1 turns it on. Any other value
				// returns the message below before the host is changed.
				switch(args.getInt(0))
				{
				case VALUE_DISABLE:
					((LdapServer) server).setSslEnabled(false);
					break;
				case VALUE_ENABLE:
					((LdapServer) server).setSslEnabled(true);
					break;
				default:
					return "getIntValue(0) not found for [no] ldap-over-ssl enable";
				}
				break;			
				
			case SASL_OP:
				// Slot 2 holds 1 when the digest-md5 literal matched, or 2 when kerberos matched.
				// Any other value falls out of this switch with no change.
				switch(args.getInt(2))
				{
				case VALUE_ONE_ALT:
					switch(args.getInt(0))
					{
					case VALUE_DISABLE:
						((LdapServer) server).setSaslDigestMd5(false);
						break;
					case VALUE_ENABLE:
						((LdapServer) server).setSaslDigestMd5(true);
						break;
					default:
						return "getIntValue(0) not found for [no] sasl-mechanism digest-md5";
					}
					break;
					
				// The on/off flag in slot 0 drives setFollowReferrals. The same slot is then read
				// as text for the principal. For example, a flag of 1 sets true, then stores slot
				// 0's string form.
				case VALUE_KERBEROS:
					switch(args.getInt(0))
					{
					case VALUE_DISABLE:
						((LdapServer) server).setFollowReferrals(false);
						break;
					case VALUE_ENABLE:
						((LdapServer) server).setFollowReferrals(true);
						break;
					default:
						return "getIntValue(0) not found for [no] sasl-mechanism kerberos";
					}
					((LdapServer) server).setSaslKerberosPrincipal(args.getString(0));
					break;
				}
				break;
				
			case SERVER_TYPE_OP:
				// A zero in slot 0 clears the type to an empty string. Otherwise the slot's text
				// is stored.
				if(args.getInt(0)==0) ((LdapServer) server).setServerType("");
				else ((LdapServer) server).setServerType(args.getString(0));
				break;

			case LDAP_ATTR_MAP_OP:
				((LdapServer) server).setAttributeMap(args.getString(0));
				break;

			case MSCHAPV2_OP:
				((RadiusServerHost)server).setMschapv2Capable( 0 != args.getInt(0));
				break;

	    	case START_URL_OP:
			    ((HttpFormAuth) server).setUrl(args.getString(0));
		    	break;

			case ACTION_URI_OP:
			    ((HttpFormAuth) server).addActionUri(args.getString(0));
		    	break;

		    case USER_PARAM_OP:
			    ((HttpFormAuth) server).setUserParameter(args.getString(0));
		    	break;

			case PASSWORD_PARAM_OP:
			    ((HttpFormAuth) server).setPasswordParameter(args.getString(0));
		    	break;

			case HIDDEN_PARAM_OP:
			    ((HttpFormAuth) server).addHiddenParameter(args.getString(0));
		    	break;

		    case AUTH_COOKIE_OP:
			    ((HttpFormAuth) server).setAuthCookieName(args.getString(0));
		    	break;
				
			case LDAP_GROUP_BASE_OP:
				((LdapServer) server).setGroupBaseDn(args.getString(0));
				break;
				
			case GROUP_SEARCH_OP:
				((LdapServer) server).setGroupSearchTimeout(args.getInt(2));
				break;
		}

		return response;
	}
	
	/**
	 * Each addLiteralRange passes, as its third argument, the keyword node created just before it.
	 * This chains every keyword from mschapv2-capable back to auth-cookie-name, whose -1 ends the
	 * chain. Moving or removing a block therefore changes which node the next block links to.
	 */
	public void buildCommandTree()
	{
		// Runs first, with the highest node index, before any node is added.
		resetToEmpty(ROOT_NODE);

	    // Each addNot creates the group node that the keyword literal on the next line names as
	    // its second argument.
	    addNot(HTTP_FORM_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
	    // The fourth argument of addLiteralRange is the slot index and the fifth is the value
	    // stored there. Here slot 1 receives AUTH_COOKIE_OP.
	    addLiteralRange(AUTH_COOKIE_NAME, HTTP_FORM_GROUP, -1, VALUE_ONE_ALT, AUTH_COOKIE_OP, "auth-cookie-name", "http-form hidden authentication cookie name");

		addNot(HTTP_FORM_HIDDEN_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(HIDDEN_PARAMETER, HTTP_FORM_HIDDEN_GROUP, AUTH_COOKIE_NAME, VALUE_ONE_ALT, HIDDEN_PARAM_OP, "hidden-parameter", "http-form hidden parameter values");

		addNot(HTTP_FORM_PWD_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(PASSWORD_PARAMETER, HTTP_FORM_PWD_GROUP, HIDDEN_PARAMETER, VALUE_ONE_ALT, PASSWORD_PARAM_OP, "password-parameter", "http-form pwd");

		addNot(HTTP_FORM_USER_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(USER_PARAMETER, HTTP_FORM_USER_GROUP, PASSWORD_PARAMETER, VALUE_ONE_ALT, USER_PARAM_OP, "user-parameter", "http-form username");

		addNot(HTTP_FORM_ACTION_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(ACTION_URI, HTTP_FORM_ACTION_GROUP, USER_PARAMETER, VALUE_ONE_ALT, ACTION_URI_OP, "action-uri", "http-form actionuri");

		addNot(HTTP_FORM_START_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(START_URL, HTTP_FORM_START_GROUP, ACTION_URI, VALUE_ONE_ALT, START_URL_OP, "start-url", "http-form start url");

		addNot(LDAP_ATTRIBUTE_MAP_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(LDAP_ATTRIBUTE_MAP, LDAP_ATTRIBUTE_MAP_GROUP, START_URL, VALUE_ONE_ALT, LDAP_ATTR_MAP_OP, "ldap-attribute-map", "");

		addNot(KERBEROS_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		// The kerberos literal writes 2 into slot 2 and has no node after it in the chain.
		addLiteralRange(KERBEROS, KERBEROS_GROUP, -1, VALUE_KERBEROS, VALUE_KERBEROS, "kerberos", "");
			
		// digest-md5 writes 1 into slot 2 and links kerberos as its neighbour. sasl-mechanism then
		// names digest-md5 as its follower, so either SASL word can follow it.
		addLiteralRange(DIGEST_MD5, ROOT_NODE, KERBEROS, VALUE_KERBEROS, VALUE_ONE_ALT, "digest-md5", "");			
		addLiteralRange(SASL_MECHANISM, DIGEST_MD5, LDAP_ATTRIBUTE_MAP, VALUE_ONE_ALT, SASL_OP, "sasl-mechanism", "");								
			
		addNot(SERVER_TYPE_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(SERVER_TYPE, SERVER_TYPE_GROUP, SASL_MECHANISM, VALUE_ONE_ALT, SERVER_TYPE_OP, "server-type", "");								
			
		// ldap-over-ssl is followed by the literal "enable" rather than a group built by addNot.
		addLiteral(LDAP_OVER_SSL_ENABLE, ROOT_NODE, -1, "enable", "");
		addLiteralRange(LDAP_OVER_SSL, LDAP_OVER_SSL_ENABLE, SERVER_TYPE, VALUE_ONE_ALT, LDAP_OVER_SSL_OP, "ldap-over-ssl", "");
						
		addNot(LDAP_ENCRYPTION_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		// Slot 4, range 0–8, matching the args.getInt(4) read for the LDAP login password. The
		// group node is given as both the second and third argument.
		addRange(LDAP_ENCRYPTION_LEVEL, LDAP_ENCRYPTION_GROUP, LDAP_ENCRYPTION_GROUP,
				 4, 0, 8, "optional LDAP encryption level");

		addLiteralRange(LDAP_LOGIN_PASSWORD, LDAP_ENCRYPTION_LEVEL, LDAP_OVER_SSL, VALUE_ONE_ALT, LDAP_LOGIN_PW_OP, "ldap-login-password", "");

		// addOptional writes LDAP_LOGIN_DN_OP into slot 1 directly, because the keyword is matched
		// by the capture on the next line rather than by a literal range.
		addOptional(LDAP_LOGIN_DN_GROUP, ROOT_NODE, VALUE_ONE_ALT, LDAP_LOGIN_DN_OP);
		addCapture(LDAP_LOGIN_DN, LDAP_LOGIN_DN_GROUP, LDAP_LOGIN_PASSWORD, "ldap-login-dn", 0, MAX_STRING_LENGTH, "");
		
		addOptional(LDAP_NAMING_GROUP, ROOT_NODE, VALUE_ONE_ALT, LDAP_NAMING_OP);
		addCapture(LDAP_NAMING_ATTRIBUTE, LDAP_NAMING_GROUP, LDAP_LOGIN_DN, "ldap-naming-attribute", 0, MAX_STRING_LENGTH, "");

		addNot(LDAP_SCOPE_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(LDAP_SCOPE, LDAP_SCOPE_GROUP, LDAP_NAMING_ATTRIBUTE, VALUE_ONE_ALT, LDAP_SCOPE_OP, "ldap-scope", "");

		addOptional(LDAP_GROUP_BASE_GROUP, ROOT_NODE, VALUE_ONE_ALT, LDAP_GROUP_BASE_OP);
		// The group base DN capture sits between ldap-scope and ldap-base-dn in the chain,
		// following the same optional-plus-capture pattern.
		addCapture(LDAP_GROUP_BASE_DN, LDAP_GROUP_BASE_GROUP, LDAP_SCOPE, "ldap-group-base-dn", 0, MAX_STRING_LENGTH, "");
		
		addOptional(LDAP_BASE_GROUP, ROOT_NODE, VALUE_ONE_ALT, LDAP_BASE_OP);
		addCapture(LDAP_BASE_DN, LDAP_BASE_GROUP, LDAP_GROUP_BASE_DN, "ldap-base-dn", 0, MAX_STRING_LENGTH, "");

		//
		// radius stuff
		addNot(RADIUS_ENCRYPTION_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		// Slot 4, range 0–8, shaped like the LDAP level node; RADIUS_PW_OP in execute reads only
		// the text in slot 0.
		addRange(RADIUS_ENCRYPTION_LEVEL, RADIUS_ENCRYPTION_GROUP, RADIUS_ENCRYPTION_GROUP,
				 4, 0, 8, "optional RADIUS encryption level");

		addLiteralRange(RADIUS_COMMON_PW, RADIUS_ENCRYPTION_LEVEL, LDAP_BASE_DN, VALUE_ONE_ALT, RADIUS_PW_OP, "radius-common-pw", "");
												
		addNot(KERBEROS_REALM_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(KERBEROS_REALM, KERBEROS_REALM_GROUP, RADIUS_COMMON_PW, VALUE_ONE_ALT, KERBEROS_REALM_OP, "kerberos-realm", "");

		addNot(NT_AUTH_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		addLiteralRange(NT_AUTH_DOMAIN_CONTROLLER, NT_AUTH_GROUP, KERBEROS_REALM, VALUE_ONE_ALT, NT_AUTH_OP, "nt-auth-domain-controller", "");
		
		addNot(ACL_NETMASK_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		// The acl-netmask-convert value reaches execute as text from slot 0.
		addLiteralRange(ACL_NETMASK_CONVERT, ACL_NETMASK_GROUP, NT_AUTH_DOMAIN_CONTROLLER, VALUE_ONE_ALT, ACL_NETMASK_OP, "acl-netmask-convert", "acl mask type ");

		// The value goes to slot 2, the slot execute reads for ports. The range is 1–65535, the
		// nonzero 16-bit port numbers.
		addRange(ACCOUNTING_PORT_GROUP, ROOT_NODE, -1, 2, 1, 65535, "");
		addLiteralRange(ACCOUNTING_PORT, ACCOUNTING_PORT_GROUP, ACL_NETMASK_CONVERT, VALUE_ONE_ALT, ACCOUNTING_PORT_OP, "accounting-port", "");

		addRange(AUTH_PORT_GROUP, ROOT_NODE, -1, 2, 1, 65535, "");
		// The authentication-port keyword links to accounting-port in the chain and has its own
		// 1–65535 range in slot 2.
		addLiteralRange(AUTHENTICATION_PORT, AUTH_PORT_GROUP, ACCOUNTING_PORT, VALUE_ONE_ALT, AUTHENTICATION_PORT_OP, "authentication-port", "");

		addRange(SERVER_PORT_GROUP, ROOT_NODE, -1, 2, 1, 65535, "");
		// server-port follows the same pattern, linking to authentication-port.
		addLiteralRange(SERVER_PORT, SERVER_PORT_GROUP, AUTHENTICATION_PORT, VALUE_ONE_ALT, SERVER_PORT_OP, "server-port", "");

		addNot(KEY_GROUP, ROOT_NODE, -1, VALUE_DISABLE, "");
		// Slot 3, range 0–8, matching args.getInt(3) in KEY_OP.
		addRange(KEY_ENCRYPTION_LEVEL, KEY_GROUP, KEY_GROUP,
			 	 3, 0, 8, "optional key encryption level");
		
		// key is linked to server-port in the chain and followed by its optional encryption level.
		addLiteralRange(KEY, KEY_ENCRYPTION_LEVEL, SERVER_PORT, VALUE_ONE_ALT, KEY_OP, "key", "");

		// Retry interval is limited to 1–10 in slot 2.
		addRange(RETRY_INTERVAL_GROUP, ROOT_NODE, -1, 2, 1, 10, "");
		addLiteralRange(RETRY_INTERVAL, RETRY_INTERVAL_GROUP, KEY, VALUE_ONE_ALT, RETRY_INTERVAL_OP, "retry-interval", "retry interval");

		// Here the node named *_OP holds the range and the node named *_GROUP holds the keyword;
		// the value goes to slot 2, from 1 to 300.
		addRange(GROUP_SEARCH_TIMEOUT_OP, ROOT_NODE, -1, 2, 1, 300, "");		
		addLiteralRange(GROUP_SEARCH_TIMEOUT_GROUP, GROUP_SEARCH_TIMEOUT_OP, RETRY_INTERVAL, VALUE_ONE_ALT, GROUP_SEARCH_OP, "group-search-timeout", "");

		// Timeout is limited to 1–300 in slot 2.
		addRange(TIMEOUT_GROUP, ROOT_NODE, -1, 2, 1, 300, "");
		addLiteralRange(TIMEOUT, TIMEOUT_GROUP, GROUP_SEARCH_TIMEOUT_GROUP, VALUE_ONE_ALT, TIMEOUT_OP, "timeout", "");

		// Added last, so it heads the chain. It is followed straight by ROOT_NODE with no group
		// node, and execute treats any nonzero slot 0 as enabled.
		addLiteralRange(MSCHAPV2_CAPABLE, ROOT_NODE, TIMEOUT, VALUE_ONE_ALT, MSCHAPV2_OP, "mschapv2-capable", "");
	}	
}
