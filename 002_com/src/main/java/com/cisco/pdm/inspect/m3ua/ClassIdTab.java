/*
 * Edits an M3UA class-ID match criterion on a MessageIdPanel. A combo selection change refreshes
 * the range hint beside the message-ID field. checkMatch tests the message-ID text against the
 * range for the selected class, and setMatch turns the combo and field into a MessageClassParam
 * that getCriterion returns. setCriterion loads an existing MessageClassParam into the panel, or
 * on null resets it to the first class with an empty field. The hint label is first filled when
 * setCriterion(null) or a selection change runs updateHint.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.m3ua.MessageClassParam;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

class ClassIdTab extends MatchCriterionEditor.CriterionControl implements ItemListener {
    MessageIdPanel classIdPanel = null;
    /**
     * Written only by setMatch, so getCriterion returns null until setMatch has run, and each
     * later call replaces the stored criterion.
     */
    InspectMatch classIdValue;
    /**
     * Each hint text matches the bounds checkMatch enforces for its classes: index 0 uses 0..1,
     * index 1 uses 1..1, indexes 2 and 3 use 1..6, and indexes 4 and 5 use 1..4.
     */
    String hintClass0to1 = "(0-1)";
    String hintClass1 = "(1)";
    String hintClass1to6 = "(1-6)";
    String hintClass1to4 = "(1-4)";

    protected ClassIdTab(ManagerApplet context) {
        super("Class ID");
        classIdPanel = new MessageIdPanel();
        // With this tab as item listener, every change of the combo's selection re-runs
        // updateHint.
        classIdPanel.classIdCombo.addItemListener(this);
    }

    @Override
    public InspectMatch getCriterion() {
        return classIdValue;
    }

    @Override
    public JComponent getComponent() {
        return classIdPanel;
    }

    @Override
    public void setMatch(boolean strict) {
        // Uses the string form of the selected class and the field text exactly as typed, with no
        // trimming.
        classIdValue = new MessageClassParam(classIdPanel.classIdCombo.getSelectedItem().toString(), classIdPanel.messageIdField.getText(), strict);
    }

    @Override
    public void setCriterion(InspectMatch value) {
        // Casting null yields null without an exception, so doing the cast before the null test is
        // harmless.
        MessageClassParam id = (MessageClassParam)value;
        if(value == null){
            classIdPanel.classIdCombo.setSelectedIndex(0);
            classIdPanel.messageIdField.setText("");
            this.updateHint();
            return;
        }else{
            // If the selection changes, JComboBox fires an item event, and the listener updates
            // the hint without an explicit call here.
            classIdPanel.classIdCombo.setSelectedItem(id.getMessageClass());
            classIdPanel.messageIdField.setText(((MessageClassParam)value).getMessageId());
        }
    }

    @Override
    public boolean checkMatch(boolean strict) {
        // An empty or whitespace-only message ID skips every range check and passes.
        if(!classIdPanel.messageIdField.getText().trim().isEmpty()) {
            // The selected item is compared by identity (==) with VALID_IDS entries, which holds
            // because MessageIdPanel builds the combo model from that same array. For example,
            // class index 0 with text 2 fails the 0..1 check.
            if(classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[0] && !InputValidator.validateIntRequired(this.classIdPanel, classIdPanel.messageIdField, 0, 1)) {
                return false;
            }

            if(classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[1] && !InputValidator.validateIntRequired(this.classIdPanel, classIdPanel.messageIdField, 1, 1)) {
                return false;
            }

            // Classes at indexes 2 and 3 share the 1..6 range, so 7 is rejected for either.
            if((classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[2] || classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[3]) && !InputValidator.validateIntRequired(this.classIdPanel, classIdPanel.messageIdField, 1, 6)) {
                return false;
            }

            // Classes at indexes 4 and 5 share the 1..4 range.
            if((classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[4] || classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[5]) && !InputValidator.validateIntRequired(this.classIdPanel, classIdPanel.messageIdField, 1, 4)) {
                return false;
            }
        }

        // Reached when the field is blank, when the value fits its class's range, or when the
        // selection matches none of the six entries.
        return true;
    }

    /**
     * Picks the hint by identity against VALID_IDS, with the same class-to-range mapping as
     * checkMatch. Any other item leaves the label text unchanged.
     */
    private void updateHint() {
        if(classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[0]) {
            classIdPanel.messageIdLabel.setText(this.hintClass0to1);
        } else if(classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[1]) {
            classIdPanel.messageIdLabel.setText(this.hintClass1);
        } else if(classIdPanel.classIdCombo.getSelectedItem() != MessageClassParam.VALID_IDS[2] && classIdPanel.classIdCombo.getSelectedItem() != MessageClassParam.VALID_IDS[3]) {
            if(classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[4] || classIdPanel.classIdCombo.getSelectedItem() == MessageClassParam.VALID_IDS[5]) {
                classIdPanel.messageIdLabel.setText(this.hintClass1to4);
            }
        } else {
            classIdPanel.messageIdLabel.setText(this.hintClass1to6);
        }

    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        this.updateHint();
    }

}
