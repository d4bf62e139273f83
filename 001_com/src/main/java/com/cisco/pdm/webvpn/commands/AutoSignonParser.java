/*
 * Turns auto-signon allow lines into AutoSignonEntry objects, each naming either a URI or an IP
 * address with netmask, an authentication type and credentials. It serves two owners. Built with a
 * WebvpnCommand, it registers there and adds entries to that command's configuration macros. Built
 * with a GroupPolicyAttribute, it registers there and adds entries to the attribute's current
 * store preferences. The constructor builds the grammar first and then registers under
 * auto-signon, and execute reads each parsed line's argument slots.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.groupattr.GroupPolicyAttribute;
import com.cisco.pdm.pdmdata.webvpn.AutoSignonEntry;

/**
 * Parser for the auto-sign-on commands
 */
public class AutoSignonParser extends StateMachine 
{
    /**
     * sourceKind picks the owner for registration and for new entries; each constructor sets only
     * the handler field that matches it, leaving the other one null.
     */
    private static final int modeHandler = 1;
    private static final int modeServer = 2;
    private int sourceKind = modeHandler;

    private WebvpnCommand fileHandler;
    private GroupPolicyAttribute sessionHandler;

    // define meaningful names for the arbitrary node numbers
    private static int nodeCounter = 0;
    private static final int autoSignonKeyword = nodeCounter++;
    private static final int allowKeyword = nodeCounter++;
    private static final int uriKeyword = nodeCounter++;
    private static final int uriValueArg = nodeCounter++;
    private static final int ipAllowKeyword = nodeCounter++;
    private static final int ipAddressArg = nodeCounter++;
    private static final int netmaskArg = nodeCounter++;
    private static final int authTypeGroup = nodeCounter++;
    private static final int authTypeKeyword = nodeCounter++;
    private static final int usernameGroup = nodeCounter++;
    private static final int usernameArg = nodeCounter++;
    private static final int passwordArg = nodeCounter++;
    private static final int encryptionLevelArg = nodeCounter++;
    private static final int setPasswordKeyword = nodeCounter++;
    private static final int rootNode = nodeCounter++;

    // argument constants
    private static final int valueOne = 1;
    private static final int valueTwo = 2;
    private static final int valueThree = 3;
    private static final int valueFour = 4;
    private static final int valueFive = 5;
    private static final int valueSix = 6;
    private static final int valueSeven = 7;
    private static final int valueEight = 8;
    private static final int valueZero = 0;
    private static final int valueOneAlt = 1;

    public AutoSignonParser(WebvpnCommand handler)
    {
        fileHandler = handler;
        defineCommands();

        // This must be set before registerHandler, which reads it to choose the owner.
        sourceKind = modeHandler;
        registerHandler();
    }

    public AutoSignonParser(GroupPolicyAttribute handler)
    {
        sessionHandler = handler;
        defineCommands();

        sourceKind = modeServer;
        registerHandler();
    }

    /**
     * Handle the auto-sign-on commands
     */
    @Override
    public Object execute(CommandArgs node)
    {
        // All three stay null unless the switch fills them; a non-null uri later selects the URI
        // form of entry.
        String uri = null;
        String host = null;
        String netmask = null;

        // determine which type of entry
        switch(node.getInt(1))
        {
        // Slot 1 holds 2 when the uri keyword matched and 3 for ip, as the addLiteralRange calls
        // in defineCommands set it; any other value leaves uri, host and netmask null.
        case valueTwo: // uri <URIValue>
            uri = node.getString(4).trim();
            break;
        case valueThree: // ip <IP> <Netmask>
            host = node.getString(0);
            netmask = node.getString(1);
            break;
        }

        // get auth type
        String args = node.getString(valueFive);
        // parseAuthType converts the auth-type text from slot 5 into the number that both
        // AutoSignonEntry constructors take.
        int authType = AutoSignonEntry.parseAuthType(args);

        // build the appropriate entry
        AutoSignonEntry ase;
        if(uri != null) 
        {
            ase = new AutoSignonEntry(uri, authType);
        }
        else
        {
            String vals[] = host.split("/");
            if(vals.length == 2)
            {
                host = vals[0];
                netmask = vals[1];
            }
            // After construction, slots 6, 7 and 8 supply the username, password and encryption
            // level that are stored on the entry before it is added to the owner.
            ase = new AutoSignonEntry(host, netmask, authType);
        }

        // set the credential info
        ase.setCredentials(node.getString(6), node.getString(7), node.getInt(8));

        // save it in the right spot
        if(sourceKind == modeHandler)
            fileHandler.getConfig().getMacros().add(ase);
        else
            sessionHandler.currentStore().getPreferences().addItem(ase); // the policy's auto-signon group

        return null;
    }

    /**
     * Both owners use the same auto-signon key.
     */
    private void registerHandler()
    {
        if(sourceKind == modeHandler)
            fileHandler.registerHandler("auto-signon", this);
        else if(sourceKind == modeServer)
            sessionHandler.putValue("auto-signon", this);
    }

    /**
     * define auto-sign-on list commands
     */
    public void defineCommands() 
    {
        // Nodes are added from the trailing password, username and auth-type clauses back to the
        // opening keyword; each argument slot given here is the index execute reads.
        resetToEmpty(rootNode);

        // password <PasswordValue> [enc-lev], username <UsernameValue>, auth-type <authenticationValue>
        addNot(setPasswordKeyword, rootNode, -1, valueSeven, "set password");
        addRange(encryptionLevelArg, setPasswordKeyword, setPasswordKeyword,
                        valueEight, valueEight, valueEight, "optional encryption level");
        addLiteral(passwordArg, encryptionLevelArg, rootNode, "password", "");
        addNot(usernameArg, passwordArg, -1, valueSix, "set username");
        addLiteral(usernameGroup, usernameArg, rootNode, "username", "");
        addNot(authTypeKeyword, usernameGroup, -1, valueFive, "set authentication type");
        addLiteral(authTypeGroup, authTypeKeyword, netmaskArg,
                        "auth-type", "auto-signon authentication type");
       
        // auto-signon allow {ip <IP> <Netmask>} {uri <URIValue>} auth-type <authenticationValue>
        addNot(netmaskArg, authTypeGroup, authTypeGroup, valueOne, "netmask");
        addNot(ipAddressArg, authTypeGroup, -1, valueZero, "ip address");
        addLiteralRange(ipAllowKeyword, ipAddressArg, -1, valueOne, valueThree, "ip", "auto-signon allow ip");
        addNot(uriValueArg, authTypeGroup, -1, valueFour, "uri value");
        addLiteralRange(uriKeyword, uriValueArg, ipAllowKeyword, valueOne, valueTwo, "uri", "auto-signon allow uri");
        addLiteral(allowKeyword, uriKeyword, -1, "allow", "auto-signon allow");

        // auto-signon ...
        addLiteral(autoSignonKeyword, allowKeyword, -1, "auto-signon", "keyword auto-signon");
    }
}
