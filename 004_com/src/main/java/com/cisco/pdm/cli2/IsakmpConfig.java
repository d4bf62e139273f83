/*
 * Turns parsed "isakmp" lines into device VPN settings. The constructor builds the grammar and
 * registers the tree under "isakmp" with the handler chain. Execute then branches on int slot 1,
 * which the first keyword after "isakmp" sets to one of the kind constants. Policy lines go to a
 * per-priority IsakmpPolicy through applyAttribute; every other branch writes a flag or value onto
 * the IsakmpGlobalSettings object taken from the device config.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.vpn.IsakmpGlobalSettings;
import com.cisco.pdm.pdmdata.vpn.IsakmpPolicy;
import com.cisco.pdm.pdmdata.vpn.TransformSet;
import java.util.Vector;

public class IsakmpConfig extends CommandTree {
    private HandlerChain handler;

    public IsakmpConfig(HandlerChain tree) {
        handler = tree;
        buildGrammar();
        registerRoot();
    }

    private void registerRoot() {
        handler.addHandler("isakmp", this);
    }

    /**
     * Returns null on every path, because result is never reassigned. Kinds with no case,
     * including kind9, reach the empty default and change nothing.
     */
    public Object execute(TokenReader val) {
        Object result = null;

        FirewallConfig config = val.getConfig();
        IsakmpGlobalSettings settings = val.getConfig().getDeviceConfig().getIsakmpConfig();
        int type = val.getInt(1);
        switch (type) {
        case kind1: { // policy
            // The priority comes from int slot 2, which the grammar limits to 1..65535. Slots 3, 4
            // and 5 then carry the attribute kind, its value and the optional none marker, and all
            // three are passed to applyAttribute.
            int pri = val.getInt(2);
            IsakmpPolicy pol = config.getDeviceConfig().getAaaConfig().findOrCreateEntry(pri);
            applyAttribute(val.getInt(3), val.getInt(4), val.getInt(5), pol);
            break;
        }
        case kind2: { // identity
            // Int slot 4 is 1 for address, 2 for hostname, 3 for auto and 4 for key-id. Any other
            // value leaves id empty, and setIdentity below still receives that empty string.
            int type2 = val.getInt(4);
            String id = "";
            if (type2 == 1) {
                id = "address";
            } else if (type2 == 2) {
                id = "hostname";
            } else if (type2 == 3) {
                id = "auto";
            } else if (type2 == 4) {
                id = "key-id";
                // Only the key-id form reads string slot 2, which holds the identifier text that
                // follows the keyword.
                settings.setKeyId(val.getString(2));
            }

            settings.setIdentity(id);

            break;
        }
        case kind8: { // enable
            // The interface name is in string slot 4. When no interface of that name exists, the
            // line is ignored without an error.
            String ifname = val.getString(4);
            Interface iface = config.findInterfaceByNameliteral(ifname);
            if (iface != null) {
                iface.setIsakmpEnabled(true);
            }
            break;
        }
        case kind10: {
            // The port list is taken from object slot 0 as a Vector; the grammar accepts each port
            // only in the range 1..65535.
            settings.setIpsecOverTcp(true);
            settings.setIpsecOverTcpPorts((Vector)val.getObject(0));
            break;
        }
        case kind11: { // am-disable
            settings.setAmDisable(true);
            break;
        }
        case kind12: { // disconnect-notify
            settings.setDisconnectNotify(true);
            break;
        }
        case kind13: { // nat-traversal
            // Int slot 2 holds the keepalive interval, which the grammar limits to 10..3600
            // seconds.
            int interval = val.getInt(2);
            settings.setNatTraversal(true);
            settings.setNatKeepalive(interval);
            break;
        }
        case kind16: { // reload-wait
            settings.setReloadWait(true);
            break;
        }
        default:
        }

        return result;
    }

    /**
     * type is the attribute kind from slot 3, val1 is its value from slot 4, and val2 is the
     * marker from slot 5. An unknown kind, or an unknown authentication value, leaves the policy
     * unchanged.
     */
    private void applyAttribute(int type, int val1, int val2, IsakmpPolicy pol) {
        switch (type) {
        case kind3: {
            switch (val1) {
            case kind18: {
                pol.setAuthMethod("pre-share");
                break;
            }
            case kind14: {
                pol.setAuthMethod("rsa-sig");
                break;
            }
            case kind15: {
                pol.setAuthMethod("dsa-sig");
                break;
            }
            default:
            }
            break;
        }
        case kind4: {
            // The md5 keyword stores 1 and sha stores 2 in slot 4, so only 1 selects md5 and any
            // other value gives sha.
            pol.setHashAlgorithm((val1==kind1)?"md5":"sha");
            break;
        }
        case kind5: {
            // The number that the encryption array node stored in slot 4 is passed through
            // unchanged. Group values 1, 2, 5 or 7 are passed the same way.
            pol.setEncryption(val1);
            break;
        }
        case kind6: {
            pol.setDhGroup(val1);
            break;
        }
        case kind7: {
            // "lifetime none" sets slot 5 to kind17 and takes priority. Otherwise slot 4 holds the
            // seconds, which the grammar requires to be at least 120.
            if (val2 == kind17) {
                pol.setLifetimeUnlimited(true);
            } else {
                pol.setLifetime(val1);
            }
            break;
        }
        default:
        }
    }

    //============= Grammar code to parse and execute commands for this subsystem

    static int nextOrdinal = 0;

    /**
     * Ids are handed out in declaration order, from 0 for isakmpKeyword to 40 for isakmpRoot.
     * Inserting a constant renumbers every node declared after it.
     */
    public static final int isakmpKeyword = nextOrdinal++;
    public static final int policyKeyword = nextOrdinal++;
    public static final int policyPriority = nextOrdinal++;
    public static final int authenticationKeyword = nextOrdinal++;
    public static final int encryptionKeyword = nextOrdinal++;
    public static final int hashKeyword = nextOrdinal++;
    public static final int groupKeyword = nextOrdinal++;
    public static final int lifetimeKeyword = nextOrdinal++;
    public static final int noneKeyword = nextOrdinal++;
    public static final int enableKeyword = nextOrdinal++;
    public static final int unusedKeyword = nextOrdinal++;
    public static final int preShareKeyword = nextOrdinal++;
    public static final int rsaSigKeyword = nextOrdinal++;
    public static final int dsaSigKeyword = nextOrdinal++;
    public static final int encryptionAlgorithms = nextOrdinal++;
    public static final int md5Keyword = nextOrdinal++;
    public static final int shaKeyword = nextOrdinal++;
    public static final int encryptionType1 = nextOrdinal++;
    public static final int encryptionType2 = nextOrdinal++;
    public static final int encryptionType5 = nextOrdinal++;
    public static final int encryptionType7 = nextOrdinal++;
    public static final int lifetimeSeconds = nextOrdinal++;
    public static final int identityKeyword = nextOrdinal++;
    public static final int addressKeyword = nextOrdinal++;
    public static final int hostnameKeyword = nextOrdinal++;
    public static final int automaticKeyword = nextOrdinal++;
    public static final int keyIdKeyword = nextOrdinal++;
    public static final int keyIdString = nextOrdinal++;
    public static final int interfaceName = nextOrdinal++;
    public static final int unusedOption = nextOrdinal++;
    public static final int natTraversalKeyword = nextOrdinal++;
    public static final int natKeepalive = nextOrdinal++;
    public static final int amDisableKeyword = nextOrdinal++;
    public static final int disconnectNotifyKeyword = nextOrdinal++;
    /**
     * markerOrdinal reads the counter without advancing it, so it has the same value, 34, as
     * reloadWaitKeyword.
     */
    public static final int markerOrdinal = nextOrdinal;
    public static final int reloadWaitKeyword = nextOrdinal++;
    public static final int portValue = nextOrdinal++;
    public static final int portKeyword = nextOrdinal++;
    public static final int ipsecOverTcpKeyword = nextOrdinal++;
    public static final int portCountNode = nextOrdinal++;
    public static final int isakmpSubcommand = nextOrdinal++;
    public static final int isakmpRoot = nextOrdinal;

    /**
     * These are the values stored in int slot 1 (command kind), slot 3 (attribute kind), slot 4
     * (authentication method) and slot 5 (lifetime none). They are separate from the node ids
     * above.
     */
    public static final int kind1 = 1; // policy priority ...
    public static final int kind2 = 2; // identity
    public static final int kind3 = 3; // authentication
    public static final int kind4 = 4; // hash
    public static final int kind5 = 5; // encryption
    public static final int kind6 = 6; // group
    public static final int kind7 = 7; // lifetime
    public static final int kind8 = 8; // enable interface-name
    public static final int kind9 = 9;
    public static final int kind10 = 10; // ipsec-over-tcp
    public static final int kind11 = 11; // am-disable
    public static final int kind12 = 12; // disconnect-notify
    public static final int kind13 = 13; // nat-traversal
    public static final int kind14 = 14; // rsa-sig
    public static final int kind15 = 15; // dsa-sig
    public static final int kind16 = 16; // reload-wait
    public static final int kind17 = 17; // lifetime none
    public static final int kind18 = 18; // pre-share

    /**
     * Nodes are added from the tail of each command back to the "isakmp" keyword, so every
     * referenced successor already exists. The keywords that follow "isakmp" are chained through
     * the third argument in this order: policy, identity, enable, nat-traversal,
     * disconnect-notify, am-disable, reload-wait, ipsec-over-tcp. Each one writes its kind into
     * slot 1 through its fourth and fifth arguments.
     */
    public void buildGrammar() {
        initRootNode(isakmpRoot);
        // In the ipsec-over-tcp branch, ipsec-over-tcp and port both set slot 1 to kind10. Port
        // values in 1..65535 go to slot 2 and are followed by a count node and a null node before
        // the root.
        addNullNode(isakmpSubcommand, isakmpRoot, portValue);
        addCountNode(portCountNode, isakmpSubcommand, 0, 2, 0);
        addRangeNode(portValue, portCountNode, -1, 2, 1, 65535, "port value");
        addRangeHelpNode(portKeyword, portValue, -1, kind1, kind10, "port", "port keyword");
        addRangeHelpNode(ipsecOverTcpKeyword, portKeyword, -1, kind1, kind10, "ipsec-over-tcp", "ipsec-over-tcp keyword");
        addRangeHelpNode(reloadWaitKeyword, isakmpRoot, ipsecOverTcpKeyword, kind1, kind16, "reload-wait", "reload-wait keyword");
        addRangeHelpNode(amDisableKeyword, isakmpRoot, reloadWaitKeyword, kind1, kind11, "am-disable", "am-disable keyword");
        addRangeHelpNode(disconnectNotifyKeyword, isakmpRoot, amDisableKeyword, kind1, kind12, "disconnect-notify", "disconnect-notify keyword");
        addRangeNode(natKeepalive, isakmpRoot, -1, 2, 10, 3600, "nat keepalive in secs");
        addRangeHelpNode(natTraversalKeyword, natKeepalive, disconnectNotifyKeyword, kind1, kind13, "nat-traversal", "nat-traversal keyword");
        addElseNode(interfaceName, isakmpRoot, -1, 4, "interface name");
        // enable sets slot 1 to 8 and expects the interface name in string slot 4.
        addRangeHelpNode(enableKeyword, interfaceName, natTraversalKeyword, 1, 8, "enable", "enable keyword");
        addElseNode(keyIdString, isakmpRoot, -1, 2, "key-id string");
        addRangeHelpNode(keyIdKeyword, keyIdString, -1, 4, 4, "key-id", "key-id keyword");
        // The identity choices write 1 to 4 into int slot 4; only key-id continues on to a string,
        // stored in slot 2.
        addRangeHelpNode(automaticKeyword, isakmpRoot, keyIdKeyword, 4, 3, "auto", "automatic");
        addRangeHelpNode(hostnameKeyword, isakmpRoot, automaticKeyword, 4, 2, "hostname", "Hostname");
        addRangeHelpNode(addressKeyword, isakmpRoot, hostnameKeyword, 4, 1, "address", "Address");
        addRangeHelpNode(identityKeyword, addressKeyword, enableKeyword, kind1, kind2, "identity", "identity keyword");
        // After lifetime, a number of at least 120 goes to slot 4. Its alternative, "none", writes
        // kind17 to slot 5 instead.
        addRangeHelpNode(noneKeyword, isakmpRoot, -1, 5, kind17, "none", "none keyword");
        addRangeNode(lifetimeSeconds, isakmpRoot, noneKeyword, 4, 120, Integer.MAX_VALUE, "lifetime in secs");
        addRangeHelpNode(lifetimeKeyword, lifetimeSeconds, -1, 3, kind7, "lifetime", "lifetime keyword");
        addRangeHelpNode(encryptionType7, isakmpRoot, -1, 4, 7, "7", "7 keyword");
        addRangeHelpNode(encryptionType5, isakmpRoot, encryptionType7, 4, 5, "5", "5 keyword");
        addRangeHelpNode(encryptionType2, isakmpRoot, encryptionType5, 4, 2, "2", "2 keyword");
        addRangeHelpNode(encryptionType1, isakmpRoot, encryptionType2, 4, 1, "1", "1 keyword");
        // group offers 1, 2, 5 and 7, chained as alternatives and stored in slot 4.
        // Authentication, encryption, hash, group and lifetime are chained in that order and write
        // attribute kinds 3, 5, 4, 6 and 7 to slot 3.
        addRangeHelpNode(groupKeyword, encryptionType1, lifetimeKeyword, 3, 6, "group", "group keyword");
        addRangeHelpNode(shaKeyword, isakmpRoot, -1, 4, 2, "sha", "sha keyword");
        addRangeHelpNode(md5Keyword, isakmpRoot, shaKeyword, 4, 1, "md5", "md5 keyword");
        addRangeHelpNode(hashKeyword, md5Keyword, groupKeyword, 3, 4, "hash", "hash keyword");
        addArrayNode(encryptionAlgorithms, isakmpRoot, -1, 4, TransformSet.encryptionNames, "des|3des|aes..");
        addRangeHelpNode(encryptionKeyword, encryptionAlgorithms, hashKeyword, 3, kind5, "encryption", "encryption keyword");
        addRangeHelpNode(dsaSigKeyword, isakmpRoot, -1, 4, 15, "dsa-sig", "dsa-sig keyword");
        addRangeHelpNode(rsaSigKeyword, isakmpRoot, dsaSigKeyword, 4, 14, "rsa-sig", "rsa-sig keyword");
        addRangeHelpNode(preShareKeyword, isakmpRoot, rsaSigKeyword, 4, 18, "pre-share", "pre-share keyword");
        addRangeHelpNode(authenticationKeyword, preShareKeyword, encryptionKeyword, 3, kind3, "authentication", "authentication keyword");
        // The priority node follows "policy" and leads straight to the authentication keyword and
        // the attribute keywords chained after it.
        addRangeNode(policyPriority, authenticationKeyword, -1, 2, 1, 65535, "policy priority");
        addRangeHelpNode(policyKeyword, policyPriority, identityKeyword, kind1, kind1, "policy", "policy keyword");
        addHelpNode(isakmpKeyword, policyKeyword, -1, "isakmp", "isakmp keyword");
    }
}
