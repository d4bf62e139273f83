/*
 * Handles summary-address in an OSPF router block. defineSyntax builds an address, a netmask, an
 * optional not-advertise and an optional tag value. execute creates or updates the summary entry
 * for that address and mask on the process that the RouterCommands registry returns, and this
 * handler joins that registry as a primary listener.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.SummaryAddress;

public class SummaryAddressHandler extends StateMachine
{
    private RouterCommands registry;
    static int tokenCounter;
    public static final int summaryAddressToken;
    public static final int ipAddressToken;
    public static final int netmaskToken;
    public static final int notAdvertiseToken;
    public static final int tagToken;
    public static final int tagValueToken;
    public static final int rootToken;
    final int minArgCount = 1;
    final int maxArgCount = 2;

    public SummaryAddressHandler(RouterCommands registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.addPrimaryListener("summary-address", this);
    }

    @Override
    public Object execute(final CommandArgs args) {
        final OspfProcess proc = this.registry.getPrimary();
        final int processId = proc.getProcessId();
        // The tag is parsed before any change, so a non-numeric tag leaves the entries untouched.
        final long tag = args.getInt(2) == 2 ? Long.parseLong(args.getString(1)) : 0L;
        // The lookup uses the text of the address and mask, so repeating the command updates the
        // same entry instead of adding another.
        SummaryAddress entry = proc.getSummaryAddress(args.getObject(1).toString(), args.getObject(2).toString());
        if (entry == null) {
            // A new entry gets the parsed address, the mask and the process id before it is added.
            entry = new SummaryAddress(args.getObject(1), (NetworkMask)args.getObject(2), processId);
            proc.addSummaryAddress(entry);
        }
        // not-advertise is rewritten on every call, so a repeat without the keyword clears it,
        // unlike the tag.
        entry.setNotAdvertise(args.getInt(1) == 1);
        // The tag changes only when it is given, so an earlier tag survives. Its value was parsed
        // before the entry was looked up or added.
        if (args.getInt(2) == 2) {
            entry.setTag(tag);
        }
        return null;
    }

    public void defineSyntax()
    {
        // The chain runs through the address (object slot 1) and netmask (object slot 2). Then
        // not-advertise writes 1 into int slot 1, or the tag keyword writes 2 into int slot 2 with
        // its value in string slot 1.
        resetToEmpty(rootToken);
        addNot(tagValueToken, rootToken, -1, 1, "tag value");
        addLiteralRange(tagToken, tagValueToken, rootToken, 2, 2, "tag", "tag keyword");
        addLiteralRange(notAdvertiseToken, tagToken, tagToken, 1, 1, "not-advertise", "not-advertise keyword");
        addLetter(netmaskToken, notAdvertiseToken, -1, 2, "netmask");
        addChar(ipAddressToken, netmaskToken, -1, 1, "ip address");
        addLiteral(summaryAddressToken, ipAddressToken, -1, "summary-address", "summary address for a range of addresses");
    }

    // Token ids are assigned in declaration order; the root token takes the next free id.
    static {
        SummaryAddressHandler.tokenCounter = 0;
        summaryAddressToken = SummaryAddressHandler.tokenCounter++;
        ipAddressToken = SummaryAddressHandler.tokenCounter++;
        netmaskToken = SummaryAddressHandler.tokenCounter++;
        notAdvertiseToken = SummaryAddressHandler.tokenCounter++;
        tagToken = SummaryAddressHandler.tokenCounter++;
        tagValueToken = SummaryAddressHandler.tokenCounter++;
        rootToken = SummaryAddressHandler.tokenCounter;
    }
}
