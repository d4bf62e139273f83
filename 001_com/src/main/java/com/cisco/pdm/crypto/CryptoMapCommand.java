/*
 * Parses crypto dynamic-map entry commands (match address; set nat-t-disable, peer, ikev2
 * ipsec-proposal, transform-set, pfs, reverse-route, security-association lifetime,
 * validate-icmp-errors, df-bit, tfc-packets) and applies them to an entry of a named map. Token
 * ids and slot indexes come from static counters that a subclass keeps advancing. The grammar is
 * split into defineEntryTokens and defineMapTokens so a subclass can reuse both. execute gets or
 * creates the map by name and the entry by sequence number, then switches on the command id that
 * the grammar stored in commandSlot. findCryptoMap and registerCommand are the hooks a subclass
 * overrides.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;

import java.util.Vector;

public class CryptoMapCommand extends StateMachine
{
    /**
     * The static block below numbers these 35 tokens 0 to 34. The subclass continues from 35
     * because Java initializes this class's statics before the subclass's, and all of these ids
     * stay below the root id 1000.
     */
    protected static int tokenCounter = 0;

    static {
        mapKeywordToken = tokenCounter++;
        mapNameToken = tokenCounter++;
        mapSequenceToken = tokenCounter++;
        matchToken = tokenCounter++;
        addressToken = tokenCounter++;
        aclNameToken = tokenCounter++;
        setToken = tokenCounter++;
        natTraversalDisableToken = tokenCounter++;
        peerToken = tokenCounter++;
        peerNameToken = tokenCounter++;
        peerListToken = tokenCounter++;
        peerEndToken = tokenCounter++;
        transformSetToken = tokenCounter++;
        ikev1Token = tokenCounter++;
        ikev2Token = tokenCounter++;
        ipsecProposalToken = tokenCounter++;
        ipsecProposalSetToken = tokenCounter++;
        transformSetNameToken = tokenCounter++;
        transformSetListToken = tokenCounter++;
        transformSetEndToken = tokenCounter++;
        pfsToken = tokenCounter++;
        pfsGroupToken = tokenCounter++;
        reverseRouteToken = tokenCounter++;
        securityAssociationToken = tokenCounter++;
        lifetimeToken = tokenCounter++;
        kilobytesToken = tokenCounter++;
        kilobytesValueToken = tokenCounter++;
        unlimitedToken = tokenCounter++;
        secondsToken = tokenCounter++;
        secondsValueToken = tokenCounter++;
        validateIcmpErrorsToken = tokenCounter++;
        dfBitToken = tokenCounter++;
        dfBitValueToken = tokenCounter++;
        tfcPacketsToken = tokenCounter++;
        tfcPacketsSetToken = tokenCounter++;
    }

    protected static final int mapKeywordToken;
    protected static final int mapNameToken;
    protected static final int mapSequenceToken;
    protected static final int matchToken;
    private static final int addressToken;
    private static final int aclNameToken;
    private static final int setToken;
    private static final int natTraversalDisableToken;
    private static final int peerToken;
    private static final int peerNameToken;
    private static final int peerListToken;
    private static final int peerEndToken;
    private static final int transformSetToken;
    private static final int ikev1Token;
    private static final int ikev2Token;
    private static final int ipsecProposalToken;
    private static final int ipsecProposalSetToken;
    private static final int transformSetNameToken;
    private static final int transformSetListToken;
    private static final int transformSetEndToken;
    private static final int pfsToken;
    private static final int pfsGroupToken;
    private static final int reverseRouteToken;
    private static final int securityAssociationToken;
    private static final int lifetimeToken;
    private static final int kilobytesToken;
    private static final int kilobytesValueToken;
    private static final int unlimitedToken;
    private static final int secondsToken;
    private static final int secondsValueToken;
    private static final int validateIcmpErrorsToken;
    private static final int dfBitToken;
    private static final int dfBitValueToken;
    private static final int tfcPacketsToken;
    private static final int tfcPacketsSetToken;

    /**
     * defineEntryTokens and the subclass write the literal 1000 rather than this name, so the two
     * must stay equal.
     */
    protected static final int rootToken = 1000;

    /**
     * Slots read with getString are numbered by peerCounter from 0, integer slots by idCounter
     * from 1, and the two lists read with getAny by tokenCounterAux. The subclass keeps drawing
     * from the first two, so its slots follow these.
     */
    protected static int peerCounter = 0;
    protected static final int mapNameSlot;
    private static final int aclNameSlot;
    private static final int pfsGroupSlot;
    private static final int peerSlot;
    private static final int transformSetSlot;
    private static final int ipsecProposalSlot;
    private static final int dfBitSlot;
    private static final int tfcPacketsSlot;

    static {
        mapNameSlot = peerCounter++; // 0
        aclNameSlot = peerCounter++; // 1
        pfsGroupSlot = peerCounter++; // 2
        peerSlot = peerCounter++; // 3
        transformSetSlot = peerCounter++; // 4
        // Sharing slot 5 works because a single command line fills only one of ipsec-proposal and
        // df-bit.
        ipsecProposalSlot = peerCounter; // 5
        dfBitSlot = peerCounter++; // 5, same slot as ipsecProposalSlot
        tfcPacketsSlot = peerCounter++; // 6
    }

    protected static int idCounter = 1;
    protected static final int commandSlot;
    protected static final int sequenceSlot;
    private static final int saKilobytesSlot;
    private static final int saSecondsSlot;

    static {
        commandSlot = idCounter++; // 1
        sequenceSlot = idCounter++; // 2
        saKilobytesSlot = idCounter++; // 3
        saSecondsSlot = idCounter++; // 4
    }

    protected static int tokenCounterAux = 0;
    private static final int peerListSlot;
    private static final int transformSetListSlot;

    static {
        peerListSlot = tokenCounterAux++;
        transformSetListSlot = tokenCounterAux++;
    }

    /**
     * Registry that the constructor registers this machine in; the subclass registers into it too.
     */
    protected CryptoSubmodeRegistry commandRegistry;

    /**
     * Command ids stored in commandSlot. defineEntryTokens writes them as literal numbers 1 to 12,
     * so changing a value here means changing the matching literal there. The subclass uses 100
     * and up, so its ids never hit these cases.
     */
    private static final int matchAddressCommand = 1;
    private static final int natTraversalDisableCommand = 2;
    private static final int setPeerCommand = 3;
    private static final int setPfsCommand = 4;
    private static final int reverseRouteCommand = 5;
    private static final int transformSetCommand = 6;
    private static final int saKilobytesCommand = 7;
    private static final int saSecondsCommand = 8;
    private static final int ipsecProposalCommand = 9;
    private static final int dfBitCommand = 10;
    private static final int validateIcmpErrorsCommand = 11;
    private static final int tfcPacketsCommand = 12;

    /**
     * cryptoMap is set on every execute call, and cryptoMapEntry only when a sequence is given;
     * both persist between calls, and the subclass reads them after super.execute.
     */
    protected DynamicCryptoMap cryptoMap;
    protected DynamicCryptoMapEntry cryptoMapEntry;

    /**
     * defineTokens and registerCommand run from this constructor, so a subclass's overrides run
     * before the subclass constructor body; they rely only on static ids and commandRegistry.
     */
    public CryptoMapCommand(CryptoSubmodeRegistry commandRegistry)
    {
        super();
        this.commandRegistry = commandRegistry;
        defineTokens();
        registerCommand();
    }

    @Override
    public Object execute(CommandArgs a)
    {
        int commandType = a.getInt(commandSlot);
        String dynamicMapName = a.getString(mapNameSlot);
        int mapIndex = a.getInt(sequenceSlot);

        // findCryptoMap is the overridable lookup; here it gets or creates a dynamic map by name.
        cryptoMap = findCryptoMap(a.getConfig().getCommandRegistry().getCryptoMapList(),
                dynamicMapName);

        // A parsed sequence lies in 1..0xffff, so 0 means none was given; cryptoMapEntry then
        // keeps whatever the field held from an earlier call.
        if (mapIndex != 0) {
            cryptoMapEntry = cryptoMap.findOrCreateBySequence(mapIndex, true);
        }

        switch (commandType) {
            case matchAddressCommand: // match address
                String aclName = a.getString(aclNameSlot);
                // The ACL is looked up by name among the extended access lists and attached to the
                // entry as its owned object.
                ExtendedAccessList acl = a.getConfig().getExtendedAccessLists().findPrimary(aclName);
                cryptoMapEntry.setOwnedObject(acl);
                break;
            case natTraversalDisableCommand: // nat-t-disable
                cryptoMapEntry.setDisableNat(true);
                break;
            case setPeerCommand: // set peer
                // Each captured peer name is resolved to an address string before it is added to
                // the entry's peer set; an unresolvable name throws out of execute.
                addPeers(a.getConfig().getNatPolicy(), (Vector) a.getAny(peerListSlot),
                        cryptoMapEntry.getPeer());

                break;
            case setPfsCommand: // set pfs
                String pfsValue = a.getString(pfsGroupSlot);
                // default PFS group when none is given
                if (pfsValue == null || pfsValue.length() == 0)
                    pfsValue = "group2";
                cryptoMapEntry.setPfs(pfsValue);
                break;
            case reverseRouteCommand: // set reverse-route
                cryptoMapEntry.setEnableReverseRoute(true);
                break;
            case transformSetCommand: // set transform-set
                // Each transform-set name captured into the list is added to the IKEv1 proposal
                // set.
                addStrings((Vector) a.getAny(transformSetListSlot), cryptoMapEntry
                        .getIkev1ProposalSet());
                break;
            case saKilobytesCommand: // set security-association lifetime kilobytes
                // The unlimited keyword stores -1 in saKilobytesSlot, so "set security-association
                // lifetime kilobytes unlimited" calls setSaVolume(-1); numeric volumes are 10 or
                // more.
                cryptoMapEntry.setSaVolume(a.getInt(saKilobytesSlot));
                break;
            case saSecondsCommand: // set security-association lifetime seconds
                // Seconds are parsed in the range 120 to Integer.MAX_VALUE.
                cryptoMapEntry.setSaLifetime(a.getInt(saSecondsSlot));
                break;
            case ipsecProposalCommand: // for ikev2
                String ipsecProposalName = a.getString(ipsecProposalSlot);
                // The captured text is passed to setFromString with a single space as separator.
                cryptoMapEntry.getIkev2ProposalSet().setFromString(
                        ipsecProposalName, " ");
                // process ikev2-ipsec-proposal
                break;
            case dfBitCommand:
                String dfBitValue = a.getString(dfBitSlot);
                cryptoMapEntry.getDfBitSetting().setValue(dfBitValue);
                break;
            case validateIcmpErrorsCommand:
                cryptoMapEntry.getValidateIcmpErrorsSetting().setValue(true);
                break;
            case tfcPacketsCommand:
                String tfcPacketsValue = a.getString(tfcPacketsSlot);
                cryptoMapEntry.getTfcPacketsSetting().setValue(tfcPacketsValue);
                break;
        }
        return null;
    }

    /**
     * Copies each name in vector order into the target set; an empty vector adds nothing.
     */
    protected void addStrings(Vector<String> sv, LimitedStringSet target)
    {
        for (int i = 0; i < sv.size(); i++) {
            target.add(sv.elementAt(i));
        }
    }

    protected void addPeers(NatPolicy np, Vector<String> sv, LimitedStringSet target)
    {
        for (int i = 0; i < sv.size(); i++) {
            target.add(resolvePeer(np, sv.elementAt(i)));
        }
    }

    private static String resolvePeer(NatPolicy np, String name)
    {
        IpAddress ip;
        try {
            ip = new IpAddress(name);
        } catch (NumberFormatException e) {
            com.cisco.pdm.pdmdata.acl.IpAddress found = np.getAddressByName(name);
            if (found == null)
                throw new IllegalArgumentException(
                        "wrong entry in crypto map peer: " + name);
            // Converts the acl-package address into this IpAddress so both paths return the same
            // string form.
            ip = new IpAddress(found);
        }
        return ip.toString();
    }

    /**
     * Looks the map up by name in the map list; the subclass overrides this to use
     * getOrCreateInterface.
     */
    protected DynamicCryptoMap findCryptoMap(CryptoMapList2 mapList, String name)
    {
        return mapList.getOrCreateMap(name, true);
    }

    protected void registerCommand()
    {
        // The subclass overrides this to register under "map" instead.
        commandRegistry.registerCommand("dynamic-map", this);
    }

    /**
     * Builds the entry grammar: match links to set through its third argument, and set leads to
     * nat-t-disable, which chains on through peer, ikev2, ikev1, transform-set, pfs,
     * reverse-route, security-association, validate-icmp-errors, df-bit and tfc-packets.
     * beforeToken becomes the third argument of the tfc-packets and ipsec-proposal captures. The
     * base passes -1, and the subclass passes connectionTypeToken to extend the chain with its own
     * keywords.
     */
    protected void defineEntryTokens(int beforeToken)
    {
        // The optional group writes 12 (tfcPacketsCommand) into commandSlot, and the capture
        // stores the keyword's value in tfcPacketsSlot.
        addOptional(tfcPacketsSetToken, 1000, commandSlot, 12);
        addCapture(tfcPacketsToken, tfcPacketsSetToken, beforeToken, "tfc-packets", tfcPacketsSlot, 500, null);

        // The df-bit value goes into dfBitSlot, the slot shared with ipsecProposalSlot.
        addNot(dfBitValueToken, 1000, -1, dfBitSlot, null);

        addLiteralRange(dfBitToken, dfBitValueToken, tfcPacketsToken, commandSlot, 10, "df-bit", null);

        addLiteralRange(validateIcmpErrorsToken, 1000, dfBitToken, commandSlot, 11, "validate-icmp-errors", null);

        addRange(secondsValueToken, 1000, -1, saSecondsSlot, 120, Integer.MAX_VALUE, "");

        /* seconds : 120 .. <max> */
        addLiteralRange(secondsToken, secondsValueToken, -1, commandSlot, 8, "seconds", "");

        /* kilobytes : unlimited */
        addLiteralRange(unlimitedToken, 1000, -1, saKilobytesSlot, -1, "unlimited", null);

        /* kilobytes : 10 .. <max> */
        addRange(kilobytesValueToken, 1000, unlimitedToken, saKilobytesSlot, 10, Integer.MAX_VALUE, "");

        // kilobytes writes 7 (saKilobytesCommand) into commandSlot and leads to the numeric range,
        // whose third argument is the unlimited literal.
        addLiteralRange(kilobytesToken, kilobytesValueToken, secondsToken, commandSlot, 7, "kilobytes", "");

        // The security-association and lifetime literals store nothing; they only lead on to
        // kilobytes, whose third argument is seconds.
        addLiteral(lifetimeToken, kilobytesToken, -1, "lifetime", "");

        addLiteral(securityAssociationToken, lifetimeToken, validateIcmpErrorsToken, "security-association", "");

        addLiteralRange(reverseRouteToken, 1000, securityAssociationToken, commandSlot, 5, "reverse-route", "");

        // The pfs group may be left out: its next and third arguments are both the root, and
        // execute then falls back to a default group.
        addNot(pfsGroupToken, 1000, 1000, pfsGroupSlot, "");

        // pfs [<group>]
        addLiteralRange(pfsToken, pfsGroupToken, reverseRouteToken, commandSlot, 4, "pfs", "");

        // Peer and transform-set lists share one pattern: a name token leads to a choice that
        // collects names into the getAny list slot, and the closing empty token names the name
        // token again, so several names can follow.
        addEmpty(transformSetEndToken, 1000, transformSetNameToken);

        addChoice(transformSetListToken, transformSetEndToken, 1, transformSetSlot, transformSetListSlot);

        addNot(transformSetNameToken, transformSetListToken, -1, transformSetSlot, "");

        addLiteralRange(transformSetToken, transformSetNameToken, pfsToken, commandSlot, 6, "transform-set", "");

        // ikev1 leads to transform-set, which is also its third argument.
        addLiteral(ikev1Token, transformSetToken, transformSetToken, "ikev1", null);

        // ikev2 ipsec-proposal writes 9 (ipsecProposalCommand) into commandSlot and captures the
        // proposal text into ipsecProposalSlot.
        addOptional(ipsecProposalSetToken, 1000, commandSlot, 9);
        addCapture(ipsecProposalToken, ipsecProposalSetToken, beforeToken, "ipsec-proposal", ipsecProposalSlot, 500, null);
        addLiteral(ikev2Token, ipsecProposalToken, ikev1Token, "ikev2", null);

        addEmpty(peerEndToken, 1000, peerNameToken);

        addChoice(peerListToken, peerEndToken, 1, peerSlot, peerListSlot);

        addNot(peerNameToken, peerListToken, -1, peerSlot, "");

        // peer writes 3 (setPeerCommand); names go through peerSlot, and execute reads the
        // collected list from peerListSlot.
        addLiteralRange(peerToken, peerNameToken, ikev2Token, commandSlot, 3, "peer", "");

        addLiteralRange(natTraversalDisableToken, 1000, peerToken, commandSlot, 2, "nat-t-disable", "");

        addLiteral(setToken, natTraversalDisableToken, -1, "set", "");

        addNot(aclNameToken, 1000, -1, aclNameSlot, "");

        addLiteral(addressToken, aclNameToken, -1, "address", "");

        // match address stores 1 and puts the ACL name in aclNameSlot; set itself stores no id, so
        // the command id comes from the keyword after it.
        addLiteralRange(matchToken, addressToken, setToken, commandSlot, 1, "match", "");

    }

    /**
     * Puts the prefix, the map name and a sequence number 1..0xffff in front of the entry grammar.
     * beforeToken follows the sequence, and commandToken is the range's third argument: -1 for
     * dynamic-map, interfaceToken for map.
     */
    protected void defineMapTokens(String prefix, int beforeToken, int commandToken)
    {
        /* <prefix> <map-name> <sequence> */
        addRange(mapSequenceToken, beforeToken, commandToken, sequenceSlot, 1, 0xffff, "");
        addNot(mapNameToken, mapSequenceToken, -1, mapNameSlot, "");
        addLiteral(mapKeywordToken, mapNameToken, -1, prefix, "");
    }

    protected void defineTokens()
    {
        // Clears the graph to root 1000, adds the entry keywords, then adds the dynamic-map prefix
        // whose sequence leads to matchToken.
        resetToEmpty(1000);

        defineEntryTokens(-1);
        defineMapTokens("dynamic-map", matchToken, -1);
    }
}
