/*
 * Parses smart-tunnel configuration lines and records them in the WebvpnConfig of the
 * WebvpnCommand it registers with under smart-tunnel. defineCommands declares the list,
 * auto-signon and network forms plus four bare keywords; each form's keyword stores a value from 1
 * to 7 in argument slot 1, and execute switches on it. List lines add application entries.
 * Auto-signon lines add server entries to a per-list AutoSignOnSupport kept in the customizations
 * collection, and network lines add networks to a per-list SmartTunnelNetworkList in the
 * port-forward collection. The remaining keywords set notification and option flags, and
 * formatEntry is a separate static helper that renders a ServerEntry as text.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.AutoSignOnSupport;
import com.cisco.pdm.pdmdata.webvpn.ServerEntry;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelList;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetwork;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetworkList;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelOptions;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 * Advanced application support CLI parsing
 */
public class SmartTunnelParser extends StateMachine 
{

    /**
     * Null disables the parser: register skips registration and execute returns without recording
     * anything.
     */
    private WebvpnCommand handler = null;

    // define meaningful names for the arbitrary node numbers
    private static int nodeCounter = 0;
    /**
     * Ids come from the counter in declaration order starting at 0, so each node gets a distinct
     * id, and rootNode, declared last, gets the highest.
     */
    private static final int smartTunnelKeyword = nodeCounter++;
    private static final int listKeyword = nodeCounter++;
    private static final int listNameArg = nodeCounter++;
    private static final int programNameArg = nodeCounter++;
    private static final int pathArg = nodeCounter++;
    private static final int hashKeyword = nodeCounter++;
    private static final int hashGroup = nodeCounter++;
    private static final int platformKeyword = nodeCounter++;
    private static final int platformArg = nodeCounter++;
    private static final int autoSignonKeyword = nodeCounter++;
    private static final int autoSignonArg = nodeCounter++;
    private static final int useDomainArg = nodeCounter++;
    private static final int realmKeyword = nodeCounter++;
    private static final int realmGroup = nodeCounter++;
    private static final int portKeyword = nodeCounter++;
    private static final int portArg = nodeCounter++;
    private static final int hostKeyword = nodeCounter++;
    private static final int hostGroup = nodeCounter++;
    private static final int ipKeyword = nodeCounter++;
    private static final int ipGroup = nodeCounter++;
    private static final int connectionGroup = nodeCounter++;
    private static final int networkKeyword = nodeCounter++;
    private static final int networkArg = nodeCounter++;
    private static final int networkHostKeyword = nodeCounter++;
    private static final int networkHostGroup = nodeCounter++;
    private static final int networkIpKeyword = nodeCounter++;
    private static final int networkIpGroup = nodeCounter++;
    private static final int networkGroup = nodeCounter++;
    private static final int notificationIconKeyword = nodeCounter++;
    private static final int noClipboardKeyword = nodeCounter++;
    private static final int noPrintAccessKeyword = nodeCounter++;
    private static final int noPrintScreenKeyword = nodeCounter++;
    private static final int rootNode = nodeCounter++;

    private static final int useDomainType = 1;

    // argument values
    private static final int typeNone = 0;
    /**
     * These numbers double as argument slot indexes and as the values stored in slot 1; execute
     * reads the same indexes, for example slot 8 for use-domain and slot 10 for the port.
     */
    private static final int typeOne = 1;
    private static final int typeTwo = 2;
    private static final int typeThree = 3;
    private static final int typeFour = 4;
    private static final int typeFive = 5;
    private static final int typeSix = 6;
    private static final int typeSeven = 7;
    private static final int typeEight = 8;
    private static final int typeNine = 9;
    private static final int typeTen = 10;

    private static final int argOne = 1;
    private static final int argTwo = 2;
    private static final int argThree = 3;
    private static final int argFour = 4;
    private static final int argFive = 5;
    private static final int argSix = 6;
    private static final int argSeven = 7;

    /**
     * SmartTunnelParser
     *  - register with command file
     */
    public SmartTunnelParser(WebvpnCommand parent)
    {
        // The handler is stored and the grammar built before register hands this parser to it.
        handler = parent;
        defineCommands();
        register();
    }

    public void register() 
    {
        if(handler != null)
            handler.registerHandler("smart-tunnel", this);
    }

