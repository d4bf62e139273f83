/*
 * Handles settings typed in a CA trustpoint submode and writes them into the CaTrustpoint
 * currently selected in cryptoCaConfig. The constructor takes the registry root and a fresh map
 * node from cryptoCaConfig, builds the keyword tree in defineOptions and registers this object for
 * each submode word. Parsing fills numbered argument slots: slot 1 carries the option code, slots
 * 2 to 4 the keyword ids chosen below it, and typed values go to string, number, address or list
 * slots. execute switches on the option code and edits the trustpoint, except that "crl configure"
 * stores the trustpoint's CrlConfig in commandConfig and enters a nested mode whose handlers come
 * from setValue.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandAction;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CommandConfig;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ca.CaEnrollment;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.CertificateMapRule;
import com.cisco.pdm.pdmdata.ca.CertificateMatchRule;
import com.cisco.pdm.pdmdata.ca.CrlConfig;

import java.util.StringTokenizer;
import java.util.Vector;

public class TrustpointCommands extends CliCommand {

	private CommandRegistry commandRegistry;

	private CryptoCaConfig cryptoCaConfig;

	private CommandConfig commandConfig;

   // these options are in the context of trustpoint
   final static int acceptSubordinatesOption = 0;
   /**
    * Option codes run from acceptSubordinatesOption 0 to ocspCdpOption 22; each top-level keyword
    * stores its code in slot operationIndex, and the same numbers double as node ids.
    */
   final static int revocationCheckOption    = 1;
   final static int crlOption                = 2;
   final static int emailOption              = 3;
   final static int enrollmentOption         = 4;
   final static int fqdnOption               = 5;
   final static int idCertIssuerOption       = 6;
   final static int ipAddressOption          = 7;
   final static int keypairOption            = 8;
   final static int passwordOption           = 9;
   final static int serialNumberOption       = 10;
   final static int subjectNameOption        = 11;
   final static int supportUserCertValidationOption = 12;
   final static int matchOption              = 13;
   final static int ocspOption               = 14;
   final static int proxyLdcIssuerOption     = 15;
   final static int clientTypesOption        = 16;
   final static int idUsageOption            = 17;
   final static int validationUsageOption    = 18;
   final static int caCheckOption            = 19;
   final static int autoEnrollOption         = 20;
   final static int cdpOption                = 21;
   final static int ocspCdpOption            = 22;

   /**
    * Argument slot numbers, not node ids: the top keyword fills slot 1, the word after it slot 2,
    * and so on, and execute reads them back through these names.
    */
   static int operationIndex       = 1;
   static int keywordIndex         = 2;
   static int argumentIndex        = 3;
   static int secondArgumentIndex  = 4;
   //
   // node ids of the keyword tree
   //
   static int fieldCounter = 30;
   /**
    * fieldCounter starts at 30 so these ids, assigned in declaration order from 30 for
    * revocationCheckId to 95 for idUsageSpec, never collide with the option codes 0 to 22.
    */
   static final int revocationCheckId  = fieldCounter++;
   static final int crlConfigureId     = fieldCounter++;
   static final int crlNocheckId       = fieldCounter++;
   static final int crlOptionalId      = fieldCounter++;
   static final int crlRequiredId      = fieldCounter++;
   static final int emailId            = fieldCounter++;
   
   static final int enrollmentRetryId       = fieldCounter++;
   static final int enrollmentRetryCountId  = fieldCounter++;
   static final int enrollmentRetryCountSpec= fieldCounter++;
   static final int enrollmentRetryPeriodId = fieldCounter++;
   static final int enrollmentRetryPeriodSpec=fieldCounter++;
   static final int enrollmentTerminalId    = fieldCounter++;
   static final int enrollmentProtocolId    = fieldCounter++;
   static final int percentageLifetimeId        = fieldCounter++;
   static final int regenerateId              = fieldCounter++;
   static final int scepId                  = fieldCounter++;
   static final int cmpId                  = fieldCounter++;
   static final int estId                  = fieldCounter++;
   static final int enrollmentUrlId         = fieldCounter++;
   static final int enrollmentUrlSpec       = fieldCounter++;
   static final int enrollmentSelfId        = fieldCounter++;
   static final int enrollmentInterfaceId    = fieldCounter++;
   static final int enrollmentSourceInterfaceSpec= fieldCounter++;
   static final int fqdnIdCertSpec           = fieldCounter++;
   static final int ipAddressSpec            = fieldCounter++;
   static final int keypairNameSpec          = fieldCounter++;
   static final int ecdsaId                  = fieldCounter++;
   static final int rsaId                    = fieldCounter++;
   static final int ellipticCurveId          = fieldCounter++;
   static final int ellipticCurveSet         = fieldCounter++;
   static final int modulusId                = fieldCounter++;
   static final int keySizeSet               = fieldCounter++;
   static final int passwordSpec             = fieldCounter++;
   static final int subjectNameId            = fieldCounter++;
   static final int certificateId            = fieldCounter++;
   static final int certificateMapSpec       = fieldCounter++;
   static final int overrideId               = fieldCounter++;
   static final int ocspCdpId                = fieldCounter++;
   static final int cdpId                    = fieldCounter++;
   static final int trustpointId             = fieldCounter++;
   static final int trustpointNameSpec       = fieldCounter++;
   static final int indexPeriodSpec          = fieldCounter++;
   static final int crlUrlId                 = fieldCounter++;
   static final int crlUrlSpec               = fieldCounter++;
   static final int disableNonceId           = fieldCounter++;
   static final int ocspUrlId                = fieldCounter++;
   static final int ocspInterfaceId          = fieldCounter++;
   static final int ocspInterfaceSpec        = fieldCounter++;
   static final int ocspUrlSpec              = fieldCounter++;
   static final int urlKeywordId             = fieldCounter++;
   static final int urlSpec                  = fieldCounter++;
   static final int sslId                    = fieldCounter++;
   static final int sslSpec                  = fieldCounter++;
   static final int ipsecId                  = fieldCounter++;
   static final int ipsecSpec                = fieldCounter++;
   static final int sslIpsecId               = fieldCounter++;
   static final int spareIdA                 = fieldCounter++;
   static final int codeSignerId             = fieldCounter++;
   static final int spareIdB                 = fieldCounter++;
   static final int mdmProxyId               = fieldCounter++;
   static final int spareIdC                 = fieldCounter++;
   static final int spareIdD                 = fieldCounter++;
   static final int spareIdE                 = fieldCounter++;
   static final int validationUsageSpec      = fieldCounter++;
   static final int usageBitsSpec               = fieldCounter++;
   static final int idUsageSpec                 = fieldCounter++;


   /**
    * Ends at 96, one past the last id; it sizes the node table in initNodes and serves as the end
    * link for nodes with no follow-on or no further alternative.
    */
   static final int lastConstantId      = fieldCounter;;

   /**
    * Used as the upper bound of the revocation-check text in defineOptions.
    */
   static final int maxRevocationMethods = 255;

	/**
	 * cryptoCaConfig supplies both the registry used to enter the crl submode and commandConfig,
	 * the node for that submode; the tree is built before registerKeywords exposes this object to
	 * the parser.
	 */
	public TrustpointCommands(CryptoCaConfig cryptoCaConfig) {
		this.cryptoCaConfig = cryptoCaConfig;
		commandRegistry = cryptoCaConfig.getRoot();
		commandConfig = cryptoCaConfig.newMapNode();
		defineOptions();

		registerKeywords();
	}

	/**
	 * Every word routes to execute; the option code the tree stores, not the registered word,
	 * decides what execute does.
	 */
	private void registerKeywords() {
		cryptoCaConfig.setMapHandler("accept-subordinates", this);
		cryptoCaConfig.setMapHandler("revocation-check", this);
		cryptoCaConfig.setMapHandler("crl", this);
		cryptoCaConfig.setMapHandler("email", this);
		cryptoCaConfig.setMapHandler("ca-check", this);
		cryptoCaConfig.setMapHandler("enrollment", this);

	    cryptoCaConfig.setMapHandler("auto-enroll", this);	
		cryptoCaConfig.setMapHandler("fqdn", this);
		cryptoCaConfig.setMapHandler("id-cert-issuer", this);
		cryptoCaConfig.setMapHandler("ip-address", this);
		cryptoCaConfig.setMapHandler("keypair", this);
		cryptoCaConfig.setMapHandler("password", this);
		cryptoCaConfig.setMapHandler("serial-number", this);
		cryptoCaConfig.setMapHandler("subject-name", this);
		cryptoCaConfig.setMapHandler("support-user-cert-validation", this);
		cryptoCaConfig.setMapHandler("match", this);
		cryptoCaConfig.setMapHandler("ocsp", this);
		cryptoCaConfig.setMapHandler("proxy-ldc-issuer", this);
		cryptoCaConfig.setMapHandler("client-types", this);
		cryptoCaConfig.setMapHandler("validation-usage",this);
		cryptoCaConfig.setMapHandler("id-usage", this);
		cryptoCaConfig.setMapHandler("regenerate", this);
	}

   /**
    * Adds a handler to the crl configure submode node, not to the trustpoint submode.
    */
   public void setValue (String value, CommandAction action)
    {
        commandConfig.registerHandler (value, action);
    }
    /**
     * Returns the data execute stored with setData when "crl configure" was entered, that is the
     * CrlConfig of the trustpoint being edited.
     */
    public CrlConfig getTrustpoint() {
        return (CrlConfig) commandConfig.getData();
    }


   @Override
   public Object execute(CommandArgs args) {
      CaTrustpoint trustpoint;
      boolean enableParam;

      // Every option edits this trustpoint, so without one the command is answered with a message
      // and nothing is applied.
      trustpoint = cryptoCaConfig.getMap();
      // A zero integer in slot 0 makes enableParam true; the on/off options below store its
      // negation, so that same zero turns those flags off.
      enableParam = args.getInt(0) == 0;
      if (trustpoint == null)
         return "Trustpoint is not known in submode.";

      switch (args.getInt (operationIndex)) {
      case idUsageOption:

	 // With enableParam, usage becomes ssl-ipsec alone: bit 2 set, bits 1 and 4 cleared.
	 if(enableParam) {
	    trustpoint.addValidationUsage(2);
	    trustpoint.removeValidationUsage(1);
	    trustpoint.removeValidationUsage(4);
	    
	 } else {
	    // Each bit follows its own slot: ssl-ipsec in slot 2 sets 2, code-signer in slot 3 sets 1,
	    // mdm-proxy in slot 4 sets 4, and a missing word clears its bit; "id-usage ssl-ipsec
	    // mdm-proxy" leaves 2 and 4, value 6.
	    if(args.getInt(keywordIndex) == sslIpsecId)
	       trustpoint.addValidationUsage(2);
	    else
	       trustpoint.removeValidationUsage(2);
	    
	    if(args.getInt(argumentIndex) == codeSignerId)
	       trustpoint.addValidationUsage(1);
	    else
	       trustpoint.removeValidationUsage(1);
	    
	    if(args.getInt(secondArgumentIndex) == mdmProxyId)
	       trustpoint.addValidationUsage(4);
	    else
	       trustpoint.removeValidationUsage(4);
	 }
	 break;

      case validationUsageOption:
	 // The repeat node collects the typed usage names as a Vector in object slot 0; bits 16, 8 and
	 // 32 are cleared first so the command replaces them, while the id-usage bits 1, 2 and 4 are
	 // kept.
	 Vector usages = (Vector)args.getObject(0);
	 
	 
	 //reset the usages
	 trustpoint.removeValidationUsage(16);
	 trustpoint.removeValidationUsage(8);
	 trustpoint.removeValidationUsage(32);

	 if(usages != null)
	    for (Object usage1 : usages) {
		String usage = (String) usage1;
		// Names are matched exactly; an unknown name is skipped and a null list leaves all three
		// bits cleared. For "ssl-client ssl-server" bits 8 and 32 are set, 40 in total.
		if(usage.equals("ipsec-client"))
		   trustpoint.addValidationUsage(16);
		else if(usage.equals("ssl-client"))
		   trustpoint.addValidationUsage(8);
		else if(usage.equals("ssl-server"))
		   trustpoint.addValidationUsage(32);
	    }

	 break;
	 
     case acceptSubordinatesOption:
         trustpoint.setAcceptSubordinates (! enableParam);
         break;

      case revocationCheckOption:
         // The live method list is edited in place and is not cleared first, so tokens are
         // appended after any methods already present.
         Vector methods = trustpoint.getRevocationMethods();
         
         // With no method text nothing changes.
         if( args.getString(0)!= null)
         {
             trustpoint.setRevocationCheck(true);
             trustpoint.setIgnoreRevocationCheckErrors(false);
         
             StringTokenizer toks = new StringTokenizer(args.getString(0), " ");
             while( toks.hasMoreTokens()) {
                 String token = toks.nextToken();
                 // This token is judged by the list as it stands when the token is reached: with
                 // no methods yet, checking is turned off; otherwise checking stays on and errors
                 // are ignored. If it comes first the flags stay off, even though later tokens are
                 // still appended.
                 if(token.equals(CaTrustpoint.REVOCATION_METHOD_NAMES[0])){
                     if(methods.size() == 0){
                         trustpoint.setRevocationCheck(false);
                         trustpoint.setIgnoreRevocationCheckErrors(false);
                     } else {
                         trustpoint.setRevocationCheck(true);
                         trustpoint.setIgnoreRevocationCheckErrors(true);
                     }
                 } else {
                     // Every other token, unknown ones and repeats included, is appended as typed.
                     methods.addElement(token);
                 }
             }
         }
         
         break;
      case crlOption:
          int kw = args.getInt(keywordIndex);
          Vector meths = trustpoint.getRevocationMethods();
          // The CrlConfig must be set on commandConfig before enterMode so the nested mode's
          // handlers and getTrustpoint see this trustpoint's data.
          if( kw == crlConfigureId ) {
          		CrlConfig crl = trustpoint.getCrlRetrival();
         		commandConfig.setData(crl);
				commandRegistry.enterMode(commandConfig);
         
          } else if (kw == crlNocheckId) {
              // On the FWSM platform the three crl choices become a policy code, 1 nocheck, 2
              // optional, 3 required; elsewhere they are expressed through the revocation flags
              // and method list.
              if ("FWSM" == AsdmDeviceUtils.getPlatform()) {
                  trustpoint.setCrlPolicy(1);
              } else {
                  trustpoint.setRevocationCheck (false);
                  trustpoint.setIgnoreRevocationCheckErrors(false);
              }
          } else if (kw == crlOptionalId) {
              if ("FWSM" == AsdmDeviceUtils.getPlatform()) {
                  trustpoint.setCrlPolicy(2);
              } else {
                  trustpoint.setRevocationCheck(true);
                  // Vector.addElement does not look for an existing entry, so repeating the
                  // command appends REVOCATION_METHOD_NAMES[1] again.
                  meths.addElement(CaTrustpoint.REVOCATION_METHOD_NAMES[1]);
                  trustpoint.setIgnoreRevocationCheckErrors(true);
              }
          } else {
              // This last branch handles required and any other keyword id in slot 2.
              if ("FWSM" == AsdmDeviceUtils.getPlatform()) {
                  trustpoint.setCrlPolicy(3);
              } else {
                  trustpoint.setRevocationCheck(true);
                  meths.addElement(CaTrustpoint.REVOCATION_METHOD_NAMES[1]);
                  trustpoint.setIgnoreRevocationCheckErrors(false);
              }
          }
         
         break;

     case caCheckOption:
      
      // Set to false whether or not enableParam is set.
      trustpoint.setCaCheck (false);
      break;

     case emailOption:
      
       trustpoint.getUrlSettings().setEmail(args.getString(0));
      break;

     case enrollmentOption:
      
      int kw1 = args.getInt(keywordIndex);
      if (kw1 == enrollmentRetryId)
      {
		// Slot 3 says count or period and slot 4 holds the number, 0 to 100 for count and 0 to 60
		// for period per the range nodes; any slot 3 value other than the count id is taken as
		// period.
		if (args.getInt(argumentIndex) == enrollmentRetryCountId)
	      {
			  trustpoint.getEnrollment().setRetryCount(args.getInt(4));
	      }
			else
	      {
			  trustpoint.getEnrollment().setRetryPeriod(args.getInt(4));
	      }
      }
      else if (kw1 == enrollmentTerminalId)
      {
		  // Enrollment mode 0 is terminal, 1 is url or protocol based, 2 is self; the interface
		  // branch leaves the mode unchanged.
		  trustpoint.setEnrollmentMode(0);
      }
      else if (kw1 == enrollmentUrlId)
      {
		  trustpoint.setEnrollmentMode(1);
		  trustpoint.getEnrollment().setUrl(args.getString(0));
      }
      else if (kw1 == enrollmentProtocolId)
      {
		if (args.getInt(argumentIndex) == scepId)
	      {
			  trustpoint.setEnrollmentMode(1);
			  trustpoint.getEnrollment().setProtocol("scep");
	      }
		else if (args.getInt(argumentIndex) == cmpId)
	      {
			  trustpoint.setEnrollmentMode(1);
			  trustpoint.getEnrollment().setProtocol("cmp");
	      }
		else if (args.getInt(argumentIndex) == estId)
	      {
			  trustpoint.setEnrollmentMode(1);
			  trustpoint.getEnrollment().setProtocol("est");
	      }

		// After a protocol, a url shows up as enrollmentUrlId in slot 4, the slot the protocol's
		// url node writes; "enrollment protocol est url X" sets mode 1, protocol est and url X.
		if(args.getInt(secondArgumentIndex) == enrollmentUrlId)
	      {
			  trustpoint.setEnrollmentMode(1);
			  trustpoint.getEnrollment().setUrl(args.getString(0));
	      }
      }
      else if (kw1 == enrollmentSelfId)
      {
		  trustpoint.setEnrollmentMode(2);
      }
      else if (kw1 == enrollmentInterfaceId)
      {
		  trustpoint.getEnrollment().setInterfaceName(args.getString(0));
      }
     break;

   case autoEnrollOption:
	   // Regenerate is only ever turned on here; nothing in this branch clears it.
	   if(args.getInt(argumentIndex) == regenerateId)
	      {
		  trustpoint.getEnrollment().setAutoRegenerate(true);

	      }
	 
	   // Days come from the percentage node in slot 2; only 10 to 99, the range that node accepts,
	   // is stored, otherwise the setting is left as it was.
	   if( (args.getInt(keywordIndex)>=10) && (args.getInt(keywordIndex)<= 99) )
           trustpoint.getEnrollment().setAutoEnrollDays(args.getInt(keywordIndex));
    break;
    
      case fqdnOption:
      
      trustpoint.getUrlSettings().setFqdn(args.getString(0));
      break;

      case idCertIssuerOption:
   
      trustpoint.setEnableAcceptCert (! enableParam);
      break;

      case ipAddressOption:
     
      trustpoint.getUrlSettings().setIpAddress(args.getAddress(0));
      break;

      case keypairOption:
      
      int kw2 = args.getInt(keywordIndex);
      if (kw2 == ecdsaId)
      {
		// The choice in slot 4 is used as an index into the CaEnrollment size table and the text
		// there is parsed as the key size; the branch taken sets the key pair name to ecdsa or
		// rsa.
		int index = args.getInt(secondArgumentIndex);
		Integer size = Integer.parseInt(CaEnrollment.EC_KEY_SIZES[index]);
		trustpoint.getEnrollment().setKeyPairName("ecdsa");
		trustpoint.getEnrollment().setKeySize(size);
      }
      else if (kw2 == rsaId)
      {
		int index = args.getInt(secondArgumentIndex);
		Integer size = Integer.parseInt(CaEnrollment.RSA_KEY_SIZES[index]);
		trustpoint.getEnrollment().setKeyPairName("rsa");
		trustpoint.getEnrollment().setKeySize(size);
      }
      else
      {
        // Without ecdsa or rsa, string slot 0 holds a key pair name, stored with surrounding
        // spaces trimmed.
        trustpoint.setKeyPairName (args.getString(0).trim());
      }
      break;


      case passwordOption:
     
      trustpoint.setPassword (args.getString(0));
      break;

      case serialNumberOption:
       
      trustpoint.getUrlSettings().setIncludeSerialNumber(!enableParam);
      break;

      case subjectNameOption:

      trustpoint.getUrlSettings().setSubjectName(args.getString(0));
      break;


      case supportUserCertValidationOption:
      
      trustpoint.setSupportUserCertValidation (! enableParam);
      break;

      case proxyLdcIssuerOption:
      
      trustpoint.setProxyLdcIssuer (! enableParam);
      break;

      case clientTypesOption:

	// reset bits
	if( enableParam) {
	 // With enableParam both bits are cleared and the break leaves the switch, skipping the
	 // per-keyword updates below.
	 trustpoint.removeValidationUsage(8);
	 trustpoint.removeValidationUsage(16);
   break;
	}

	// ssl and ipsec may be typed in either order because the nodes always put ssl in slot 2 and
	// ipsec in slot 3; "client-types ipsec ssl" sets 8 and 16, the same bits validation-usage uses
	// for ssl-client and ipsec-client.
	if( args.getInt(keywordIndex) == sslId)
	   trustpoint.addValidationUsage(8);
	else
	   trustpoint.removeValidationUsage(8);
	
	if( args.getInt(argumentIndex) == ipsecId)
	   trustpoint.addValidationUsage(16);
	else
	   trustpoint.removeValidationUsage(16);

	break;

      case ocspOption:
      
      int kw3 = args.getInt(keywordIndex);
      if (kw3 == disableNonceId)
      {
		// The nonce setting is true only when the integer in slot 0 equals 1.
		trustpoint.setNonceExtension(args.getInt(0) == 1);
      }
      else if(kw3 == ocspUrlId)
      {
		// A missing url is stored as an empty string rather than null.
		if (args.getString(0) == null)
	      {
			  trustpoint.setOcspServerURL("");
	      }
		else
	      {
			  trustpoint.setOcspServerURL(args.getString(0));
	      }
      }
      else if(kw3 == ocspInterfaceId)
      {
		if (args.getString(0) == null)
	      {
			  trustpoint.setOcspInterfaceName("");
	      }
		else
	      {
			args.getInt(argumentIndex);
			  // The interface name comes from string slot 0 and the url typed after "url" from
			  // string slot 1; with no name only the name is cleared and the url is left as it
			  // was.
			  trustpoint.setOcspInterfaceName(args.getString(0));
			  trustpoint.setOcspInterfaceURL(args.getString(1));
	      }
      }
      break;

		/*******
		 * Create and setup the cdp pool rules
		 */
	      case cdpOption:
	      	// The slots come from "match certificate <map> override cdp <index> url <url>": map
	      	// name in string slot 2, url in string slot 4, index in integer slot 2; only the ocsp
	      	// path fills string slot 3, so a cdp rule gets the trustpoint name "NONE".
	      	CertificateMatchRule rule = new CertificateMatchRule();
	      	rule.setCertificateMapName(args.getString(2));
	      	if(args.getString(3) == null || args.getString(3).length() == 0)
	      		rule.setTrustpointName("NONE");
	      	else
	      		rule.setTrustpointName(args.getString(3));
			rule.setUrl(args.getString(4));
			rule.setIndex(args.getInt(2));
			trustpoint.getCdpRules().addCdpRule(rule);
			break;

		/*********
		 * Create and setup the ocsp rules
		 */
	      case ocspCdpOption:
	      	// Same layout as cdp, plus an optional "trustpoint <name>" before the index that fills
	      	// string slot 3; without it the certificate name is "NONE".
	      	CertificateMapRule mapRule = new CertificateMapRule();
	      	mapRule.setCertificateMapName(args.getString(2));
	      	if(args.getString(3) == null || args.getString(3).length() == 0)
	      		mapRule.setCertificateName("NONE");
	      	else
	      		mapRule.setCertificateName(args.getString(3));
	      	mapRule.setUrl(args.getString(4));
	      	mapRule.setIndex(args.getInt(2));
	      	trustpoint.getOcspRules().addOcspRule(mapRule);
	      	break;
      }

      return null;
   }

   public void defineOptions() {

	  // Top-level words are chained through their alternative links, from accept-subordinates
	  // through revocation-check, crl, ca-check, email, enrollment, fqdn, id-cert-issuer,
	  // ip-address, keypair, password, serial-number, subject-name, support-user-cert-validation,
	  // match, ocsp, proxy-ldc-issuer, client-types, validation-usage and id-usage to auto-enroll,
	  // which ends the chain at lastConstantId.
	  initNodes(lastConstantId);
	  	// auto-enroll reads a percentage from 10 to 99 into slot 2, then regenerate into slot 3;
	  	// the percentage node's follow-on and alternative both point at regenerate, so regenerate
	  	// can also follow directly.
	  	addKeyword(regenerateId, lastConstantId, lastConstantId, argumentIndex, regenerateId, "regenerate", "regenerate");

      addNumberRange(percentageLifetimeId, regenerateId, regenerateId, keywordIndex, 10, 99, "Percentage of absolute lifetime < >");
	  	addKeyword(autoEnrollOption, percentageLifetimeId, lastConstantId, operationIndex, autoEnrollOption, "auto-enroll", "auto-enroll");

      // The id-usage words ssl-ipsec, code-signer and mdm-proxy fill slots 2, 3 and 4 in that
      // order; each node's follow-on and alternative point at the same next node, so any of them
      // can be left out.
      addKeyword(mdmProxyId, lastConstantId, lastConstantId, secondArgumentIndex, mdmProxyId, "mdm-proxy", "mdm-proxy");

      addKeyword(codeSignerId, mdmProxyId, mdmProxyId, argumentIndex, codeSignerId, "code-signer", "code-signer");

      addKeyword(sslIpsecId, codeSignerId, codeSignerId, keywordIndex, sslIpsecId, "ssl-ipsec", "ssl-ipsec");

      addKeyword(idUsageOption, sslIpsecId, autoEnrollOption, operationIndex, idUsageOption, "id-usage", "id-usage");

    // repeated list of usage names for validation-usage
      addRepeat(idUsageSpec, lastConstantId, validationUsageSpec);
      
    addListItem(usageBitsSpec, idUsageSpec, 1, 0, 0);
    
    addString(validationUsageSpec, usageBitsSpec, lastConstantId, 0, null);

    addKeyword(validationUsageOption, validationUsageSpec, idUsageOption, operationIndex, validationUsageOption, "validation-usage", "validation-usage");

      // ipsecSpec and sslSpec are the second word after ssl or ipsec and store into the same slots
      // as the first-word nodes, which is why execute need not care about order.
      addKeyword(ipsecSpec, lastConstantId, lastConstantId, argumentIndex, ipsecId, "ipsec", "ipsec");
      addKeyword(sslSpec, lastConstantId, lastConstantId, keywordIndex, sslId, "ssl", "ssl");
      addKeyword(ipsecId, sslSpec, lastConstantId, argumentIndex, ipsecId, "ipsec", "ipsec");
      addKeyword(sslId, ipsecSpec, ipsecId, keywordIndex, sslId, "ssl", "ssl");
      addKeyword(clientTypesOption, sslId, validationUsageOption, operationIndex, clientTypesOption, "client-types", "client-types");

      addKeyword(proxyLdcIssuerOption, lastConstantId, clientTypesOption, operationIndex, proxyLdcIssuerOption, "proxy-ldc-issuer", "proxy-ldc-issuer");

      // For "ocsp interface <name> url <url>" the interface name goes to string slot 0 and the
      // trailing url to string slot 1, which execute reads as the interface url.
      addString(urlSpec, lastConstantId, -1, 1, "url <name>");
      addKeyword(urlKeywordId, urlSpec, lastConstantId, argumentIndex, ocspUrlId, "url", "url");
      addString(ocspInterfaceSpec, urlKeywordId, -1, 0, "ocsp interface <name>");
      addKeyword(ocspInterfaceId, ocspInterfaceSpec, -1, keywordIndex, ocspInterfaceId, "interface", "ocsp interface");
      addString(ocspUrlSpec, lastConstantId, -1, 0, "ocsp url <name>");
      addKeyword(ocspUrlId, ocspUrlSpec, ocspInterfaceId, keywordIndex, ocspUrlId, "url", "ocsp url");
      addKeyword(disableNonceId, lastConstantId, ocspUrlId, keywordIndex, disableNonceId, "disable-nonce", "ocsp disable-nonce");
      addKeyword(ocspOption, disableNonceId, proxyLdcIssuerOption, operationIndex, ocspOption, "ocsp", "ocsp");

		// The match chain ends in a url in string slot 4, preceded by an index from 1 to 10000 in
		// integer slot 2; under ocsp an optional trustpoint name fills string slot 3 first.
		addString(crlUrlSpec, lastConstantId, -1, 4, "url <name>");
		addSimpleKeyword(crlUrlId, crlUrlSpec, -1, "url", "url");
		addNumberRange(indexPeriodSpec, crlUrlId, -1, 2, 1, 10000, "index period < >");
		addString(trustpointNameSpec, indexPeriodSpec, -1, 3, "trustpoint <name>");
		addSimpleKeyword(trustpointId, trustpointNameSpec, indexPeriodSpec, "trustpoint", "trustpoint");
		addKeyword(cdpId, indexPeriodSpec, -1, operationIndex, cdpOption, "cdp", "cdp");
		addKeyword(ocspCdpId, trustpointId, cdpId, operationIndex, ocspCdpOption, "ocsp", "ocsp");
		addSimpleKeyword(overrideId, ocspCdpId, -1, "override", "override");
		addString(certificateMapSpec, overrideId, -1, 2, "certificate map <name>");
      addSimpleKeyword(certificateId, certificateMapSpec, -1, "certificate", "certificate");
      addKeyword(matchOption, certificateId, ocspOption, operationIndex, matchOption, "match", "match");

      addKeyword(supportUserCertValidationOption, lastConstantId, matchOption, operationIndex, supportUserCertValidationOption, "support-user-cert-validation", "support-user-cert-validation");

      // subject-name, fqdn and email use addValue to store their option code in slot 1 and take
      // free text, bounded by 0 and 1000, into string slot 0.
      addValue(subjectNameId, lastConstantId, operationIndex, subjectNameOption);
      addKeywordText(subjectNameOption, subjectNameId, supportUserCertValidationOption, "subject-name", 0, 1000, "fqdn < >");

      addKeyword(serialNumberOption, lastConstantId, subjectNameOption, operationIndex, serialNumberOption, "serial-number", "serial-number");

      //password
      addString(passwordSpec, lastConstantId, -1, 0, "password < >");
      addKeyword(passwordOption, passwordSpec, serialNumberOption, operationIndex, passwordOption, "password", "password");
      addString(keypairNameSpec, lastConstantId, lastConstantId, 0, "keypair <name>");
      
      // execute uses the value in slot 4 as an index into CaEnrollment.RSA_KEY_SIZES, so this
      // list's order has to match that table; the same holds for the elliptic-curve list and
      // EC_KEY_SIZES.
      addChoice(keySizeSet, lastConstantId, lastConstantId, secondArgumentIndex, new String[]{"512", "768", "1024", "2048", "4096"}, "512|768|1024|2048|4096");
      addKeyword(modulusId, keySizeSet, -1, argumentIndex, modulusId, "modulus", "modulus");

      addKeyword(rsaId, modulusId, keypairNameSpec, keywordIndex, rsaId, "rsa", "rsa");
      
      addChoice(ellipticCurveSet, lastConstantId, lastConstantId, secondArgumentIndex, new String[]{"256", "384", "521"}, "256|384|521");
      addKeyword(ellipticCurveId, ellipticCurveSet, -1, argumentIndex, ellipticCurveId, "elliptic-curve", " elliptic-curve");
      addKeyword(ecdsaId, ellipticCurveId, rsaId, keywordIndex, ecdsaId, "ecdsa", "ecdsa");
      addKeyword(keypairOption, ecdsaId, passwordOption, operationIndex, keypairOption, "keypair", "keypair");
      
      addIpAddress(ipAddressSpec, lastConstantId, -1, 0, "ip-address < >");
      addKeyword(ipAddressOption, ipAddressSpec, keypairOption, operationIndex, ipAddressOption, "ip-address", "ip-address");

      addKeyword(idCertIssuerOption, lastConstantId, ipAddressOption, operationIndex, idCertIssuerOption, "id-cert-issuer", "id-cert-issuer");

      addValue(fqdnIdCertSpec, lastConstantId, operationIndex, fqdnOption);
      addKeywordText(fqdnOption, fqdnIdCertSpec, idCertIssuerOption, "fqdn", 0, 1000, "fqdn < >");

      addString(enrollmentSourceInterfaceSpec, lastConstantId, -1, 0, "enrollment source interface");
      addKeyword(enrollmentInterfaceId, enrollmentSourceInterfaceSpec, -1, keywordIndex, enrollmentInterfaceId, "interface", "");
      addKeyword(enrollmentSelfId, lastConstantId, enrollmentInterfaceId, keywordIndex, enrollmentSelfId, "self", "enrollment self");

      addString(enrollmentUrlSpec, lastConstantId, -1, 0, "enrollment url < >");
      // Top-level "enrollment url" has its own node id spareIdA but stores enrollmentUrlId in slot
      // 2; the enrollmentUrlId node itself is the url after a protocol, stored in slot 4.
      addKeyword(spareIdA, enrollmentUrlSpec, enrollmentSelfId, keywordIndex, enrollmentUrlId, "url", "enrollment url");
      addKeyword(enrollmentUrlId, enrollmentUrlSpec, -1, secondArgumentIndex, enrollmentUrlId, "url", "enrollment url");

      //protocol
      addKeyword(estId, enrollmentUrlId, -1, argumentIndex, estId, "est", "EST enrollment");
      addKeyword(cmpId, enrollmentUrlId, estId, argumentIndex, cmpId, "cmp", "CMP enrollment");
      addKeyword(scepId, enrollmentUrlId, cmpId, argumentIndex, scepId, "scep", "SCEP enrollment");

      addKeyword(enrollmentProtocolId, scepId, spareIdA, keywordIndex, enrollmentProtocolId, "protocol", "enrollment protocol");

	addKeyword(enrollmentTerminalId, lastConstantId, enrollmentProtocolId, keywordIndex, enrollmentTerminalId, "terminal", "enrollment terminal");

      //retry
      addNumberRange(enrollmentRetryPeriodSpec, lastConstantId, -1, 4, 0, 60, "enrollment retry period < >");
      addKeyword(enrollmentRetryPeriodId, enrollmentRetryPeriodSpec, -1, argumentIndex, enrollmentRetryPeriodId, "period", "enrollment retry period");

      addNumberRange(enrollmentRetryCountSpec, lastConstantId, -1, 4, 0, 100, "enrollment retry count < >");
      addKeyword(enrollmentRetryCountId, enrollmentRetryCountSpec, enrollmentRetryPeriodId, argumentIndex, enrollmentRetryCountId, "count", "enrollment retry count");
      addKeyword(enrollmentRetryId, enrollmentRetryCountId, enrollmentTerminalId, keywordIndex, enrollmentRetryId, "retry", "enrollment retry");

      addKeyword(enrollmentOption, enrollmentRetryId, fqdnOption, operationIndex, enrollmentOption, "enrollment", "enrollment");

      addValue(emailId, lastConstantId, operationIndex, emailOption);
      addKeywordText(emailOption, emailId, enrollmentOption, "email", 0, 1000, "email < >");
      
      addKeyword(caCheckOption, lastConstantId, emailOption, operationIndex, caCheckOption, "ca-check", "ca_check");
      //crl config

		addKeyword(crlRequiredId, lastConstantId, -1, keywordIndex, crlRequiredId, "required", "crl required");
      // The crl words store their own node ids in slot 2, which the crlOption branch compares
      // against.
      addKeyword(crlOptionalId, lastConstantId, crlRequiredId, keywordIndex, crlOptionalId, "optional", "crl optional");
		
      addKeyword(crlNocheckId, lastConstantId, crlOptionalId, keywordIndex, crlNocheckId, "nocheck", "crl nocheck");

		addKeyword(crlConfigureId, lastConstantId, crlNocheckId, keywordIndex, crlConfigureId, "configure", "crl configure");
		
		addKeyword(crlOption, crlConfigureId, caCheckOption, operationIndex, crlOption, "crl", "crl");
		
      addValue(revocationCheckId, lastConstantId, operationIndex, revocationCheckOption);
      // The method text goes to string slot 0 and is split on spaces in execute.
      addKeywordText(revocationCheckOption, revocationCheckId, crlOption, "revocation-check", 0, maxRevocationMethods, "revocation-check <methods>");

      // Head of the top-level chain, added last.
      addKeyword(acceptSubordinatesOption,lastConstantId, revocationCheckOption, operationIndex, acceptSubordinatesOption, "accept-subordinates", "accept-subordinates");

   }



}
