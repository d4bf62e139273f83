/*
 * Edits the app-agent heartbeat interval and retry count held in a device's configuration.
 * loadSettings copies the stored values into the two fields, validateInput checks them, and
 * saveSettings writes them back. The load, save and both event handlers first re-resolve node,
 * using the context's device info when a context exists and the current device otherwise. Enter
 * and key-release events on either field turn Apply on whenever the fields differ from the stored
 * config.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.cli.AppAgentCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.AppAgentHeartbeatConfig;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class AgentHeartbeatPage extends ConfigPanel implements ActionListener, KeyListener {
	
	private final Firewall firewall;
	private AgentHeartbeatPanel panel = null;
	
	/**
	 * Device whose heartbeat config is read and written; it is reassigned at the start of each
	 * load, save and event handler rather than set once in the constructor.
	 */
	Firewall node;
	
	public AgentHeartbeatPage(PageHost host, ManagerApplet context) {
		super(host, context);
		
		this.firewall = MainFrameController.currentDevice();
		panel = new AgentHeartbeatPanel();
		
		bindListeners();
	}
	
	@Override
	public Container getPanel() {
		return panel;
	}
	
	@Override
	public void loadSettings() {
		this.node = hasContext() ? getContext().getDeviceInfo() : MainFrameController.currentDevice();
		AppAgentHeartbeatConfig aaHearbeat = node.getAppAgentHeartbeatConfig();
		
		// With no stored config the fields keep whatever they already held.
		if (aaHearbeat != null) {
			panel.intervalField.setIntValue(aaHearbeat.getInterval());
			panel.retryField.setIntValue(aaHearbeat.getRetryCount());
		}
	}
	
	@Override
	public void saveSettings() {
		this.node = hasContext() ? getContext().getDeviceInfo() : MainFrameController.currentDevice();
		AppAgentHeartbeatConfig aaHearbeat = node.getAppAgentHeartbeatConfig();
		
		// An empty field leaves the stored value unchanged instead of writing a number.
		if (!panel.intervalField.isEmpty()) {
			aaHearbeat.setInterval(panel.intervalField.getIntValue());
		}
		if (!panel.retryField.isEmpty()) {
			aaHearbeat.setRetryCount(panel.retryField.getIntValue());
		}
	}
	
	@Override
	public boolean validateInput() {
		// The interval must lie in AppAgentCommand's min to max interval range. This check runs
		// first, so the modulo test below only sees a value that has already passed it.
		if (!InputValidator.validateIntRequired(this, panel.intervalField, AppAgentCommand.minInterval, AppAgentCommand.maxInterval)) {
			return false;
		}
		
		// For example, 1250 leaves remainder 50 and is rejected, while 1300 passes.
		if ( (panel.intervalField.getIntValue() % 100) != 0) {
            InputValidator.showErrorAndFocus(panel, panel.intervalField, "App-agent heartbeat interval must be muliple of 100.");
            return false;
        }
		
		// The retry count is bounded below by defaultRetryCount and above by maxRetryCount.
		if (!InputValidator.validateIntRequired(this, panel.retryField, AppAgentCommand.defaultRetryCount, AppAgentCommand.maxRetryCount)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		this.node = hasContext() ? getContext().getDeviceInfo() : MainFrameController.currentDevice();
		AppAgentHeartbeatConfig aaHearbeat = node.getAppAgentHeartbeatConfig();
		
		if (aaHearbeat != null) {
			// Key release compares both fields, as actionPerformed does.
			if (e.getComponent() == panel.intervalField || e.getComponent() == panel.retryField) {
				// Apply stays enabled only while at least one field differs from the stored
				// config. Typing a value back to the stored one disables it again.
				if (aaHearbeat.getInterval() != panel.intervalField.getIntValue() ||
					aaHearbeat.getRetryCount() != panel.retryField.getIntValue() ) {
					getApplyButton().setEnabled(true);
				} else {
					getApplyButton().setEnabled(false);
				}
			}
		} else {
			// With no stored config, any key release enables Apply, whichever component sent it.
			getApplyButton().setEnabled(true);
		}
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
	}
	
	/**
	 * Both fields report Enter actions and key releases to this page, and these events drive the
	 * Apply button state.
	 */
	private void bindListeners() {
		panel.intervalField.addActionListener(this);
        panel.intervalField.addKeyListener(this);
        panel.retryField.addActionListener(this);
        panel.retryField.addKeyListener(this);
	}
	
	@Override
    public void actionPerformed(ActionEvent e) {
		this.node = hasContext() ? getContext().getDeviceInfo() : MainFrameController.currentDevice();
		AppAgentHeartbeatConfig aaHearbeat = node.getAppAgentHeartbeatConfig();
		
		if (aaHearbeat != null) {
			if (aaHearbeat.getInterval() !=  panel.intervalField.getIntValue() ||
				aaHearbeat.getRetryCount() != panel.retryField.getIntValue() ) {
				getApplyButton().setEnabled(true);
			} else {
				getApplyButton().setEnabled(false);
			}
		} else {
			getApplyButton().setEnabled(true);
		}
	}
    
}
