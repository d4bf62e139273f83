/*
 * Links a privilege slot to a choice list in reverse order, through index = 15 - slot. For
 * example, slot 15 selects index 0; pdmValidate reads the selection back into slot.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;

public final class SlotSelector implements Labelled {

    private PrivilegeLevelPanel choiceHolder;
    private int slot;

    public SlotSelector(int slot) {
        choiceHolder = new PrivilegeLevelPanel();
        this.slot = slot;
        choiceHolder.privilegeChoice.select(15 - slot);
    }

    public boolean pdmValidate() {
        // getSlot returns the constructor value until this has run.
        slot = 15 - choiceHolder.privilegeChoice.getSelectedIndex();
        return (true);
    }

    public boolean pdmCancel() {

        return (true);
    }

    public String pdmGetHelpURL() {

        return (null);
    }

    public int getSlot() {
        return (slot);
    }

    public PrivilegeLevelPanel getChoiceHolder() {
        return (choiceHolder);
    }

}
