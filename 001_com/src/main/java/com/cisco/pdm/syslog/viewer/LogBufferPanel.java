/*
 * Panel with a fixed layout that lets the user open the log buffer viewer at a chosen severity
 * level. updateState reads the current device's logging configuration and, when logging or the
 * "asdm" logging class is off and the user may modify the configuration, swaps the level and View
 * controls for an Enable Logging button. The viewer window is created on the first View click and
 * reused; while it is open the level controls are disabled, and its window listener turns them
 * back on when it closes. After a confirmed and successful apply of pending changes, updateState
 * runs again to refresh the layout.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.monitor.ConfigApplyHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class LogBufferPanel extends TitledPanel implements ActionListener {

	LogBufferViewer viewerWindow;
	ManagerApplet owner;

	JButton viewButton = new JButton();
	JComboBox levelCombo = new JComboBox();

	/**
	 * Built once when the class is loaded, so the product name is read at that moment only.
	 */
	static String viewHint = "Click the View button below to display syslog messages in the logging buffer for "
			+ AsdmDeviceUtils.getProductName()
			+ " as of now. Select the desired logging level " + "to see messages at that severity or higher.";

	static String disabledSuffix = " currently disabled.  To enable logging click the button below.";

	private String statusText = "";
	WrappingLabel messageLabel = new WrappingLabel();
	JLabel levelLabel = new JLabel("Logging Level:");
	DbFailure enableButton = new DbFailure();

	public LogBufferPanel(ManagerApplet owner) {
		// this() runs initComponents before owner is set, so owner is null there; it is only
		// needed later when the viewer window is created.
		this();
		this.owner = owner;
	}

	public LogBufferPanel() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initComponents() {
		setTitle("Log Buffer");
		// With no layout manager every child needs explicit bounds; moving a control means
		// changing its setBounds numbers.
		setLayout(null);
		viewButton.setText("View...");
		this.add(viewButton);
		viewButton.setBounds(210, 270, 100, 28);
		this.add(levelLabel);
		levelLabel.setBounds(110, 112, 90, 40);
		messageLabel.setBounds(60, 50, 450, 60);
	
		enableButton.setText("Enable Logging");
		enableButton.setBounds(199, 130, 140, 28);
		// Hidden until updateState decides which set of controls applies.
		enableButton.setVisible(false);
		
		messageLabel.setText(viewHint);
		this.add("WrappingLabel", messageLabel);
		
		for (int i = 0; i < LoggingConfig.LEVEL_NAMES.length; ++i) {
			levelCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);
		}
		this.add("Logging Level", levelCombo);
		levelCombo.setBounds(210, 120, 120, 24);
		// The last level name is selected by default.
		levelCombo.setSelectedIndex(LoggingConfig.LEVEL_NAMES.length - 1);
		levelCombo.setEditable(false);
	  
		this.add(enableButton, null);
		viewButton.addActionListener(this);		
		enableButton.addActionListener(this);
	
		// Reads the current device's configuration, so a device must already be loaded when the
		// panel is built.
		updateState();
	}
	
	public void updateState(){		
		boolean loggingEnabled = MainFrameController.currentDevice().getSystemSettings().getLoggingConfig().isEnabled();
		LoggingSettings ls = MainFrameController
		.currentDevice().getSystemSettings().getLoggingConfig().getClassSettings().lookup(
				"asdm");
		// A value type of 0 on the "asdm" class settings is taken as that class being off.
		boolean loggingASDMEnabled = ls.getValueType()!=0;
		statusText = "";
		if (!loggingEnabled || !loggingASDMEnabled){
			// Only users allowed to modify the configuration get the Enable Logging button; others
			// keep the normal view controls even when logging is off.
			if (FormValidator.canModify(false)) {
				levelLabel.setVisible(false);
				levelCombo.setVisible(false);
				viewButton.setVisible(false);
				enableButton.setVisible(true);
				
				// The message names whichever of the two logging switches is off, or both.
				if (!loggingEnabled && !loggingASDMEnabled) {
					statusText = AsdmDeviceUtils.getFirewallType() + " logging and " + AsdmDeviceUtils.getProductName()
							+ " logging are" + disabledSuffix;
				} else if (!loggingEnabled) {
					statusText = AsdmDeviceUtils.getFirewallType() + " logging is" + disabledSuffix;
				} else {
					statusText = AsdmDeviceUtils.getProductName() + " logging is" + disabledSuffix;
				}
				messageLabel
						.setText(statusText);
			}else{
				messageLabel.setText(viewHint);
				levelLabel.setVisible(true);
			    levelCombo.setVisible(true);
			    viewButton.setVisible(true);
			    enableButton.setVisible(false);
			}
		} else {
			messageLabel.setText(viewHint);
			levelLabel.setVisible(true);
			levelCombo.setVisible(true);
			viewButton.setVisible(true);
			enableButton.setVisible(false);
		}
		
		
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == viewButton) {
			// Created once and reused; both closing events re-enable the level controls, whichever
			// one the window fires.
			if (viewerWindow == null) {
				viewerWindow = new LogBufferViewer(owner);
				viewerWindow.getView().addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						setControlsEnabled(true);
					}

					public void windowClosing(WindowEvent e) {
						setControlsEnabled(true);
					}
				});
			}
			// A second View click while the window is open only brings it forward; otherwise it
			// opens at the selected combo index and the level controls are locked.
			if (viewerWindow.getView().isShowing()) {
				viewerWindow.getView().toFront();
			} else {
				viewerWindow.show(levelCombo.getSelectedIndex(), 0);
				setControlsEnabled(false);
			}
		} else if (event.getSource() == enableButton) {
			int selected = FrameDialog
			.showConfirm(this, "Enable Logging", "This will enable logging for " + AsdmDeviceUtils.getProductName()+". To further customize the logging configuration go to Configuration -> Properties -> Logging. \n Click OK button to continue.",
						1);
			// updateState runs only when the user confirms and applyPendingChanges reports
			// success; otherwise the panel keeps its current layout.
			if (selected == FrameDialog.RESULT_OK)
				if (ConfigApplyHelper.applyPendingChanges()) {
					updateState();
				} 
		}
	}

	public void setControlsEnabled(boolean enabled) {
		// The View button stays enabled so it can bring an open viewer to the front.
		levelCombo.setEnabled(enabled);
		levelLabel.setEnabled(enabled);
	}

}
