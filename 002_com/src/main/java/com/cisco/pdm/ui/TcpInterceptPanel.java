/*
 * Edits a device's threat-detection settings through a ThreatDetectionPanel form: scanning-threat
 * shunning, a three-way statistics mode (disabled, all, or chosen categories with per-category
 * rate combos), and TCP intercept thresholds. loadFromDevice copies the ThreatDetectionConfig into
 * the form, validateInput checks the text, and saveToDevice writes the form back into the same
 * config object. Listeners on the controls enable Apply and, in editable mode, rerun
 * updateFieldStates, which derives which dependent controls are enabled. When editable is false,
 * only the TCP intercept part is loaded and saved. locked, set when any interface has a non-empty
 * zone name, keeps several statistics and scanning controls disabled.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TcpInterceptPanel extends ConfigPanel implements ItemListener,
		DocumentListener, ActionListener {

	/**
	 * The form is created in the constructor and shared by every method here.
	 */
	private ThreatDetectionPanel form = null;
	/**
	 * Read once at construction. It chooses between full editing and the TCP-intercept-only load
	 * and save paths.
	 */
	private boolean editable = false;
	/**
	 * True when at least one device interface has a non-empty zone name.
	 */
	private boolean locked = false;

	public TcpInterceptPanel(PageHost parent, ManagerApplet context) {
		super(parent, context);
		FirewallInterface[] ifaces = AsdmMainWindow.getFirePowerDevice()
				.getInterfaces();

		// locked must be known before the form is built, because the form's constructor takes it.
		locked = false;
		// The scan stops at the first zoned interface; an empty interface array leaves locked
		// false.
		for (FirewallInterface iface : ifaces) {
			if (!iface.getZoneName().isEmpty()) {
				locked = true;
				break;
			}
		}
		this.form = new ThreatDetectionPanel(locked, context);
		this.editable = AsdmMainWindow.isEditable();
		registerListeners();
	}

	/**
	 * Also fills the three rate combos and hides or disables controls for the device's feature
	 * support and for locked.
	 */
	protected void registerListeners() {
		form.basicThreatCheck.addItemListener(this);
		form.scanningThreatCheck.addItemListener(this);
		form.shunHostsCheck.addItemListener(this);
		form.shunDurationCheck.addItemListener(this);
		form.disableStatsRadio.addItemListener(this);
		form.enableAllStatsRadio.addItemListener(this);
		form.enableSomeStatsRadio.addItemListener(this);
		form.portStatsCheck.addItemListener(this);
		form.protocolStatsCheck.addItemListener(this);
		form.hostStatsCheck.addItemListener(this);
		form.top200HostsCheck.addItemListener(this);
		form.hostCombo.addItemListener(this);
		form.portCombo.addItemListener(this);
		form.protocolCombo.addItemListener(this);
		form.accessRulesCheck.addItemListener(this);
		form.tcpInterceptCheck.addItemListener(this);
		// These labels must match the keys of the times map in saveToDevice exactly, because
		// saving looks up the selected label text there.
		form.hostCombo.addItem("1 hour");
		form.hostCombo.addItem("1 and 8 hours");
		form.hostCombo.addItem("1, 8 and 24 hours");
		form.hostCombo.setSelectedIndex(0);

		form.portCombo.addItem("1 hour");
		form.portCombo.addItem("1 and 8 hours");
		form.portCombo.addItem("1, 8 and 24 hours");
		form.hostCombo.setSelectedIndex(0);

		form.protocolCombo.addItem("1 hour");
		form.protocolCombo.addItem("1 and 8 hours");
		form.protocolCombo.addItem("1, 8 and 24 hours");
		form.hostCombo.setSelectedIndex(0);

		// The excluded-networks field is watched both as an item source and through its editor
		// document, so picking or typing an entry enables Apply.
		form.excludedNetworksField.addItemListener(this);
		form.excludedNetworksField.getTextEditor().getDocument()
				.addDocumentListener(this);
		// Ties each threshold text field to the Apply button.
		form.shunDurationField.trackChanges(getApplyButton());
		form.windowSizeField.trackChanges(getApplyButton());
		form.burstThresholdField.trackChanges(getApplyButton());
		form.avgThresholdField.trackChanges(getApplyButton());
		form.shunDefaultButton.addActionListener(this);
		form.windowDefaultButton.addActionListener(this);
		form.burstDefaultButton.addActionListener(this);
		form.avgDefaultButton.addActionListener(this);
		
				
		// Without feature 137, the TCP intercept checkbox and threshold panel are hidden, although
		// load and save still pass through the TCP values.
		if (!AsdmMainWindow.getFirePowerDevice().isFeatureSupported(137)){
			form.tcpInterceptCheck.setVisible(false);	
			form.thresholdForm.getPanel().setVisible(false);
		}
		
		// updateFieldStates keeps port, protocol, host and TCP intercept disabled while locked;
		// these two are disabled only here.
		if (locked) {
			form.scanningThreatCheck.setEnabled(false);
			form.enableAllStatsRadio.setEnabled(false);
		}
	}

	@Override
	public Container getComponent() {
		return form;
	}

	@Override
	public void loadFromDevice() {
		ThreatDetectionConfig data = AsdmMainWindow.getFirePowerDevice()
				.getThreatDetection();
		// Non-editable mode skips straight to the TCP intercept part below.
		if (editable) {
			form.basicThreatCheck.setSelected(data.isBasicThreat());
			form.scanningThreatCheck.setSelected(data.isScanningThreat());
			form.shunHostsCheck.setSelected(data.isShun());
			form.shunDurationCheck.setSelected(data.isAlerts());

			AbstractNetworkObject bd = data.getShunExcept();
			// The excluded network is shown only when scanning threat and shun are both on;
			// otherwise the field keeps its current text.
			if (bd != null && data.isScanningThreat() && data.isShun()) {
				form.excludedNetworksField.setAddress(bd);
			}
			long shunTime = data.getShunDuration();
			// A zero duration counts as unset and is not written into the field.
			if (shunTime != 0 && data.isScanningThreat() && data.isAlerts()) {
				form.shunDurationField.setText(shunTime + "");
			}
			// Fully disabled and fully enabled come first; any other combination is shown as the
			// "some statistics" mode.
			if (data.isFullyDisabled()) {
				form.disableStatsRadio.setSelected(true);
			} else if (data.isFullyEnabled()) {
				form.enableAllStatsRadio.setSelected(true);
				int hostTime = data.getStatsHostRate();
				// Maps the rate code to a combo index: 1 gives 0, 2 gives 1, and any other value
				// gives 2. For example, rate 3 selects "1, 8 and 24 hours". This is the reverse of
				// the times map used in saveToDevice.
				form.hostCombo.setSelectedIndex(hostTime == 1 ? 0
						: hostTime == 2 ? 1 : 2);
				int portTime = data.getStatsPortRate();
				form.portCombo.setSelectedIndex(portTime == 1 ? 0
						: portTime == 2 ? 1 : 2);
				int protocolTime = data.getStatsProtocolRate();
				form.protocolCombo.setSelectedIndex(protocolTime == 1 ? 0
						: protocolTime == 2 ? 1 : 2);
				// In all-statistics mode, the TCP values are loaded without checking the TCP
				// intercept flag.
				loadTcpValues(data);

			} else {
				form.enableSomeStatsRadio.setSelected(true);
				form.portStatsCheck.setSelected(data.isStatsPortEnabled());
				form.protocolStatsCheck.setSelected(data
						.isStatsProtocolEnabled());
				form.hostStatsCheck.setSelected(data.isStatsHostEnabled());
				form.top200HostsCheck.setSelected(data.isTopNEnabled());
				form.accessRulesCheck.setSelected(data.isStatsAccessList());

				if (data.isStatsHostEnabled()) {
					int hostTime = data.getStatsHostRate();
					form.hostCombo.setSelectedIndex(hostTime == 1 ? 0
							: hostTime == 2 ? 1 : 2);
				}
				if (data.isStatsPortEnabled()) {
					int portTime = data.getStatsPortRate();
					form.portCombo.setSelectedIndex(portTime == 1 ? 0
							: portTime == 2 ? 1 : 2);
				}
				if (data.isStatsProtocolEnabled()) {
					int protocolTime = data.getStatsProtocolRate();
					form.protocolCombo.setSelectedIndex(protocolTime == 1 ? 0
							: protocolTime == 2 ? 1 : 2);
				}
				if (data.isStatsTcpIntercept()) {
					form.tcpInterceptCheck.setSelected(true);
					loadTcpValues(data);
				} else {
					// When TCP intercept is off, the threshold fields are disabled but their text
					// is left as it was.
					setTcpFieldsEnabled(false);
				}
			}
			// setSelected on listened controls may already have run itemStateChanged; this final
			// call computes the enabled states from all loaded values together.
			updateFieldStates();
		} else {
			if (data.isStatsTcpIntercept()) {
				form.tcpInterceptCheck.setSelected(true);
				loadTcpValues(data);
			} else {
				setTcpFieldsEnabled(false);
			}
		}
	}

	@Override
	public void saveToDevice() {
		ThreatDetectionConfig data = AsdmMainWindow.getFirePowerDevice()
				.getThreatDetection();
		// Maps combo labels to rate codes 1 to 3, the inverse of the index mapping in
		// loadFromDevice.
		Map<String, Integer> times = new HashMap<String, Integer>();
		times.put("1 hour", new Integer(1));
		times.put("1 and 8 hours", new Integer(2));
		times.put("1, 8 and 24 hours", new Integer(3));

		if (editable) {
			data.setBasicThreat(form.basicThreatCheck.isSelected());
			data.setScanningThreat(form.scanningThreatCheck.isSelected());
			// Shun settings are only kept while scanning threat is selected; otherwise the
			// exception, shun flag, alerts and duration are all cleared.
			if (form.scanningThreatCheck.isSelected()) {
				data.setShun(form.shunHostsCheck.isSelected());
				if (form.shunHostsCheck.isSelected()) {
					// Blank text clears the shun exception. Non-blank text is stored only when
					// parseAddress returns non-null; otherwise the previous value stays.
					if (form.excludedNetworksField.getTextEditor().getText().length() != 0) {
						AbstractNetworkObject bd = form.excludedNetworksField
								.parseAddress(0);
						if (bd != null) {
							data.setShunExcept(bd);
						}
					} else {
						data.setShunExcept(null);
					}
					if (form.shunDurationCheck.isSelected()) {
						data.setAlerts(true);
						// With the duration checkbox on and the field blank, alerts are enabled
						// while the stored duration is left unchanged.
						if (form.shunDurationField.getText().length() != 0) {
							data.setDuration(Long
									.parseLong(form.shunDurationField
											.getText()));
						}
					} else {
						data.setAlerts(false);
						data.setDuration(0);
					}
				} else {
					data.setShunExcept(null);
					data.setShun(false);
					data.setAlerts(false);
					data.setDuration(0);
				}
			} else {
				data.setShunExcept(null);
				data.setShun(false);
				data.setAlerts(false);
				data.setDuration(0);
			}
			if (form.disableStatsRadio.isSelected()) {
				data.setAllStatistics(false);
				// storeTcpValues reads the config's flags after the setters above, so it sees the
				// mode chosen here.
				storeTcpValues(data);

			} else if (form.enableAllStatsRadio.isSelected()) {
				data.setAllStatistics(true);
				data.setStatsHostRate(times.get(form.hostCombo
						.getSelectedItem().toString()));
				data.setStatsPortRate(times.get(form.portCombo
						.getSelectedItem().toString()));
				data.setStatsProtocolRate(times.get(form.protocolCombo
						.getSelectedItem().toString()));
				storeTcpValues(data);

			} else {
				// In partial mode, a rate is only written for checked categories; unchecked ones
				// keep their stored rate.
				data.setStatsPortEnabled(form.portStatsCheck.isSelected());
				data
						.setStatsProtocolEnabled(form.protocolStatsCheck
								.isSelected());
				data.setStatsAccessList(form.accessRulesCheck.isSelected());
				data.setStatsHostEnabled(form.hostStatsCheck.isSelected());
				data.setTopNEnabled(form.top200HostsCheck.isSelected());

				if (form.hostStatsCheck.isSelected()) {
					data.setStatsHostRate(times.get(form.hostCombo
							.getSelectedItem().toString()));
				}
				if (form.portStatsCheck.isSelected()) {
					data.setStatsPortRate(times.get(form.portCombo
							.getSelectedItem().toString()));
				}
				if (form.protocolStatsCheck.isSelected()) {
					data.setStatsProtocolRate(times.get(form.protocolCombo
							.getSelectedItem().toString()));
				}
				// The flag is set before storeTcpValues because that method decides from the
				// config whether to parse the threshold fields.
				data.setStatsTcpIntercept(form.tcpInterceptCheck.isSelected());
				storeTcpValues(data);
			}
		} else {
			// Non-editable mode only saves the TCP intercept flag and its thresholds.
			data.setStatsTcpIntercept(form.tcpInterceptCheck.isSelected());
			storeTcpValues(data);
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
		// parseAddress is called only so that its IllegalArgumentException message can be shown; a
		// returned value is not used.
		if (form.excludedNetworksField.getTextEditor().getText().length() > 0) {
			try {
				form.excludedNetworksField.parseAddress(1);
			} catch (IllegalArgumentException e) {
				InputValidator.showErrorAndFocus(this,
						form.excludedNetworksField, e.getMessage());
				return false;
			}
		}
		// The duration is checked only when its checkbox is both enabled and selected. The trimmed
		// text must be non-empty and within 10 to 2592000.
		if (form.shunDurationCheck.isEnabled() && form.shunDurationCheck.isSelected()) {
			String _shunDuration = form.shunDurationField.getText().trim();
			StringBuffer errorMessage = new StringBuffer();
			if (_shunDuration != null && _shunDuration.length() == 0) {
				errorMessage.append("Scanning Threat "+"Shun Duration"+" cannot be empty. \n");
			} else if (_shunDuration.length() > 0
					&& ObjectComparator.checkRange(_shunDuration, 10,2592000) != 0) {
				errorMessage
						.append("Scanning Threat "+"Shun Duration"+" value must be between 10 and 2592000. \n");
			}
			if (errorMessage.toString().length() > 0) {
				MessageDialogs
						.showDialog(this,
								"Error ",
								errorMessage
										.toString(),
								3);
				return false;
			}
		}
		// Thresholds are checked when TCP intercept is enabled and selected, or when all
		// statistics are on, matching the cases in which storeTcpValues parses them.
		if ((form.tcpInterceptCheck.isEnabled() && form.tcpInterceptCheck
				.isSelected())
				|| (form.enableAllStatsRadio.isSelected())) {
			StringBuffer edesc = new StringBuffer();
			boolean hasError = false;
			// Errors accumulate into one dialog. hasError makes only the first empty field take
			// focus, and range errors move no focus. For example, window "" and burst "10" report
			// both problems and focus the window field.
			String interval = form.windowSizeField.getText().trim();
			String burstRate = form.burstThresholdField.getText().trim();
			String averageRate = form.avgThresholdField.getText().trim();
			if (interval.length() > 0
					&& ObjectComparator.checkRange(interval, 1, 1440) != 0) {
				edesc.append("TCP Intercept Monitoring Window Size must be between 1 and 1440. \n");
			} else if (interval.length() == 0) {
				edesc.append("TCP Intercept Monitoring Window Size cannot be empty. \n");
				form.windowSizeField.requestFocus();
				hasError = true;
				scrollToBottom();
			}
			if (burstRate.length() > 0
					&& ObjectComparator.checkRange(burstRate, 25,
							Integer.MAX_VALUE) != 0) {
				edesc
						.append("TCP Intercept Burst Threshold rate must be between 25 and 2147483647. \n");
			} else if (burstRate.length() == 0) {
				edesc
						.append("TCP Intercept Burst Threshold rate cannot be empty. \n");
				if (!hasError) {
					form.burstThresholdField.requestFocus();
					hasError = true;
				}
				scrollToBottom();
			}
			if (averageRate.length() > 0
					&& ObjectComparator.checkRange(averageRate, 25,
							Integer.MAX_VALUE) != 0) {
				edesc
						.append("TCP Intercept Average Threshold rate must be between 25 and 2147483647. \n");
			} else if (averageRate.length() == 0) {
				edesc
						.append("TCP Intercept Average Threshold rate cannot be empty. \n");
				if (!hasError) {
					form.avgThresholdField.requestFocus();
					hasError = true;
				}
				scrollToBottom();
			}
			if (edesc.toString().length() > 0) {
				MessageDialogs.showDialog(this, "Error ", edesc
						.toString(), 3);
				return false;
			}
		}
		return true;

	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Any item change enables Apply, even if the new value equals the loaded one.
		getApplyButton().setEnabled(true);
		if (editable) {
			updateFieldStates();
		} else {
			// In non-editable mode, only the TCP fields follow their checkbox.
			setTcpFieldsEnabled(form.tcpInterceptCheck.isSelected());

			// Defaults 30, 400 and 200 are filled only when all three fields are empty; if one
			// field is filled, the others stay blank.
			if (form.windowSizeField.getText().equals("")
					&& form.burstThresholdField.getText().equals("")
					&& form.avgThresholdField.getText().equals("")) {
				form.windowSizeField.setText("30");
				form.burstThresholdField.setText("400");
				form.avgThresholdField.setText("200");
			}

		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Typing in the excluded-networks editor enables Apply; each of these three document
		// callbacks does the same.
		getApplyButton().setEnabled(true);

	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		getApplyButton().setEnabled(true);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		getApplyButton().setEnabled(true);
	}

	/**
	 * Enabling follows a chain: scanning threat enables shun hosts, shun hosts enables the
	 * excluded networks and the duration checkbox, and that checkbox enables the duration field,
	 * its labels and its default button.
	 */
	private void updateFieldStates() {
		boolean _enableScanningThreat = form.scanningThreatCheck.isSelected();
		form.shunHostsCheck.setEnabled(_enableScanningThreat);
		form.excludedNetworksField
				.setEnabled(form.shunHostsCheck.isSelected()
						&& _enableScanningThreat);
		form.excludedNetworksLabel
				.setEnabled(form.shunHostsCheck.isSelected()
						&& _enableScanningThreat);
		form.excludedHintField.setEnabled(form.shunHostsCheck.isSelected()
				&& _enableScanningThreat);

		form.shunDurationCheck
				.setEnabled(form.shunHostsCheck.isSelected()
						&& _enableScanningThreat);

		form.shunDurationLabel.setEnabled(form.shunHostsCheck.isSelected()
				&& form.shunDurationCheck.isSelected()
				&& _enableScanningThreat);
		form.shunDurationField.setEnabled(form.shunHostsCheck.isSelected()
				&& form.shunDurationCheck.isSelected()
				&& _enableScanningThreat);
		form.shunSecondsLabel.setEnabled(form.shunHostsCheck.isSelected()
				&& form.shunDurationCheck.isSelected()
				&& _enableScanningThreat);
		form.shunDefaultButton.setEnabled(form.shunHostsCheck.isSelected()
				&& form.shunDurationCheck.isSelected()
				&& _enableScanningThreat);
		// The duration is defaulted to 3600 whenever its checkbox is selected and the field is
		// empty, even while the field is disabled.
		if (form.shunDurationCheck.isSelected()
				&& form.shunDurationField.getText().equals("")) {
			form.shunDurationField.setText("3600");
		}
		// Per-category checkboxes are enabled only in partial mode, and port, protocol, host and
		// TCP also require the panel to be unlocked; top-200 and access rules ignore locked.
		boolean _showTopStats = form.enableSomeStatsRadio.isSelected();
		boolean _enablePort = !locked;
		boolean _enableProtocol = !locked;
		boolean _enableHost = !locked;
		boolean _enableTcp = !locked;
		

		form.portStatsCheck.setEnabled(_enablePort && _showTopStats);
		form.protocolStatsCheck.setEnabled(_enableProtocol && _showTopStats);
		form.hostStatsCheck.setEnabled(_enableHost && _showTopStats);
		form.top200HostsCheck.setEnabled(_showTopStats);
		form.accessRulesCheck.setEnabled(_showTopStats);
		form.tcpInterceptCheck.setEnabled(_enableTcp && _showTopStats);
		
		
		// Each rate combo and its label are enabled in all-statistics mode, or in partial mode
		// when its category is checked.
		if (form.enableAllStatsRadio.isSelected()
				|| (_showTopStats && form.hostStatsCheck.isSelected())) {
			form.hostCombo.setEnabled(true);
			form.hostLabel.setEnabled(true);
		} else {
			form.hostCombo.setEnabled(false);
			form.hostLabel.setEnabled(false);
		}

		if (form.enableAllStatsRadio.isSelected()
				|| (_showTopStats && form.portStatsCheck.isSelected())) {
			form.portCombo.setEnabled(true);
			form.portLabel.setEnabled(true);
		} else {
			form.portCombo.setEnabled(false);
			form.portLabel.setEnabled(false);
		}

		if (form.enableAllStatsRadio.isSelected()
				|| (_showTopStats && form.protocolStatsCheck.isSelected())) {
			form.protocolCombo.setEnabled(true);
			form.protocolLabel.setEnabled(true);
		} else {
			form.protocolCombo.setEnabled(false);
			form.protocolLabel.setEnabled(false);
		}

		// The TCP thresholds are enabled under the same rule, and they get the 30/400/200 defaults
		// when all three are empty.
		if (form.enableAllStatsRadio.isSelected()
				|| (_showTopStats && form.tcpInterceptCheck.isSelected())) {
			setTcpFieldsEnabled(true);

			if (form.windowSizeField.getText().equals("")
					&& form.burstThresholdField.getText().equals("")
					&& form.avgThresholdField.getText().equals("")) {
				form.windowSizeField.setText("30");
				form.burstThresholdField.setText("400");
				form.avgThresholdField.setText("200");
			}
		} else {
			setTcpFieldsEnabled(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each default button writes its field's default. If the trimmed text already equals the
		// default, an information dialog is shown instead; for example, " 30 " in the window field
		// counts as already at the default.
		boolean isDefault = false;
		if (e.getSource() == form.shunDefaultButton) {
			if ("3600".equals(form.shunDurationField.getText()
					.trim())) {
				isDefault = true;
			} else {
				form.shunDurationField.setText("3600");
			}
		} else if (e.getSource() == form.windowDefaultButton) {
			if ("30".equals(form.windowSizeField.getText()
					.trim())) {
				isDefault = true;
			} else {
				form.windowSizeField.setText("30");
			}
		} else if (e.getSource() == form.burstDefaultButton) {
			if ("400".equals(form.burstThresholdField
					.getText().trim())) {
				isDefault = true;
			} else {
				form.burstThresholdField.setText("400");
			}
		} else if (e.getSource() == form.avgDefaultButton) {
			if ("200".equals(form.avgThresholdField
					.getText().trim())) {
				isDefault = true;
			} else {
				form.avgThresholdField.setText("200");
			}
		}
		if (isDefault) {
			MessageDialogs.showDialog(this, "Information ",
					"Already have default value",
					0);
		}
	}

	private void loadTcpValues(ThreatDetectionConfig data) {
		long interval = 0; // Default to 0
		long burstRate = 0; // Default to 0
		long averageRate = 0; // Default to 0
		interval = data.getTcpInterceptRateInterval();
		// A zero value is shown as an empty field; for example, an interval of 0 gives "" and 15
		// gives "15".
		form.windowSizeField.setText((interval == 0 ? "" : interval + ""));
		burstRate = data.getTcpInterceptBurstRate();
		form.burstThresholdField.setText((burstRate == 0 ? "" : burstRate
				+ ""));
		averageRate = data.getTcpInterceptAverageRate();
		form.avgThresholdField.setText((averageRate == 0 ? "" : averageRate
				+ ""));
	}

	private void storeTcpValues(ThreatDetectionConfig data) {
		long interval = 0; // Default to 0
		long burstRate = 0; // Default to 0
		long averageRate = 0; // Default to 0
		// Fields are parsed only when the config says TCP intercept is on or statistics are fully
		// enabled.
		if (data.isStatsTcpIntercept() || data.isFullyEnabled()) {
			try {
				// A parse failure stops the sequence: values parsed earlier keep their parsed
				// numbers and later ones stay 0. For example, window "30" and burst "abc" store
				// 30, 0 and 0.
				interval = Long.parseLong(form.windowSizeField.getText());
				burstRate = Long.parseLong(form.burstThresholdField.getText());
				averageRate = Long.parseLong(form.avgThresholdField.getText());
			} catch (java.lang.NumberFormatException ex) {
				// Use the defaults
			}
			data.setTcpInterceptRateInterval(interval);
			data.setTcpInterceptBurstRate(burstRate);
			data.setTcpInterceptAverageRate(averageRate);

		} else {// TCP intercept not in use: restore the default field values
			form.windowSizeField.setText("30");
			form.burstThresholdField.setText("400");
			form.avgThresholdField.setText("200");
			// loadTcpValues then rewrites all three fields from the stored config, blank for any
			// zero value.
			loadTcpValues(data);
		}
	}

	private void setTcpFieldsEnabled(boolean enabled) {
		form.windowSizeLabel.setEnabled(enabled);
		form.windowSizeField.setEnabled(enabled);
		form.minutesLabel.setEnabled(enabled);
		form.windowDefaultButton.setEnabled(enabled);

		form.burstThresholdLabel.setEnabled(enabled);
		form.burstThresholdField.setEnabled(enabled);
		form.burstUnitLabel.setEnabled(enabled);
		form.burstDefaultButton.setEnabled(enabled);
		form.avgThresholdLabel.setEnabled(enabled);
		form.avgThresholdField.setEnabled(enabled);
		form.avgUnitLabel.setEnabled(enabled);
		form.avgDefaultButton.setEnabled(enabled);
		// Enabling also scrolls the form to the bottom; disabling does not scroll.
		if (enabled) {
			scrollToBottom();
		}
	}

	private void scrollToBottom() {
		int getscrollbarPosition = form.scrollPane.getVerticalScrollBar()
				.getValue();
		int scrollwindow = form.scrollPane.getVerticalScrollBar().getMaximum();
		// Sets the scrollbar value to its maximum; the scrollbar's range model clamps the value to
		// the maximum minus the visible extent. The form is repainted whether or not it scrolled.
		if (getscrollbarPosition != scrollwindow) {
			form.scrollPane.getVerticalScrollBar().setValue(scrollwindow);
		}
		form.repaint();
	}

}
