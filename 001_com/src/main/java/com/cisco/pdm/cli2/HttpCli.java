/*
 * Parses 'http' configuration commands and applies them to the Firewall of the command's context.
 * A state machine built in defineHttpCommands writes an operation value into int slot 1 and
 * operands into other slots. execute switches on that value to add management access rules, turn
 * the HTTP server and its port on or off, set the idle and session timeouts, add
 * certificate-authentication and redirect entries, and set the certificate-username options.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.HttpUsernameConfig;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.HttpAuthCertificate;
import com.cisco.pdm.pdmdata.config.HttpRedirect;
import com.cisco.pdm.pdmdata.config.LoggingMessageList;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;

public class HttpCli extends StateMachine
{
    private CommandStack registry;
    /**
     * Numbers the state ids in declaration order; rootId, declared last, takes the final value.
     */
    private static int idCounter = 0;
    private static final int consoleAccessId = idCounter++;
    private static final int httpServerId = idCounter++;
    private static final int httpEnableId = idCounter++;
    private static final int httpTimeoutGroupId = idCounter++;
    private static final int idleTimeoutId = idCounter++;
    private static final int idleTimeoutValueId = idCounter++;
    private static final int sessionTimeoutId = idCounter++;
    private static final int sessionTimeoutValueId = idCounter++;
    private static final int allowedHostsId = idCounter++;
    private static final int httpNetmaskId = idCounter++;
    private static final int httpInterfaceId = idCounter++;
    private static final int userCertAuthId = idCounter++;
	private static final int certInterfaceId = idCounter++;
	private static final int redirectId = idCounter++;
	private static final int redirectInterfaceId = idCounter++;
	private static final int httpPortId = idCounter++;
	private static final int ipv6AddressId = idCounter++;
	private static final int usernameFromCertId = idCounter++;
	private static final int primaryDnId = idCounter++;
	private static final int secondaryDnId = idCounter++;
	private static final int useEntireNameId = idCounter++;
	private static final int useScriptId = idCounter++;
	private static final int preFillUsernameId = idCounter++;
    private static final int rootId = idCounter++;
    
    /**
     * These constants serve both as slot indices and as operation values, so constants with equal
     * values under different names, such as TwoA and TwoB, select the same slot or case.
     */
    private static final int argKindTwoA = 2;
    private static final int argKindThreeA = 3;
    private static final int argKindFourA = 4;
    private static final int argKindFiveA = 5;
    private static final int argKindZero = 0;
    private static final int argKindOne = 1;
    private static final int argKindTwoB = 2;
    private static final int argKindThreeB = 3;
    private static final int argKindFourB = 4;
    private static final int argKindFiveB = 5;
    private static final int argKindSix = 6;
    private static final int argKindSeven = 7;
    private static final int argKindEight = 8;
    private static final int argKindNine = 9;
    
    public HttpCli(CommandStack r)
    {
        registry = r;
        defineHttpCommands();
        registerHttpHandler();
    }

    private void registerHttpHandler()
    {
        registry.register("http", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall fwCfg = args.getConfig();
		// getConfig() is dereferenced here without a null check, so this handler needs a context,
		// unlike FailoverCli, which falls back to the session.
		HttpUsernameConfig httpUsernameConfig = args.getConfig().getExtraSettings().getHttpUsernameConfig();

        switch (args.getInt(1))
        {
        case argKindZero:
        	fwCfg.getExtraSettings().getManagementAccessConfig().addRule("http", args.getObject(argKindZero), new NetworkMask(args.getObject(argKindOne)), args.getString(0));
            break;
        case argKindOne:
        	// With args.flag false the server is turned off and the port slot is not read.
        	if(!args.flag)
            {
            	fwCfg.setHttpServerEnabled(false);
            	break;
            }
        	fwCfg.setHttpServerEnabled(true);
            int port = args.getInt(argKindTwoA);
            if (port != 0) // 0 means not provided
                fwCfg.setHttpServerPort(port);
            break;
        // 'http idle-timeout <1-1440>' and 'http session-timeout <1-1440>' both put the minutes in
        // slot 3; the keyword's value 2 or 3 picks the setting.
        case argKindTwoB:
        	fwCfg.setHttpIdleTimeout(args.getInt(argKindThreeA));
            break;
        case argKindThreeB:
			fwCfg.setHttpSessionTimeout(args.getInt(argKindThreeA));
            break;
        case argKindFourB:
       		// 'http authentication-certificate <interface>': the interface name in string slot 0
       		// becomes the name of the new entry.
       		String certificateName = args.getString(argKindZero);
       		fwCfg.getExtraSettings().getHttpAuthCertificates().add2(new HttpAuthCertificate(certificateName));
            break;
        case argKindFiveB:
        	// 'http redirect <interface> [1-65535]': the entry is looked up by interface name and
        	// added only when absent, so repeating the command updates one entry instead of adding
        	// another.
        	certificateName = args.getString(argKindZero);
			HttpRedirect httpRedirect = null; 
			LoggingMessageList list = fwCfg.getExtraSettings().getLoggingMessageList();
			httpRedirect =  (HttpRedirect)list.get3(certificateName);
			
			if(httpRedirect == null)
			{
				httpRedirect =  new HttpRedirect(certificateName);
				list.getOrAddMessage(httpRedirect);
			}
			
			httpRedirect.setEnabled(true);
            port = args.getInt(argKindTwoA);
            if (port != 0) 				// 0 means not provided
                httpRedirect.setPort(port);
            break;
        // Written by 'username-from-certificate', which is followed by primary-dn and secondary-dn
        // choices or by use-entire-name or use-script, then an optional pre-fill-username.
        case argKindSix:
        	// 'use-entire-name' writes 7 into slot 2 and 'use-script' writes 8 into slot 5.
        	// Otherwise slot 3 is the 'primary-dn' index into certificateFieldNames and slot 4 is
        	// the 'secondary-dn' index.
        	int i = args.getInt(argKindTwoA);
        	int j = args.getInt(argKindFiveA);

        	// When either keyword is present, both flags are recomputed and the DN attributes are
        	// left alone, so 'use-entire-name' alone clears use-script and the reverse.
        	if(i == argKindSeven || j == argKindEight)
        	{
        		httpUsernameConfig.setUseEntireName(args.getInt(argKindTwoA) == argKindSeven);
        		httpUsernameConfig.setUseScript(args.getInt(argKindFiveA) == argKindEight);
        	}
        	else
        	{
	        	httpUsernameConfig.setCertAttribute(
				                                 TunnelGroupConfig.certificateFieldNames[args.getInt(argKindThreeA)]);
	            // An index of 0 or less in slot 4 means no secondary DN, so entry 0 of
	            // certificateFieldNames is never stored as the OU attribute.
	            i = args.getInt(argKindFourA);
	            httpUsernameConfig.setOuAttribute(
				                                            i <= 0 ? null
				                                                      : TunnelGroupConfig.certificateFieldNames[i]);
        	}
		
			// 'pre-fill-username' writes 9 into slot 10, and this case and the next two recompute
			// the option from that slot.
			httpUsernameConfig.setPreFillUsername(args.getInt(10) == argKindNine);
            break;
        case argKindSeven:
        	// Cases 7 and 8 each set one option without touching the DN attributes.
        	httpUsernameConfig.setUseEntireName(true);
        	httpUsernameConfig.setPreFillUsername(args.getInt(10) == argKindNine);
            break;
        case argKindEight:
        	httpUsernameConfig.setUseScript(true);
         	httpUsernameConfig.setPreFillUsername(args.getInt(10) == argKindNine);
            break;
        case argKindNine:
        	httpUsernameConfig.setPreFillUsername(true);
        	break;
        }
        return null;
    }

    private void defineHttpCommands()
    {
        // Every path of the grammar ends in this root state.
        addEndState(rootId);

        // Optional redirect port, slot 2, range 1-65535; next and alternate are both root.
        addIntegerState(
			 httpPortId,
			 rootId,
			 rootId,
			 2,
			 1,
			 65535,
			 "http port");

        //
        // 'http redirect <http interface> <http port>'
        //
		addStringState(
				 redirectInterfaceId,
				 httpPortId,
				 rootId,
				 argKindZero,
				 "interface name");
		// 'redirect' writes 5 into slot 1, then the interface name and the optional port follow.
		addKeywordValueState(
				 redirectId,
				 redirectInterfaceId,
				 -1,
				 argKindOne,
				 5,
				 "redirect",
				 "redirect http to https");
		
		
		//http <interface name> <netmask> <source ip addr>
        addStringState(
        		httpInterfaceId,
				rootId,
				rootId,
				argKindZero,
				"interface name");
		
		// The IPv6 prefix is tried when the IPv4 address does not match and leads straight to the
		// interface name, skipping the mask.
		addIpv6PrefixState(
				ipv6AddressId,
				httpInterfaceId,
				redirectId,
				argKindZero,
				1,
				"ipv6 address for http access");

        // The mask fills object slot 1, which case 0 wraps in a new NetworkMask.
        addNetmaskState(
				httpNetmaskId,
				httpInterfaceId,
				httpInterfaceId,
				argKindOne,
				"netmask");
		
        // The host address fills object slot 0; its alternate falls through to the IPv6 form and
        // then to 'redirect'.
        addIpAddressState(
				allowedHostsId,
				httpNetmaskId,
				ipv6AddressId,
				argKindZero,
				"ip address of a host which can access PIX via http");
		
		// 'http session-timeout'
		addIntegerState(
				sessionTimeoutValueId,
				rootId,
				-1,
				3,
				1,
				1440,
				"Session timeout in minutes");

		// 'session-timeout' writes 3 into slot 1.
		addKeywordValueState(
				sessionTimeoutId,
				sessionTimeoutValueId,
				-1,
				argKindOne,
				3,
				"session-timeout",
				"Session timeout in minutes");
				
		// 'http idle-timeout'
		addIntegerState(
				idleTimeoutValueId,
				rootId,
				-1,
				3,
				1,
				1440,
				"Idle timeout in minutes");

		// 'idle-timeout' writes 2 into slot 1 and falls back to 'session-timeout' when it does not
		// match.
		addKeywordValueState(
				idleTimeoutId,
				idleTimeoutValueId,
				sessionTimeoutId,
				argKindOne,
				2,
				"idle-timeout",
				"Idle timeout in minutes");
		
		// Optional port after 'enable', slot 2, range 1-65535, read by case 1 where 0 means
		// absent.
		addIntegerState(
				httpTimeoutGroupId,
				rootId,
				rootId,
				2,
				1,
				65535,
				"");
		
		addKeywordState(
				httpEnableId,
				httpTimeoutGroupId,
				idleTimeoutId,
				"enable",
				"");

        // 'server' writes 1 into slot 1; its alternate continues the chain with the access-rule
        // address.
        addKeywordValueState(
        		httpServerId,
				httpEnableId,
				allowedHostsId,
				argKindOne,
				1,
				"server",
				"enable http server");
        
        /*
         * 			pre-fill-username {use-script}
         */
	     addKeywordValueState(
		     useScriptId,
		     preFillUsernameId,
		     primaryDnId,
		     5,
		     8,
		     "use-script",
		     "script");
	     
        /*
         * 			pre-fill-username {use-entire-name}
         */
	     addKeywordValueState(
		     useEntireNameId,
		     preFillUsernameId,
		     useScriptId,
		     2,
		     7,
		     "use-entire-name",
		     "use-entire-name");
	     
        /*
         * 			pre-fill-username {}
         */
	     addKeywordValueState(
		     preFillUsernameId,
		     rootId,
		     secondaryDnId,
		     10,
		     9,
		     "pre-fill-username",
		     "prefill username");
        /*
         * 			secondary-dn <certificate field>
         */
	     addChoiceState(
		     secondaryDnId,
		     preFillUsernameId,
		     rootId,
		     4,
		     TunnelGroupConfig.certificateFieldNames,
		     "secondary-dn");
	     
        /*
         * 			primary-dn <certificate field>
         */
	     addChoiceState(
		     primaryDnId,
		     preFillUsernameId,
		     secondaryDnId,
		     3,
		     TunnelGroupConfig.certificateFieldNames,
		     "primary-dn");
	     
        /*
         * 			username-from-certificate
         */
	     addKeywordValueState(
		     usernameFromCertId,
		     useEntireNameId,
		     httpServerId,
		     1,
		     6,
		     "username-from-certificate",
		     "username from cert");

	     // The interface name for 'authentication-certificate', read from string slot 0 by case 4.
	     addStringState(
	     				certInterfaceId,
	     				rootId,
	     				-1,
	     				argKindZero,
	     				"interface name");
	     
        // 'authentication-certificate' writes 4 and is the first keyword tried after 'http'. Its
        // alternate chain continues with username-from-certificate, server, the access-rule
        // address, the IPv6 form and redirect.
        addKeywordValueState(
				userCertAuthId,
				certInterfaceId,
				usernameFromCertId,
				argKindOne,
				4,
				"authentication-certificate",
				"user cert authentication");
	     
        // The entry state that matches 'http' and hands off to the keyword chain.
        addKeywordState(
        		consoleAccessId,
				userCertAuthId,
				-1,
				"http",
				"console access via telnet");
     }
}
