/*
 * Add/edit page for one IS-IS summary address: IP, netmask, level and optional tag and metric.
 * populate fills the form for edit (type 2) and locks address and mask. validate checks for
 * duplicates, formats, network alignment and tag and metric ranges, and save builds a new
 * SummaryAddress, adds it to the device's summary address list and keeps it for getResult. The tag
 * and metric check boxes each enable their value field and range label through a map read by
 * setDependentsEnabled.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.AddressFormat;
import com.cisco.pdm.pdmdata.isis.IsisLevel;
import com.cisco.pdm.pdmdata.isis.SummaryAddress;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SummaryAddressDialog implements ConfigPage, ActionListener {
	/**
	 * Null until save runs.
	 */
	private SummaryAddress summaryAddress;
	private SummaryAddress originalAddress;
	/**
	 * Stays 0 until populate is called with type 2; getTitle shows "Edit" for any other value.
	 */
	private int mode;
	private final IpAddressLevelPanel panel;
	/**
	 * Maps each gating check box to the components it enables; only the tag and metric boxes are
	 * keys.
	 */
	private Map<JCheckBox, JComponent[]> checkBoxComponents = new HashMap<JCheckBox, JComponent[]>();
	public SummaryAddressDialog() {
		panel = new IpAddressLevelPanel();
		checkBoxComponents.put(panel.tagCheckBox, new JComponent[] {panel.tagField, panel.tagRangeLabel});
		checkBoxComponents.put(panel.metricCheckBox, new JComponent[] {panel.metricField, panel.metricRangeLabel});
		// Tag and metric inputs start disabled.
		setDependentsEnabled(panel.tagCheckBox, false);
		setDependentsEnabled(panel.metricCheckBox, false);
		panel.tagCheckBox.addActionListener(this);
		panel.metricCheckBox.addActionListener(this);

		// Grouping makes the three level radios exclusive, with level 2 as the default.
		ButtonGroup group = new ButtonGroup();
		group.add(panel.level1Button);
		group.add(panel.level2Button);
		group.add(panel.level12Button);
		panel.level2Button.setSelected(true);

	}


	@Override
	public boolean validate() {
		String address = panel.ipAddressField.getText();
		String mask = panel.netmaskField.getMaskText();
		// Runs only while the address field is enabled, which populate turns off for edits, so an
		// edited entry is not flagged as its own duplicate; address and mask are compared as exact
		// strings.
		if(panel.ipAddressField.isEnabled())
		{
			for(SummaryAddress entry : AsdmMainWindow.getFirePowerDevice().getRouterIsis().getSummaryAddresses())
			{

				if(entry.getAddress().equals(address) && entry.getMask().equals(mask))
				{
					InputValidator.showErrorAndFocus(panel, panel.ipAddressField, "An entry already exists for the given IP address.");
					return false;
				}

			}
		}
		if(address.trim().length() == 0) {
			InputValidator.showErrorAndFocus(panel, panel.ipAddressField, "IP Address cannot be empty.");
			return false;
		}

		if(!AddressFormat.isValidIPv4Format(address)) {
			String error = panel.ipAddressField.getText() + " is not a valid IPv4 address.";
			InputValidator.showErrorAndFocus(panel, panel.ipAddressField, error);
			return false;
		}
		if(mask.trim().length() == 0) {
			InputValidator.showErrorAndFocus(panel, panel.netmaskField, "Netmask cannot be empty.");
			return false;
		}

		if(!IpMask.isValidMask(mask)) {
			String error = panel.netmaskField.getMaskText() + " is not a valid netmask.";
			InputValidator.showErrorAndFocus(panel, panel.netmaskField, error);
			return false;
		}

		try{

			IpAddress ip = new IpAddress(address);
			IpMask netmask = new IpMask(mask);

			IpAddress netaddress = ip.applyMask(netmask);
			if (!ip.isSameAddress(netaddress)) {
				String error = "The IP Address " + address + " does not match with Netmask " + mask;
				InputValidator.showErrorAndFocus(panel, panel.netmaskField, error);
				return false;
			}
		} catch(Exception e) {
			// the match check is skipped when address or mask cannot be parsed
		}

		if(panel.tagCheckBox.isSelected()) {
			if(panel.tagField.getText().trim().length() == 0) {
				InputValidator.showErrorAndFocus(panel, panel.tagField, "Tag cannot be empty.");
				return false;
			}

			// Bounds come from SummaryAddress.TagRange, and the message prints the enum constants
			// themselves.
			long tag = Long.parseLong(panel.tagField.getText());
			if(tag < SummaryAddress.TagRange.MIN.getValue() || tag > SummaryAddress.TagRange.MAX.getValue()) {
				String error = "Tag should be between " + SummaryAddress.TagRange.MIN + " and " + SummaryAddress.TagRange.MAX;
				InputValidator.showErrorAndFocus(panel, panel.tagField, error);
				return false;
			}

		}

		if(panel.metricCheckBox.isSelected()) {
			if(panel.metricField.getText().trim().length() == 0) {
				InputValidator.showErrorAndFocus(panel, panel.metricField, "Metric cannot be empty.");
				return false;
			}

			long metric = Long.parseLong(panel.metricField.getText());
			if(metric < SummaryAddress.MetricRange.MIN.getValue() || metric > SummaryAddress.MetricRange.MAX.getValue()) {
				String error = "Metric should be between " + SummaryAddress.MetricRange.MIN + " and " + SummaryAddress.MetricRange.MAX;
				InputValidator.showErrorAndFocus(panel, panel.metricField, error);
				return false;
			}

		}

		return true;
	}

	@Override
	public boolean allowCancel() {
		return true;
	}

	@Override
	public String getHelpTopic() {
		return "isis_summary_address_help";
	}

	@Override
	public String getTitle() {
		return (mode == 0 ? "Add" : "Edit") + " Summary Address";
	}

	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public void populate(int type, Object param1, Object param2) {
		// fill the form from an existing entry
		if(type == 2) {
			// Only type 2 fills the form; any other type leaves the add-mode defaults from the
			// constructor.
			SummaryAddress address = (SummaryAddress)param1;
			mode = type;
			panel.ipAddressField.setText(address.getAddress());
			panel.netmaskField.setMaskText(address.getMask());
			panel.ipAddressField.setEnabled(false);
			panel.netmaskField.setEnabled(false);

			IsisLevel level = address.getLevel();
			switch (level) {
			case LEVEL_1:
				panel.level1Button.setSelected(true);
				break;
			case LEVEL_1_2:
				panel.level12Button.setSelected(true);
				break;
			case LEVEL_2:
				panel.level2Button.setSelected(true);
				break;
			default:
				panel.level2Button.setSelected(true);
			}

			// A stored tag of 0 means none: the box stays unchecked and its inputs disabled,
			// matching save, which writes 0 for an unchecked box. Example: tag 5 checks the box
			// and shows "5".
			boolean selected = address.getTag() != 0;
			setDependentsEnabled(panel.tagCheckBox, selected);
			if(selected)
				panel.tagField.setText(Long.toString(address.getTag()));
			panel.tagCheckBox.setSelected(selected);

			selected = address.getMetric() != 0;
			setDependentsEnabled(panel.metricCheckBox, selected);
			if(selected)
				panel.metricField.setText(Long.toString(address.getMetric()));
			panel.metricCheckBox.setSelected(selected);
		}
	}

	@Override
	public void save() {
		String address = panel.ipAddressField.getText();
		String mask = panel.netmaskField.getMaskText();
		// Level 2 unless another radio is selected, matching the constructor default.
		IsisLevel level = IsisLevel.LEVEL_2;
		if(panel.level1Button.isSelected())
			level = IsisLevel.LEVEL_1;
		else if(panel.level12Button.isSelected())
			level = IsisLevel.LEVEL_1_2;

		long tag = 0;
		if(panel.tagCheckBox.isSelected())
			tag = Long.parseLong(panel.tagField.getText());

		long metric = 0;
		if(panel.metricCheckBox.isSelected())
			metric = Long.parseLong(panel.metricField.getText());

		// A new object is built on every save, edit mode included, and handed to addEntry on the
		// device's summary address list.
		summaryAddress = new SummaryAddress();
		summaryAddress.setAddress(address);
		summaryAddress.setMask(mask);
		summaryAddress.setLevel(level);
		summaryAddress.setTag(tag);
		summaryAddress.setMetric(metric);
		AsdmMainWindow.getFirePowerDevice().getRouterIsis().getSummaryAddresses().addEntry(summaryAddress);

	}

	@Override
	public Object getResult() {
		return summaryAddress;
	}

	@Override
	public boolean hasChanges() {
		return !ObjectComparator.isEqual(summaryAddress, originalAddress);
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		// Only the tag and metric boxes register this listener, so each click toggles that box's
		// dependent inputs.
		if(o instanceof JCheckBox) {
			JCheckBox check = (JCheckBox)o;
			setDependentsEnabled(check, check.isSelected());
		}
	}

	private void setDependentsEnabled(JCheckBox c, boolean enabled) {
		// A null box is ignored.
		if(c != null) {
			JComponent[] comps = checkBoxComponents.get(c);
			for(JComponent comp : comps) {
				comp.setEnabled(enabled);
			}
		}
	}

}
