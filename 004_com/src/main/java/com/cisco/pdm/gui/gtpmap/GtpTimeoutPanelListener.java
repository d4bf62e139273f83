/*
 * Controls the five GTP timeout fields of a TimeoutsPanel, each a text field in hh:mm:ss form
 * paired with a checkbox that turns it on. Unchecking a box puts that field's default back and
 * disables it. loadMap fills the boxes and fields from a GtpMap's timeout strings, and validate
 * checks each checked field through parseTimeout. storeMap writes checked fields back in
 * normalized form and unchecked ones as an empty string. validate needs to run before storeMap,
 * which does no range checking and stores an empty string for text it cannot parse.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 *  <p>Controller class used to handle interaction with each of the GTP Timeout fields.
 * If a checkbox is not selected then its text field is greyed out and reset to the default.</p>
 */

class GtpTimeoutPanelListener implements ItemListener

{
	/**
	 * The form whose checkboxes and fields are read and written; set once in the constructor.
	 */
	private TimeoutsPanel panel;

	// CONSTANTS

	private static final String zeroTimeout = "00:00:00";
	/**
	 * Upper bound quoted in the range messages: 1192 × 3600 + 59 × 60 + 59 = 4294799 seconds, the
	 * value of maxTimeoutSeconds.
	 */
	private static final String maxTimeout = "1192:59:59";

	/**
	 * Text a field is reset to when its checkbox is cleared or the loaded map has no value for it.
	 */
	private static final String defaultGsnTimeout = "00:30:00";
	private static final String defaultPdpContextTimeout = "00:30:00";
	private static final String defaultRequestQueueTimeout = "00:01:00";
	private static final String defaultSignalingTimeout = "00:30:00";
	private static final String defaultTunnelTimeout = "01:00:00";

	// 1192:59:59 in seconds
	private static final int maxTimeoutSeconds = 4294799;

	/**
	 * Three messages per timeout: empty field, value above the maximum, and text that parseTimeout
	 * rejects.
	 */
	private static final String gsnEmptyError = "The GSN Timeout cannot be empty.";
	private static final String gsnRangeError = "The GSN Timeout value must be in the range of " + zeroTimeout + " to " + maxTimeout;
	private static final String gsnFormatError = "The GSN Timeout is not valid.  The Timeout must be in hh:mm:ss format.";

	private static final String pdpContextEmptyError = "The PDP Context Timeout cannot be empty.";
	private static final String pdpContextRangeError = "The PDP Context Timeout value must be in the range of " + zeroTimeout + " to " + maxTimeout;
	private static final String pdpContextFormatError = "The PDP Context Timeout is not valid.  The Timeout must be in hh:mm:ss format.";

	private static final String requestQueueEmptyError = "The Request Queue Timeout cannot be empty.";
	private static final String requestQueueRangeError = "The Request Queue Timeout value must be in the range of " + zeroTimeout + " to " + maxTimeout;
	private static final String requestQueueFormatError = "The Request Queue Timeout is not valid.  The Timeout must be in hh:mm:ss format.";

	private static final String signalingEmptyError = "The Signaling Timeout field cannot be empty.";
	private static final String signalingRangeError = "The Signaling Timeout value must be in the range of " + zeroTimeout + " to " + maxTimeout;
	private static final String signalingFormatError = "The Signaling Timeout is not valid.  The Timeout must be in hh:mm:ss format.";

	private static final String tunnelEmptyError = "The Tunnel Timeout field cannot be empty.";
	private static final String tunnelRangeError = "The Tunnel Timeout value must be in the range of " + zeroTimeout + " to " + maxTimeout;
	private static final String tunnelFormatError = "The Tunnel Timeout is not valid.  The Timeout must be in hh:mm:ss format.";

	// CONSTRUCTOR

	public GtpTimeoutPanelListener(TimeoutsPanel aLogForm)
	{
		// Listeners are bound at once, so the panel's checkboxes must already exist when this is
		// constructed.
		panel = aLogForm;

		bindListeners();
	}

