/*
 * Ties a group of radio buttons to an inherit checkbox and to a string setting. When the box is
 * checked, the radios are disabled and cleared; when it is unchecked, they are enabled and the
 * remembered choice is reselected. loadSelection and saveSelection move state between the setting
 * and the controls, mapping between the parallel choiceValues and choiceLabels arrays through
 * mapValue, so subclasses must fill both arrays before a non-inherited setting is loaded or saved.
 * currentValue holds the remembered choice shared by these methods and the item listener.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

abstract class RadioChoiceGroup implements ItemListener {
    protected JCheckBox enableBox;
    protected ButtonGroup choiceGroup;
    protected String[] choiceValues = null;
    protected String[] choiceLabels = null;
    protected String currentValue;

    RadioChoiceGroup(JCheckBox enableBox, ButtonGroup choiceGroup) {
        this.enableBox = enableBox;
        this.choiceGroup = choiceGroup;
        // Registering here means every later check or uncheck of the box reruns itemStateChanged.
        this.enableBox.addItemListener(this);
    }

    protected void loadSelection(StringSetting setting) {
        this.enableBox.setSelected(setting.isInherited());
        // Called directly with null so the radios match the box at once; the null event keeps
        // currentValue from being overwritten by the old selection.
        this.itemStateChanged(null);
        if (!setting.isInherited()) {
            String selection = this.mapValue(setting.getString(), this.choiceLabels, this.choiceValues);
            Enumeration enumeration = this.choiceGroup.getElements();
            while (enumeration.hasMoreElements()) {
                JRadioButton radioButton = (JRadioButton)enumeration.nextElement();
                if (!selection.equalsIgnoreCase(radioButton.getActionCommand())) continue;
                radioButton.setSelected(true);
            }
            this.currentValue = setting.getString();
        }
    }

    protected void saveSelection(StringSetting setting) {
        if (this.enableBox.isSelected()) {
            setting.inherit();
        } else {
            String externalSelection = null;
            Enumeration enumeration = this.choiceGroup.getElements();
            while (enumeration.hasMoreElements()) {
                JRadioButton radioButton = (JRadioButton)enumeration.nextElement();
                if (!radioButton.isSelected()) continue;
                // The button's text is taken as the label and then mapped to its value below.
                externalSelection = radioButton.getText();
                break;
            }
            setting.setString(this.mapValue(externalSelection, this.choiceValues, this.choiceLabels));
        }
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        boolean enable = !this.enableBox.isSelected();
        JRadioButton dupButton = new JRadioButton();
        Enumeration enumeration = this.choiceGroup.getElements();
        while (enumeration.hasMoreElements()) {
            JRadioButton radioButton = (JRadioButton)enumeration.nextElement();
            radioButton.setEnabled(enable);
        }
        // Before clearing, a real event records the selected button's text as currentValue so it
        // can be restored when the box is unchecked.
        if (!enable) {
            if (itemEvent != null) {
                enumeration = this.choiceGroup.getElements();
                while (enumeration.hasMoreElements()) {
                    JRadioButton radioButton = (JRadioButton)enumeration.nextElement();
                    if (!radioButton.isSelected()) continue;
                    this.currentValue = radioButton.getText();
                    break;
                }
            }
            // Selecting a temporary member and removing it clears the group's selection.
            this.choiceGroup.add(dupButton);
            dupButton.setSelected(true);
            this.choiceGroup.remove(dupButton);
        } else {
            enumeration = this.choiceGroup.getElements();
            while (enumeration.hasMoreElements()) {
                JRadioButton radioButton = (JRadioButton)enumeration.nextElement();
                // Reselects the button whose action command equals currentValue; if none matches,
                // nothing is selected.
                if (!radioButton.getActionCommand().equals(this.currentValue)) continue;
                radioButton.setSelected(true);
            }
        }
    }

    public String validate() {
        if (this.enableBox.isSelected()) {
            return null;
        }
        // A choice counts only if the group has a selection and that button is still selected.
        if (this.choiceGroup.getSelection() == null || !this.choiceGroup.getSelection().isSelected()) {
            return MessageFormat.format("You must atleast one choice.", this.choiceLabels);
        }
        return null;
    }

    protected String mapValue(String externalValue, String[] externalValues, String[] internalValues) {
        // Finds externalValue by position and returns the entry at the same index of
        // internalValues; a match at index 1 returns internalValues[1], and no match gives null.
        for (int i = 0; i < externalValues.length; ++i) {
            if (!externalValue.equals(externalValues[i])) continue;
            return internalValues[i];
        }
        return null;
    }
}
