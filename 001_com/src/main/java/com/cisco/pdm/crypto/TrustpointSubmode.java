/*
 * Parses the trustpoint submode commands through a node graph and applies each one to the
 * trustpoint returned by the CaServerConfig context. The constructor keeps the context, takes its
 * command tree as session and a copied node as config, builds the graph and maps the top-level
 * keywords to this instance with setServer. context must be set first because registerKeywords
 * uses it. execute dispatches on the keyword id at firstArgIndex, reads sub-keyword codes from
 * slots 2 to 4, and reads values or a negation flag from slot 0. crl configure stores the
 * trustpoint's CrlConfig in config and restores that node into session, and getConfig reads it
 * back.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.crypto2.CrlConfig;
import com.cisco.pdm.pdmdata.crypto2.OcspOverride;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class TrustpointSubmode extends StateMachine {
	private CommandStack session;

	private CaServerConfig  context;

	private CommandNode     config;

	// Argument indices used by processCommand.
	static int                firstArgIndex          = 1;

	static int                secondArgIndex         = 2;

	static int                thirdArgIndex          = 3;

	static int                fourthArgIndex         = 4;

	/**
	 * Keyword ids use 0 to 19, so node codes start at 20 to stay clear of them. The counter must
	 * be declared before the fields that increment it, because static initialisers run in textual
	 * order.
	 */
	static int                nextCode               = 20; // allows unique codes
															// for every node.

	// Top level keywords
	final static int          acceptSubordinatesId   = 0;

	final static int          revocationCheckId      = 1;

	final static int          crlId                  = 2;

	final static int          emailId                = 3;

	final static int          enrollmentId           = 4;

	final static int          fqdnId                 = 5;

	final static int          idCertIssuerId         = 6;

	final static int          ipAddressId            = 7;

	final static int          keypairId              = 8;

	final static int          passwordId             = 9;

	final static int          serialNumberId         = 10;

	final static int          subjectNameId          = 11;

	final static int          supportUserCertValidationId = 12;

	final static int          matchId                = 13;

	final static int          ocspId                 = 14;

	final static int          proxyLdcIssuerId       = 15;

	final static int          clientTypesId          = 16;

	final static int          idUsageId              = 17;

	final static int          validationUsageId      = 18;

	final static int          caCheckId              = 19;

	/**
	 * Sub-keyword nodes such as crlConfigure or enrollmentRetry write their own code into slot 2,
	 * 3 or 4. execute compares those slots against these same constants, so every value must stay
	 * distinct.
	 */
	final static int          revocationCheckGroup   = nextCode++;

	final static int          crlConfigure           = nextCode++;

	final static int          crlNocheck             = nextCode++;

	final static int          crlOptional            = nextCode++;

	final static int          crlRequired            = nextCode++;

	final static int          emailGroup             = nextCode++;

	final static int          enrollmentRetry        = nextCode++;

	final static int          enrollmentRetryCount   = nextCode++;

	final static int          enrollmentRetryCountValue = nextCode++;

	final static int          enrollmentRetryPeriod  = nextCode++;

	final static int          enrollmentRetryPeriodValue = nextCode++;

	final static int          enrollmentTerminal     = nextCode++;

	final static int          enrollmentUrl          = nextCode++;

	final static int          enrollmentUrlValue     = nextCode++;

	final static int          enrollmentSelf         = nextCode++;

	final static int          enrollmentInterface    = nextCode++;

	final static int          enrollmentSourceInterface = nextCode++;

	final static int          enrollmentFqdnGroup    = nextCode++;

	final static int          ipAddressValue         = nextCode++;

	final static int          keypairValue           = nextCode++;

	final static int          passwordValue          = nextCode++;

	final static int          subjectNameGroup       = nextCode++;

	final static int          certificateNode        = nextCode++;

	final static int          certificateMapValue    = nextCode++;

	final static int          overrideNode           = nextCode++;

	final static int          ocspTrustpoint         = nextCode++;

	final static int          trustpointKeyword      = nextCode++;

	final static int          trustpointValue        = nextCode++;

	final static int          indexPeriodValue       = nextCode++;

	final static int          urlValue               = nextCode++;

	final static int          urlNode                = nextCode++;

	final static int          disableNonceNode       = nextCode++;

	final static int          ocspUrlKeyword         = nextCode++;

	final static int          ocspUrlNode            = nextCode++;

	final static int          sslClientNode          = nextCode++;

	final static int          sslNode                = nextCode++;

	final static int          ipsecClientValue       = nextCode++;

	final static int          ipsecNode              = nextCode++;

	final static int          sslIpsecKeyword        = nextCode++;

	// Codes reserved without a node.
	final static int          sslIpsecSpareCode      = nextCode++;

	final static int          codeSignerKeyword      = nextCode++;

	final static int          codeSignerSpareCode    = nextCode++;

	final static int          mdmProxyNode           = nextCode++;

	final static int          firstSpareCode         = nextCode++;

	final static int          secondSpareCode        = nextCode++;

	final static int          thirdSpareCode         = nextCode++;

	//Top nodes - the root and the validation/usage groups

	final static int          validationUsageGroup   = nextCode++;

	final static int          validationUsageDefault = nextCode++;

	final static int          usageGroup             = nextCode++;

	/**
	 * rootGroup takes the counter without incrementing it, which makes it the largest code in the
	 * class.
	 */
	final static int          rootGroup              = nextCode;

	/**
	 * Used as the upper bound of the revocation-check capture.
	 */
	final static int          maxMethodMask          = 0xff;

	/**
	 * Maps each top-level keyword to this state machine in the context. Every word here also
	 * appears as a literal or capture in defineCommands.
	 */
	private void registerKeywords() 
	{
		context.setServer("accept-subordinates", this);
		context.setServer("revocation-check", this);
		context.setServer("crl", this);
		context.setServer("email", this);
		context.setServer("ca-check", this);
		context.setServer("enrollment", this);
		context.setServer("fqdn", this);
		context.setServer("id-cert-issuer", this);
		context.setServer("ip-address", this);
		context.setServer("keypair", this);
		context.setServer("password", this); 
		context.setServer("serial-number", this);
		context.setServer("subject-name", this);
		context.setServer("support-user-cert-validation", this);
		context.setServer("match", this);
		context.setServer("ocsp", this);
		context.setServer("proxy-ldc-issuer", this);
		context.setServer("client-types", this);
		context.setServer("validation-usage", this);
		context.setServer("id-usage", this);
	}

	public TrustpointSubmode(CaServerConfig cfgSvr) {
		context = cfgSvr;
		session = cfgSvr.getTree();
		config  = cfgSvr.copyServer();

		defineCommands();

		registerKeywords();
	}

	/**
	 * The handler is registered on the copied config node, not on the session tree.
	 */
	public void putSetting(String key, CommandCallback c) {
		config.registerHandler(key, c);
	}

	/**
	 * config holds a CrlConfig once crl configure has stored one there. The cast throws
	 * ClassCastException if the node holds any other type.
	 */
	public CrlConfig getConfig() {
		CrlConfig crlCfg = (CrlConfig)config.getValue();
		return crlCfg;
	}

	// Applies a parsed trustpoint subcommand to the current trustpoint.
	@Override
	public Object execute(CommandArgs ca) {
		Trustpoint server = context.getServer();
		// The int in slot 0 doubles as a negation flag. A 0 makes isNegation 1, so every setter
		// below that is passed isNegation == 0 receives false; any other value gives true.
		int comparand  = ca.getInt(0);
		int isNegation = (comparand == 0) ? 1 : 0;

		// This check comes after slot 0 is read. A missing trustpoint returns the message text
		// instead of null and changes nothing.
		if (server == null)
			return "Trustpoint is not known in submode.";

		switch (ca.getInt(firstArgIndex)) {
		case acceptSubordinatesId:
			server.setAcceptSubordinates(isNegation == 0);
			break;

		case revocationCheckId:
			Vector<String> methodVector = server.getRevocationMethods();

			// A null method string leaves all revocation settings untouched. A non-null string
			// first turns checking on with the nonce off, and that result stays if no token equals
			// REVOCATION_OPTIONS[0], as with an empty string.
			if (ca.getString(0) != null) 
			{
				server.setRevocationCheckEnabled(true);
				server.setRevocationCheckNonce(false);

				StringTokenizer items = new StringTokenizer(ca.getString(0), " ");
				while (items.hasMoreTokens()) 
				{
					String item = items.nextToken();
					// Every other token is appended to the vector from getRevocationMethods. For
					// the REVOCATION_OPTIONS[0] token, if the vector is still empty, as when that
					// token comes first with nothing stored earlier, checking and nonce go off;
					// otherwise both go on.
					if (! item.equals(Trustpoint.REVOCATION_OPTIONS[0])) 
					{
						methodVector.addElement(item);
					} 
					else 
					{
						if (methodVector.size() == 0) 
						{
							server.setRevocationCheckEnabled(false);
							server.setRevocationCheckNonce(false);
						} 
						else 
						{
							server.setRevocationCheckEnabled(true);
							server.setRevocationCheckNonce(true);
						}
					}
				}
			}
			break;

		case crlId:
			int kwCode = ca.getInt(secondArgIndex);
			methodVector = server.getRevocationMethods();
			// configure leaves the whole switch here. config must receive the CrlConfig before
			// restore hands the node to the session.
			if (kwCode == crlConfigure) 
			{
				CrlConfig crlCfg = server.getCertSettings();
				config.setValue(crlCfg);
				session.restore(config);
				break;
			}

			if (kwCode == crlNocheck) 
			{
				// On the device type tested here, nocheck, optional and required set revocation
				// policy 1, 2 and 3. On any other device they adjust the check and nonce flags,
				// and optional and required also append REVOCATION_OPTIONS[1].
				if ("FWSM" == AsdmDeviceUtils.getFirewallType()) {
					server.setRevocationPolicy(1);
				} 
				else 
				{
					server.setRevocationCheckEnabled(false);
					server.setRevocationCheckNonce(false);
				}
			} 
			else if (kwCode == crlOptional) 
			{
				if ("FWSM" == AsdmDeviceUtils.getFirewallType()) {
					server.setRevocationPolicy(2);
				} 
				else {
					server.setRevocationCheckEnabled(true);
					methodVector.addElement(Trustpoint.REVOCATION_OPTIONS[1]);
					server.setRevocationCheckNonce(true);
				}
			// required
			} 
			else 
			{
				// This branch serves crlRequired and any code other than the three tested above.
				if ("FWSM" == AsdmDeviceUtils.getFirewallType()) {
					server.setRevocationPolicy(3);
				} 
				else {
					server.setRevocationCheckEnabled(true);
					methodVector.addElement(Trustpoint.REVOCATION_OPTIONS[1]);
					server.setRevocationCheckNonce(false);
				}
			}

			break;

		case emailId:
			server.getCrlSettings().setEmail(ca.getString(0));
			break;
		case enrollmentId:
			int retryCode = ca.getInt(secondArgIndex);
			// For example, enrollment retry count 5 leaves enrollmentRetry in slot 2,
			// enrollmentRetryCount in slot 3 and 5 in slot 4, so setRetryCount(5) runs. The ranges
			// in defineCommands allow a count of 0 to 100 and a period of 0 to 60.
			if (retryCode == enrollmentRetry) {
				if (ca.getInt(thirdArgIndex) == enrollmentRetryCount)
					server.getEnrollmentSettings().setRetryCount(ca.getInt(4));
				else
					server.getEnrollmentSettings().setRetryPeriod(ca.getInt(4));
				break;
			}

			if (retryCode == enrollmentTerminal) 
			{
				// The enrollment mode is 0 for terminal, 1 for url and 2 for self. interface
				// changes only the interface name and keeps the current mode.
				server.setEnrollmentMode(0);
				break;
			}

			if (retryCode == enrollmentUrl) 
			{
				server.setEnrollmentMode(1);
				server.getEnrollmentSettings().setUrl(ca.getString(0));
				break;
			}

			if (retryCode == enrollmentSelf) 
			{
				server.setEnrollmentMode(2);
				break;
			}

			if (retryCode == enrollmentInterface)
				server.getEnrollmentSettings().setInterfaceName(ca.getString(0));
			break;
		case fqdnId:
			server.getCrlSettings().setFqdn(ca.getString(0));
			break;
		case idCertIssuerId:
			server.setIdCertIssuer(isNegation == 0);
			break;
		case ipAddressId:
			// The value is read as an object, taken from the addChar node that fills slot 0.
			server.getCrlSettings().setIpAddress(ca.getObject(0));
			break;
			
		case keypairId:
			String n = ca.getString(0).trim();
			server.setKeyPairByName(n);
			break;
			
		case passwordId:
			server.setPassword(ca.getString(0));
			break;
			
		case serialNumberId:
			server.getCrlSettings().setIncludeSerialNumber(isNegation == 0);
			break;
			
		case subjectNameId:
			server.getCrlSettings().setSubjectNameText(ca.getString(0));
			break;
			
		case supportUserCertValidationId:
			server.setSupportUserCertValidation(isNegation == 0);
			break;
			
		case matchId:
			OcspOverride override = new OcspOverride();
			// Slot 2 supplies both the match name as text and the rank as an int, and slot 4 holds
			// the url. When the trustpoint in slot 3 is null or empty, NONE is stored.
			override.setMatchName(ca.getString(2));
			if (ca.getString(3) == null || ca.getString(3).length() == 0)
				override.setTrustpoint("NONE");
			else
				override.setTrustpoint(ca.getString(3));
			override.setUrl(ca.getString(4));
			override.setRank(ca.getInt(2));
			server.getAuthentication().addOverride(override);
			break;
			
		case ocspId:
			int secondCode = ca.getInt(secondArgIndex);
			if (secondCode == disableNonceNode) {
				// Only an int of exactly 1 in slot 0 passes true. Any other value passes false.
				server.setOcspDisableNonce(ca.getInt(0) == 1);
				break;
			}

			if (secondCode == ocspUrlKeyword) {
				// A url with no value in slot 0 is stored as an empty string rather than null.
				if (ca.getString(0) == null) 
				{
					server.setOcspUrl("");
					break;
				}

				server.setOcspUrl(ca.getString(0));
				break;
			}
			break;
			
		case proxyLdcIssuerId:
			server.setProxyLdcIssuer(isNegation == 0);
			break;
		case clientTypesId:
			// The usage bits in this class are 1 code-signer, 2 ssl-ipsec, 4 mdm-proxy, 8 ssl, 16
			// ipsec and 32 ssl-server. client-types and validation-usage both write bits 8 and 16,
			// and a negated client-types clears both.
			if (isNegation != 0) {
				server.removeUsage(8);
				server.removeUsage(16);
			} else {

				// Each bit follows its own slot. For example, client-types ipsec adds 16 and
				// removes 8.
				if (ca.getInt(secondArgIndex) == sslClientNode)
					server.addUsage(8);
				else
					server.removeUsage(8);

				if (ca.getInt(thirdArgIndex) == ipsecClientValue)
					server.addUsage(16);
				else
					server.removeUsage(16);
			}

			break;
		case idUsageId:
			if (isNegation != 0) {
				server.addUsage(2);
				server.removeUsage(1);
				server.removeUsage(4);

			} else {
				// Slots 2, 3 and 4 each control one bit. For example, id-usage code-signer leaves
				// slot 2 without the ssl-ipsec code, so bit 2 is removed, bit 1 is added and bit 4
				// is removed.
				if (ca.getInt(secondArgIndex) == sslIpsecKeyword)
					server.addUsage(2);
				else
					server.removeUsage(2);

				if (ca.getInt(thirdArgIndex) == codeSignerKeyword)
					server.addUsage(1);
				else
					server.removeUsage(1);
				if (ca.getInt(fourthArgIndex) == mdmProxyNode)
					server.addUsage(4);
				else
					server.removeUsage(4);

			}
			break;
		case validationUsageId:
			// All three validation bits are cleared before the list is applied, so the command
			// replaces the earlier set. A null list leaves the bits cleared, and unknown words are
			// ignored.
			Vector<String> usages = (Vector<String>) ca.getAny(0);
			server.removeUsage(16);
			server.removeUsage(8);
			server.removeUsage(32);
			if (usages != null) {
				Iterator<String> it = usages.iterator();
				while (it.hasNext()) {
					String val = it.next();
					if (val.equals("ipsec-client"))
						server.addUsage(16);
					else if (val.equals("ssl-client"))
						server.addUsage(8);
					else if (val.equals("ssl-server"))
						server.addUsage(32);
				}
			}
			break;
			
		case caCheckId:
			server.setCaCheck(isNegation == 0);
			break;
			
		}
		return null;
	}

	public void defineCommands() {
	    // Commands are built from their ends back to their keywords. id-usage is built first, and
	    // its keyword literal has -1 as third argument, which ends the chain of top-level
	    // keywords.
	    this.resetToEmpty


		(rootGroup);

		// mdm-proxy, code-signer and ssl-ipsec each name the literal before them in both node
		// positions, and mdm-proxy names rootGroup in both. Each writes its own code into slot 4,
		// 3 and 2, the slots execute tests.
		this.addLiteralRange


		(mdmProxyNode, 
		 rootGroup, 
		 rootGroup, 
		 fourthArgIndex, 
		 mdmProxyNode, 
		 "mdm-proxy", 
		 "mdm-proxy");
		this.addLiteralRange


		(codeSignerKeyword, 
		 mdmProxyNode, 
		 mdmProxyNode, 
		 thirdArgIndex, 
		 codeSignerKeyword, 
		 "code-signer", 
		 "code-signer");
		this.addLiteralRange


		(sslIpsecKeyword, 
		 codeSignerKeyword, 
		 codeSignerKeyword, 
		 secondArgIndex, 
		 sslIpsecKeyword, 
		 "ssl-ipsec", 
		 "ssl-ipsec");
		this.addLiteralRange


		(idUsageId, 
		 sslIpsecKeyword, 
		 -1, 
		 firstArgIndex, 
		 idUsageId, 
		 "id-usage", 
		 "id-usage");

		// Validation usage
	    this.addEmpty


		(usageGroup, 
		 rootGroup, 
		 validationUsageGroup);
			// usageGroup refers to validationUsageGroup before that node is defined.
			// validationUsageGroup leads back through validationUsageDefault to usageGroup, so the
			// three nodes form a loop. execute reads this command's slot-0 result as a Vector of
			// strings.
			this.addChoice


		(validationUsageDefault, 
		 usageGroup, 
		 1, 
		 0, 
		 0);
			this.addNot


		(validationUsageGroup, 
		 validationUsageDefault, 
		 rootGroup, 
		 0, 
		 null);
		this.addLiteralRange


		(validationUsageId, 
		 validationUsageGroup, 
		 idUsageId, 
		 firstArgIndex, 
		 validationUsageId, 
		 "validation-usage", 
		 "validation-usage");

		// ssl and ipsec literals each appear twice. For example, ipsec then ssl passes through
		// ipsecClientValue and sslNode, writing both codes, so bits 16 and 8 are added.
		this.addLiteralRange


		(ipsecNode, 
		 rootGroup, 
		 rootGroup, 
		 thirdArgIndex, 
		 ipsecClientValue, 
		 "ipsec", 
		 "ipsec");
		this.addLiteralRange


		(sslNode, 
		 rootGroup, 
		 rootGroup, 
		 secondArgIndex, 
		 sslClientNode, 
		 "ssl", 
		 "ssl");
		this.addLiteralRange


		(ipsecClientValue, 
		 sslNode, 
		 rootGroup, 
		 thirdArgIndex, 
		 ipsecClientValue, 
		 "ipsec", 
		 "ipsec");
		this.addLiteralRange


		(sslClientNode, 
		 ipsecNode, 
		 ipsecClientValue, 
		 secondArgIndex, 
		 sslClientNode, 
		 "ssl", 
		 "ssl");
		this.addLiteralRange


		(clientTypesId, 
		 sslClientNode, 
		 validationUsageId, 
		 firstArgIndex, 
		 clientTypesId, 
		 "client-types", 
		 "client-types");

		this.addLiteralRange


		(proxyLdcIssuerId, 
		 rootGroup, 
		 clientTypesId,
		 firstArgIndex, 
		 proxyLdcIssuerId, 
		 "proxy-ldc-issuer", 
		 "proxy-ldc-issuer");

		this.addNot


		(ocspUrlNode, 
		 rootGroup, 
		 -1, 
		 0, 
		 "ocsp url <name>");
		this.addLiteralRange


		(ocspUrlKeyword, 
		 ocspUrlNode, 
		 rootGroup, 
		 secondArgIndex, 
		 ocspUrlKeyword, 
		 "url", 
		 "ocsp url");
		this.addLiteralRange


		(disableNonceNode, 
		 rootGroup, 
		 ocspUrlKeyword, 
		 secondArgIndex, 
		 disableNonceNode, 
		 "disable-nonce", 
		 "ocsp disable-nonce");
		this.addLiteralRange


		(ocspId, 
		 disableNonceNode, 
		 proxyLdcIssuerId,
		 firstArgIndex, 
		 ocspId, 
		 "ocsp", 
		 "ocsp");

		// match is built from its url back to its certificate keyword: the url value goes to slot
		// 4, an index of 1 to 10000 to slot 2, the trustpoint name to slot 3 and the
		// certificate-map name to slot 2.
		this.addNot


		(urlNode, 
		 rootGroup, 
		 -1, 
		 4, 
		 "url <name>");
		this.addLiteral


		(urlValue, 
		 urlNode, 
		 -1, 
		 "url", 
		 "url");
		this.addRange


		(indexPeriodValue, 
		 urlValue, 
		 -1, 
		 2, 
		 1, 
		 10000, 
		 "index period < >");
		this.addNot


		(trustpointValue, 
		 indexPeriodValue, 
		 -1, 
		 3, 
		 "trustpoint <name>");
		this.addLiteral


		(trustpointKeyword, 
		 trustpointValue, 
		 indexPeriodValue, 
		 "trustpoint", 
		 "trustpoint");
		this.addLiteral


		(ocspTrustpoint, 
		 trustpointKeyword, 
		 -1, 
		 "ocsp", 
		 "ocsp");
		this.addLiteral


		(overrideNode, 
		 ocspTrustpoint, 
		 -1, 
		 "override", 
		 "override");
		this.addNot


		(certificateMapValue, 
		 overrideNode, 
		 -1, 
		 2, 
		 "certificate map <name>");
		this.addLiteral


		(certificateNode, 
		 certificateMapValue, 
		 -1, 
		 "certificate", 
		 "certificate");
		this.addLiteralRange


		(matchId, 
		 certificateNode, 
		 ocspId,
		 firstArgIndex, 
		 matchId, 
		 "match", 
		 "match");
		this.addLiteralRange


		(supportUserCertValidationId, 
		 rootGroup, 
		 matchId, 
		 firstArgIndex, 
		 supportUserCertValidationId, 
		 "support-user-cert-validation", 
		 "support-user-cert-validation");
		// subject-name, fqdn, email and revocation-check each use an optional group plus a capture
		// instead of a literal. execute reads their value from slot 0.
		this.addOptional


		(subjectNameGroup, 
		 rootGroup, 
		 firstArgIndex, 
		 subjectNameId);

			this.addCapture


		(subjectNameId, 
		 subjectNameGroup, 
		 supportUserCertValidationId, 
		 "subject-name", 
		 0, 
		 1000, 
		 "fqdn < >");
			this.addLiteralRange


		(serialNumberId, 
		 rootGroup, 
		 subjectNameId, 
		 firstArgIndex, 
		 serialNumberId, 
		 "serial-number", 
		 "serial-number");
			this.addNot


		(passwordValue, 
		 rootGroup, 
		 -1, 
		 0, 
		 "password < >");
			this.addLiteralRange


		(passwordId, 
		 passwordValue, 
		 serialNumberId, 
		 firstArgIndex, 
		 passwordId, 
		 "password", 
		 "password");
			this.addNot


		(keypairValue, 
		 rootGroup, 
		 -1, 
		 0, 
		 "keypair <name>");
			this.addLiteralRange


		(keypairId, 
		 keypairValue, 
		 passwordId, 
		 firstArgIndex, 
		 keypairId, 
		 "keypair", 
		 "keypair");
			this.addChar


		(ipAddressValue, 
		 rootGroup, 
		 -1, 
		 0, 
		 "ip-address < >");
			this.addLiteralRange


		(ipAddressId, 
		 ipAddressValue, 
		 keypairId, 
		 firstArgIndex, 
		 ipAddressId, 
		 "ip-address", 
		 "ip-address");
			this.addLiteralRange


		(idCertIssuerId, 
		 rootGroup, 
		 ipAddressId, 
		 firstArgIndex, 
		 idCertIssuerId, 
		 "id-cert-issuer", 
		 "id-cert-issuer");
		this.addOptional


		(enrollmentFqdnGroup, 
		 rootGroup, 
		 firstArgIndex, 
		 fqdnId);

			this.addCapture


		(fqdnId, 
		 enrollmentFqdnGroup, 
		 idCertIssuerId, 
		 "fqdn", 
		 0, 
		 1000, 
		 "fqdn < >");
			// The enrollment sub-keywords are chained through the third argument as retry,
			// terminal, url, self and interface. Under retry, count and period each read a value
			// into slot 4.
			this.addNot


		(enrollmentSourceInterface, 
		 rootGroup, 
		 -1, 
		 0, 
		 "enrollment source interface");
			this.addLiteralRange


		(enrollmentInterface, 
		 enrollmentSourceInterface, 
		 -1, 
		 secondArgIndex, 
		 enrollmentInterface, 
		 "interface", 
		 "");
			this.addLiteralRange


		(enrollmentSelf, 
		 rootGroup, 
		 enrollmentInterface, 
		 secondArgIndex, 
		 enrollmentSelf, 
		 "self", 
		 "enrollment self");
			this.addNot


		(enrollmentUrlValue, 
		 rootGroup, 
		 -1, 
		 0, 
		 "enrollment url < >");
			this.addLiteralRange


		(enrollmentUrl, 
		 enrollmentUrlValue, 
		 enrollmentSelf, 
		 secondArgIndex, 
		 enrollmentUrl, 
		 "url", 
		 "enrollment url");
				this.addLiteralRange


		(enrollmentTerminal, 
		 rootGroup, 
		 enrollmentUrl, 
		 secondArgIndex, 
		 enrollmentTerminal, 
		 "terminal", 
		 "enrollment terminal");
		this.addRange


		(enrollmentRetryPeriodValue, 
		 rootGroup, 
		 -1, 
		 4, 
		 0, 
		 60, 
		 "enrollment retry period < >");
			this.addLiteralRange


		(enrollmentRetryPeriod, 
		 enrollmentRetryPeriodValue, 
		 -1, 
		 thirdArgIndex, 
		 enrollmentRetryPeriod, 
		 "period", 
		 "enrollment retry period");
		this.addRange


		(enrollmentRetryCountValue, 
		 rootGroup, 
		 -1, 
		 4, 
		 0, 
		 100, 
		 "enrollment retry count < >");
			this.addLiteralRange


		(enrollmentRetryCount, 
		 enrollmentRetryCountValue, 
		 enrollmentRetryPeriod, 
		 thirdArgIndex, 
		 enrollmentRetryCount, 
		 "count", 
		 "enrollment retry count");
				this.addLiteralRange


		(enrollmentRetry, 
		 enrollmentRetryCount, 
		 enrollmentTerminal, 
		 secondArgIndex, 
		 enrollmentRetry, 
		 "retry", 
		 "enrollment retry");
			this.addLiteralRange


		(enrollmentId, 
		 enrollmentRetry, 
		 fqdnId, 
		 firstArgIndex, 
		 enrollmentId, 
		 "enrollment", 
		 "enrollment");
		this.addOptional


		(emailGroup, 
		 rootGroup, 
		 firstArgIndex, 
		 emailId);

			this.addCapture


		(emailId, 
		 emailGroup, 
		 enrollmentId, 
		 "email", 
		 0, 
		 1000, 
		 "email < >");
			this.addLiteralRange


		(caCheckId, 
		 rootGroup, 
		 emailId, 
		 firstArgIndex, 
		 caCheckId, 
		 "ca-check", 
		 "ca_check");
			// The crl sub-keywords chain configure, nocheck, optional and required, and each
			// writes its own code into slot 2.
			this.addLiteralRange


		(crlRequired, 
		 rootGroup, 
		 -1, secondArgIndex, 
		 crlRequired, 
		 "required", 
		 "crl required");
			this.addLiteralRange


		(crlOptional, 
		 rootGroup,
		 crlRequired, 
		 secondArgIndex, 
		 crlOptional, 
		 "optional", 
		 "crl optional");

			this.addLiteralRange


		(crlNocheck, 
		 rootGroup, 
		 crlOptional, 
		 secondArgIndex, 
		 crlNocheck, 
		 "nocheck", 
		 "crl nocheck");
		this.addLiteralRange


		(crlConfigure, 
		 rootGroup, 
		 crlNocheck, 
		 secondArgIndex, 
		 crlConfigure, 
		 "configure", 
		 "crl configure");
			this.addLiteralRange


		(crlId, 
		 crlConfigure, 
		 caCheckId, 
		 firstArgIndex, 
		 crlId, 
		 "crl", 
		 "crl");
		this.addOptional


		(revocationCheckGroup, 
		 rootGroup, 
		 firstArgIndex, 
		 revocationCheckId);

				this.addCapture


		(revocationCheckId, 
		 revocationCheckGroup, 
		 crlId, 
		 "revocation-check", 
		 0, 
		 maxMethodMask, 
		 "revocation-check <methods>");
			// accept-subordinates is defined last and heads the chain of top-level keywords linked
			// through the third argument. The chain runs through revocation-check, crl, ca-check,
			// email and the rest down to id-usage.
			this.addLiteralRange


		(acceptSubordinatesId, 
		 rootGroup, 
		 revocationCheckId, 
		 firstArgIndex, 
		 acceptSubordinatesId, 
		 "accept-subordinates", 
		 "accept-subordinates");
	}
}
