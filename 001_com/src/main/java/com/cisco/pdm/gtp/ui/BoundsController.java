/*
 * Backs a form of three optional GTP map limits: a message length range, a request queue size and
 * a tunnel count, each switched on by its own checkbox. The controller builds its own
 * BoundsSettingsPanel and listens to the three checkboxes, so each checkbox enables or disables
 * its fields. populate, or reset, fills the panel from a GtpMap; validate checks the entered
 * numbers; applyTo writes them back, with 0 meaning a limit is off. applyTo parses text without
 * range checks, so values meet the bounds below only if validate has passed first.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Drives the bounds settings panel: enables fields with their checkboxes,
 * validates the entered values and copies them to and from a GTP map.
 */
class BoundsController implements ItemListener {

	/**
	 * Created with the controller and never replaced; its package-private fields are read and
	 * written directly throughout this class, and getPanel hands it out for display.
	 */
	private BoundsSettingsPanel panel = new BoundsSettingsPanel();

	/**
	 * Inclusive bounds for both message length values; validate rejects text parsing below 1 or
	 * above 65536.
	 */
	private static final int minMessageLength = 1;
	
	private static final int maxMessageLength = 65536;

	/**
	 * Text put back in the queue field whenever its checkbox is off; it is display only, since
	 * applyTo writes 0 for an unchecked box.
	 */
	private static final int defaultQueueSize = 200;

	private static final int minQueueSize = 1;

	private static final int maxQueueSize = 9999999;

	/**
	 * Text put back in the tunnel field whenever its checkbox is off; like the queue default, it
	 * never reaches the map.
	 */
	private static final int defaultTunnelCount = 500;

	private static final int minTunnelCount = 1;

	private static final int maxTunnelCount = 9999999;
	
	/**
	 * The message length texts are paired with fields by label, not by field name:
	 * maxLengthEmptyMessage is reported for minLengthField, because BoundsSettingsPanel places
	 * minLengthField beside the "Maximum:" label.
	 */
	private static final String maxLengthEmptyMessage =
		"The Message Length Maximum cannot be empty.";
		
	/**
	 * Range texts are built once from the bound constants, giving for example "... in the range of
	 * 1 to 65536", so changing a bound also changes its message.
	 */
	private static final String maxLengthRangeMessage =
		"The Message Length Maximum value must be in the range of "
			+ String.valueOf(minMessageLength)
			+ " to "
			+ String.valueOf(maxMessageLength);
	
	private static final String minLengthEmptyMessage =
		"The Message Length Minimum cannot be empty.";
	
	private static final String minLengthRangeMessage =
		"The Message Length Minimum value must be in the range of "
			+ String.valueOf(minMessageLength)
			+ " to "
			+ String.valueOf(maxMessageLength);
	
	private static final String minExceedsMaxMessage =
		"The Message Length Minimum value must be less than Message Length Maximum value.";
		
	private static final String queueSizeEmptyMessage =
		"The Queue Size cannot be empty.";

	private static final String queueSizeRangeMessage =
		"The Queue Size value must be in the range of "
			+ String.valueOf(minQueueSize)
			+ " to "
			+ String.valueOf(maxQueueSize);

	private static final String tunnelCountEmptyMessage =
		"The Maximum Tunnel Count cannot be empty.";

	private static final String tunnelCountRangeMessage =
		"The Maximum Tunnel Count value must be in the range of "
			+ String.valueOf(minTunnelCount)
			+ " to "
			+ String.valueOf(maxTunnelCount);

	/**
	 * Listeners are attached at construction, so every later setSelected call that changes a box's
	 * state, including those in populate and reset, also runs itemStateChanged.
	 */
	public BoundsController() {
		registerListeners();
	}

	public void registerListeners() {
		panel.messageLengthCheckBox.addItemListener(this);
		panel.queueSizeCheckBox.addItemListener(this);
		panel.tunnelCountCheckBox.addItemListener(this);
	}

