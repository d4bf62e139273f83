/*
 * Handles the group-policy command. It creates or replaces named policies in the device's
 * group-policy collection and, for the attributes form, switches the CLI into a submode whose
 * handlers act on that policy's attribute list. The constructor takes a snapshot node from the
 * parent chain, and child handlers such as the client-firewall, network-server and user-auth trees
 * register on that node through registerChild. execute later loads the chosen policy's attributes
 * into the node and makes it current. Child handlers must be built after this object, because they
 * call registerChild in their constructors.
 */
package com.cisco.pdm.c.grouppolicy;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

public class GroupPolicyAttributes extends CommandTree {
    private HandlerChain parent;
    /**
     * The node for attributes mode; its data is the attribute list of whichever policy was entered
     * last.
     */
    private CommandNode settings;

    private static final int oneValue = 0x01;
    private static final int twoValue = 0x02;
    private static final int threeValue = 0x03;
    private static final int oneFlag = 0x01;
    private static final int zeroValue = 0x00;
    private static final int oneAlt = 0x01;
    private static final int twoAlt = 0x02;

    private static int idCounter = 0;
    private static final int groupPolicyId = idCounter++;
    private static final int tunnelGroupNameId = idCounter++;
    private static final int internalId = idCounter++;
    private static final int defaultId = idCounter++;
    private static final int externalId = idCounter++;
    private static final int serverGroupId = idCounter++;
    private static final int serverGroupNameId = idCounter++;
    private static final int passwordId = idCounter++;
    private static final int passwordValueId = idCounter++;
    private static final int attributesId = idCounter++;
    /**
     * rootId takes the counter's value without incrementing it, giving 10, one past attributesId.
     */
    private static final int rootId = idCounter;

    public GroupPolicyAttributes(HandlerChain parent) {
        this.parent = parent;
        this.settings = parent.snapshot();
        defineAttributes();
        register();
    }

    private void register() {
        parent.addHandler("group-policy", this);
    }

    /**
     * Gives another handler its own CommandNode built from this settings node, as
     * VpnPolicyAttributes does in its group constructor.
     */
    public CommandNode createSettings() {
        return new CommandNode(settings);
    }

    public HandlerChain getParent() {
        return parent;
    }

    public void registerChild(String name, CommandHandler handler) {
        settings.registerHandler(name, handler);
    }

    /**
     * Precondition: settings data must be a GroupPolicyAttributeList. Case threeValue in execute sets it
     * that way when attributes mode is entered.
     */
    public GroupPolicyAttributeList getPolicyRoot() {
        return (GroupPolicyAttributeList) settings.getData();
    }

    public Object execute(TokenReader tokens) {
        DefaultGroupPolicy groupPolicies = tokens.getConfig().getDeviceConfig().getCertificateConfig();

        String name = tokens.getString(0);
        Object obj = null;

        // Looks the policy up by the name in token 0. The result is null when no policy of that
        // name exists yet, which cases 1 and 2 treat as a plain add.
        GroupPolicy policy = (GroupPolicy) groupPolicies.get(name);
        switch (tokens.getInt(1)) {
        // Token 1 is 1 for both internal and default. Either one replaces the named policy with a
        // fresh one, except DfltGrpPolicy, which is left as it is.
        case oneValue:
            if (!name.equals("DfltGrpPolicy")) {
                if (policy != null) {
                    groupPolicies.removeObject(policy);
                }
                policy = new GroupPolicy(name);
                groupPolicies.add(policy);
            }
            break;
        // The external form removes any existing policy of that name and rebuilds it from the
        // extra tokens.
        case twoValue:
            if (policy != null) {
                groupPolicies.removeObject(policy);
            }
            String type = tokens.getString(1);
            String userOrAttribute = tokens.getString(2);
            policy = new GroupPolicy(name, type, userOrAttribute);
            groupPolicies.add(policy);
            break;
        case threeValue:
            // enter the attributes mode of the named policy
            if (policy == null) {
                break;
            }
            settings.setData(policy.getAttributes());
            parent.setCurrent(settings);
            break;
        default:
            // Any other selector returns the string "unexpected"; every other path returns null.
            return "unexpected";
        }

        return obj;
    }

    /**
     * Keyword nodes are added after the nodes they point to. internal, default, external and
     * attributes store 1, 1, 2 and 3 in token 1, which matches the switch in execute.
     */
    public void defineAttributes() {
        initRootNode(rootId);

        addRangeHelpNode(attributesId, rootId, -1, oneAlt, threeValue,
                         "attributes", "group-policy attributes mode");

        addElseNode(passwordValueId, rootId, -1, twoAlt, "password value");

        addHelpNode(passwordId, passwordValueId, rootId,
                    "password", "server group password");

        addElseNode(serverGroupNameId, passwordId, -1, oneAlt, "name of sever group");

        addHelpNode(serverGroupId, serverGroupNameId, -1,
                    "server-group", "AAA server group");

        addRangeHelpNode(externalId, serverGroupId, attributesId, oneAlt, twoAlt,
                         "external", "interal group-policy");

        addRangeHelpNode(defaultId, rootId, externalId, oneAlt, oneAlt,
                         "default", "default group-policy");

        addRangeHelpNode(internalId, rootId, defaultId, oneAlt, oneAlt,
                         "internal", "interal group-policy");

        addElseNode(tunnelGroupNameId, internalId, -1, zeroValue, "name of tunnel-group");

        addHelpNode(groupPolicyId, tunnelGroupNameId, -1, "group-policy",
                    "group-policy for vpn command");
     }
}
