/*
 * Defines the parse tree for "ikev2" global commands and applies each parsed command to the IKEv2
 * settings of the command's configuration. The tree stores a command type at typeIndex (argument
 * 1) and a value at valueIndex (argument 2). execute reads both, switches on the type and writes
 * to the Ikev2GlobalParams, interface or tunnel group that the type selects. The constructor takes
 * rootNode from the host, snapshots it into lifetimeNode before defining the tree, and then
 * registers under "ikev2". A "policy" command puts a new TunnelGroup on lifetimeNode and restores
 * rootNode to it.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.vpn.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.ChoiceFilter;

/**
 * Implements IKEv2 configuration.
 */
public class Ikev2Config extends StateMachine {
    /**
     * Snapshot of rootNode taken in the constructor. Each "policy" command stores its TunnelGroup
     * here and restores the stack to this node.
     */
    private CommandNode lifetimeNode;
    private CommandStack rootNode;

    // Command types
    private static final int typeOne = 1;
    /**
     * Together with typeOne, these are the values stored at typeIndex: 1 cookie-challenge, 2
     * enable, 3 limit, 4 policy, 5 remote-access trustpoint, 6 redirect, 7 notify
     * invalid-selectors, 8 fragmentation, 9 max-sa, 10 max-in-negotiation-sa.
     */
    private static final int typeTwo = 2;
    private static final int typeThree = 3;
    private static final int typeFour = 4;
    private static final int typeFive = 5;
    private static final int typeSix = 6;
    private static final int typeSeven = 7;
    private static final int typeEight = 8;
    private static final int typeNine = 9;
    private static final int typeTen = 10;

    private static int idCounter = 1; // argument indices start at 1
    private static final int typeIndex = idCounter++;
    private static final int valueIndex = idCounter++;
    /**
     * Node ids run from ikev2Id = 0 to lifetimeValueId = 34, so rootCommandId takes 35, one past
     * the last id.
     */
    private static int tokenCounter = 0;
    private static int ikev2Id = tokenCounter++;
    private static int enableId = tokenCounter++;
    private static int enableParamId = tokenCounter++;
    private static int clientServicesId = tokenCounter++;
    private static int portId = tokenCounter++;
    private static int portParamId = tokenCounter++;
    private static int policyId = tokenCounter++;
    private static int policyParamId = tokenCounter++;
    private static int cookieChallengeId = tokenCounter++;
    private static int cookieChallengeParamId = tokenCounter++;
    private static int alwaysId = tokenCounter++;
    private static int neverId = tokenCounter++;
    private static int limitId = tokenCounter++;
    private static int limitParamId = tokenCounter++;
    private static int maxSaParamId = tokenCounter++;
    private static int remoteAccessId = tokenCounter++;
    private static int trustpointId = tokenCounter++;
    private static int trustpointParentId = tokenCounter++;
    private static int redirectId = tokenCounter++;
    private static int redirectParentId = tokenCounter++;
    private static int notifyId = tokenCounter++;
    private static int invalidSelectorsId = tokenCounter++;
    private static int invalidSelectorsParamId = tokenCounter++;
    private static int fragmentationId = tokenCounter++;
    private static int mtuId = tokenCounter++;
    private static int mtuValueId = tokenCounter++;
    private static int preferredMethodId = tokenCounter++;
    private static int preferredMethodParentId = tokenCounter++;
    private static int maxInNegotiationParamId = tokenCounter++;
    private static int maxInNegotiationId = tokenCounter++;
    private static int limitValueId = tokenCounter++;
    private static int maxSaId = tokenCounter++;
    private static int maxSaValueId = tokenCounter++;
    private static int maxInNegotiationValueId = tokenCounter++;
    private static int lifetimeValueId = tokenCounter++;
    private static int rootCommandId = tokenCounter; // final value of tokenCounter

    /**
     * lifetimeNode is taken from rootNode before the tree is defined and before the host can route
     * "ikev2" commands here.
     */
    public Ikev2Config(CryptoConfig host) {
        this.rootNode = host.getManager();
        this.lifetimeNode = this.rootNode.snapshot();
        defineIkev2Tree();
        host.register("ikev2", this);
    }

    /**
     * Package-private access to lifetimeNode, whose data is the TunnelGroup of the last "policy"
     * command.
     */
    CommandNode getLifetimeNode() {
        return this.lifetimeNode;
    }

