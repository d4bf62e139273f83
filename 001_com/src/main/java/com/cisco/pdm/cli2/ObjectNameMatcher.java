package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;

/**
 * Accepts an IPv4 literal or the name of an IPv4 host object. It stores the resulting IpAddress in
 * object slot argIndex and consumes the token.
 */
public class ObjectNameMatcher implements CommandFilter {

    String keyword = null;
    int    argIndex = 0;

    public ObjectNameMatcher(int argIndex, String keyword) {
        this.argIndex = argIndex;
        this.keyword = keyword;
    }

    @Override
    public boolean matches(CommandArgs args)
    {

        String name = args.getNextToken();
        if(name == null) return false;
        IpAddress ipAddress;
        try {
            // Text that is not a numeric address throws NumberFormatException and is then tried as
            // a name.
            ipAddress = new IpAddress(name);
            if(ipAddress.isIpv6()) return false;
        } catch(NumberFormatException ex) {
            // A non-null result from validateName rejects the token.
            if(com.cisco.pdm.pdmdata.acl.IpAddress.validateName(name) != null) {
                return false;
            }

            FirewallConfig config = args.getConfig();
            // On "nat" lines, network object and group names are left to other matchers.
            if((args.line.trim().startsWith("nat ") == true) && (config.getObjects().getNetworkObject(name) != null || config.getObjects().getNetworkObjectGroup(name) != null)) {
                return false;
            }
            // Only host objects resolve; unknown names do not match.
            com.cisco.pdm.pdmdata.acl.IpAddress host = config.getObjects().getHostObject(name);
            if(host != null) {
                if(host.isIpv6()) return false;
                ipAddress = new IpAddress(host);
            } else {
                return false;
            }
        }

        applyMatch(args,  ipAddress);
        return true;
    }

    void applyMatch(CommandArgs args, IpAddress ipAddress) {
        args.setObject(argIndex, ipAddress);

        args.advanceNext();
    }

}