	/**
	 * Only the checkboxes are listened to; typed text is checked later by validate.
	 */
	void bindListeners()
	{
		panel.gsnCheckbox.addItemListener(this);
		panel.pdpContextCheckbox.addItemListener(this);
		panel.requestQueueCheckbox.addItemListener(this);
		panel.signalingCheckbox.addItemListener(this);
		panel.tunnelCheckbox.addItemListener(this);
	}

	/**
	 * Each checkbox governs only its own field. Clearing a box resets the text to that field's
	 * default before disabling it; setting a box enables the field but keeps whatever text it
	 * holds, normally the default.
	 */
	public void itemStateChanged(ItemEvent aEvent)
	{
		Object source = aEvent.getSource();

		if (source == panel.gsnCheckbox)
		{
			if (panel.gsnCheckbox.getState() == false)
				panel.gsnTimeout.setText(defaultGsnTimeout);

			panel.gsnTimeout.setEditable(panel.gsnCheckbox.getState());
			panel.gsnTimeout.setEnabled(panel.gsnCheckbox.getState());
		}

		if (source == panel.pdpContextCheckbox)
		{
			if (panel.pdpContextCheckbox.getState() == false)
				panel.pdpContextTimeout.setText(defaultPdpContextTimeout);

			panel.pdpContextTimeout.setEditable(panel.pdpContextCheckbox.getState());
			panel.pdpContextTimeout.setEnabled(panel.pdpContextCheckbox.getState());
		}
		if (source == panel.requestQueueCheckbox)
		{
			if (panel.requestQueueCheckbox.getState() == false)
				panel.requestQueueTimeout.setText(defaultRequestQueueTimeout);

			panel.requestQueueTimeout.setEditable(panel.requestQueueCheckbox.getState());
			panel.requestQueueTimeout.setEnabled(panel.requestQueueCheckbox.getState());
		}

		if (source == panel.signalingCheckbox)
		{
			if (panel.signalingCheckbox.getState() == false)
				panel.signalingTimeout.setText(defaultSignalingTimeout);

			panel.signalingTimeout.setEditable(panel.signalingCheckbox.getState());
			panel.signalingTimeout.setEnabled(panel.signalingCheckbox.getState());
		}
		if (source == panel.tunnelCheckbox)
		{
			if (panel.tunnelCheckbox.getState() == false)
				panel.tunnelTimeout.setText(defaultTunnelTimeout);

			panel.tunnelTimeout.setEditable(panel.tunnelCheckbox.getState());
			panel.tunnelTimeout.setEnabled(panel.tunnelCheckbox.getState());
		}
	}

	public Panel getPanel()
	{
		return panel;
	}

	/**
	 * Puts every timeout back to its default, unchecked and disabled, for the case of no map. The
	 * field flags are set directly because AWT's Checkbox.setState does not send an item event.
	 */
	private void resetFields()
	{
		// need to set or update options values if the map is null

		panel.gsnTimeout.setText(defaultGsnTimeout);
		panel.gsnCheckbox.setState(false);
		panel.gsnTimeout.setEnabled(false);
		panel.gsnTimeout.setEditable(false);

		panel.pdpContextTimeout.setText(defaultPdpContextTimeout);
		panel.pdpContextCheckbox.setState(false);
		panel.pdpContextTimeout.setEnabled(false);
		panel.pdpContextTimeout.setEditable(false);

		panel.requestQueueTimeout.setText(defaultRequestQueueTimeout);
		panel.requestQueueCheckbox.setState(false);
		panel.requestQueueTimeout.setEditable(false);
		panel.requestQueueTimeout.setEnabled(false);

		panel.signalingTimeout.setText(defaultSignalingTimeout);
		panel.signalingCheckbox.setState(false);
		panel.signalingTimeout.setEditable(false);
		panel.signalingTimeout.setEnabled(false);

		panel.tunnelTimeout.setText(defaultTunnelTimeout);
		panel.tunnelCheckbox.setState(false);
		panel.tunnelTimeout.setEditable(false);
		panel.tunnelTimeout.setEnabled(false);

	}