    /**
     * Implements CommandAction.
     */
    @Override
    public Object execute(CommandArgs cmd) {
        int index;

        // Both readings of valueIndex are taken up front, and each case uses the one its command
        // fills: the redirect word as value, or the cookie-challenge percentage as tmp.
        VpnSystemOption vpnOptions = cmd.getConfig().getVpnOptions();
        Ikev2GlobalParams globals = vpnOptions.getIkev2GlobalParams();

        String value = cmd.getString(valueIndex);
        int tmp = cmd.getInt(valueIndex);

        switch (cmd.getInt(typeIndex)) {
            case typeOne:
                // tmp is 1 to 100 from the range, 0 for "always" or -1 for "never".
                globals.getCookieChallenge().setValue(tmp);
                break;

            case typeTwo:
                // value is the interface name and tmp the port: 443 from "client-services" alone,
                // or the typed 1 to 65535 after "port". A tmp of -1 or 0 disables client services;
                // "enable <if> client-services port 8443" enables them on 8443.
                vpnOptions.getIkev2Interfaces().setInterface(value, true, tmp);
                FirewallInterface ik2Itf = cmd.getConfig().getInterface(value);
                ik2Itf.setIkev2Enabled(true);
                if (tmp != -1 && tmp != 0) {
                    ik2Itf.setClientServicesEnabled(true);
                    ik2Itf.setClientServicesPort(tmp);
                } else {
                    ik2Itf.setClientServicesEnabled(false);
                }
                break;

            case typeFour:
                // tmp is the policy number (1 to 65535). Each command adds a new TunnelGroup, and
                // rootNode is restored to lifetimeNode, which now carries it.
                TunnelGroup tg = new TunnelGroup(tmp);
                vpnOptions.getTunnelGroups().add(tg);
                this.lifetimeNode.setData(tg);
                this.rootNode.restore(this.lifetimeNode);
                break;

            case typeFive:
                // The name goes to the first remote-access trustpoint when ChoiceFilter(3) accepts
                // it, and to the secondary trustpoint otherwise.
                if (isTrustpointName(value)) {
                    globals.getRemoteAccessTrustpoint1().setValue(value);
                } else {
                    globals.getSecondaryTrustpoint().setValue(value);
                }

                break;

            case typeSix:
                globals.getRedirect().setValue(value);
                break;

            case typeSeven:
                // This command carries no value and only sets the flag to true.
                globals.getNotifyInvalidSelector().setValue(true);
                break;

            case typeEight:
                index = cmd.getInt(valueIndex);
                value = cmd.getString(valueIndex);
                // The MTU is set only when the command gives one, 200 to 1500 by the tree. Only
                // 'ietf' and 'cisco' change the preferred method; null or other text leaves it as
                // is.
                if (index >= 200 && index <= 1500) {
                    globals.getFragmentation().setMtu(index);
                }
                if (value != null) {
                    if (value.equals("ietf")) {
                        globals.getFragmentation().setPreferredMethod("ietf");
                    } else if (value.equals("cisco")) {
                        globals.getFragmentation().setPreferredMethod("cisco");
                    }
                }
                break;

            case typeNine:
                // tmp is 1 to 1500, taken from the range after "max-sa".
                globals.getMaxSas().setValue(tmp);
                break;

            case typeTen:
                // "max-in-negotiation-sa value 100" puts the text "100" in the value field and
                // enables it. A plain number, or any other word followed by a number, goes to the
                // limit when the current device has feature 486, and to getMaxSasInNegotiation
                // otherwise.
                if ("value".equals(value)) {
                    globals.getMaxSAsInNegotiationValue().setText(Integer.toString(tmp));
                    globals.getMaxSAsInNegotiationValue().setEnabled(true);
                } else {
                    // Takes the device from MainFrameController.currentDevice(), not from
                    // cmd.getConfig().
                    boolean useAgreggateLimit = MainFrameController.currentDevice().isFeatureEnabled(486);
                    if (useAgreggateLimit) {
                        globals.getMaxSAsInNegotiationLimit().setLimit(tmp);
                        globals.getMaxSAsInNegotiationLimit().setEnabled(true);
                    } else {
                        globals.getMaxSasInNegotiation().setValue(tmp);
                    }
                }
                break;
        }
        // Always returns null; every effect is a write to the configuration objects.
        return null;
    }

    /**
     * Check to see if this is a trustpoint name
     *
     * @param name string to be checked
     * @return whether the filter accepts the name
     */
    private static boolean isTrustpointName(String name) {
        // A fresh filter is built, reset and fed the name on each call, so no input carries over
        // between calls.
        ChoiceFilter algoFilter = new ChoiceFilter(3);
        algoFilter.reset();
        algoFilter.setInput(name);
        return algoFilter.isValid();
    }

