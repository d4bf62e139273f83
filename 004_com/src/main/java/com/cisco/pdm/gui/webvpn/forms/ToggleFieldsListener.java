package com.cisco.pdm.gui.webvpn.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Keeps the homepage radio pair, combo and URL field in step with an inherit check box. It saves
 * the user's values when inherit is ticked and restores them when it is cleared.
 */
class ToggleFieldsListener implements ItemListener {
	private HomepagePanel 		owner;
    private JRadioButton 		enabledRadio;
    private JRadioButton 		disabledRadio;
    private JComboBox    		valueCombo;
    private JTextField   		valueField;
    private boolean      		enabledWasSelected;
    private boolean      		disabledWasSelected;
    private String       		savedComboValue;
    private String       		savedText;

    public ToggleFieldsListener(HomepagePanel owner) {
    	this.owner = owner;
        enabledRadio = owner.useNoneButton;
        disabledRadio = owner.specifyUrlButton;
        valueCombo = owner.protocolCombo;
        valueField = owner.urlField;
        enabledWasSelected = enabledRadio.isSelected();
        disabledWasSelected = disabledRadio.isSelected();

        // make sure that one item is selected.
        if (!enabledWasSelected && !disabledWasSelected) disabledWasSelected = true;

        // initialize the initial values that will be toggled on and off.
        savedComboValue = (String)valueCombo.getSelectedItem();
        savedText = valueField.getText();
    }

    public void itemStateChanged(ItemEvent e) {
        // Only check box events count; any other source is ignored.
        if (!(e.getSource() instanceof JCheckBox)) return;
        
        boolean inherited = ((JCheckBox)e.getSource()).isSelected();

        // if the inherit state removed, restore to the disabled value for the button.
        boolean mode = inherited ? false : disabledWasSelected;

        // State is saved before the group is cleared; in the other order both radios would be
        // recorded as unselected.
        if (inherited) {
            // swapping out, save the previous selections.
            enabledWasSelected = enabledRadio.isSelected();
            disabledWasSelected = disabledRadio.isSelected();
           
            // remember the user text for the next transition
            savedComboValue = (String)valueCombo.getSelectedItem();
            savedText = valueField.getText();

            // clear the radio selection while inherited.
            owner.homepageGroup.setSelected(null, true);
        }

        // set the button selections.
        enabledRadio.setEnabled(!inherited);
        // The remembered choice comes back only when not inherited.
        enabledRadio.setSelected(!inherited && enabledWasSelected);
        disabledRadio.setEnabled(!inherited);
       
        // set the state of the text box.
        disabledRadio.setSelected(mode);
        // The text is blanked while inherited, and savedText returns when the box is cleared.
        valueField.setText(inherited ? null : savedText);
        // The field and combo are usable only when not inherited and the specifyUrlButton choice
        // was remembered.
        valueField.setEnabled(mode);
        valueField.setEditable(mode);
        
        WebvpnFormPanel.setComboValue(valueCombo, inherited, savedComboValue);
        valueCombo.setEnabled(mode);
    }
}
