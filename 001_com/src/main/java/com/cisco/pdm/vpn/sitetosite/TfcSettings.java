/*
 * Holds the TFC check box and three Auto/value rows for burst, payload size and timeout, and moves
 * them to and from a TfcPacketsConfig. A value of 0 means Auto in both directions: setValue(0)
 * checks Auto, and getValue returns 0 while Auto is checked. Values are written only when TFC is
 * selected, and range checks skip rows whose Auto box is checked.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TfcSettings
{
public JCheckBox tfcCheckBox = new JCheckBox("Enable Traffic Flow Confidentiality (TFC) packets. This is unavailable if IKEv1 is enabled.");

public AutoValueField burstField = new AutoValueField(null);
public AutoValueField payloadField = new AutoValueField("Bytes");
public AutoValueField timeoutField = new AutoValueField("Seconds");

TfcSettings()
{
		this.burstField.valueField.setName("Burst");
		this.payloadField.valueField.setName("Payload Size");
		this.timeoutField.valueField.setName("Timeout");
}

public String getLabelText()
{
		return tfcCheckBox.getText();
}

public JComponent getComponent()
{
		return tfcCheckBox;
}

public void loadFrom(DynamicCryptoMapEntry.TfcPacketsConfig config)
{
		tfcCheckBox.setSelected(config.isEnabled());
		// Values are loaded only for an enabled config, so otherwise the fields keep their earlier
		// contents.
		if (config.isEnabled()) {
				burstField.setValue(config.getBurst());
				payloadField.setValue(config.getPayloadSize());
				timeoutField.setValue(config.getTimeout());
		}
}

public void saveTo(DynamicCryptoMapEntry.TfcPacketsConfig config)
{
		config.setEnabled(tfcCheckBox.isSelected());
		if (tfcCheckBox.isSelected()) {
				config.setParameters(burstField.getValue(), payloadField.getValue(), timeoutField.getValue());
		}
}

public boolean validateFields()
{
		if (!tfcCheckBox.isSelected()) {
				return true;
		}
		// -- burst: 0|[1-16]
		if (!validateRange(burstField, 1, 16)) {
				return false;
		}
		// -- payload: 0|[64 - 1024]
		if (!validateRange(payloadField, 64, 1024)) {
				return false;
		}
		// -- timeout: 0|[10-60]
		if (!validateRange(timeoutField, 10, 60)) {
				return false;
		}
		return true;
}

private static boolean validateRange(final AutoValueField auto, final int min, final int max)
{
		// Auto needs no range check, since getValue returns 0 for it.
		if (auto.autoCheckBox.isSelected()) {
				return true;
		}
		return MessageDialogs.validateIntRange(auto.valueField.getParent(), auto.valueField,
				min, max);
}

public void setEnabledState(boolean state)
{
		tfcCheckBox.setEnabled(state);
		// Disabling also deselects, so saveTo then stores TFC as disabled.
		if (!state) {
				tfcCheckBox.setSelected(false);
		}
}

//////////////////////////
// Supporting Classes    //
//////////////////////////

public static class AutoValueField
{
		JCheckBox autoCheckBox = new JCheckBox("Auto");
		JTextField valueField = new JTextField(10);
		/**
		 * Unit label shown after the value field. The burst row passes null as its text.
		 */
		JLabel label;

		AutoValueField(String labelText)
		{
				this.valueField.setHorizontalAlignment(SwingConstants.TRAILING);
				this.label = new JLabel(labelText);
				autoCheckBox.addItemListener(new ItemListener()
						{
								@Override
								public void itemStateChanged(ItemEvent event)
								{
										// Checking Auto disables the value field and its unit
										// label. Unchecking enables them and moves focus to the
										// field.
										boolean enabled = ItemEvent.SELECTED != event.getStateChange();
										valueField.setEnabled(enabled);
										valueField.setEditable(enabled);
										label.setEnabled(enabled);
										if (enabled) {
												valueField.requestFocus();
										}
								}
						});
				// Selected after the listener is added, so a new row starts in Auto with the field
				// already disabled.
				autoCheckBox.setSelected(true);
		}

		int getValue()
		{
				if (autoCheckBox.isSelected()) {
						return 0; // -- 0 corresponds to auto sense
				}
				String valueStr = valueField.getText();
				// validateFields must pass first, because text that is not an integer makes
				// parseInt throw NumberFormatException.
				return Integer.parseInt(valueStr);
		}

		void setValue(int value)
		{
				autoCheckBox.setSelected(value == 0);
				// A zero value leaves the old text in place, and that field stays disabled under
				// Auto.
				if (value != 0) {
						valueField.setText("" + value);
				}
		}
}
}