    /**
     * Defines the IKEv2 parse tree.
     */
    private void defineIkev2Tree() {
        // Nodes are added leaves first. In each add call the second id is the node that follows,
        // the third is an alternative at the same position (-1 for none), then come the argument
        // index and the value or range.
        resetToEmpty(rootCommandId);
        addNot(preferredMethodParentId, rootCommandId, -1, valueIndex, null);
        addKeyword(preferredMethodId, preferredMethodParentId, rootCommandId, "preferred-method", null);
        addRange(mtuValueId, preferredMethodId, -1, valueIndex, 200, 1500, null);
        addKeyword(mtuId, mtuValueId, preferredMethodId, "mtu", null);
        // "fragmentation" takes "mtu <200..1500>", optionally followed by "preferred-method
        // <word>"; because "mtu" has "preferred-method" as its alternative, "preferred-method
        // <word>" can also follow "fragmentation" directly.
        addKeywordValue(fragmentationId, mtuId, -1, typeIndex, typeEight, "fragmentation", null);
        addKeyword(invalidSelectorsId, rootCommandId, -1, "invalid-selectors", null);
        addKeywordValue(notifyId, invalidSelectorsId, fragmentationId, typeIndex, typeSeven, "notify", null);
        addNot(redirectParentId, rootCommandId, -1, valueIndex, null);
        addKeywordValue(redirectId, redirectParentId, notifyId, typeIndex, typeSix, "redirect", null);
        addNot(trustpointParentId, rootCommandId, -1, valueIndex, null);
        addKeyword(trustpointId, trustpointParentId, -1, "trustpoint", null);
        addKeywordValue(remoteAccessId, trustpointId, redirectId, typeIndex, typeFive, "remote-access", null);
        // After "max-in-negotiation-sa" the command takes either a number from 1 to 1500, or a
        // word followed by a number from 0 to 1500.
        addRange(lifetimeValueId, rootCommandId, -1, valueIndex, 0, 1500, null);
        addNot(limitValueId, lifetimeValueId, -1, valueIndex, null);
        addRange(maxInNegotiationValueId, rootCommandId, limitValueId, valueIndex, 1, 1500, null);
        addKeywordValue(maxInNegotiationId, maxInNegotiationValueId, rootCommandId, typeIndex, typeTen, "max-in-negotiation-sa", null);
        addRange(maxSaParamId, rootCommandId, rootCommandId, valueIndex, 1, 1500, null);
        addKeywordValue(maxSaId, maxSaParamId, maxInNegotiationId, typeIndex, typeNine, "max-sa", null);
        // execute has no typeThree case: the "max-sa" or "max-in-negotiation-sa" that must follow
        // "limit" sets typeIndex again, to 9 or 10.
        addKeywordValue(limitId, maxSaId, remoteAccessId, typeIndex, typeThree, "limit", null);
        addKeywordValue(neverId, rootCommandId, -1, valueIndex, -1, "never", null);
        // "always" and "never" are alternatives to the 1 to 100 number and store 0 and -1 at
        // valueIndex.
        addKeywordValue(alwaysId, rootCommandId, neverId, valueIndex, 0, "always", null);
        addRange(cookieChallengeParamId, rootCommandId, alwaysId, valueIndex, 1, 100, null);
        addKeywordValue(cookieChallengeId, cookieChallengeParamId, limitId, typeIndex, typeOne, "cookie-challenge", null);
        addRange(policyParamId, rootCommandId, -1, valueIndex, 1, 65535, null);
        addKeywordValue(policyId, policyParamId, cookieChallengeId, typeIndex, typeFour, "policy", null);
        addRange(portParamId, rootCommandId, -1, valueIndex, 1, 65535, null);
        addKeyword(portId, portParamId, rootCommandId, "port", null);
        // "client-services" presets valueIndex to 443 and is optional after the interface word;
        // "port <1..65535>" may follow to replace that value.
        addKeywordValue(clientServicesId, portId, rootCommandId, valueIndex, 443, "client-services", null);
        addNot(enableParamId, clientServicesId, -1, valueIndex, null);
        addKeywordValue(enableId, enableParamId, policyId, typeIndex, typeTwo, "enable", null);
        // "ikev2" is the entry keyword. The alternatives chained from enableId make it accept
        // enable, policy, cookie-challenge, limit, remote-access, redirect, notify or
        // fragmentation next.
        addKeyword(ikev2Id, enableId, -1, "ikev2", null);
    }
}
