/*
 * Parses the crypto ipsec sub-commands and writes them into the firewall config: transform-set
 * encryption, hash and mode, the security-association lifetimes, and per-interface df-bit and
 * fragmentation settings. The command registers under "ipsec" with the CryptoCommand passed in,
 * and buildSyntaxTree wires one keyword path for each form. Each path stores a selector in int
 * slot 1 (mode 1, security-association 2, df-bit 3, fragmentation 4). execute switches on that
 * selector to choose which slots to read and which object to change.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.vpn.CryptoMap;
import com.cisco.pdm.pdmdata.vpn.EntryContainer;
import com.cisco.pdm.pdmdata.vpn.TransformSet;

public class IpsecCommand extends CommandTree {

    private CryptoCommand configNode;

    /**
     * The static initializers number the tokens in declaration order, so ipsecToken is 0 and
     * interfaceNameToken is 27; endCounter takes the counter without an increment and is 28.
     */
    public static int tokenCounter = 0;

    public static final int ipsecToken = tokenCounter++;
    public static final int transformSetToken = tokenCounter++;
    public static final int emptyToken = tokenCounter++;
    public static final int modeToken = tokenCounter++;
    public static final int transportToken = tokenCounter++;
    public static final int ahMd5Token = tokenCounter++;
    public static final int ahShaToken = tokenCounter++;
    public static final int espDesToken = tokenCounter++;
    public static final int esp3desToken = tokenCounter++;
    public static final int espAesToken = tokenCounter++;
    public static final int espAes192Token = tokenCounter++;
    public static final int espAes256Token = tokenCounter++;
    public static final int espNullToken = tokenCounter++;
    public static final int espMd5Token = tokenCounter++;
    public static final int espShaToken = tokenCounter++;
    public static final int espNoneToken = tokenCounter++;
    public static final int securityAssociationToken = tokenCounter++;
    public static final int lifetimeToken = tokenCounter++;
    public static final int lifetimeSecondsToken = tokenCounter++;
    public static final int lifetimeSecondsValue = tokenCounter++;
    public static final int kilobytesToken = tokenCounter++;
    public static final int kilobytesValue = tokenCounter++;
    public static final int dfBitToken = tokenCounter++;
    public static final int dfBitValue = tokenCounter++;
    public static final int fragmentationInterfaceToken = tokenCounter++;
    public static final int fragmentationToken = tokenCounter++;
    public static final int afterEncryptionToken = tokenCounter++;
    public static final int interfaceNameToken = tokenCounter++;

    public static final int endCounter = tokenCounter;

    public IpsecCommand(CryptoCommand parent) {
        configNode = parent;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand() {
        configNode.addHandler("ipsec", this);
    }

    public Object execute(TokenReader reader) {
        FirewallConfig config = reader.getConfig();
        // Transform sets are fetched from, or created in, the container that getNatConfig returns,
        // keyed by the set name in string slot 0.
        EntryContainer container = config.getDeviceConfig().getNatConfig();
        switch(reader.getInt(1)) {
        case 0: // transform-set with encryption/hash
            TransformSet set = container.getOrCreateEntry(reader.getString(0));
            // Encryption codes come from the esp cipher keywords in int slot 3 (esp-des 1,
            // esp-3des 2, esp-aes 3, esp-aes-192 4, esp-aes-256 5, esp-null 6). Hash codes come
            // from int slot 4 (esp-none 0, esp-md5-hmac 1, esp-sha-hmac 2).
            set.setEspEncryption(reader.getInt(3));
            set.setEspHash(reader.getInt(4));
            break;
        case 1: // transform-set mode
            TransformSet set2 = container.getOrCreateEntry(reader.getString(0));
            // In the mode path, only the transport keyword writes slot 2, with the value 1.
            set2.setMode(reader.getInt(2));
            break;
        case 2: // security-association lifetime
            // type holds the seconds from int slot 2 (range 120 to 86400) and value holds the
            // kilobytes from int slot 3 (range 2560 to 536870912). Neither range admits 0, so a 0
            // here resets to the default instead of setting a lifetime. Both lifetimes go through
            // static CryptoMap methods rather than to one map instance.
            int type = reader.getInt(2);
            int value = reader.getInt(3);
            if (type == 0)
                CryptoMap.resetLifetime();
            else
                CryptoMap.setLifetime(type);
            if (value == 0)
                CryptoMap.resetKbLifetime();
            else
                CryptoMap.setKbLifetime(value);
            break;
        case 3: // df-bit
            // The df-bit setting is read as the string in slot 1, while the int in slot 1 is the
            // selector 3. The interface name is string slot 2, and an unknown interface is skipped
            // without a message.
            Interface ifsetting = config.getSelf().findInterfaceByNameliteral(reader.getString(2));
            if (ifsetting != null)
                ifsetting.getIpsecDfBit().setDfBit(reader.getString(1));
            break;
        case 4: // fragmentation after-encryption
            // Here the interface name is string slot 3, filled by the node after after-encryption;
            // an unknown name is skipped.
            Interface ifsetting2 = config.getSelf().findInterfaceByNameliteral(reader.getString(3));
            if (ifsetting2 != null)
                ifsetting2.getIpsecDfBit().setFragmentBeforeEncryption(false);
            break;
        default:
        }
        return null;
    }

    /**
     * Nodes are added from the end of each form back to its first keyword. The third argument
     * chains transform-set, security-association, df-bit and fragmentation together, and -1 ends a
     * chain.
     */
    public void buildSyntaxTree() {
        initRootNode(endCounter);
        //after-encryption rule
        addElseNode(interfaceNameToken, endCounter, -1, 3, "interface name");
        addHelpNode(afterEncryptionToken, interfaceNameToken, -1, "after-encryption", "");

        //fragment rules
        addRangeHelpNode(fragmentationToken, afterEncryptionToken, -1, 1, 4, "fragmentation", "fragmentation keyword");
        addElseNode(fragmentationInterfaceToken, endCounter, -1, 2, "interface name");
        addElseNode(dfBitValue, fragmentationInterfaceToken, -1, 1, "df-bit value");
        addRangeHelpNode(dfBitToken, dfBitValue, fragmentationToken, 1, 3, "df-bit", "ipsec df-bit keyword");

        //security-association rules
        addRangeNode(kilobytesValue, endCounter, -1, 3, 2560, 536870912, "");
        addHelpNode(kilobytesToken, kilobytesValue, endCounter, "kilobytes", "");
        addRangeNode(lifetimeSecondsValue, kilobytesToken, -1, 2, 120, 86400, "");
        addHelpNode(lifetimeSecondsToken, lifetimeSecondsValue, kilobytesToken, "seconds", "");
        addHelpNode(lifetimeToken, lifetimeSecondsToken, -1, "lifetime", "");
        addRangeHelpNode(securityAssociationToken, lifetimeToken, dfBitToken, 1, 2, "security-association", "");

        //transform-set encryption and authentication values
        addRangeHelpNode(espNoneToken, endCounter, endCounter, 4, 0, "esp-none", "");
        addRangeHelpNode(espShaToken, endCounter, espNoneToken, 4, 2, "esp-sha-hmac", "");
        addRangeHelpNode(espMd5Token, endCounter, espShaToken, 4, 1, "esp-md5-hmac", "");
        addRangeHelpNode(espNullToken, espMd5Token, espMd5Token, 3, 6, "esp-null", "");
        addRangeHelpNode(espAes256Token, espMd5Token, espNullToken, 3, 5, "esp-aes-256", "");
        addRangeHelpNode(espAes192Token, espMd5Token, espAes256Token, 3, 4, "esp-aes-192", "");
        addRangeHelpNode(espAesToken, espMd5Token, espAes192Token, 3, 3, "esp-aes", "");
        addRangeHelpNode(esp3desToken, espMd5Token, espAesToken, 3, 2, "esp-3des", "");
        addRangeHelpNode(espDesToken, espMd5Token, esp3desToken, 3, 1, "esp-des", "");
        // ah-md5-hmac and ah-sha-hmac put 1 or 2 into slot 2, and both lead on to the esp cipher
        // keywords.
        addRangeHelpNode(ahShaToken, espDesToken, espDesToken, 2, 2, "ah-sha-hmac", "");
        addRangeHelpNode(ahMd5Token, espDesToken, ahShaToken, 2, 1, "ah-md5-hmac", "");

        //mode rules
        addRangeHelpNode(transportToken, endCounter, -1, 2, 1, "transport", "");
        // mode writes selector 1 into slot 1; its third argument points at ah-md5-hmac.
        addRangeHelpNode(modeToken, transportToken, ahMd5Token, 1, 1, "mode", "");

        //transform-set rules
        addElseNode( emptyToken, modeToken, -1, 0, "");
        addHelpNode(transformSetToken, emptyToken, securityAssociationToken, "transform-set", "");

        //main command
        addHelpNode(ipsecToken, transformSetToken, -1, "ipsec", "");
    }
}