	/**
	 * Loads the timeouts of the map into the fields, or the defaults if the map is null.
	 * @param aMap the map to show
	 */
	public void loadMap(GtpMap aMap)
	{
		if (aMap == null)
			resetFields();
		else
		{
			// A non-blank stored timeout checks the box and is shown normalized, so "1:2:3"
			// becomes "01:02:03"; a stored value formatTimeout cannot read shows as an empty,
			// enabled field. A blank value falls back to the default with the box cleared.
			if (aMap.getTimeoutGsn().trim().length() > 0)
			{
				panel.gsnCheckbox.setState(true);
				panel.gsnTimeout.setText(formatTimeout(aMap.getTimeoutGsn()));
				panel.gsnTimeout.setEnabled(true);
				panel.gsnTimeout.setEditable(true);
			}
			else
			{
				panel.gsnTimeout.setText(defaultGsnTimeout);
				panel.gsnCheckbox.setState(false);
				panel.gsnTimeout.setEnabled(false);
				panel.gsnTimeout.setEditable(false);
			}

			if (aMap.getTimeoutPdpContext().trim().length() > 0)
			{
				panel.pdpContextCheckbox.setState(true);
				panel.pdpContextTimeout.setText(formatTimeout(aMap.getTimeoutPdpContext()));
				panel.pdpContextTimeout.setEnabled(true);
				panel.pdpContextTimeout.setEditable(true);
			}
			else
			{
				panel.pdpContextTimeout.setText(defaultPdpContextTimeout);
				panel.pdpContextCheckbox.setState(false);
				panel.pdpContextTimeout.setEnabled(false);
				panel.pdpContextTimeout.setEditable(false);
			}

			if (aMap.getTimeoutRequest().trim().length() > 0)
			{
				panel.requestQueueCheckbox.setState(true);
				panel.requestQueueTimeout.setText(formatTimeout(aMap.getTimeoutRequest()));
				panel.requestQueueTimeout.setEditable(true);
				panel.requestQueueTimeout.setEnabled(true);
			}
			else
			{
				panel.requestQueueTimeout.setText(defaultRequestQueueTimeout);
				panel.requestQueueCheckbox.setState(false);
				panel.requestQueueTimeout.setEditable(false);
				panel.requestQueueTimeout.setEnabled(false);
			}

			if (aMap.getTimeoutSignaling().trim().length() > 0)
			{
				panel.signalingCheckbox.setState(true);
				panel.signalingTimeout.setText(formatTimeout(aMap.getTimeoutSignaling()));
				panel.signalingTimeout.setEditable(true);
				panel.signalingTimeout.setEnabled(true);
			}
			else
			{
				panel.signalingTimeout.setText(defaultSignalingTimeout);
				panel.signalingCheckbox.setState(false);
				panel.signalingTimeout.setEditable(false);
				panel.signalingTimeout.setEnabled(false);
			}

			if (aMap.getTimeoutTunnel().trim().length() > 0)
			{
				panel.tunnelCheckbox.setState(true);
				panel.tunnelTimeout.setText(formatTimeout(aMap.getTimeoutTunnel()));
				panel.tunnelTimeout.setEditable(true);
				panel.tunnelTimeout.setEnabled(true);
			}
			else
			{
				panel.tunnelTimeout.setText(defaultTunnelTimeout);
				panel.tunnelCheckbox.setState(false);
				panel.tunnelTimeout.setEditable(false);
				panel.tunnelTimeout.setEnabled(false);
			}
		}
	}

