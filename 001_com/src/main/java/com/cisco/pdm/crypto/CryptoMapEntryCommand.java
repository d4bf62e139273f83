/*
 * Extends the dynamic-map machine to parse static crypto map commands registered under "map".
 * Besides the shared entry keywords, it handles interface binding, ipsec-isakmp dynamic,
 * connection-type, inheritance, trustpoint with optional chain, phase1-mode and pre-shared-key.
 * Its token ids and slot indexes continue the parent's static counters, and its command ids start
 * at 100. execute first lets the parent resolve the map and entry, then handles its own ids by
 * casting to the static map types. defineTokens rebuilds the whole grammar, passing
 * connectionTypeToken into the parent's entry grammar so its keywords extend that chain.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.CryptoMap;

public class CryptoMapEntryCommand extends CryptoMapCommand
{
    private static final int interfaceToken;
    private static final int interfaceNameNotToken;
    private static final int ipsecIsakmpToken;
    private static final int dynamicToken, dynamicNotToken;
    private static final int connectionTypeToken, connectionTypeNotToken;
    private static final int inheritanceToken, inheritanceNotToken;
    private static final int trustpointToken, trustpointNotToken;
    private static final int phase1ModeToken, phase1ModeNotToken,
            phase1ModeOptionalToken;
    private static final int preSharedKeyToken;
    private static final int encryptionLevelToken, preSharedKeyValueToken;
    private static final int chainToken, chainOptionalToken;
    private static final int ipv6LocalAddressToken, ipv6LocalAddressSpaceToken;

    // token ids continue after those of CryptoMapCommand
    static {
        // With the parent's 35 ids taken, these run from 35 to 55, below the root id 1000.
        interfaceToken = tokenCounter++;
        interfaceNameNotToken = tokenCounter++;
        ipsecIsakmpToken = tokenCounter++;
        dynamicToken = tokenCounter++;
        dynamicNotToken = tokenCounter++;
        connectionTypeToken = tokenCounter++;
        connectionTypeNotToken = tokenCounter++;
        inheritanceToken = tokenCounter++;
        inheritanceNotToken = tokenCounter++;
        trustpointToken = tokenCounter++;
        trustpointNotToken = tokenCounter++;
        chainOptionalToken = tokenCounter++;
        chainToken = tokenCounter++;
        phase1ModeToken = tokenCounter++;
        phase1ModeNotToken = tokenCounter++;
        phase1ModeOptionalToken = tokenCounter++;
        ipv6LocalAddressToken = tokenCounter++;
        ipv6LocalAddressSpaceToken = tokenCounter++;
        preSharedKeyToken = tokenCounter++;
        preSharedKeyValueToken = tokenCounter++;
        encryptionLevelToken = tokenCounter++;
    }

    /**
     * Ids written into commandSlot; starting at 100 keeps them clear of the parent's 1..12, so
     * each class's switch ignores the other's ids.
     */
    private static final int interfaceCommand = 100;
    private static final int ipsecIsakmpCommand = 101;
    private static final int connectionTypeCommand = 102;

    private static final int inheritanceCommand = 103;
    private static final int trustpointCommand = 104;
    private static final int phase1ModeCommand = 105;
    private static final int preSharedKeyCommand = 106;

    /**
     * peerCounter is left at 7 by the parent, so these string slots are 7 to 14.
     */
    private static final int interfaceSlot = peerCounter++;
    private static final int dynamicMapNameSlot = peerCounter++;
    private static final int connectionTypeSlot = peerCounter++;
    private static final int inheritanceSlot = peerCounter++;
    private static final int trustpointSlot = peerCounter++;
    private static final int phase1ModeSlot = peerCounter++;
    private static final int ikeNegotiationSlot = peerCounter++;
    private static final int preSharedKeySlot = peerCounter++;

    /**
     * idCounter is left at 5 by the parent, so these integer slots are 5 and 6.
     */
    private static final int chainSlot = idCounter++;
    private static final int encryptionLevelSlot = idCounter++;

    /**
     * Value the optional group writes into chainSlot; the chain literal writes 1 instead.
     */
    private static final int chainUnset = 0;

    public CryptoMapEntryCommand(CryptoSubmodeRegistry commandRegistry)
    {
        super(commandRegistry);
    }

    @Override
    protected void registerCommand()
    {
        commandRegistry.registerCommand("map", this);

    }

    @Override
    public Object execute(CommandArgs a)
    {
        // The parent resolves cryptoMap through the override below and the entry by sequence, and
        // its switch has no case for ids 100 and up. The interface command has no sequence, so it
        // uses only cryptoMap.
        super.execute(a);
        switch (a.getInt(commandSlot)) {
            case interfaceCommand:
                ((CryptoMap) cryptoMap).getInterfaceNames().add(
                        a.getString(interfaceSlot));
                break;
            case ipsecIsakmpCommand:
                ((CryptoMapStaticEntry) cryptoMapEntry)
                        .setDynamicMapName(a
                        .getString(dynamicMapNameSlot));
                break;
            case connectionTypeCommand:
                ((CryptoMapStaticEntry) cryptoMapEntry)
                        .setConnectionType(a.getString(connectionTypeSlot));
                break;
            case inheritanceCommand:
                ((CryptoMapStaticEntry) cryptoMapEntry)
                        .setInheritance(a.getString(inheritanceSlot));
                break;
            case trustpointCommand:
                ((CryptoMapStaticEntry) cryptoMapEntry).setTrustpointWithChain(a.getString(
                        trustpointSlot), (a.getInt(chainSlot) != chainUnset));
                break;
            case phase1ModeCommand:
                ((CryptoMapStaticEntry) cryptoMapEntry).setIkeNegotiation(a.getString(phase1ModeSlot),
                        a
                        .getString(ikeNegotiationSlot));
                break;
            case preSharedKeyCommand:
                ((CryptoMapStaticEntry) cryptoMapEntry).setPreSharedKey(a.getString(preSharedKeySlot));
                ((CryptoMapStaticEntry) cryptoMapEntry).setIkev2KeyId(a
                        .getInt(encryptionLevelSlot));
                break;
        }
        return null;
    }

    @Override
    protected DynamicCryptoMap findCryptoMap(CryptoMapList2 mapList, String name)
    {
        // Static maps come from the interface map list rather than from getOrCreateMap.
        return mapList.getOrCreateInterface(name, true);
    }

    @Override
    protected void defineTokens()
    {
        // Builds the static keyword chain from pre-shared-key back to connection-type, then the
        // shared entry grammar, then ipsec-isakmp, interface and the map prefix. Each keyword's
        // third argument names a keyword defined before it.
        resetToEmpty(1000);

        addStrictIdentifier(preSharedKeyValueToken, 1000, -1,
                preSharedKeySlot, "");
        addRange(encryptionLevelToken, preSharedKeyValueToken,
                preSharedKeyValueToken, encryptionLevelSlot, 8, 8,
                "optional encryption level");
        addLiteralRange(preSharedKeyToken, encryptionLevelToken, -1,
                commandSlot, preSharedKeyCommand, "pre-shared-key", "");

        // phase1-mode takes a mode into phase1ModeSlot and an optional second word into
        // ikeNegotiationSlot, whose next and third arguments are both root.
        addNot(phase1ModeOptionalToken, 1000, 1000, ikeNegotiationSlot, "");
        addNot(phase1ModeNotToken, phase1ModeOptionalToken, -1, phase1ModeSlot,
                "");
        addLiteralRange(phase1ModeToken, phase1ModeNotToken, preSharedKeyToken,
                commandSlot, phase1ModeCommand, "phase1-mode", "");

        // chain writes 1 into chainSlot, and the optional group after it writes chainUnset.
        addLiteralRange(chainToken, 1000, 1000, chainSlot, 1, "chain", "");
        addOptional(chainOptionalToken, chainToken, chainSlot, chainUnset);

        addNot(trustpointNotToken, chainToken, -1, trustpointSlot, "");
        addLiteralRange(trustpointToken, trustpointNotToken, phase1ModeToken,
                commandSlot, trustpointCommand, "trustpoint", "");

        addNot(inheritanceNotToken, 1000, -1, inheritanceSlot, "");
        addLiteralRange(inheritanceToken, inheritanceNotToken, trustpointToken,
                commandSlot, inheritanceCommand, "inheritance", "");

        addNot(connectionTypeNotToken, 1000, -1, connectionTypeSlot, "");
        addLiteralRange(connectionTypeToken, connectionTypeNotToken,
                inheritanceToken, commandSlot, connectionTypeCommand, "connection-type", "");

        defineEntryTokens(connectionTypeToken);

        addNot(dynamicNotToken, 1000, -1, dynamicMapNameSlot, "");
        addLiteral(dynamicToken, dynamicNotToken, -1, "dynamic", "");
        // ipsec-isakmp's third argument is matchToken, which links the static keywords to the
        // shared entry chain.
        addLiteralRange(ipsecIsakmpToken, dynamicToken, matchToken, commandSlot, ipsecIsakmpCommand,
                "ipsec-isakmp", "");

        // OPTIONAL ipv6 address
        addSpace(ipv6LocalAddressSpaceToken, 1000, -1, 0, "");
        // ipv6-local-address may follow the interface name; execute stores only the name.
        addLiteral(ipv6LocalAddressToken, ipv6LocalAddressSpaceToken, 1000,
                "ipv6-local-address", "");

        addNot(interfaceNameNotToken, ipv6LocalAddressToken, -1, interfaceSlot,
                "");
        addLiteralRange(interfaceToken, interfaceNameNotToken, -1, commandSlot, interfaceCommand,
                "interface", "");

        // interfaceToken becomes the third argument of the sequence range, so "map <name>
        // interface <if>" is parsed without a sequence number.
        defineMapTokens("map", ipsecIsakmpToken, interfaceToken);
    }

}
