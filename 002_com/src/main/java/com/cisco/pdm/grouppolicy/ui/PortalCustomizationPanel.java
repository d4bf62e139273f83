/*
 * Form for the portal settings of a group policy: portal customization with a Manage button, an
 * optional homepage URL, the smart tunnel choice for the homepage, and an access deny message.
 * Each has an Inherit check box. The fields are package-visible so setting editors can bind to
 * them. The smart tunnel row appears only when the device supports it. On a multi-context device
 * some labels are disabled.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.TextInput;
import com.cisco.pdm.ui.widgets.text.LimitedTextArea;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.webvpn.FeatureCheck;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.swing.AutoResizingTextArea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

class PortalCustomizationPanel extends JPanel {

	JCheckBox inheritHomepageCheck = new JCheckBox("Inherit");
	TextInput homepageUrlInput = new TextInput();
	
	JCheckBox inheritPortalCheck = new JCheckBox("Inherit");
	JComboBox portalCombo = new JComboBox();
	JButton manageButton = new JButton("Manage...");
	
	JCheckBox inheritDenyCheck = new JCheckBox("Inherit");
	AutoResizingTextArea denyMessageArea = new LimitedTextArea(6, 10, 20);
	
	JCheckBox smartTunnelCheck =	new JCheckBox("Inherit"); 
	JRadioButton enableRadio =	new JRadioButton("Enable"); 
	JRadioButton disableRadio =	new JRadioButton("Disable"); 

	PortalCustomizationPanel(){
		// A layout failure is printed rather than thrown, so the panel is still created, though
		// possibly incomplete.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		
		JLabel portalCustLabel = new JLabel("Portal Customization:");
		JLabel smartTunnelLabel = new JLabel("Use Smart Tunnel for Homepage:");
		JLabel accessDenyMsgLabel = new JLabel("Access Deny Message:");
		
		FormBuilder layout = new FormBuilder(
				"pref, lgap, pref, urgap, pref:grow, rgap, pref", this, true);
		layout.nextLine();
		layout.nextLine();
		layout.appendLabeledComboRow(portalCustLabel, inheritPortalCheck, portalCombo, manageButton);
		layout.nextLine();
		// The final 3 lets the URL input span three columns, from the field across to the button
		// column.
		layout.appendTextRow("Homepage URL (optional):", inheritHomepageCheck,homepageUrlInput, 3);
		// Without support the smart tunnel widgets are created but never added, so they stay
		// invisible.
		if(FeatureCheck.isSmartTunnelSupported(AsdmMainWindow.getFirePowerDevice()))
		{
			layout.append(smartTunnelLabel, smartTunnelCheck);
			layout.appendSpanning(createRadioPanel(enableRadio, disableRadio), 3);
		}
		layout.nextLine();
		layout.appendLabeledAreaRow(accessDenyMsgLabel, inheritDenyCheck,new JScrollPane(denyMessageArea));
		layout.nextLine();
		
		homepageUrlInput.setName("Homepage URL");
		denyMessageArea.setName("Access Deny Message");
		// Warns when Inherit is cleared while Enable is selected.
		smartTunnelCheck.addActionListener(new  ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!smartTunnelCheck.isSelected() && PortalCustomizationPanel.this.enableRadio.isSelected()){
					JOptionPane.showMessageDialog(Log.getMainFrame(),"It is strongly recommended that you configure an explicit smart tunnel policy for the group policy or user.","Smart Tunnel Policy",JOptionPane.WARNING_MESSAGE);
				}
				
			}			
		});
		
		// On a multi-context device with at least one context, three labels are disabled while
		// their controls are left as they are.
		if (AsdmMainWindow.getFirePowerDevice().isMultiContext()) {
			if (AsdmMainWindow.getFirePowerDevice().getContextCount() >= 1) {
				portalCustLabel.setEnabled(false);
				smartTunnelLabel.setEnabled(false);
				accessDenyMsgLabel.setEnabled(false);
			}
		}
	}

	/**
	 * Lays out two radio buttons side by side and preselects the second, which is Disable for this
	 * form.
	 */
	private static JPanel createRadioPanel(JRadioButton button1, JRadioButton button2) {
		FormBuilder layout = new FormBuilder("pref, rgap, pref");
		layout.appendPair(button1, button2);
		button2.setSelected(true);
		return layout.getPanel();
	}
	
}
