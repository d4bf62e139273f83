/*
 * Forwards message calls to a RuleFlowCanvas, mapping each one onto a single canvas setter.
 */
package com.cisco.pdm.gui;

public class MessageForwarder {
    RuleFlowCanvas messenger;

    MessageForwarder(RuleFlowCanvas messenger) {
        this.messenger = messenger;
    }

    void showMessage(String s, boolean flag) {
        messenger.setInterface(s, flag);
    }

    void showTitledMessage(String s, String s1, boolean flag) {
        messenger.setAddress(s, s1, flag);
    }

    /**
     * A null text is replaced by a single space before it reaches setName.
     */
    public void showNullableMessage(String s, boolean flag) {
        if (s == null)
            s = " ";
        messenger.setName(s, flag);
    }

    /**
     * Always labels the canvas with "Group:", then sends the node name as the source group when
     * enabled and as the destination group otherwise.
     */
    public void setGroupEnabled(String nodeName, boolean enabled) {
        messenger.setName("Group:", enabled);
        if (enabled) {
            messenger.setSourceGroup(nodeName);
        } else {
            messenger.setDestGroup(nodeName);
        }
    }
}
