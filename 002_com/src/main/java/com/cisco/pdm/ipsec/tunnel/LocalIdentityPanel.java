/*
 * Builds a form with a local identity type combo and two label/field pairs, one for Email ID and
 * one for Key ID. It shows only the pair that matches the chosen type. Both pairs start hidden and
 * disabled with "-- None --" selected. An item listener on the combo then sets the visibility and
 * enabled state of both pairs together on each selection.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LocalIdentityPanel extends JPanel {

	public ButtonGroup identityGroup = new ButtonGroup();
	public JTextField keyIdField = new JTextField(20);
	public JTextField emailIdField = new JTextField(20);
	public JLabel keyIdLabel = new JLabel("Key ID");
	public JLabel emailIdLabel = new JLabel("Email ID");
	public JComboBox<String> identityTypeCombo = new JComboBox<>();
	
	public LocalIdentityPanel(){
		
		final FormBuilder builder = new FormBuilder(
				"pref, rgap, pref", this);
		identityTypeCombo.addItem("-- None --");
		identityTypeCombo.addItem("Auto");
		identityTypeCombo.addItem("Address");
		identityTypeCombo.addItem("Hostname");
		identityTypeCombo.addItem("Key-ID");
		identityTypeCombo.addItem("Email-ID");
		
		// This runs before the listener is added below, so it fires nothing, and the hidden
		// starting state is set by hand on the next lines.
		identityTypeCombo.setSelectedItem("-- None --");
		 builder.addRow("Local Identity Type : ", identityTypeCombo);
		 
		emailIdLabel.setVisible(false);
		emailIdField.setVisible(false);
		emailIdField.setEnabled(false);
		keyIdLabel.setVisible(false);
		keyIdField.setVisible(false);
		keyIdField.setEnabled(false);
		
		// Both pairs are placed in the layout even while hidden, so showing one later only changes
		// its visibility.
		builder.addPair(emailIdLabel, emailIdField);
		builder.addPair(keyIdLabel, keyIdField);
		identityTypeCombo.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
			// Changing the selection also fires DESELECTED for the old item, and that event is
			// ignored here.
			if (e.getStateChange() == ItemEvent.SELECTED){
				
			
				// The comparisons below ignore case, so the item text must keep these spellings
				// for a pair to appear.
				String strIdentityType = (String)identityTypeCombo.getSelectedItem();
				
				if (strIdentityType.equalsIgnoreCase("Email-ID")){
					
					emailIdLabel.setVisible(true);
					emailIdField.setVisible(true);
					emailIdField.setEnabled(true);
					
					keyIdLabel.setVisible(false);
					keyIdField.setVisible(false);
					keyIdField.setEnabled(false);
					
					
					}else if (strIdentityType.equalsIgnoreCase("Key-ID")){
						
						keyIdLabel.setVisible(true);
						keyIdField.setVisible(true);
						keyIdField.setEnabled(true);

						emailIdLabel.setVisible(false);
						emailIdField.setVisible(false);
						emailIdField.setEnabled(false);
						
						
					}else {
						emailIdLabel.setVisible(false);
						emailIdField.setVisible(false);
						emailIdField.setEnabled(false);
						
						keyIdLabel.setVisible(false);
						keyIdField.setVisible(false);
						keyIdField.setEnabled(false);
						
					}	
			
			}
		}});
	}
}
