package com.cisco.pdm.gui.webvpn.forms;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * Listener to enable/disable a group of fields upon an item state change event (associated with the inherit
 * check box of the field set.)
 */
class LinkedFieldListener implements ItemListener {
  // text field, combo box, etc to be enabled/disabled
	Component target;		// text field, combo box
	// control button that might be enabled/disabled in conjunction with target
	JButton toggle;
  JLabel label;
  // save field value to restore non-inherit mode
  String savedValue;

	/**
	 * Combo form: remembers the current selection, and disables toggle while the field is
	 * inherited.
	 */
	public LinkedFieldListener(JComboBox target, JButton toggle) {
    this.target = target;
    savedValue = (String) target.getSelectedItem();
		this.toggle = toggle;
		}

	public LinkedFieldListener(JTextComponent target) {
		this(target, (String) null);
	}

	public LinkedFieldListener(JLabel label, JTextComponent target) {
		this(label, target, null);
	}

	/**
	 * A null savedValue means the field's current trimmed text is what gets restored.
	 */
	public LinkedFieldListener(JTextComponent target, String savedValue) {
    this.target = target;

		this.savedValue = (savedValue == null ? target.getText().trim() : savedValue);
	}

	public LinkedFieldListener(JLabel label, JTextComponent target, String savedValue) {
    this(target, savedValue);
    this.label = label;
  }

	/**
	 * Checking inherit saves the current value before the field is blanked. Unchecking restores
	 * the saved value. Events from anything but a check box are ignored.
	 */
	public void itemStateChanged(ItemEvent e) { // e is the event of clicking the
    // Inherit checkbox
    if(! (e.getSource() instanceof JCheckBox)) {
      return;
    }
    boolean newState = ((JCheckBox) e.getSource()).isSelected();
    if (toggle != null) {
      toggle.setEnabled(!newState);
    }
    if (target instanceof JTextComponent) {
      JTextComponent field = (JTextComponent) target;

      if (newState) {
    	  savedValue = field.getText().trim();

      }
			if (label == null) {
				WebvpnFormPanel.setTextInherited(field, newState, savedValue);
			} else {
				WebvpnFormPanel.setLabelTextInherited(label, field, newState, savedValue);
			}
    } else if (target instanceof JComboBox) {
      JComboBox combo = (JComboBox) target;
      if (newState) {
        savedValue = (String) combo.getSelectedItem();
      }
      WebvpnFormPanel.setComboValue(combo, newState, savedValue);
    }
  }
}
