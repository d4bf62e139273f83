/*
 * Handles the feature lines that follow webvpn inside a dynamic access policy. Its ten keywords
 * are registered on the PolicyAttributes node, which the webvpn line restores on the stack.
 * execute writes each line's values into the policy record reached through the DynamicAccessPolicy
 * handler. Most keywords store one string from slot 2. url-list and port-forward split
 * comma-separated lists, and the svc line maps its none or enable choice and its svc or webvpn
 * choice to one default portal setting.
 */
package com.cisco.pdm.vpnconfig.webvpn;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

import java.util.StringTokenizer;

public class PortalFeatures extends StateMachine
{
	private PolicyAttributes policyAttributes;

	// key word codes.
	private static final int fileBrowsingCode = 0;
	private static final int fileEntryCode = 1;
	private static final int mapiCode = 2;
	private static final int urlEntryCode = 3;
	private static final int httpProxyCode = 4;
	private static final int portForwardCode = 5;
	private static final int urlListCode = 6;
	private static final int applAclCode = 7;
	private static final int svcCode = 8;
	private static final int alwaysOnVpnCode = 9;

	/**
	 * Codes 10 and 11 have no keyword of their own in registerKeywords: svc produces 10 and
	 * always-on-vpn produces 11.
	 */
	private static final int defaultKeywordCode = 10;
	private static final int askCode = 11;

	private static final int singleValueKind = 1;
	private static final int listValueKind = 2;
	private static final int optionalKind = 3;


	// syntax variables.
       private static int constantCounter = 0;
	private static final int fileBrowsingIndex = constantCounter++;
	private static final int fileBrowsingKeyIndex = constantCounter++;
	private static final int fileEntryIndex = constantCounter++;
	private static final int fileEntryKeyIndex = constantCounter++;
	private static final int httpProxyIndex = constantCounter++;
	private static final int httpProxyKeyIndex = constantCounter++;
	private static final int mapiIndex = constantCounter++;
	private static final int mapiKeyIndex = constantCounter++;
	private static final int urlEntryIndex = constantCounter++;
	private static final int urlEntryKeyIndex = constantCounter++;
	private static final int portForwardIndex = constantCounter++;
	private static final int portForwardNameKeyIndex = constantCounter++;
	private static final int portForwardDescKeyIndex = constantCounter++;
	private static final int urlListIndex = constantCounter++;
	private static final int urlListCodeIndex = constantCounter++;
	private static final int applAclIndex = constantCounter++;
	private static final int applAclKeyIndex = constantCounter++;
	private static final int svcIndex = constantCounter++;
	private static final int askIndex = constantCounter++;
	private static final int noneOrEnableKeyIndex = constantCounter++;
	private static final int defaultIndex = constantCounter++;
	private static final int webPortalKeyIndex = constantCounter++;
	private static final int alwaysOnVpnIndex = constantCounter++;
	private static final int alwaysOnVpnKeyIndex = constantCounter++;
	/**
	 * Indexes 0 to 23 in declaration order, so argCount is 24.
	 */
	private static final int argCount = constantCounter;			//total list indexs

	/* Constructs a new PortalFeatures command.
	 */
	public PortalFeatures(PolicyAttributes policyAttributes)
	{
		this.policyAttributes = policyAttributes;

		//register this state machine
		defineSyntax();
		registerKeywords();
	}

	//register for the relevant keywords
	private void registerKeywords()
	{
		String keywords[] =
		{
			   "file-browsing",
			   "file-entry",
			   "http-proxy",
			   "mapi",
			   "url-entry",			   
			   "port-forward",
			   "url-list",
			   "appl-acl",			   
			   "svc",
			   "always-on-vpn",
		};

		for (int i = 0; i < keywords.length; ++i)
		{
			policyAttributes.registerKeyword(keywords[i], this);
		}
	}

	public com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy getPolicyRecord()
	{		
		return policyAttributes.getDapPolicy().getPolicyRecord();
	}

