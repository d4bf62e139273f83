/*
 * Builds the tabbed editor for a GTP inspect map from one panel per settings area. Four tabs are
 * always added. Anti-replay and user-spoofing tabs are added only on devices with feature 420, and
 * location logging only with feature 451.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.inspect.gtp.GtpParamsPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.inspect.common.InspectMapTabbedPanel;

/**
 * Container for the GTP policy panel and sub ordinate panels.
 *
 */
public class GtpTabbedPanel extends InspectMapTabbedPanel {
	GtpParamsPanel generalParameters = new GtpParamsPanel();
	GtpParamsPanel.PermitResponseHandler permitParameters = new GtpParamsPanel.PermitResponseHandler();
	ImsiPrefixController imsiPrefixParameters = new ImsiPrefixController(); 
	/**
	 * Field initializers run after super(cc), so getContext() is evaluated once the superclass
	 * constructor has finished.
	 */
	GtpInspectionPanel inspections = new GtpInspectionPanel(getContext());
	GtpAntiReplayController antiReplay;
	UserSpoofingController userSpoofing;
	SubOptionPanel locationLogging;
	
	
	public GtpTabbedPanel(ManagerApplet cc) {
		super(cc);
		super.addTab("Permit Parameters", permitParameters);
		super.addTab("General Parameters", generalParameters);
		super.addTab("IMSI Prefix Filtering", imsiPrefixParameters);
		super.addTab("Inspections", inspections);

		// Without feature 420, antiReplay and userSpoofing stay null.
		if (MainFrameController.currentDevice().supports(420)) {
			antiReplay = new GtpAntiReplayController();
			userSpoofing = new UserSpoofingController();
			super.addTab("Anti-Replay Protection", antiReplay);
			super.addTab("User-Spoofing", userSpoofing);
		}
		
		// Without feature 451, locationLogging stays null.
		if(MainFrameController.currentDevice().supports(451)) {
			locationLogging = new SubOptionPanel();
			super.addTab("Location-Logging", locationLogging);
		}
	
		
	}
	
}