    /**
     * Handle smart-tunnel commands.
     */
    @Override
    public Object execute(CommandArgs node)
    {
        if(handler == null)
            return null;

        // Slot 0 carries the list name for the list, auto-signon and network forms, and slot 1
        // carries the form selector.
        WebvpnConfig webvpn = handler.getConfig();
        String id = node.getString(0);
        int type = node.getInt(1);
        SmartTunnelList app;
        AutoSignOnSupport sso;
        String ip, host, program, nms, path;
        String port, hash;

        switch(type)
        {
        case typeOne:
            //  smart-tunnel list <ListName> <ProgramName> <Host> <path> <hash> platform <platform>
            program = node.getString(1);
            host = node.getString(2);
            // A missing hash is stored as an empty string.
            hash = node.getString(3) == null ? "" : node.getString(3);

            if(id.equals("AllExternalApplications") &&
               host.equals("*"))
                break;

            // add this to the list
            app = new SmartTunnelList(program, host, hash);
            // The platform is set on the entry only when the line names one.
            if(node.getString(4) != null)
                app.setPlatform(node.getString(4));
            webvpn.addApplication(id, app);
            break;
        case typeTwo:
            // smart-tunnel auto-signon <ListName> ...
            KeyedCollection kc = webvpn.getCustomizations();
            // One AutoSignOnSupport per list name lives in the customizations collection; the
            // first auto-signon line for a name creates and adds it, and later lines for that name
            // add servers to the same object.
            sso = (AutoSignOnSupport)(kc.get(id));
            if(sso == null)
            {
                sso = new AutoSignOnSupport(id);
                kc.addEntry(sso);
            }
            ServerEntry entry;
            // Slot 5 is filled by the host form. Otherwise the entry is IP-based, built from slot
            // 6 (address) and slot 7 (netmask), and an address/mask value in slot 6 replaces the
            // separate netmask.
            if(node.getString(5) != null)
            {
                entry = new ServerEntry(node.getString(5));
            }
            else
            {
                ip = node.getString(6);
                nms = node.getString(7);
                String tmp[] = ip.split("/");
                if(tmp.length == 2)
                {
                    ip = tmp[0];
                    nms = tmp[1];
                }
                entry = new ServerEntry(ip, nms);
            }
            // The realm from slot 9 is set whether or not the line had a realm clause.
            entry.setRealm(node.getString(9));

            // The port in slot 10 is applied only when present and non-empty; a value that
            // Integer.parseInt rejects, such as 80a, is dropped and the entry is still recorded
            // without a port set here.
            port = node.getString(10);
            if(port != null && port.length() > 0)
            {
                try{
                    entry.setPort(Integer.parseInt(port));
                }catch(Exception ex){}
            }
            // use-domain stores 1 in slot 8, so the flag is true exactly when that keyword
            // appeared.
            entry.setUseDomain(1 == node.getInt(8));

            // eliminate duplicates
            try
            {
                // Entries with the same object key are merged by keeping the one whose toString is
                // longer: an existing 20-character text is replaced by a new 31-character one,
                // while a new text of equal or shorter length leaves the existing entry in place.
                // Any exception here is printed and parsing goes on.
                ServerEntry ore = sso.get(entry.getObjectKey());
                if(ore != null)
                {
                    // don't add duplicates - select the longest string
                    System.out.println("SmartTunnelParser duplicate entry " + entry.toString());
                    String asa = ore.toString();
                    if(entry.toString().length() > asa.length())
                    {
                        // replace
                        sso.remove(ore.getObjectKey());
                        sso.addEntry(entry);
                        System.out.println("  Replace " + ore.toString() + " with " + entry.toString());
                    }
                }
                else
                {
                    // add to list
                    sso.addEntry(entry);
                }
            }
            catch(Exception ex){ex.printStackTrace();}
            break;
        case typeThree:
            // smart-tunnel network <ListName> {ip <IP> <Netmask> | host <Host>}
            kc = webvpn.getPortForwardList();
            SmartTunnelNetworkList net = (SmartTunnelNetworkList)kc.get(id);
            if(net == null)
            {
                net = new SmartTunnelNetworkList(id);
                kc.addEntry(net);
            }
            SmartTunnelNetwork tun;
            if(node.getString(5) != null)
            {
                tun = new SmartTunnelNetwork(node.getString(5));
            }
            else
            {
                ip = node.getString(6);
                nms = node.getString(7);
                String tmp[] = ip.split("/");
                if(tmp.length == 2)
                {
                    ip = tmp[0];
                    nms = tmp[1];
                }
                tun = new SmartTunnelNetwork(ip, nms);
            }
            net.addEntry(tun);
            break;
        case typeFour:
            // notification-icon
            webvpn.getSmartTunnelNotification().setValue(true);
            break;
        case typeFive:
            // no-clipboard
            webvpn.getMiscSettings().add(SmartTunnelOptions.SmartTunnelOption.NO_CLIPBOARD);
            break;
        case typeSix:
            // no-print-access
            webvpn.getMiscSettings().add(SmartTunnelOptions.SmartTunnelOption.NO_PRINT_ACCESS);
            break;
        case typeSeven:
            // no-print-screen
            webvpn.getMiscSettings().add(SmartTunnelOptions.SmartTunnelOption.NO_PRINT_SCREEN);
            break;
        }

        return null;
    }

