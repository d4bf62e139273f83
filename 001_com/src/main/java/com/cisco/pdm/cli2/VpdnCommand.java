/*
 * Parses the "vpdn" command family and writes it into the firewall's VPDN configuration. buildTree
 * lays out three branches under the keyword: group, username and enable. Each keyword and value
 * node writes a code or text into numbered slots. execute switches on int slot 1 to choose the
 * branch, then on nested int slots for the group sub-command. Group sub-commands find or create
 * the named VpdnGroup and set one setting on it. Username adds a user item, and enable turns on IP
 * verify for a named interface.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.VpdnGroup;

public class VpdnCommand extends StateMachine {
    private CommandStack s;
    //
    // State machine tree nodes
    //
    static int n = 0; // count the constants
    /**
     * Ids 0 to 49 follow declaration order, and st_root takes the count, 50.
     */
    static final int st_vpdn = n++;
    static final int st_group = n++;
    static final int st_group_name = n++;
    static final int st_accept = n++;
    static final int st_request = n++;
    static final int st_dialin = n++;
    static final int st_dialin_protocol = n++;
    static final int st_dialout = n++;
    static final int st_dialout_protocol = n++;
    static final int st_ppp = n++;
    static final int st_ppp_authentication = n++;
    static final int st_ppp_authentication_protocol = n++;
    static final int st_encryption = n++;
    static final int st_mppe = n++;
    static final int st_mppe_option = n++;
    static final int st_required = n++;
    static final int st_client = n++;
    static final int st_configuration = n++;
    static final int st_address = n++;
    static final int st_address_local = n++;
    static final int st_pool_name = n++;
    static final int st_dns = n++;
    static final int st_dns_primary = n++;
    static final int st_dns_secondary = n++;
    static final int st_wins = n++;
    static final int st_wins_primary = n++;
    static final int st_wins_secondary = n++;
    static final int st_authentication = n++;
    static final int st_authentication_local = n++;
    static final int st_aaa = n++;
    static final int st_aaa_server_group = n++;
    static final int st_accounting = n++;
    static final int st_accounting_name = n++;
    static final int st_pptp = n++;
    static final int st_pptp_echo = n++;
    static final int st_pptp_echo_interval = n++;
    static final int st_l2tp = n++;
    static final int st_tunnel = n++;
    static final int st_hello = n++;
    static final int st_hello_interval = n++;
    static final int st_localname = n++;
    static final int st_localname_name = n++;
    static final int st_username = n++;
    static final int st_username_name = n++;
    static final int st_password = n++;
    static final int st_password_level = n++;
    static final int st_password_value = n++;
    static final int st_store_local = n++;
    static final int st_enable = n++;
    static final int st_enable_interface = n++;
    static final int st_root = n;

    public VpdnCommand(CommandStack s) {
        this.s = s;
        buildTree();
        register();
    }

    @Override
    public Object execute(CommandArgs ca) {
        Firewall config = ca.getConfig();

        // Int slot 1 is written by the first keyword: group 1, username 2, enable 3. Any other
        // value changes nothing.
        switch (ca.getInt(1)) {
        case 1:

            //
            // Get or create a VPDN group by name.
            //

            VpdnGroup g = config.getVpdnConfig().findEntry(ca.getString(1));
            // The group is created on first mention, so any group sub-command also creates its
            // group.
            if (g == null) {
                // vpdn group <name> doesn't exist so create a new vpdn group by that name.
                g = config.getVpdnConfig().createEntry(ca.getString(1));
            }

            // Int slot 2 holds the group sub-command: accept 1, request 2, ppp 3, client 4, pptp
            // 5, l2tp 6, localname 7. String slot 2 carries that sub-command's text argument.
            switch (ca.getInt(2)) {
            case 1:

                //
                // vpdn group <name> accept dialin <protocol>
                //

                g.setAcceptDialin(ca.getString(2));
                break;
            case 2:

                //
                // vpdn group <name> request dialout <protocol>
                //

                g.setRequestDialout(ca.getString(2));
                break;
            case 3:

                //
                // vpdn group <name> ppp authentication <protocol>
                // vpdn group <name> ppp encryption mppe <option> [required]
                //

                if (ca.getInt(3) == 1) {
                    if (ca.getString(2).equals("pap")) {
                        g.setPap(true);
                    } else if (ca.getString(2).equals("chap")) {
                        g.setChap(true);
                    } else if (ca.getString(2).equals("mschap")) {
                        g.setMschap(true);
                    } else if (ca.getString(2).equals("ms-chap-v2")) {
                        g.setMsChapV2(true);
                    }
                } else {
                    g.setMppeEncryption(ca.getString(2));
                    // The "required" keyword writes 3 into int slot 4, so any positive value means
                    // required.
                    g.setMppeRequired(ca.getInt(4) > 0);
                }
                break;
            case 4:

                //
                // vpdn group <name> client configuration address local <pool>
                // vpdn group <name> client configuration dns ip_address [ip_address]
                // vpdn group <name> client configuration wins ip_address [ip_address]
                // vpdn group <name> client authentication {local|aaa <server group>}
                // vpdn group <name> client accounting <server group>
                //

                int clientOption1 = ca.getInt(3);
                int clientOption2 = ca.getInt(4);
                if (clientOption1 == 1) {
                    switch (clientOption2) {
                    case 1:
                        g.setClientAddress(ca.getString(2));
                        break;
                    case 2:
                        // The primary address is in object slot 1 and the optional secondary in
                        // object slot 2. The secondary is only set when it was typed.
                        IpAddress dnsPrimary = ca.getObject(1);
                        IpAddress dnsSecondary = ca.getObject(2);
                        g.setClientDns(dnsPrimary.toString());
                        if (dnsSecondary != null) {
                            g.setClientDnsSecondary(dnsSecondary.toString());
                        }
                        break;
                    case 3:
                        IpAddress winsPrimary = ca.getObject(1);
                        IpAddress winsSecondary = ca.getObject(2);
                        g.setClientWins(winsPrimary.toString());
                        if (winsSecondary != null) {
                            g.setClientWinsSecondary(winsSecondary.toString());
                        }
                        break;
                    }
                } else if (clientOption1 == 2) {
                    switch (clientOption2) {
                    case 1:
                        g.setClientAuthentication("local");
                        break;
                    case 2:
                        g.setClientAuthentication("aaa");
                        g.setClientAuthenticationSecondary(ca.getString(2));
                        break;
                    }
                } else if (clientOption1 == 3) {
                    g.setClientAccounting(ca.getString(2));
                }
                break;
            case 5:

                //
                // vpdn group <name> pptp echo <nn>
                //

                g.setEchoInterval(ca.getInt(3));
                break;
            case 6:

                //
                // vpdn group <name> l2tp tunnel hello <nn>
                //

                g.setEchoInterval(ca.getInt(3));
                break;
            case 7:

                //
                // vpdn group <name> localname <name>
                //

                g.setLocalname(ca.getString(2));
                break;
            }
            break;
        case 2:

            //
            // vpdn username <name> password <password> [store-local]
            //

            String username = ca.getString(1);
            String password = ca.getString(2);
            // The optional encryption level is in int slot 5, and its range node accepts only 8.
            int encryptionLevel = ca.getInt(5);
            // store-local writes 1 into int slot 2; this branch never uses slot 2 for anything
            // else.
            boolean store = (ca.getInt(2) == 1) ? true : false;
            config.getVpdnConfig().createItem(username, password, encryptionLevel, store);
            break;
        case 3:

            //
            // vpdn enable <if_name>
            //

            FirewallInterface intface = config.getInterface(ca.getString(1));
            // An unknown interface name is ignored without any message.
            if (intface != null) {
                intface.setIpVerify(true);
            }
            break;
        }
        return null;
    }

    public void register() {
        s.register(command, this);
    }

    private static final String command = "vpdn";

    //
    // Build the state machine. Nodes are added leaves first.
    //

    public void buildTree() {
        // Nodes are added leaves first, so each successor or alternative id already exists when it
        // is referenced.
        resetToEmpty(st_root);

        //
        // vpdn enable <if_name>
        //

        addNot(st_enable_interface, st_root, -1, 1, "");
        // "enable" writes 3 into int slot 1 and is the last top-level alternative after group and
        // username.
        addLiteralRange(st_enable, st_enable_interface, -1, 1, 3, "enable", "");

        //
        // vpdn username <name> password ... [store-local]
        //

        addLiteralRange(st_store_local, st_root, st_root, 2, 1, "store-local", "");
        addNot(st_password_value, st_store_local, -1, 2, "");
        // The level node's alternative is st_password_value, so the level is optional. A lone 8
        // before the password is read as the level.
        addRange(st_password_level, st_password_value, st_password_value, 5, 8, 8, "optional encryption level");
        addLiteral(st_password, st_password_level, -1, "password", "");
        addNot(st_username_name, st_password, -1, 1, "");
        // "username" writes 2 into int slot 1 and, failing that, parsing falls through to
        // "enable".
        addLiteralRange(st_username, st_username_name, st_enable, 1, 2, "username", "");

        //
        // vpdn group <name> localname <name>
        //

        addNot(st_localname_name, st_root, -1, 2, "local username");
        addLiteralRange(st_localname, st_localname_name, -1, 2, 7, "localname", "");

        //
        // vpdn group <name> l2tp tunnel hello <nn>
        //

        addRange(st_hello_interval, st_root, -1, 3, 10, 300, "");
        addLiteral(st_hello, st_hello_interval, -1, "hello", "");
        addLiteral(st_tunnel, st_hello, -1, "tunnel", "");
        // The group sub-commands are tried in the chain accept, request, ppp, client, pptp, l2tp,
        // localname; each literal's alternative is the next one in that chain.
        addLiteralRange(st_l2tp, st_tunnel, st_localname, 2, 6, "l2tp", "");

        //
        // vpdn group <name> pptp echo <nn>
        //

        addRange(st_pptp_echo_interval, st_root, -1, 3, 0, Integer.MAX_VALUE, "");
        addLiteral(st_pptp_echo, st_pptp_echo_interval, -1, "echo", "");
        addLiteralRange(st_pptp, st_pptp_echo, st_l2tp, 2, 5, "pptp", "");

        //
        // vpdn group <name> client accounting <server group>
        //

        addNot(st_accounting_name, st_root, -1, 2, "");
        addLiteralRange(st_accounting, st_accounting_name, -1, 3, 3, "accounting", "");

        //
        // vpdn group <name> client authentication {local|aaa <server group>}
        //

        addNot(st_aaa_server_group, st_root, -1, 2, "");
        addLiteralRange(st_aaa, st_aaa_server_group, -1, 4, 2, "aaa", "");
        addLiteralRange(st_authentication_local, st_root, st_aaa, 4, 1, "local", "");
        addLiteralRange(st_authentication, st_authentication_local, st_accounting, 3, 2, "authentication", "");

        //
        // vpdn group <name> client configuration wins ip_address [ip_address]
        //

        addIpAddress(st_wins_secondary, st_root, st_root, 2, "");
        addIpAddress(st_wins_primary, st_wins_secondary, -1, 1, "");
        addLiteralRange(st_wins, st_wins_primary, -1, 4, 3, "wins", "");

        //
        // vpdn group <name> client configuration dns ip_address [ip_address]
        //

        addIpAddress(st_dns_secondary, st_root, st_root, 2, "");
        addIpAddress(st_dns_primary, st_dns_secondary, -1, 1, "");
        addLiteralRange(st_dns, st_dns_primary, st_wins, 4, 2, "dns", "");

        //
        // vpdn group <name> client configuration address local <pool>
        //

        addNot(st_pool_name, st_root, -1, 2, "");
        addLiteral(st_address_local, st_pool_name, -1, "local", "");
        addLiteralRange(st_address, st_address_local, st_dns, 4, 1, "address", "");

        // Under client, the options are tried in the order configuration, authentication,
        // accounting.
        addLiteralRange(st_configuration, st_address, st_authentication, 3, 1, "configuration", "");
        addLiteralRange(st_client, st_configuration, st_pptp, 2, 4, "client", "");

        //
        // vpdn group <name> ppp encryption mppe <option> [required]
        //

        addLiteralRange(st_required, st_root, st_root, 4, 3, "required", "");
        // The MPPE option text goes into string slot 2; the following "required" keyword is
        // optional.
        addNot(st_mppe_option, st_required, -1, 2, "");
        addLiteral(st_mppe, st_mppe_option, -1, "mppe", "");
        addLiteralRange(st_encryption, st_mppe, -1, 3, 2, "encryption", "");

        //
        // vpdn group <name> ppp authentication <protocol>
        //

        addNot(st_ppp_authentication_protocol, st_root, -1, 2, "");
        // The authentication protocol word lands in string slot 2, where execute compares it
        // against pap, chap, mschap and ms-chap-v2.
        addLiteralRange(st_ppp_authentication, st_ppp_authentication_protocol, st_encryption, 3, 1,
                "authentication", "");
        addLiteralRange(st_ppp, st_ppp_authentication, st_client, 2, 3, "ppp", "");

        //
        // vpdn group <name> request dialout <protocol>
        //

        addNot(st_dialout_protocol, st_root, -1, 2, "dialout protocol");
        addLiteral(st_dialout, st_dialout_protocol, -1, "dialout", "");
        addLiteralRange(st_request, st_dialout, st_ppp, 2, 2, "request", "");

        //
        // vpdn group <name> accept dialin <protocol>
        //

        addNot(st_dialin_protocol, st_root, -1, 2, "dialin protocol");
        addLiteral(st_dialin, st_dialin_protocol, -1, "dialin", "");
        addLiteralRange(st_accept, st_dialin, st_request, 2, 1, "accept", "");

        //
        // vpdn group <name> ...
        //

        addNot(st_group_name, st_accept, -1, 1, "");
        // "group" writes 1 into int slot 1, and its name goes into string slot 1 before the
        // sub-command chain.
        addLiteralRange(st_group, st_group_name, st_username, 1, 1, "group", "");
        addLiteral(st_vpdn, st_group, -1, "vpdn", "");
    }
}
