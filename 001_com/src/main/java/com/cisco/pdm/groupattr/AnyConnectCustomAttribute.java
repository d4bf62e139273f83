/*
 * Handles the anyconnect-custom command for either a group policy or a dynamic access policy,
 * whichever parent the constructor receives. The grammar built in registerCustomFields puts the
 * attribute name in slot 1 and its text in slot 2. execute reads both slots and looks the name up
 * in the parent's keyed collection. It then either adds a new entry or appends the text to the
 * existing one.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/*
 * Webvpn anyconnect-custom attribute command handler
 */

public class AnyConnectCustomAttribute extends StateMachine {
    /**
     * At most one of registry and holder is set, chosen by the parent's type in the constructor;
     * mode tells execute which one to read.
     */
    private GroupPolicyHandler registry;
    private DynamicAccessPolicy holder;
    private static final int MODE_HOLDER = 1;
    private static final int MODE_REGISTRY = 0;
    private int mode;

    /**
     * Node ids are handed out in declaration order: keyword 0, name 1, value 2, none 3. The root
     * takes the final count, 4, without incrementing, so it never equals a node id.
     */
    private static int counter = 0;
    private static int customKeyword = counter++;
    private static int customName = counter++;
    private static int customValue = counter++;
    private static int customNone = counter++;
    private static int customRoot = counter;
    /**
     * Argument slots filled by the grammar: the attribute name goes to slot 1 and the captured
     * text to slot 2.
     */
    private static final int ARG_KEY = 1;
    private static final int ARG_TEXT = 2;

    public AnyConnectCustomAttribute(StateMachine parent) {
        if (parent instanceof GroupPolicyHandler) {
            mode = MODE_REGISTRY;
            registry = (GroupPolicyHandler) parent;
            registry.registerHandler("anyconnect-custom", this);
        } else if (parent instanceof DynamicAccessPolicy) {
            mode = MODE_HOLDER;
            holder = (DynamicAccessPolicy) parent;
            holder.registerKeyword("anyconnect-custom", this);
        }
        registerCustomFields();
    }

    @Override
    public Object execute(CommandArgs cmdargs) {
        String attributeKey = cmdargs.getString(ARG_KEY);
        String attributeValue = cmdargs.getString(ARG_TEXT);

        KeyedCollection keyedCollection;
        com.cisco.pdm.pdmdata.grouppolicy.AnyConnectCustomAttribute customAttribute;

        if (mode == MODE_REGISTRY) {
            keyedCollection = registry.getConfig().getBindings();
            customAttribute = (com.cisco.pdm.pdmdata.grouppolicy.AnyConnectCustomAttribute) keyedCollection.get(attributeKey);
        } else {
            keyedCollection = holder.getPolicyRecord().getProfileEntries();
            customAttribute = (com.cisco.pdm.pdmdata.grouppolicy.AnyConnectCustomAttribute) keyedCollection.get(attributeKey);
        }

        // The first command for a name creates the entry with its text. Later commands with the
        // same name append their text to that entry, so text builds up over repeated commands.
        if (customAttribute == null) {
            customAttribute = new com.cisco.pdm.pdmdata.grouppolicy.AnyConnectCustomAttribute(attributeKey, attributeValue);
            keyedCollection.addEntry(customAttribute);
        } else {
            customAttribute.appendText(attributeValue);
        }
        return null;
    }

    /**
     * Nodes are added from the value end back toward the anyconnect-custom keyword, and each one
     * refers to ids declared above.
     */
    private void registerCustomFields() {
        init(customRoot);

        addLiteral(customNone, customRoot, -1, "none", null);
        addCapture(customValue, customRoot, customNone, "value", ARG_TEXT, Integer.MAX_VALUE, null);
        addNot(customName, customValue, -1, ARG_KEY, null);
        addLiteral(customKeyword, customName, -1, "anyconnect-custom", null);
    }
}
