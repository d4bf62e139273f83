/*
 * Holds a group policy's client access rules, at most 25, as a typed collection keyed by the
 * decimal string of each position. An inherited table has no collection of its own, so addRule
 * first installs an empty collection that this table owns. clone and resetModified reach into that
 * collection only when it is owned and not null. diffAgainst writes the commands that turn the
 * other table into this one, ending with a "none" command when this table is explicitly empty.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class ClientAccessRuleTable extends Attribute2 {
    public static final int MAX_ENTRIES = 25;

    public ClientAccessRuleTable() {
        super("client-access-rule");
    }

    public ClientAccessRule getRuleAt(int index) {
        // Rules are keyed by position text, so index 3 looks up the key "3".
        return (ClientAccessRule) ((TypedCollection) getValue()).get("" + index);
    }

    public void resetModified() {
        super.resetModified();
        if (!isInherited() && getValue() != null) {
            ((ValidatorBase) getValue()).resetModified();
        }
    }

    public Object clone() {
        ClientAccessRuleTable clone = (ClientAccessRuleTable) super.clone();
        // Copies the owned collection and reparents the copy to the clone, so that editing the
        // clone's rules does not touch this table.
        if (!isInherited() && getValue() != null) {
            TypedCollection collection = (TypedCollection) ((TypedCollection) getValue()).clone();
            collection.setParent2(clone);
            clone.setRawValue(collection);
        }
        return clone;
    }

    public void appendRule() {
        // Starts an explicit, empty rule collection owned by this table.
        TypedCollection collection = new TypedCollection(new ClientAccessRule().getClass());
        collection.setParent2(this);
        setValue(collection);
    }

    public void addRule(ClientAccessRule rule) {
        // An inherited table starts from an empty collection. The inherited rules are not copied,
        // so the new rule becomes the only entry.
        if (isInherited()) {
            appendRule();
        }

        TypedCollection collection = (TypedCollection) getValue();
        // The size is checked before the add, so 25 rules fit and the 26th throws an Error rather
        // than an exception.
        if (collection.size() == MAX_ENTRIES)
            throw new java.lang.IllegalAccessError("ClientAccessRuleTable exceeds maximum entries.");
        // Each rule is stamped with the table's object name before it joins the collection.
        rule.setModeCommand(getObjectName());
        collection.add(rule);
    }

    public void removeRule(ClientAccessRule rule) {
        ((TypedCollection) getValue()).removeObject(rule);
    }

    public void removeRuleAt(int index) {
        TypedCollection collection = (TypedCollection) getValue();
        collection.remove2("" + index);

        // The change is passed upward only when the collection reports that it was modified by the
        // removal.
        if (collection.isModified()) {
            propagateModified();
        }
    }

    public HashCollection getRuleTable() {
        return (TypedCollection) getValue();
    }

    public void diffAgainst(ValidatorBase second, Vector diffs) {
        if (second != null && !(second instanceof ClientAccessRuleTable))
            throw new IllegalArgumentException();

        // When this table is inherited and there is nothing to compare against, no commands are
        // needed.
        if (second == null && isInherited()) {
            return;
        }

        if (this.equals(second))
            return;

        ClientAccessRuleTable secondTable = (ClientAccessRuleTable) second;

        if (isInherited()) {
            // This table is inherited but the other is not. The result is either a single "none"
            // command or the changes recorded in the other table's collection.
            if (((TypedCollection) secondTable.getValue()).isEmpty()) {
                addNewMessage(diffs, name + " none");
            } else {
                ((TypedCollection) secondTable.getValue()).collectChanges(diffs);
            }
        } else {
            // A null or inherited table counts as an empty one.
            TypedCollection collection = null;
            if (secondTable != null && !secondTable.isInherited()) {
                collection = (TypedCollection) secondTable.getValue();
            }
            ((TypedCollection) getValue()).diffAgainst(collection, diffs);
            // An explicit table left with no rules still needs a "none" command after the per-rule
            // diff.
            if (((TypedCollection) getValue()).isEmpty()) {
                addNewMessage(diffs, name + " none");
            }
        }
    }

    public String toCommand() {
        // Returns an empty string; this table's commands come only from diffAgainst.
        return "";
    }

}
