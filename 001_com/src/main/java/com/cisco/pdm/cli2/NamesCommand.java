package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;

/**
 * Parses "names" and "name ADDRESS NAME [description TEXT]": a name for a host address, kept as a
 * named address in the device's NAT policy (where getAddressByName finds it).
 */
public class NamesCommand extends StateMachine
{
    private CommandStack registry;

    public static final int NAMES_ID = 0;
    public static final int NAME_ID = 1;
    public static final int ADDRESS_ID = 2;
    public static final int NAME_ARG_ID = 3;
    public static final int DESCRIPTION_ID = 4;
    public static final int DESCRIPTION_VALUE_ID = 5;
    public static final int ROOT_ID = 6;

    /** Values the two keywords write into int slot 1. */
    public static final int MODE_NONE = 0;
    public static final int MODE_ADD = 1;

    public NamesCommand(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registry.register("names", this);
        registry.register("name", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // "names" only turns the name table on; the names themselves come with the "name" lines.
        if (args.getInt(1) != MODE_ADD) {
            return null;
        }
        // A removed name is dropped from the table by the configuration that no longer holds it.
        if (args.getInt(0) == 0) {
            return null;
        }
        String name = args.getString(1);
        String description = args.getString(2);
        NatPolicy policy = args.getConfig().getNatPolicy();
        if (policy.hasAddressName(name)) {
            return "Name " + name + " has already been used.";
        }
        IpAddress address;
        try {
            address = new IpAddress(args.getString(0));
        } catch (NumberFormatException e) {
            return "Invalid address " + args.getString(0);
        }
        address.setName(name);
        if (description != null && description.length() != 0) {
            address.setDescription(description);
        }
        // null when the address has another name already; the line is then reported back.
        if (policy.addAddressObject(address) == null) {
            return "IP address " + args.getString(0) + " has already been named.";
        }
        return null;
    }

    private void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addLookahead(DESCRIPTION_VALUE_ID, ROOT_ID, -1, 2, "", 240, "description value");
        // The description clause is optional: its alternative is the end node.
        addLiteral(DESCRIPTION_ID, DESCRIPTION_VALUE_ID, ROOT_ID, "description", "description of the name");
        addNot(NAME_ARG_ID, DESCRIPTION_ID, -1, 1, "the name");
        addNot(ADDRESS_ID, NAME_ARG_ID, -1, 0, "ip address");
        addLiteralRange(NAME_ID, ADDRESS_ID, -1, 1, MODE_ADD, "name", "associate a name with an IP address");
        // "names" alone; anything else falls through to the name keyword.
        addLiteralRange(NAMES_ID, ROOT_ID, NAME_ID, 1, MODE_NONE, "names", "enable the use of names");
    }
}
