/*
 * Builds the Swing view for a group policy's portal customization: portal selection with a manage
 * button, homepage URL, access-deny message and, on supported devices, smart-tunnel radios. The
 * controls are package-visible fields, so an editor class can bind them. buildLayout lays them out
 * with ExtendedFormBuilder, and the constructor only prints any exception, which can leave the
 * panel partly built. A listener on the smart-tunnel inherit box warns when inheritance is cleared
 * while Enable is selected.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetworkList;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.UrlInputPanel;
import com.cisco.pdm.wizard.control.ConstrainedTextArea;
import com.cisco.ui.forms.ExtendedFormBuilder;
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

/**
 * Portal customization panel
 * 
 */
class PortalCustomizationPanel extends JPanel {

	/**
	 * Panel components
	 */
	JCheckBox homepageInherit = new JCheckBox("Inherit");
	UrlInputPanel homepageUrlField = new UrlInputPanel();
	JCheckBox portalInherit = new JCheckBox("Inherit");
	JComboBox portalCombo = new JComboBox();
	JButton manageButton = new JButton("Manage...");
	JCheckBox accessDenyInherit = new JCheckBox("Inherit");
	AutoResizingTextArea accessDenyArea = new ConstrainedTextArea(6, 10, 20);
	
	JCheckBox smartTunnelInherit = new JCheckBox("Inherit");
	/**
	 * The smart-tunnel radios are created even on devices where they are never added to the
	 * layout.
	 */
	JRadioButton smartTunnelEnable = new JRadioButton("Enable");
	JRadioButton smartTunnelDisable = new JRadioButton("Disable");
	
	/**
	 * Builds the portal customization panel
	 */
	PortalCustomizationPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the portal customization panel
	 */
	private void buildLayout() throws Exception {
		// create accessory objects
		JLabel portalLabel = new JLabel("Portal Customization:");
		JLabel smartTunnelLabel = new JLabel("Use Smart Tunnel for Homepage:");
		JLabel deniedLabel = new JLabel("Access Deny Message:");
				
		// setup panel layout
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, pref, urgap, pref:grow, rgap, pref", this, true);
		builder.appendParagraphGap();
		builder.appendParagraphGap();
		builder.appendLineAll(portalLabel, portalInherit, portalCombo, manageButton);
		builder.appendParagraphGap();
		// The URL input spans 3 columns of the seven-column spec, from the field column to the
		// last column.
		builder.appendLabelledLinePairWithSpan("Homepage URL (optional):", homepageInherit, homepageUrlField, 3);
		// The smart-tunnel row appears only when the current device supports it; otherwise its
		// label and controls are not placed.
		if (SmartTunnelNetworkList.isSmartTunnelSupported(MainFrameController.currentDevice())) {
			builder.append(smartTunnelLabel, smartTunnelInherit);
			builder.appendLineWithSpan(buildRadioPanel(smartTunnelEnable, smartTunnelDisable), 3);
		}		
		builder.appendParagraphGap();
		
		builder.appendLineTriple(deniedLabel, accessDenyInherit, new JScrollPane(accessDenyArea));
		builder.appendParagraphGap();
		
		// setup names
		homepageUrlField.setName("Homepage URL");
		// Component names label the fields, for example in messages from validation.
		accessDenyArea.setName("Access Deny Message");
		
		smartTunnelInherit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The warning appears only when inheritance is turned off while Enable is
				// selected; in any other state the click shows nothing.
				if (smartTunnelInherit.isSelected() == false 
						&& smartTunnelEnable.isSelected() == true
				) {
					JOptionPane.showMessageDialog(
							DeviceContext.sessionLabel(),
							"It is strongly recommended that you configure an explicit " +
							"smart tunnel policy for the group policy or user.",
							"Smart Tunnel Policy",
							JOptionPane.WARNING_MESSAGE
					);
				}
		    }
		});
		
		// On phase-two devices at or above Firewall.baseValue, these three labels are shown
		// disabled; their controls are not changed here.
		if (MainFrameController.currentDevice().isPhaseTwo() &&
		    MainFrameController.currentDevice().getBaseValue() >= Firewall.baseValue) {
			portalLabel.setEnabled(false);
			smartTunnelLabel.setEnabled(false);
			deniedLabel.setEnabled(false);		
		}
	}
	
	/**
	 * Builds a panel for two radio buttons.
	 */
	private static JPanel buildRadioPanel(JRadioButton leftButton, JRadioButton rightButton) {
		ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref, rgap, pref");
		panelBuilder.appendLinePair(leftButton, rightButton);
		// The second button, Disable at this call site, starts selected.
		rightButton.setSelected(true);
		return panelBuilder.getPanel();
	}
}
