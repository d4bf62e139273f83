/*
 * Holds the GTP header-check, anti-spoofing and spoofing-mode controls used by
 * UserSpoofingController. The layout is built only when the device supports feature 420; otherwise
 * the panel has no children, though all fields still exist. Every control except the header check
 * starts disabled, and the controller enables them as the user works.
 */
package com.cisco.pdm.gtp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel holding the GTP header check and anti-spoofing options.
 */
public class GtpValidationPanel extends JPanel {

	Dimension size;
	
	public GtpValidationPanel() {
	     
		// A failure during layout is only printed, so the panel can be left partly built.
		try {
			buildUi(); 
		}
		catch (Exception excp) {
			excp.printStackTrace();
		}
	}

	
	private void buildUi() throws Exception {
		if (MainFrameController.currentDevice().supports(420)) {
			FormBuilder builder = new FormBuilder("pref, urgap, pref, urgap, default:grow", this, true);
			
			builder.appendSeparator("User-Spoofing ");
			builder.appendFullRow(headerCheckBox);
			builder.appendPair(antiSpoofBox , spoofModeBox);
			builder.nextLine();
			// These controls start disabled, and the controller's listener enables them once the
			// header check is selected.
			windowSizeBox.setEnabled(false);
			antiSpoofBox.setEnabled(false);
			windowSizeLabel.setEnabled(false);
			// UserSpoofingController compares these exact labels in save and load, so renaming one
			// breaks the mapping to the stored interface value.
			spoofModeBox.addItem("None");
			spoofModeBox.addItem("GTPV2-DHCP-ByPass");
			spoofModeBox.addItem("GTPV2-DHCP-DROP");
			spoofModeBox.setEnabled(false);
			
		}
		
	}

	/**
	 * Demo of this panel.
	 * 
	 * @param args Application arguments
	 */	
	public static void showDemo(String[] args) {
		JDialog dlg = new JDialog();
		GtpValidationPanel panel = new GtpValidationPanel();
		panel.setVisible(true);
		dlg.add(panel);
		dlg.setVisible(true);
	}

	JCheckBox headerCheckBox = new JCheckBox("GTP Header Check");
	
	JCheckBox antiSpoofBox = new JCheckBox("Anti Spoofing");
	
	JComboBox spoofModeBox = new JComboBox();
	
	JLabel windowSizeLabel = new JLabel("Window Size:");
	
	/**
	 * These are the window sizes offered by windowSizeBox. UserSpoofingController.load selects one
	 * of them when the stored window is above zero.
	 */
	Integer[] windowSizes = {128, 256, 512, 1024};
	
	JComboBox<Integer> windowSizeBox = new JComboBox<Integer>(new DefaultComboBoxModel(windowSizes));
	
	
}
