/*
 * Accepts a command only when the next token from the arguments names an interface the config can
 * find; a missing token or an unknown name fails, and nothing is stored.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;

/**
 * Matches when the next token names a known interface.
 */
public class EndMatcher implements CommandFilter {
        @Override
        public boolean matches(CommandArgs args) {

         	String interfaceName = null;

     	    interfaceName = args.getNextToken();

            if (interfaceName == null) {
            	return false;
            }

            Firewall config = args.getConfig();
    		if (config.findInterface(interfaceName) == null) {
    		    return false;
    		}

            return true;
        }
}