	@Override
	public Object execute(CommandArgs params)
	{
		// The record is the one stored by the last dynamic-access-policy-record line, fetched by
		// the same path as getPolicyRecord.
		com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy record = policyAttributes.getDapPolicy().getPolicyRecord();

		//which key word code
		switch (params.getInt(1))
		{
			case alwaysOnVpnCode:
			{
				record.setAlwaysOnVpn(params.getString(2));
			}
			break;

			case svcCode:
			{
				// Reached through the url-list keyword, whose capture stores up to 255 characters
				// in slot 2. Text starting with "value" is read as a url list; anything else
				// clears the list with setUrlListNone, and a null value leaves the record as it
				// is.
				String uri = params.getString(2);
				if (uri != null)
				{
					uri = uri.trim();
					if (uri.startsWith("value"))
					{
						uri = uri.replaceFirst("value", "");
						// For "value a, b" the first "value" is removed, leaving " a, b", which
						// splits on commas into "a" and "b" after trimming.
						StringTokenizer st = new StringTokenizer(uri,",");
						while (st.hasMoreTokens())
						{
							String element = st.nextToken();
							record.addUrl(element.trim());
						}
					}else
						record.setUrlListNone();
				}
			}
			break;

			case portForwardCode:
			{// get a comma separated list of pairs
				// The token after port-forward is stored as the name on every line, even when it
				// is auto-start or enable.
				record.setPortForwardName(params.getString(2));
				
				
				if (params.getString(2).equals("auto-start") || (params.getString(2).equals("enable")))
				{
					// After auto-start or enable, slot 3 holds a comma-separated list and each
					// trimmed entry is added, so "x, y" adds x and y.
					String uri = params.getString(3);
					if (uri != null)
					{
						uri = uri.trim();
					
						StringTokenizer st = new StringTokenizer(uri,",");
						while (st.hasMoreTokens())
						{
							String element = st.nextToken();
							record.addPortForward(element.trim());							
						}
					}
				}
			}
			break;

			case urlEntryCode:
				record.setUrlEntry(params.getString(2));
			break;

			case httpProxyCode:
				record.setHttpProxy(params.getString(2));
			break;

			case mapiCode:
				record.setMapi(params.getString(2));
			break;

			case fileEntryCode:
				record.setFileEntry(params.getString(2));
			break;

			case fileBrowsingCode:
				record.setFileBrowsing(params.getString(2));
			break;
			case defaultKeywordCode:
			    // Slot 3 holds the none or enable token and slot 4 the svc or webvpn token. none
			    // svc gives rasclient, none webvpn gives web-portal, enable svc gives
			    // both-default-client, and enable webvpn gives both-default-portal. Any other pair
			    // leaves the default portal unchanged.
			    String webOrPortal = params.getString(3);
			    String svcOrWebvpn = params.getString(4);
			    if ("none".equals(webOrPortal))
			    {
				if ("svc".equals(svcOrWebvpn))
				{
				    record.setDefaultPortal("rasclient");
				}
				else if ("webvpn".equals(svcOrWebvpn))
				    record.setDefaultPortal("web-portal");
			    }
			    else if ("enable".equals(webOrPortal))
			    {
				if ("svc".equals(svcOrWebvpn))
				    record.setDefaultPortal("both-default-client");
				else if ("webvpn".equals(svcOrWebvpn))
				    record.setDefaultPortal("both-default-portal");
			    }
			    break;
			case askCode:
			    record.setAlwaysOnVpn(params.getString(2));
			    break;
		}//switch
		return null;
	}

	/*
	 * syntax definitions
	 */
	public void defineSyntax()
	{
		resetToEmpty(argCount);
		
		// arg0 = always-on-vpn
		addNot(alwaysOnVpnKeyIndex, argCount, -1, listValueKind, "always-on-vpn <value>");
		addLiteralRange(alwaysOnVpnIndex, alwaysOnVpnKeyIndex, argCount, singleValueKind, askCode, "always-on-vpn", "always-on-vpn");

		// arg4, 3 = none/enable { svc / webvpn }		
		addNot(webPortalKeyIndex, argCount, argCount, 4,"web or portal");
		addLiteral(defaultIndex, webPortalKeyIndex, -1, "default",  "default keyword");
		addNot(noneOrEnableKeyIndex, defaultIndex, -1, optionalKind, "none or enable");
		addLiteral(askIndex, noneOrEnableKeyIndex, -1, "ask", "");
		// arg4 = svc
		addLiteralRange(svcIndex, askIndex, alwaysOnVpnIndex, singleValueKind, defaultKeywordCode, "svc", "description");

		// arg3 = appl-acl <value>
		addNot(applAclKeyIndex, argCount, argCount, listValueKind, "app acl name");
		addLiteralRange(applAclIndex, applAclKeyIndex, svcIndex, singleValueKind, alwaysOnVpnCode, "appl-acl", "description");

		//arg3 = url-list value
		addOptional(urlListCodeIndex, argCount, singleValueKind, svcCode);
		// url-list is given svc's code 8, so the svcCode case in execute parses its captured text.
		addCapture(urlListIndex, urlListCodeIndex, applAclIndex, "url-list", listValueKind, 255, "description");

		// arg3 = port-forward <name>
		// or port-forward auto-start <list>
		addNot(portForwardDescKeyIndex, argCount, argCount, optionalKind, "description name");
		// port-forward takes a name into slot 2 and then a further token into slot 3
		// (optionalKind), which execute splits as a list after auto-start or enable.
		addNot(portForwardNameKeyIndex, portForwardDescKeyIndex, -1, listValueKind, "description name");
		addLiteralRange(portForwardIndex, portForwardNameKeyIndex, urlListIndex, singleValueKind, portForwardCode, "port-forward", "description");

		// arg3 = url-entry <name>
		addNot(urlEntryKeyIndex, argCount, -1, listValueKind, "description name");
		addLiteralRange(urlEntryIndex, urlEntryKeyIndex, portForwardIndex, singleValueKind, urlEntryCode, "url-entry", "description");

		// arg3 = mapi <name>
		addNot(mapiKeyIndex, argCount, -1, listValueKind, "description name");
		addLiteralRange(mapiIndex, mapiKeyIndex, urlEntryIndex, singleValueKind, mapiCode, "mapi", "description");

		// arg3 = http-proxy <name>
		addNot(httpProxyKeyIndex, argCount, -1, listValueKind, "description name");
		addLiteralRange(httpProxyIndex, httpProxyKeyIndex, mapiIndex, singleValueKind, httpProxyCode, "http-proxy", "description");

		// arg3 = file-entry <name>
		addNot(fileEntryKeyIndex, argCount, -1, listValueKind, "description name");
		addLiteralRange(fileEntryIndex, fileEntryKeyIndex, httpProxyIndex, singleValueKind, fileEntryCode, "file-entry", "description");

		// arg3 = file-browsing <name>
		addNot(fileBrowsingKeyIndex, argCount, -1, listValueKind, "description name");
		// The keyword chain runs file-browsing, file-entry, http-proxy, mapi, url-entry,
		// port-forward, url-list, appl-acl, svc, then always-on-vpn, and file-browsing is node 0.
		addLiteralRange(fileBrowsingIndex, fileBrowsingKeyIndex, fileEntryIndex, singleValueKind, fileBrowsingCode, "file-browsing", "description");
	}
}