    /**
     * define smart-tunnel list commands
     */
    public void defineCommands() 
    {
        // The grammar is declared from the trailing options back to the smart-tunnel keyword; the
        // slot passed to each argument node matches the index execute reads, and each leading
        // keyword stores its form number in slot 1.
        resetToEmpty(rootNode);

        // auto-signon connection options: ip, host, port, realm
        addNot(connectionGroup, rootNode, rootNode, typeSeven, "");
        addNot(ipGroup, connectionGroup, -1, typeSix, "");
        addLiteral(ipKeyword, ipGroup, -1, "ip", "");
        addNot(hostGroup, rootNode, -1, typeFive, "");
        addLiteral(hostKeyword, hostGroup, ipKeyword, "host", "");
        addNot(portArg, hostKeyword, -1, typeTen, "");
        addLiteral(portKeyword, portArg, hostKeyword, "port", "");
        addNot(realmGroup, portKeyword, -1, typeNine, "");
        addLiteral(realmKeyword, realmGroup, portKeyword, "realm", "");

        // auto-signon use-domain
        addLiteralRange(useDomainArg, realmKeyword, realmKeyword, typeEight,
                        typeOne, "use-domain", "use Windows domain name to authenticate");

        // smart-tunnel auto-signon <ListName> ...
        addIdentifier(autoSignonArg, useDomainArg, -1, typeNone, "");
        // auto-signon stores 2 in slot 1, and its name identifier fills slot 0, like the list and
        // network names.
        addLiteralRange(autoSignonKeyword, autoSignonArg, networkKeyword,
                        argOne, typeTwo, 
                        "auto-signon", "keyword auto-signon to start auto-sign sub-command");

        // hash and platform options of the list command
        addNot(hashGroup, rootNode, rootNode, typeThree, "unique hash");
        addLiteral(hashKeyword, hashGroup, hashGroup, "hash", "hash <hash>");
        addNot(platformArg, hashKeyword, -1, typeFour, "os name: windows, mac, or linux");
        addLiteral(platformKeyword, platformArg, hashKeyword, "platform", "platform <os>");

        // smart-tunnel list <ListName> <ProgramName> <Host> <path> <hash> platform <platform>
        addIdentifier(pathArg, platformKeyword, -1, typeTwo, "path");
        addNot(programNameArg, pathArg, -1, typeOne, "program name");
        addIdentifier(listNameArg, programNameArg, -1, typeNone, "list name");
        // list stores 1 in slot 1, the value that selects the application branch in execute.
        addLiteralRange(listKeyword, listNameArg, autoSignonKeyword,
                        argOne, typeOne, "list", "keyword list"); 

        // smart-tunnel network <ListName> {ip <IP> <Netmask> | host <Host>}
        addNot(networkGroup, rootNode, rootNode, typeSeven, "");
        addNot(networkIpGroup, networkGroup, -1, typeSix, "");
        addLiteral(networkIpKeyword, networkIpGroup, -1, "ip", "");
        addNot(networkHostGroup, rootNode, -1, typeFive, "");
        addLiteral(networkHostKeyword, networkHostGroup, networkIpKeyword, "host", "");
        addIdentifier(networkArg, networkHostKeyword, networkIpKeyword, typeNone, "");
        // network stores 3, and the notification-icon, no-clipboard, no-print-access and
        // no-print-screen keywords below store 4 through 7.
        addLiteralRange(networkKeyword, networkArg, notificationIconKeyword,
                        argOne, typeThree, "network", "keyword network to start network sub-command");

        // notification-icon
        addLiteralRange(notificationIconKeyword, rootNode, noClipboardKeyword,
                        argOne, typeFour, "notification-icon", "keyword notification-icon");

        // no-clipboard
        addLiteralRange(noClipboardKeyword, rootNode, noPrintAccessKeyword,
                        argOne, typeFive, "no-clipboard", null);

        // no-print-access
        addLiteralRange(noPrintAccessKeyword, rootNode, noPrintScreenKeyword,
                        argOne, typeSix, "no-print-access", null);

        // no-print-screen
        addLiteralRange(noPrintScreenKeyword, rootNode, -1,
                        argOne, typeSeven, "no-print-screen", null);

        // smart-tunnel ...
        addLiteral(smartTunnelKeyword, listKeyword, -1, "smart-tunnel", "keyword smart-tunnel");
    }

    /**
     * Renders a server entry as text. A host-based entry gives the host, followed by /mask when a
     * mask is set. An IP-based entry starts from the address, then appends getMask output as a
     * further part when it is non-empty and again when it is non-null. Any exception from the
     * getters is swallowed, and the text built so far, possibly empty, is returned.
     */
    public static String formatEntry(ServerEntry ore)
    {
        String msk = ore.getMask();
        String entry = "";

        try
        {
            if(ore.isHostBased())
            {
                entry = ore.getHost();
                entry += msk != null ? "/" + msk : "";
            }
            else
            {
                entry = ore.getIp();
                String port = ore.getMask();
                if(port != null && port.length() > 0)
                    entry += '/' + port;
                entry += msk != null ? "/" + msk : "";
            }
        }
        catch(Exception ex){}

        return entry;
    }
}
