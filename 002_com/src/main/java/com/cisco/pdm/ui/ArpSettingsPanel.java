/*
 * Binds a device's ARP settings to an ArpPanel2 form. loadFromDevice copies the ArpConfig values
 * into the permit checkbox and the timeout field, and into the rate-limit field when feature 361
 * is supported. validateInput checks the text before saveToDevice parses it back into the same
 * ArpConfig. Edits to any of these controls enable the host's Apply button.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.settings.ArpConfig;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ArpSettingsPanel extends ConfigPanel implements ItemListener {

	private ArpPanel2 arpPanel = null;
	/**
	 * Read once, while the panel is being constructed. It decides whether the rate-limit field is
	 * tracked, loaded, validated and saved.
	 */
	private boolean rateLimitSupported = MainFrameController.currentDevice().isFeatureSupported(361);
	public ArpSettingsPanel(PageHost parent, ManagerApplet context) {
		super(parent, context);
		this.arpPanel = new ArpPanel2(
				rateLimitSupported);
		arpPanel.allowNonConnectedCheck.addItemListener(this);
		arpPanel.arpTimeoutField.trackChanges(getApplyButton());
		// Only a supported rate-limit field is tied to Apply; the timeout field always is.
		if (rateLimitSupported){
			arpPanel.arpRateLimitField.trackChanges(getApplyButton());
		}
	}

	@Override
	public Container getComponent() {
		return this.arpPanel;
	}

	/**
	 * @return the arp configuration bean for the cache that's being managed
	 *         here.
	 */
	protected ArpConfig getArpConfig() {
		return getHost().getDevice().getConfig().getArpConfig();
	}

	/**
	 * Loads the current ARP state from the PDM device.
	 */
	@Override
	public void loadFromDevice() {
		ArpConfig config = getArpConfig();
		this.arpPanel.allowNonConnectedCheck.setSelected(config
				.isPermitNonConnected());

		// Concatenating with "" turns the numeric config value into text.
		this.arpPanel.arpTimeoutField.setText(""
				+ config.getArpTimeout());
		if (rateLimitSupported){
			this.arpPanel.arpRateLimitField.setText(
					""+ config.getRateLimit());
		}
	}

	/**
	 * Saves the current ARP state to the PDM device.
	 */
	@Override
	public void saveToDevice() {
		ArpConfig config = getArpConfig();
		boolean permit = this.arpPanel.allowNonConnectedCheck.isSelected();
		// parseInt throws NumberFormatException on blank or non-numeric text, so this expects text
		// that already passed validateInput.
		int timeout = Integer.parseInt(this.arpPanel.arpTimeoutField.getText());

		config.setPermitNonConnected(permit);
		config.setArpTimeout(timeout);
		if (rateLimitSupported){
			String rateLimit = this.arpPanel.arpRateLimitField.getText();
			// A blank rate-limit field stores 16384 instead of being parsed.
			config.setRateLimit(rateLimit.isEmpty() ? 16384 : Integer.parseInt(rateLimit));
		}
	}

	/**
	 * Validate that the input or selections on this page are valid. All input
	 * fields must have valid numbers or be blank, if the page allows an empty
	 * field.
	 *
	 * @return true if this panel has valid input, or false otherwise.
	 */
	@Override
	public boolean validateInput() {
		if (!ArpConfig.isValidArpTimeout(this.arpPanel.arpTimeoutField.getText())) {
			InputValidator.showErrorAndFocus(this.arpPanel, this.arpPanel.arpTimeoutField,
					"The arp timeout must be between 60 and 4294967 seconds.");
			return false;
		}

		// If parsing fails, arpTimeout stays 0, which then falls into the under-60 warning below.
		int arpTimeout = 0;
		try {
			arpTimeout = Integer.parseInt(this.arpPanel.arpTimeoutField.getText());
		} catch (NumberFormatException ex) {
		}

		if (arpTimeout < 60) {
			String warning = "ARP cache timeout values less than 60 seconds may cause packet loss.  "
					+ "Are you sure you want to continue?";
			int result = DialogHelper.showOptionDialog(this.arpPanel,
					"Change ARP Timeout?", warning, 1, "Yes", "No", null, null, null);
			// Any dialog result other than 1 stops validation and returns false.
			if (result != 1)
				return false;
		}
		if (rateLimitSupported){
			String rateLimit = this.arpPanel.arpRateLimitField.getText();
			// Blank text is accepted even when isValidRateLimit rejects it, because saveToDevice
			// substitutes a value for blank.
			if (!ArpConfig.isValidRateLimit(this.arpPanel.arpRateLimitField.getText()) &&
					!rateLimit.isEmpty()) {
				InputValidator.showErrorAndFocus(this.arpPanel, this.arpPanel.arpRateLimitField,
						"The rate limit must be between 10 and 32768 packets per second. ");
				return false;
			}
			if (!rateLimit.isEmpty()){
				int rate = Integer.parseInt(rateLimit);
				// Values from 1 to 99 only show a notice, and validation still passes; for
				// example, "50" shows the message and returns true, while "0" shows nothing.
				if( rate < 100 && rate > 0) {
					String msg = " ARP rate limit value less than 100, actual rate may defer than the configured value";
					MessageDialogs.showMessage(this,msg, 1);
				}
			}
		}
		return true;
	}

	// ItemListener method
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Any toggle of the checkbox enables Apply, without comparing against the loaded value.
		getApplyButton().setEnabled(true);
	}
}
