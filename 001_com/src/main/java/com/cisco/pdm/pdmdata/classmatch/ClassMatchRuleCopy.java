package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * ClassMatchRuleCopy represents a list of ClassMatchRule objects, keyed off either the
 * referenced class-map or the inlined match statement.
 */
public class ClassMatchRuleCopy extends ChildList {

    public void generateDelta(ConfigObject original, Vector cmds) {
        // Comparing keyed clones pairs rules by key rather than by position. A null original is
        // passed on as null.
        copyItems().generateDelta(original != null ? ((ClassMatchRuleCopy) original).copyItems() : null,
                cmds);
    }

    // ClassMatchRuleCopy specific methods

    public ClassMatchRuleCopy(ConfigObject owner) {
        super(owner);
    }

    /**
     * Generates a keyed copy of the items in this collection so that changes in the
     * original and copy can be compared for delta.
     */
    private KeyedCollection copyItems() {
        // Clones keep delta work off the live children. The copied mode command places the
        // generated lines under the same mode.
        KeyedCollection items = new KeyedCollection();
        items.setModeCommand(getModeCommand());
        for (int i = 0; i < getChildCount(); i++) {
            items.addItem((ConfigObject) getChild(i).clone());
        }
        return items;
    }
}
