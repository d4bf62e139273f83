/*
 * Parses tunnel sub-commands on an interface and writes them to the FirewallInterface held by the
 * InterfaceCommand context. The constructor builds the token graph with defineSyntax and then adds
 * it as the "tunnel" child with registerCommand. Each top-level keyword records a number in int
 * slot 0: destination 1, source 2, mode 4, protection 5, ipv4 6, ipv6 7. execute switches on that
 * number, reading addresses and names from slot 0 and the source's IPv6 extras from slots 1 and 2.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

public class TunnelCommand extends StateMachine {

    private InterfaceCommand configContext;

    /**
     * Tokens are numbered in declaration order from TOKEN_TUNNEL 0 to TOKEN_ROOT 18; defineSyntax
     * refers to nodes only through these constants.
     */
    private static int tokenCounter = 0;
    
    private static final int TOKEN_TUNNEL = tokenCounter++;
    private static final int TOKEN_DESTINATION = tokenCounter++;
    private static final int TOKEN_SOURCE = tokenCounter++;
    private static final int TOKEN_MODE = tokenCounter++;
    private static final int TOKEN_PROTECTION = tokenCounter++;
    private static final int TOKEN_INTERFACE = tokenCounter++;
    private static final int TOKEN_INTERFACE_ARG = tokenCounter++;
    private static final int TOKEN_INTERFACE_NAME = tokenCounter++;
    private static final int TOKEN_IPV6_KEYWORD = tokenCounter++;
    private static final int TOKEN_SOURCE_IPV6_ADDRESS = tokenCounter++;
    private static final int TOKEN_DESTINATION_ADDRESS = tokenCounter++;
    private static final int TOKEN_TFTP_IPV6_ADDRESS = tokenCounter++;
    private static final int TOKEN_IPSEC_A = tokenCounter++;
    private static final int TOKEN_IPSEC_B = tokenCounter++;
    private static final int TOKEN_IPV4 = tokenCounter++;
    private static final int TOKEN_IPV6 = tokenCounter++;
    private static final int TOKEN_WORD = tokenCounter++;
    private static final int TOKEN_PROFILE = tokenCounter++;
    private static final int TOKEN_ROOT = tokenCounter++;
    

    /**
     * These constants serve as argument slots and, in execute, also as keyword values to compare
     * against.
     */
    private static final int INDEX_0 = 0;
    private static final int INDEX_1 = 1;
    private static final int INDEX_2 = 2;
    private static final int INDEX_3 = 3;
    private static final int INDEX_4 = 4;
    private static final int INDEX_5 = 5;
    private static final int INDEX_6 = 6;
    private static final int INDEX_7 = 7;
    

    public TunnelCommand(InterfaceCommand configContext) {

        this.configContext = configContext;
        defineSyntax();
        registerCommand();

    }

    public void registerCommand() {
        configContext.addChildCommand("tunnel", this);
    }

    public String getDefaultValue() {
        return null;
    }


    @Override
    public Object execute(CommandArgs args) {

        // The cast requires the context's system config to be a FirewallInterface; any other type
        // throws ClassCastException.
        FirewallInterface wlan = (FirewallInterface) configContext.getSystemConfig();

        switch(args.getInt(INDEX_0)){
            
            case 1: // TOKEN_DESTINATION (a case label must be a constant expression)
                // Both the IPv4 and the IPv6 destination nodes write slot 0, so the address here
                // may be either kind; it is stored as text.
                wlan.setTunnelDestination(args.getObject(0).toString());
                break;
            
            case 2: // TOKEN_SOURCE
                {
                    // The interface name is read from string slot 0, which the addNot node after
                    // the interface keyword fills.
                    String firstArgument = args.getString(0);
                    wlan.setTunnelSource(firstArgument);
                    // INDEX_3 stands for the value 3 that the optional ipv6 keyword records in
                    // slot 1, not for a slot.
                    if(args.getInt(INDEX_1)==INDEX_3){
                        wlan.setTunnelSourceIpv6(true);
                        IpAddress ipAddress = args.getObject(INDEX_2);

                        // The IPv6 text is stored only when an address was parsed into slot 2 and
                        // the interface name is non-empty; otherwise only the IPv6 flag is set.
                        if(ipAddress!=null && !firstArgument.isEmpty())
                            wlan.setTunnelSourceIpv6Text(ipAddress.toString());
                    }
                    break;
                }
            
            // Values 5, 6 and 7 come from protection, ipv4 and ipv6; the INDEX constants work as
            // labels only because they equal those numbers.
            case INDEX_5:
                // The profile name is the word after "protection ipsec profile", stored in string
                // slot 0.
                wlan.setIpsecProfile(args.getString(0));
                break;

            // The mode keyword's own value 4 has no case. The ipv4 or ipv6 keyword after "mode
            // ipsec" records 6 or 7 in the same slot 0, and that value reaches the switch.
            case INDEX_6:
                wlan.setTunnelIpv4(true);
                break;
            
            case INDEX_7:
                wlan.setTunnelIpv6(true);
                break;

            default:
                break;
        }

        return null;
    }

    public void defineSyntax() {
        // Each call names only tokens declared on earlier lines, so the graph is built from the
        // tails of the chains up to the leading tunnel keyword at the end.
        resetToEmpty(TOKEN_ROOT);

        addIpv6HostState(TOKEN_SOURCE_IPV6_ADDRESS, TOKEN_ROOT, TOKEN_ROOT, 2, "source ipv6 address");
        
        // The optional ipv6 keyword after the interface name records 3 in slot 1, and the source
        // IPv6 address goes to slot 2, which is where execute looks for them.
        addLiteralRange(TOKEN_IPV6_KEYWORD, TOKEN_SOURCE_IPV6_ADDRESS, TOKEN_SOURCE_IPV6_ADDRESS, 1, 3, "ipv6", "keyword");

        addNot(TOKEN_INTERFACE_NAME, TOKEN_IPV6_KEYWORD, -1, 0, "interface on which the syslog server resides");

        addNot(TOKEN_WORD, TOKEN_ROOT, -1, 0, "word");

        addLiteralRange(TOKEN_IPV6, TOKEN_ROOT, TOKEN_ROOT, 0, 7, "ipv6", "ipv6_help");

        addLiteralRange(TOKEN_IPV4, TOKEN_ROOT, TOKEN_IPV6, 0, 6, "ipv4", "ipv4_help"); 
        
        addLiteral(TOKEN_PROFILE, TOKEN_WORD, -1, "profile", "profile_help");  
        
        addLiteral(TOKEN_IPSEC_A, TOKEN_IPV4, -1, "ipsec", "ipsec_help");  
        
        addLiteral(TOKEN_IPSEC_B, TOKEN_PROFILE, -1, "ipsec", "ipsec_help");  
        
        addEmpty(TOKEN_INTERFACE_ARG, TOKEN_INTERFACE_NAME, TOKEN_INTERFACE_NAME);


        addLiteralRange(TOKEN_MODE, TOKEN_IPSEC_A, -1, INDEX_0, 4, "mode", "mode_help");
        
        addLiteralRange(TOKEN_PROTECTION, TOKEN_IPSEC_B, TOKEN_MODE, INDEX_0, 5, "protection", "protection_help");

        addLiteral(TOKEN_INTERFACE, TOKEN_INTERFACE_ARG, -1, "interface", "keyword");

        addLiteralRange(TOKEN_SOURCE, TOKEN_INTERFACE, TOKEN_PROTECTION, INDEX_0, 2, "source", "source_help");

        addIpv6HostState(TOKEN_TFTP_IPV6_ADDRESS, TOKEN_ROOT, TOKEN_ROOT, INDEX_0, "ipv6 address for tftp server");

        // The IPv4 destination node and the IPv6 host node declared above both store into slot 0,
        // which execute reads for case 1.
        addIpAddressState(TOKEN_DESTINATION_ADDRESS, TOKEN_ROOT, TOKEN_TFTP_IPV6_ADDRESS, INDEX_0, "IP address");  
        
        addLiteralRange(TOKEN_DESTINATION, TOKEN_DESTINATION_ADDRESS, TOKEN_SOURCE, INDEX_0, 1, "destination", "destination_help");
       

        addLiteral(TOKEN_TUNNEL, TOKEN_DESTINATION, -1, "tunnel", "tunnel_help");
    }

    
}
