/*
 * Matches a command token that names an IPv4 address, either as a literal address or as the name
 * of a defined host, and stores the resulting IpAddress in an argument slot. A second constructor
 * and matchesGroupName handle network group names instead, storing the name and a flag value; the
 * two constructors set separate fields.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;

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
            ipAddress = new IpAddress(name);
            if(ipAddress.isIpv6()) return false;
        } catch(NumberFormatException ex) {
            // A non-null result from validateName rejects the token.
            if(com.cisco.pdm.pdmdata.acl.IpAddress.validateName(name) != null) {
                return false;
            }

            Firewall config = args.getConfig();
            // On lines starting with "nat ", a name that is a network object or a network group is
            // rejected here.
            if((args.line.trim().startsWith("nat ") == true) && (config.getPrimaryBlocks().findNetworkObjectByName(name) != null || config.getPrimaryBlocks().getNetworkGroupByName(name) != null)) {
                return false;
            }
            // The remaining names must resolve to a known IPv4 host; a missing host or an IPv6
            // host rejects the token.
            com.cisco.pdm.pdmdata.acl.IpAddress host = config.getPrimaryBlocks().getAddressByName(name);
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

    String help;
    int nameIndex;
    int flagIndex;
    int flagValue;

    public ObjectNameMatcher(int nameIndex, int flagIndex, int flagValue, String help) {
        this.nameIndex = nameIndex;
        this.flagIndex = flagIndex;
        this.flagValue = flagValue;
        this.help = help;
    }

    public boolean matchesGroupName(CommandArgs commandLine) {
        String s = commandLine.getNextToken();
        String s1 = s;
        if (s != null && s1 != null) {
            Firewall config = commandLine.getConfig();
            // prefer the whole remaining text when it extends the current token
            boolean startsWith = s1.startsWith(s);
            // s1 is the same token as s, so startsWith is true for any non-null token, and the
            // lookup and accept always use that token with consumeRest set to true.
            if (config.getPrimaryBlocks().getNetworkGroupByName(startsWith ? s1 : s) == null) {
                return false;
            }
            accept(commandLine, startsWith ? s1 : s, startsWith);
            return true;
        }
        return false;
    }

    /**
     * Stores the name and the flag value, then moves past the name.
     */
    void accept(CommandArgs commandLine, String s, boolean consumeRest) {
        commandLine.setString(nameIndex, s);
        commandLine.setInt(flagIndex, flagValue);
        // CommandArgs offers the name one token at a time, so the name is that token.
        if (consumeRest) {
            commandLine.advanceNext();
        } else {
            commandLine.advance();
        }
    }

}
