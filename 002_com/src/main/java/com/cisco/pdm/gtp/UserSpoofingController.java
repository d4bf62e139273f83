/*
 * Links the GTP-U header check, anti-spoofing and spoofing-mode settings of a GtpInspectMap to a
 * GtpValidationPanel. load casts the policy map and, on devices with feature 420, sets the
 * window-size controls and then the spoofing controls from it. save writes the check boxes and the
 * chosen mode back to that map. Between the two calls, one listener keeps the controls consistent.
 * The spoofing mode can be enabled only when anti-spoofing is selected, and anti-spoofing only
 * when the header check is on. load or setSettings must come before save.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.inspect.common.EditablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public final class UserSpoofingController  implements EditablePanel {
	/**
	 * Creates a new UserSpoofingController.
	 */	
	UserSpoofingController() {
		// Clearing the header check resets the chain below it: the mode goes back to None, and
		// anti-spoofing is cleared and disabled. Checking it enables only the anti-spoofing box,
		// and the mode box waits for anti-spoofing to be selected.
		ActionListener replayListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				
				if(evt.getSource() == gtpPanel.headerCheckBox) {
					if(gtpPanel.headerCheckBox.isSelected()) {
						gtpPanel.antiSpoofBox.setEnabled(true);
						gtpPanel.spoofModeBox.setEnabled(false);
					} else {
						gtpPanel.spoofModeBox.setSelectedItem("None");
						gtpPanel.spoofModeBox.setEnabled(false);
						gtpPanel.antiSpoofBox.setSelected(false);
						gtpPanel.antiSpoofBox.setEnabled(false);
					}
				}
				if(evt.getSource() == gtpPanel.antiSpoofBox) {
					if(gtpPanel.antiSpoofBox.isSelected()) {
						gtpPanel.spoofModeBox.setEnabled(true);
					} else {
						gtpPanel.spoofModeBox.setEnabled(false);
					}
				}
			}
		};
		// Events from windowSizeBox and spoofModeBox match neither source test in the listener, so
		// they change nothing.
		gtpPanel.windowSizeBox.addActionListener(replayListener);
		gtpPanel.headerCheckBox.addActionListener(replayListener);
		gtpPanel.antiSpoofBox.addActionListener(replayListener);
		gtpPanel.spoofModeBox.addActionListener(replayListener);
		gtpPanel.setEnabled(false);
		
	}
	
	
	/**
	 * This is initialized before the constructor body runs, so the listener setup above can use
	 * it.
	 */
	GtpValidationPanel gtpPanel= new GtpValidationPanel();   
	 
	/**
	 * a setSettings(GtpInspectMap) call will wire a
	 * GtpInspectMap into this panel.
	 */
	GtpInspectMap settings;
	
	@Override
	public void save() {
		// Both flags are always written. The interface is written only while anti-spoofing is
		// selected, so unchecking anti-spoofing leaves the stored interface as it was.
		settings.setGtpUHeaderCheck(gtpPanel.headerCheckBox.isSelected());
		settings.setAntiSpoofing(gtpPanel.antiSpoofBox.isSelected());
	
		if(gtpPanel.antiSpoofBox.isSelected()) {
			// Each mode label maps to a lowercase token, and None is stored as a single space. For
			// example, GTPV2-DHCP-DROP becomes gtpv2-dhcp-drop.
			if(gtpPanel.spoofModeBox.getSelectedItem().equals("None")) {
				settings.setAntiSpoofingInterface(" ");
			}
			else if(gtpPanel.spoofModeBox.getSelectedItem().equals("GTPV2-DHCP-ByPass")) {
				settings.setAntiSpoofingInterface("gtpv2-dhcp-bypass");
			}
			else if(gtpPanel.spoofModeBox.getSelectedItem().equals("GTPV2-DHCP-DROP")){
				settings.setAntiSpoofingInterface("gtpv2-dhcp-drop");
			}
		}
	}
	

	public String getTitle() {
		return "";
	}
	
	@Override
	public boolean isValid() {
		return true;
	}

	
	
	@Override
	public JComponent getComponent() {
		return gtpPanel;
	}

	
	public void setSettings(GtpInspectMap settings) {
		this.settings = settings;
	}
	
	
	@Override
	public void load(InspectPolicyMap inspMap) {
		this.settings = (GtpInspectMap)inspMap;
		if (MainFrameController.currentDevice().supports(420)) {
			// Window sizes above zero are selected directly in the combo, and other values select
			// the first entry, which is 128.
			if(settings.getAntiReplay() ) {
				InputValidator.setContainerEnabled(gtpPanel.windowSizeLabel, true);
				InputValidator.setContainerEnabled(gtpPanel.windowSizeBox,true);
				if(settings.getAntiReplayWindow() > 0) {
					gtpPanel.windowSizeBox.setSelectedItem(settings.getAntiReplayWindow());
				}
				else {
					gtpPanel.windowSizeBox.setSelectedIndex(0);
				}
			}
			else {
				InputValidator.setContainerEnabled(gtpPanel.windowSizeLabel, false);
				InputValidator.setContainerEnabled(gtpPanel.windowSizeBox,false);
			}
			
			// user-spoofing
			gtpPanel.headerCheckBox.setSelected(settings.getGtpUHeaderCheck());
			// When the header check is off, the anti-spoofing box and the mode box are not touched
			// here.
			if(settings.getGtpUHeaderCheck()) {
				InputValidator.setContainerEnabled(gtpPanel.antiSpoofBox, true);
				gtpPanel.antiSpoofBox.setSelected(settings.getAntiSpoofing());
				// Only the two known tokens pick a named mode. Null, a single space, or anything
				// else shows None, so a None saved as a space comes back as None.
				if(settings.getAntiSpoofing() && (settings.getAntiSpoofingInterface() != null)
						&& (settings.getAntiSpoofingInterface().equals("gtpv2-dhcp-bypass"))) {
					InputValidator.setContainerEnabled(gtpPanel.spoofModeBox, true);
					gtpPanel.spoofModeBox.setSelectedItem("GTPV2-DHCP-ByPass");
				}
				else if(settings.getAntiSpoofing() && (settings.getAntiSpoofingInterface() != null)
						&& (settings.getAntiSpoofingInterface().equals("gtpv2-dhcp-drop"))) {
					InputValidator.setContainerEnabled(gtpPanel.spoofModeBox, true);
					gtpPanel.spoofModeBox.setSelectedItem("GTPV2-DHCP-DROP");
				}
					else {
						InputValidator.setContainerEnabled(gtpPanel.spoofModeBox, true);
						gtpPanel.spoofModeBox.setSelectedItem("None");	
				}
					
			}
		}
	}
	
}
