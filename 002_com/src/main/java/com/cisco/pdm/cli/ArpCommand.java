/*
 * Parses the arp commands and writes the result into the device's ArpConfig. The constructor
 * builds the node tree with defineCommands before registering this handler under "arp", so the
 * tree exists before any dispatch can reach execute. When no interface word was parsed, execute
 * applies the permit-nonconnected, rate-limit or timeout setting chosen by the number in int slot
 * 1. It then tries to build a static ArpEntry from the interface, IP and MAC slots and adds it
 * only if construction succeeds.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.settings.ArpConfig;
import com.cisco.pdm.pdmdata.settings.ArpEntry;

public class ArpCommand extends CliCommand
{

    private CommandRegistry arpHost;

    /**
     * Index of the int slot where the keyword nodes store 1 for permit-nonconnected, 2 for
     * rate-limit and 3 for timeout.
     */
    public static final int ARP_ACTION = 1;

    public ArpCommand(CommandRegistry arpHost)
    {
        this.arpHost = arpHost;
        defineCommands();
        register();
    }

    private void register()
    {
        this.arpHost.registerHandler("arp", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        boolean deleteIt = false;
        ArpConfig arpConfig = args.getDevice().getAttributes().getArpConfig();

        // A null interface word means the entry syntax was not parsed, so the keyword action
        // decides the setting; an action outside 1 to 3 returns without touching the config.
        if (args.getString(0) == null) {
            // Command is either: 

            // "arp timeout <x>" or 
            // "arp permit-nonconnected" or 
            // "arp rate-limit <x>" or 
            // "[no] arp permit-nonconnected"
            switch (args.getInt(ARP_ACTION)) {
                case 1: // Permit non-connected
                    boolean permitIt = false;
                    if (args.getInt(ARP_ACTION) == 1) {
                        permitIt = true;
                    }
                    // Case 1 is only reached when slot 1 holds 1, so permitIt is true here and the
                    // stored value follows args.isPositive() alone.
                    boolean permitNonConnected = permitIt && args.isPositive();
                    arpConfig.setPermitNonConnected(permitNonConnected);
                    break;
                case 2: // Rate limit
                    // Rate-limit and timeout both read int slot 5, where their integer nodes store
                    // the number: 10 to 32768 for rate-limit, 0 to Integer.MAX_VALUE for timeout.
                    int rateLimit = args.getInt(5);
                    arpConfig.setRateLimit(rateLimit);
                    break;

                case 3: // ARP timeout
                    // Any exception from setArpTimeout is discarded, so the command still returns
                    // null with no message.
                    try {
                        arpConfig.setArpTimeout(args.getInt(5));
                    }
                    catch (Exception e) {
                    }
                    break;
                default:
                    return null;
            }
        }

        // Control also reaches this point after a handled keyword action, not only for the entry
        // form.
        String interfaceName = args.getString(0);
        IpAddress ip = args.getAddress(0);
        MacAddress mac = (MacAddress) args.getValue(0);
        // The alias keyword stores 1 in int slot 2, which sets deleteIt on the new entry.
        if (args.getInt(2) == 1) {
            deleteIt = true;
        }

        ArpEntry entry = null;
        // If mac is null, mac.toString() throws inside this try; that or any ArpEntry constructor
        // failure leaves entry null, so nothing is added.
        try {
            entry = new ArpEntry(interfaceName, ip, mac.toString(),
                    deleteIt);
        }
        catch (Exception e) {
        }
        if (entry != null) {
            arpConfig.addEntry(entry);
        }
        return null;
    }

    /**
     * Nodes are added leaf-first, ending with "arp" (id 0). The keywords permit-nonconnected (8),
     * rate-limit (10), timeout (1) and the jump (3) into the interface form are chained as
     * alternatives through each node's third argument, and value nodes continue to 15, the root
     * set first.
     */
    public void defineCommands()
    {
        // ## commands like this: arp <ifName> <ipaddr> <macAddress> [alias]
        setRoot(15);
        addKeywordNode(7, 15, 15, 2, 1, "alias", "make entry permanent");
        addMacAddressNode(6, 7, -1, 0, "mac address");
        addIpAddressNode(5, 6, -1, 0, "ip address");
        addWordNode(4, 5, -1, 0, "interface name");
        addJumpNode(3, 4, 1, -1);

        // ## Timeout command
        addIntegerNode(2, 15, -1, 5, 0, Integer.MAX_VALUE, "in seconds");
        addKeywordNode(1, 2, 3, 1, 3, "timeout", "arp cache timeout");

        // ## rate limit
        addIntegerNode(11, 15, -1, 5, 10, 32768, "packets per second");
        addKeywordNode(10, 11, 1, 1, 2, "rate-limit", "rate limit");

        // ## permit non-connected command
        addKeywordNode(8, 15, 10, 1, 1, "permit-nonconnected", "arp permit-nonconnected");

        addPlainKeywordNode(0, 8, -1, "arp", "change arp cache");
    }

}
