/*
 * Recognizes the current command token as an address literal, optionally followed by a "/prefix"
 * length, or as a host name defined in the configuration. On success it stores the result in
 * CommandArgs slots and advances past the token. Two independent modes share the class. The
 * three-argument constructor feeds matches and the three-argument accept, filling an address slot
 * and a mask slot. The (argIndex, helpText) constructor feeds accept(CommandArgs) and store,
 * filling one slot. Every rejecting path returns false before any slot is written or the token is
 * consumed.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

public class AddressMatcher {
    private boolean withMask;
    private int addressIndex;
    private int maskIndex;

    /**
     * withMask decides whether the token must carry a '/' prefix length (true) or must not
     * (false). The two indexes name the CommandArgs slots that receive the address and the mask.
     */
    AddressMatcher(boolean withMask, int addressIndex, int maskIndex) {
        this.withMask = withMask;
        this.addressIndex = addressIndex;
        this.maskIndex = maskIndex;
    }

    public boolean matches(CommandArgs commandLine) {
        String s = commandLine.getCurrentToken();
        if (s == null) {
            return false;
        }
        int indexOf = s.indexOf('/');
        String s1;
        NetworkMask mask;
        if (indexOf > 0) {
            if (!withMask) {
                return false;
            }
            s1 = s.substring(0, indexOf);
            String s2 = s.substring(indexOf + 1, s.length());
            try {
                mask = new NetworkMask(Integer.parseInt(s2), true);
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            if (withMask) {
                return false;
            }
            s1 = s;
            mask = null;
        }
        IpAddress address;
        try {
            address = new IpAddress(s1);
            // An address that reports itself unspecified is not accepted, even when it parses.
            if (address.isUnspecified()) {
                return false;
            }
        } catch (NumberFormatException e) {
            // not a literal address: try a defined host name instead
            if (com.cisco.pdm.pdmdata.acl.IpAddress.validateName(s1) != null) {
                // A non-null result from validateName rejects the token before any configuration
                // lookup.
                return false;
            }
            Firewall config = commandLine.getConfig();
            // On lines starting with "nat ", a name that matches a network group or network object
            // in the primary blocks is refused here, so it is not taken as a host address.
            if (commandLine.line.trim().startsWith("nat ") && (config.getPrimaryBlocks().getNetworkGroupByName(s1) != null || config.getPrimaryBlocks().findNetworkObjectByName(s1) != null)) {
                return false;
            }
            com.cisco.pdm.pdmdata.acl.IpAddress hostName = config.getPrimaryBlocks().getAddressByName(s1);
            // The name must resolve to a non-empty host entry. Its address is then converted into
            // the IpAddress that gets stored.
            if (hostName == null || hostName.isEmpty()) {
                return false;
            }
            address = new IpAddress(hostName);
        }
        accept(commandLine, address, mask);
        return true;
    }

    void accept(CommandArgs commandLine, IpAddress address, NetworkMask mask) {
        // The mask slot is written only in mask mode, so in plain mode it keeps whatever it held.
        // advance consumes the token only after both values are set.
        if (withMask) {
            commandLine.setObject(maskIndex, mask);
        }
        commandLine.setObject(addressIndex, address);
        commandLine.advance();
    }
    String helpText;
    int argIndex;

    public AddressMatcher(int argIndex, String helpText) {
        this.argIndex = argIndex;
        this.helpText = helpText;
    }

    /**
     * Single-slot variant with no '/' splitting, no unspecified-address check and no "nat " rule.
     * A literal, or a non-empty named host entry, is stored at argIndex.
     */
    public boolean accept(CommandArgs cmd_args) {
        String token = cmd_args.getCurrentToken();
        if (token == null) {
            return false;
        }
        IpAddress address;
        try {
            address = new IpAddress(token);
        } catch (NumberFormatException e) {
            if (com.cisco.pdm.pdmdata.acl.IpAddress.validateName(token) != null) {
                return false;
            }
            com.cisco.pdm.pdmdata.acl.IpAddress entry = cmd_args.getConfig().getPrimaryBlocks().getAddressByName(token);
            if (entry == null || entry.isEmpty()) {
                return false;
            }
            IpAddress resolved = new IpAddress(entry);
            address = new IpAddress(resolved);
        }
        store(cmd_args, address);
        return true;
    }

    void store(CommandArgs cmd_args, IpAddress address) {
        cmd_args.setObject(argIndex, address);
        cmd_args.advance();
    }
}
