/*
 * Handles 'inspect <protocol> [a [b [c]]]' inside a policy-map class, turning it into DNS or FTP
 * inspection objects or into protocol entries on the current PolicyClassMap. The syntax puts the
 * protocol in string slot 0 and up to three further words in slots 1 to 3; each is optional
 * through a null node that can go straight to ROOT. execute records the raw line first, then picks
 * a branch by protocol name, compared case-insensitively.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.policy.DnsInspect;
import com.cisco.pdm.pdmdata.policy.FtpInspect;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

public class InspectCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int INSPECT        = idCounter++;
   public static final int PROTOCOL          = idCounter++;
   public static final int PROTOCOL_LEVEL          = idCounter++;
   public static final int LEVEL_ONE      = idCounter++;
   public static final int LEVEL_TWO      = idCounter++;
   public static final int LEVEL_THREE      = idCounter++;
   public static final int ALT_LEVEL      = idCounter++;
   public static final int ARG_LEVEL      = idCounter++;

   public static final int ROOT              = idCounter;

   private PolicyMapClassCommand handler;

   public InspectCommand(PolicyMapClassCommand handler)
   {
      this.handler = handler;
      defineSyntax();
      registerKeyword();
   }

   private void registerKeyword()
   {
      handler.registerHandler("inspect", this);
   }


   public Object execute(TokenReader tokens)
   {
      PolicyClassMap policyClass = handler.getConfig();
      // The line is recorded before any check, so it is kept even when execute later returns an
      // error message.
      policyClass.getMapRegistry().addClassName(tokens.getLine());

	  String protocol = tokens.getString(0);
	  String option = tokens.getString(1);
	  String value = tokens.getString(2);
	  String alternate = tokens.getString(3);

	  if (protocol.toLowerCase().equals("dns")) {
		   DnsInspect dns = new DnsInspect();
		   // Only 'inspect dns maximum-length N' sets a limit; a non-numeric N makes
		   // Integer.parseInt throw NumberFormatException.
		   if (option != null && option.toLowerCase().equals("maximum-length")) {
			   dns.setMaxLength(Integer.parseInt(value));
		   }
		   policyClass.addChild(dns);
		   return null;
	   } else if (protocol.toLowerCase().equals("ftp")) {
		   FtpInspect ftp = new FtpInspect();
		   if (option != null && option.toLowerCase().equals("strict")) {
			   ftp.setStrictMode(true);
		   } else if (option != null) {
			   value = option;
		   }
		   if (value != null) {
			   ftp.setInspectMapName(value);
		   }
		   policyClass.addChild(ftp);
		   return null;
	   } else {
	   // For 'icmp error', and for h323 followed by any word, the word is folded into the protocol
	   // name, e.g. 'h323 ras', so it is not treated as an option.
	   if (protocol.toLowerCase().equals("icmp") &&
		   option != null && option.toLowerCase().equals("error")) {
			protocol = protocol + " " + option;
			option = null;
		} else if (protocol.toLowerCase().equals("h323") &&
			      option != null) {
			protocol = protocol + " " + option;
			option = null;
		}
      if (InspectProtocol.isAlgProtocol(protocol)) {
	      	policyClass.addProtocolInspection(protocol, option);
	  } else {
	      	// A protocol that isn't an ALG protocol takes no option; if one is given, execute
	      	// returns an error string instead of null.
	      	if (option != null) {
		  		return "Unexpected parameter " + option + " for " +
					   protocol;
			}
            policyClass.addProtocol(protocol);
	    }
      }
      return null;
   }

   public void defineSyntax()
   {
	   	initRootNode(ROOT);
	    addElseNode(ARG_LEVEL, ROOT, -1, 3, "");
      	addNullNode(ALT_LEVEL, ROOT, ARG_LEVEL);
      	addElseNode(LEVEL_THREE, ALT_LEVEL, -1, 2, "");
      	addNullNode(LEVEL_TWO, ROOT, LEVEL_THREE);
      	addElseNode(LEVEL_ONE, LEVEL_TWO, -1, 1, "");
	    addNullNode(PROTOCOL_LEVEL, ROOT, LEVEL_ONE);
		addElseNode(PROTOCOL, PROTOCOL_LEVEL, -1, 0, "protocol");
		addHelpNode(INSPECT, PROTOCOL, -1, "inspect", "");

   }
}
