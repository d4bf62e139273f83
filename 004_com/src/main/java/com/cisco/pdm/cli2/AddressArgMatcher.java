package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NameRegistry;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

/**
 * Argument matcher for a netmask, given either as a numeric value or as a
 * name that resolves to an address.
 */
public class AddressArgMatcher implements ArgMatcher {

    // The destination slot all addresses are stored into.
    int slot;

    // The name of the argument.
    String name;

    /** Constructor.
     * Takes the destination slot number and the item name to validate.
     */
    public AddressArgMatcher(int slot, String name) {
        this.slot = slot;
        this.name = name;
    }

    /**
     * @param	tokens	token reader used for matching
     * @return	true if this argument type is the current command argument
     */
    public boolean matches(TokenReader tokens) {
        String token = tokens.peekToken();
        if (token == null) {
            return false;
        }

	SubnetMask saMask;
       try {
           saMask = new SubnetMask(token);
       }
       catch (NumberFormatException e) {
           if (NameRegistry.validateHostname(token) != null) {
               return false;
           }

           IpAddress efAddr = tokens.getConfig().routeTableSupport.getObject(token);
           if (efAddr == null)
               return false;
		saMask = new SubnetMask(efAddr);
       }
       apply(tokens, saMask);
       return true;
    }

    /** Sets the value of the mask value in the token reader.
     *
     * The netmask is pushed into the token reader
	*/
    void apply(TokenReader parser, SubnetMask saMask) {
            // Into the address slots, where the commands read their masks (getValue).
            parser.setValue(slot, saMask);
        parser.advanceToken();
    }

}