	/**
	 * Checks the checked fields in the order GSN, PDP context, request queue, signaling, tunnel,
	 * and stops at the first failure after showing its message and focusing that field. Unchecked
	 * fields are skipped, and true is returned only when every checked field passes.
	 */
	public boolean validate()
	{
		// The range test runs before the format test, and -1 for bad text is never above the
		// maximum: "1193:00:00" gives 4294800 and a range error, while "12:75:00" gives -1 and a
		// format error.
		if (panel.gsnCheckbox.getState() == true)
		{
			// The empty test uses the raw text, so spaces alone pass here and then fail
			// parseTimeout as a format error.
			if (panel.gsnTimeout.getText().length() == 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.gsnTimeout, gsnEmptyError);
				return false;
			}
			else if (parseTimeout(panel.gsnTimeout.getText()) > maxTimeoutSeconds)
			{
				FeatureFlags.showErrorAndFocus(this, panel.gsnTimeout, gsnRangeError);
				return false;
			}
			else if (parseTimeout(panel.gsnTimeout.getText()) < 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.gsnTimeout, gsnFormatError);
				return false;
			}
		}

		if (panel.pdpContextCheckbox.getState() == true)
		{
			if (panel.pdpContextTimeout.getText().length() == 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.pdpContextTimeout, pdpContextEmptyError);
				return false;
			}
			else if (parseTimeout(panel.pdpContextTimeout.getText()) > maxTimeoutSeconds)
			{
				FeatureFlags.showErrorAndFocus(this, panel.pdpContextTimeout, pdpContextRangeError);
				return false;
			}
			else if (parseTimeout(panel.pdpContextTimeout.getText()) < 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.pdpContextTimeout, pdpContextFormatError);
				return false;
			}
		}

		if (panel.requestQueueCheckbox.getState() == true)
		{
			if (panel.requestQueueTimeout.getText().length() == 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.requestQueueTimeout, requestQueueEmptyError);
				return false;
			}
			else if (parseTimeout(panel.requestQueueTimeout.getText()) > maxTimeoutSeconds)
			{
				FeatureFlags.showErrorAndFocus(this, panel.requestQueueTimeout, requestQueueRangeError);
				return false;
			}
			else if (parseTimeout(panel.requestQueueTimeout.getText()) < 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.requestQueueTimeout, requestQueueFormatError);
				return false;
			}
		}

		if (panel.signalingCheckbox.getState() == true)
		{
			if (panel.signalingTimeout.getText().length() == 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.signalingTimeout, signalingEmptyError);
				return false;
			}
			else if (parseTimeout(panel.signalingTimeout.getText()) > maxTimeoutSeconds)
			{
				FeatureFlags.showErrorAndFocus(this, panel.signalingTimeout, signalingRangeError);
				return false;
			}
			else if (parseTimeout(panel.signalingTimeout.getText()) < 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.signalingTimeout, signalingFormatError);
				return false;
			}
		}

		if (panel.tunnelCheckbox.getState() == true)
		{
			if (panel.tunnelTimeout.getText().length() == 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.tunnelTimeout, tunnelEmptyError);
				return false;
			}
			else if (parseTimeout(panel.tunnelTimeout.getText()) > maxTimeoutSeconds)
			{
				FeatureFlags.showErrorAndFocus(this, panel.tunnelTimeout, tunnelRangeError);
				return false;
			}
			else if (parseTimeout(panel.tunnelTimeout.getText()) < 0)
			{
				FeatureFlags.showErrorAndFocus(this, panel.tunnelTimeout, tunnelFormatError);
				return false;
			}
		}

		return true;
	}

	/**
	 * Stores the timeouts of the fields into the map.
	 * @param aMap the map to update
	 */
	public void storeMap(GtpMap aMap)
	{
		// A null map is ignored. Checked fields are trimmed and normalized by formatTimeout;
		// unchecked ones store an empty string, which loadMap and the detail table of GtpMapPanel3
		// both read as unset.
		if (aMap != null)
		{
			if (panel.gsnCheckbox.getState() == true)
				aMap.setTimeoutGsn(formatTimeout(panel.gsnTimeout.getText().trim()));
			else
				aMap.setTimeoutGsn("");

			if (panel.pdpContextCheckbox.getState() == true)
				aMap.setTimeoutPdpContext(formatTimeout(panel.pdpContextTimeout.getText().trim()));
			else
				aMap.setTimeoutPdpContext("");

			if (panel.requestQueueCheckbox.getState() == true)
				aMap.setTimeoutRequest(formatTimeout(panel.requestQueueTimeout.getText().trim()));
			else
				aMap.setTimeoutRequest("");

			if (panel.signalingCheckbox.getState() == true)
				aMap.setTimeoutSignaling(formatTimeout(panel.signalingTimeout.getText().trim()));
			else
				aMap.setTimeoutSignaling("");

			if (panel.tunnelCheckbox.getState() == true)
				aMap.setTimeoutTunnel(formatTimeout(panel.tunnelTimeout.getText().trim()));
			else
				aMap.setTimeoutTunnel("");
		}
	}

	/**
	 * Always allows apply; the field checks live in validate.
	 */
	public boolean canApply()
	{
		return true;
	}

	/**
	 * Normalizes "h:m:s" text to parts of at least two digits, so "5:3:9" becomes "05:03:09" and
	 * an hour of 1192 stays "1192". Fewer than three parts, or any part that is not an integer,
	 * gives an empty string. StringTokenizer skips empty parts, so "1::2:3" reads as 1, 2, 3, and
	 * parts after the third are ignored.
	 */
	private String formatTimeout(String aTimeout)
	{
		String hour = "";
		String min = "";
		String sec = "";

		int nHour = 0;
		int nMin = 0;
		int nSec = 0;

		// need to receive a valid timeout string here
		StringTokenizer tokens = new StringTokenizer(aTimeout, ":");

		if (tokens.hasMoreTokens())
			hour = tokens.nextToken();
		else
			return "";

		if (tokens.hasMoreTokens())
			min = tokens.nextToken();
		else
			return "";

		if (tokens.hasMoreTokens())
			sec = tokens.nextToken();
		else
			return "";

		try
		{
			nHour = Integer.parseInt(hour);
			nMin = Integer.parseInt(min);
			nSec = Integer.parseInt(sec);
		}
		catch (NumberFormatException ex)
		{
			return "";
		}

		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", new Object[] { new Integer(nHour), new Integer(nMin), new Integer(nSec) });
	}

	/**
	 * parseTimeout
	 *
	 * @param aTimeout User input timeout
	 * @return the timeout in seconds, or -1 if it is not in hh:mm:ss format
	 */
	public int parseTimeout(String aTimeout)
	{
		// Splits the text on colons as formatTimeout does, so "00:30:00" gives 30 × 60 = 1800
		// seconds. Minutes or seconds above 59 give -1; hours have no limit here, so validate's
		// comparison with maxTimeoutSeconds supplies it.
		String hour = "";
		String min = "";
		String sec = "";

		int nHour = 0;
		int nMin = 0;
		int nSec = 0;
		int totalSeconds = 0;

		// need to receive a valid timeout string here
		StringTokenizer tokens = new StringTokenizer(aTimeout, ":");

		if (tokens.hasMoreTokens())
		{
			hour = tokens.nextToken();
		}
		else
			return -1;

		if (tokens.hasMoreTokens())
		{
			min = tokens.nextToken();
		}
		else
			return -1;

		if (tokens.hasMoreTokens())
		{
			sec = tokens.nextToken();
		}
		else
			return -1;

		try
		{
			// An hour too large for an int, or any part that is not a whole number, fails here and
			// gives -1. A negative part such as "-1:00:00" parses and yields -3600, which validate
			// reports as a format error.
			nHour = Integer.parseInt(hour);
			nMin = Integer.parseInt(min);
			nSec = Integer.parseInt(sec);
		}
		catch (NumberFormatException ex)
		{
			return -1;
		}

		if (nMin > 59 || nSec > 59)
			return -1;

		// The sum is worked out in long and capped at Integer.MAX_VALUE, so an hour count up to
		// the int limit cannot wrap to a negative total and is reported as out of range rather
		// than badly formatted.
		totalSeconds = (int) Math.min(Integer.MAX_VALUE, (long) nHour * 60 * 60 + nMin * 60 + nSec);

		return totalSeconds;
	}
}