	/**
	 * Routes by event source. The message length box only toggles enabled and editable on both
	 * fields and keeps their text. Unchecking the queue or tunnel box also restores that field's
	 * default text.
	 */
	public void itemStateChanged(ItemEvent evt) {
		Object o = evt.getSource();

		if (o == panel.messageLengthCheckBox) {
			panel.maxLengthField.setEnabled(
				panel.messageLengthCheckBox.isSelected());
			panel.minLengthField.setEnabled(
				panel.messageLengthCheckBox.isSelected());
				panel.maxLengthField.setEditable(
					panel.messageLengthCheckBox.isSelected());
				panel.minLengthField.setEditable(
					panel.messageLengthCheckBox.isSelected());
		}

		if (o == panel.queueSizeCheckBox) {
			// The default goes back in before the field is disabled, so re-checking the box starts
			// from 200 rather than the last typed value.
			if (!panel.queueSizeCheckBox.isSelected()) {
				panel.queueSizeField.setText(
					String.valueOf(defaultQueueSize));
			}

			panel.queueSizeField.setEnabled(
				panel.queueSizeCheckBox.isSelected());
				panel.queueSizeField.setEditable(
					panel.queueSizeCheckBox.isSelected());

		}

		if (o == panel.tunnelCountCheckBox) {
			if (!panel.tunnelCountCheckBox.isSelected()) {
				panel.tunnelCountField.setText(
					String.valueOf(defaultTunnelCount));
			}

			panel.tunnelCountField.setEnabled(
				panel.tunnelCountCheckBox.isSelected());
				panel.tunnelCountField.setEditable(
					panel.tunnelCountCheckBox.isSelected());

		}
	}

	/**
	 * Checks only groups whose checkbox is selected, in the order message length, queue size,
	 * tunnel count. It stops at the first failure after passing the message and the offending
	 * field to MessageDialogs. True means every enabled field is non-empty and in range.
	 * Integer.parseInt throws NumberFormatException, not caught here, for text that is not a
	 * decimal int.
	 */
	public boolean validate() {
		// Validate message length panel
		if (panel.messageLengthCheckBox.isSelected()) {
			// maxLengthField sits on the "Minimum:" row, which is why the minimum texts are
			// reported for it.
			if (panel.maxLengthField.getText().length() == 0) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.maxLengthField,
					minLengthEmptyMessage);
				return false;
			}

			if ((Integer.parseInt(panel.maxLengthField.getText()))
				< minMessageLength
				|| (Integer.parseInt(panel.maxLengthField.getText()))
					> maxMessageLength) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.maxLengthField,
					minLengthRangeMessage);
				return false;
			}

			if (panel.minLengthField.getText().length() == 0) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.minLengthField,
					maxLengthEmptyMessage);
				return false;
			}

			if ((Integer.parseInt(panel.minLengthField.getText()))
				< minMessageLength
				|| (Integer.parseInt(panel.minLengthField.getText()))
					> maxMessageLength) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.minLengthField,
					maxLengthRangeMessage);
				return false;
			}

			// With that placement, this rejects a Maximum entry less than or equal to the Minimum
			// entry: Minimum 100 with Maximum 100 fails, while Minimum 100 with Maximum 1500
			// passes.
			if ((Integer.parseInt(panel.minLengthField.getText()))
				<= (Integer.parseInt(panel.maxLengthField.getText()))) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.maxLengthField,
					minExceedsMaxMessage);
				return false;
			}

		}

		// Validate Queue size panel
		if (panel.queueSizeCheckBox.isSelected()) {
			if (panel.queueSizeField.getText().length() == 0) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.queueSizeField,
					queueSizeEmptyMessage);
				return false;
			}

			if ((Integer.parseInt(panel.queueSizeField.getText()))
				< minQueueSize
				|| (Integer.parseInt(panel.queueSizeField.getText()))
					> maxQueueSize) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.queueSizeField,
					queueSizeRangeMessage);
				return false;
			}
		}

		// Validate Tunnel count
		if (panel.tunnelCountCheckBox.isSelected()) {
			if (panel.tunnelCountField.getText().length() == 0) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.tunnelCountField,
					tunnelCountEmptyMessage);
				return false;
			}

			if ((Integer.parseInt(panel.tunnelCountField.getText()))
				< minTunnelCount
				|| (Integer.parseInt(panel.tunnelCountField.getText()))
					> maxTunnelCount) {
				MessageDialogs.showErrorAndFocus(
					this,
					panel.tunnelCountField,
					tunnelCountRangeMessage);
				return false;
			}
		}

		return true;
	}

	/**
	 * A null map is ignored. For each group, a checked box with text writes the parsed value. A
	 * checked box with empty text leaves the map's current value. An unchecked box writes 0, which
	 * populate and GtpSettingsTableModel treat as not set.
	 */
	public void applyTo(GtpMap gtpMap) {
		if (gtpMap != null) {
			if (panel.messageLengthCheckBox.isSelected()) {
				if (panel.minLengthField.getText().length() > 0
					&& panel.maxLengthField.getText().length() > 0) {
					// The map's maximum comes from minLengthField (the Maximum row) and its
					// minimum from maxLengthField (the Minimum row); populate uses the same
					// pairing in reverse.
					gtpMap.setMessageLengthMax(
						Integer.parseInt(
							panel.minLengthField.getText()));
					gtpMap.setMessageLengthMin(
						Integer.parseInt(
							panel.maxLengthField.getText()));
				}
			} else {
				gtpMap.setMessageLengthMax(0);
				gtpMap.setMessageLengthMin(0);
			}
			if (panel.queueSizeCheckBox.isSelected()) {
				if (panel.queueSizeField.getText().length() > 0) {
					gtpMap.setRequestQueue(
						Integer.parseInt(panel.queueSizeField.getText()));
				}
			} else {
				gtpMap.setRequestQueue(0);
			}
			if (panel.tunnelCountCheckBox.isSelected()) {
				if (panel.tunnelCountField.getText().length() > 0) {
					gtpMap.setTunnelLimit(
						Integer.parseInt(
							panel.tunnelCountField.getText()));
				}
			} else {
				gtpMap.setTunnelLimit(0);
			}

		}
	}

	/**
	 * The explicit field calls are needed because setSelected(false) fires no event when a box is
	 * already unchecked, so the listener cannot be relied on to disable fields or restore
	 * defaults.
	 */
	public void reset() {
		panel.messageLengthCheckBox.setSelected(false);
		panel.minLengthField.setText("");
		panel.maxLengthField.setText("");
		panel.minLengthField.setEditable(false);
		panel.maxLengthField.setEditable(false);
		panel.minLengthField.setEnabled(false);
		panel.maxLengthField.setEnabled(false);
		panel.queueSizeCheckBox.setSelected(false);
		panel.queueSizeField.setText(String.valueOf(defaultQueueSize));
		panel.queueSizeField.setEditable(false);
		panel.queueSizeField.setEnabled(false);
		panel.tunnelCountCheckBox.setSelected(false);
		panel.tunnelCountField.setText(String.valueOf(defaultTunnelCount));
		panel.tunnelCountField.setEditable(false);
		panel.tunnelCountField.setEnabled(false);
	}

	/**
	 * A null map falls back to reset. Otherwise each group is shown checked and enabled only when
	 * the map's value is above 0. Message length needs both bounds above 0, so a map with maximum
	 * 1500 and minimum 0 shows that group unchecked and empty.
	 */
	public void populate(GtpMap gtpMap) {
		if (gtpMap == null) {
			reset();
		} else {
			if (gtpMap.getMessageLengthMax() > 0
				&& gtpMap.getMessageLengthMin() > 0) {
				panel.messageLengthCheckBox.setSelected(true);
				// Example: a map with maximum 1500 and minimum 100 shows 1500 on the Maximum row
				// and 100 on the Minimum row.
				panel.minLengthField.setText(
					String.valueOf(gtpMap.getMessageLengthMax()));
				panel.maxLengthField.setText(
					String.valueOf(gtpMap.getMessageLengthMin()));
				panel.minLengthField.setEditable(true);
				panel.maxLengthField.setEditable(true);
				panel.minLengthField.setEnabled(true);
				panel.maxLengthField.setEnabled(true);
			} else {
				panel.messageLengthCheckBox.setSelected(false);
				panel.minLengthField.setText("");
				panel.maxLengthField.setText("");
				panel.minLengthField.setEditable(false);
				panel.maxLengthField.setEditable(false);
				panel.minLengthField.setEnabled(false);
				panel.maxLengthField.setEnabled(false);
			}
			if (gtpMap.getRequestQueue() > 0) {
				panel.queueSizeCheckBox.setSelected(true);
				panel.queueSizeField.setText(
					String.valueOf(gtpMap.getRequestQueue()));
				panel.queueSizeField.setEditable(true);
				panel.queueSizeField.setEnabled(true);
			} else {
				// The default is set before unchecking; if the box was checked, the listener sets
				// the same default again, which is harmless.
				panel.queueSizeField.setText(
					String.valueOf(defaultQueueSize));
				panel.queueSizeCheckBox.setSelected(false);
				panel.queueSizeField.setEditable(false);
				panel.queueSizeField.setEnabled(false);
			}
			if (gtpMap.getTunnelLimit() > 0) {
				panel.tunnelCountCheckBox.setSelected(true);
				panel.tunnelCountField.setText(
					String.valueOf(gtpMap.getTunnelLimit()));
				panel.tunnelCountCheckBox.setSelected(true);
				panel.tunnelCountField.setEditable(true);
				panel.tunnelCountField.setEnabled(true);
			} else {
				panel.tunnelCountField.setText(
					String.valueOf(defaultTunnelCount));
				panel.tunnelCountCheckBox.setSelected(false);
				panel.tunnelCountField.setEditable(false);
				panel.tunnelCountField.setEnabled(false);
			}
		}
	}

	public Container getPanel() {
		return panel;
	}
}
