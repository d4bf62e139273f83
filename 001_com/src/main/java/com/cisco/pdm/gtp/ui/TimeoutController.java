/*
 * Drives the timeout page for one GTP map: five checkbox and text field pairs, each holding one
 * timeout in hh:mm:ss form. loadTimeouts copies a map's timeouts into the page, validateTimeouts
 * checks the checked fields and reports the first error, and saveTimeouts writes the fields back,
 * storing an empty string for any unchecked timeout. A field is editable only while its checkbox
 * is checked, and itemStateChanged, resetFields and loadTimeouts all keep that pairing.
 * parseTimeToSeconds and formatTime split text the same way: the first turns it into a count of
 * seconds for range checks, the second rewrites it with two-digit groups.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * Timeout Values configuration controller.
 */
class TimeoutController implements ItemListener {
    /**
     * Created once here; every method below reads and writes this panel's package-private
     * checkboxes and fields directly.
     */
    private TimeoutPanel panel = new TimeoutPanel();

    // default values
    private static final String MIN_TIMEOUT = "00:00:00";

    // 1192 hours, 59 minutes, 59 seconds, 4294799 total seconds
    private static final String MAX_TIMEOUT = "1192:59:59";
    /**
     * These defaults are shown whenever a timeout is unchecked. They equal the initial texts set
     * in TimeoutPanel, so both places hold the same values.
     */
    private static final String DEFAULT_GSN_TIMEOUT = "00:30:00";
    private static final String DEFAULT_PDP_TIMEOUT = "00:30:00";
    private static final String DEFAULT_QUEUE_TIMEOUT = "00:01:00";
    private static final String DEFAULT_SIGNALING_TIMEOUT = "00:30:00";
    private static final String DEFAULT_TUNNEL_TIMEOUT = "01:00:00";
    /**
     * Equals MAX_TIMEOUT in seconds: 1192 * 3600 + 59 * 60 + 59 = 4294799. validateTimeouts
     * compares parsed values against this number, not against the MAX_TIMEOUT string.
     */
    private static final int MAX_SECONDS = 4294799;

    // error messages
    private static final String GSN_EMPTY_MSG = "The GSN Timeout cannot be empty.";
    /**
     * The range messages quote MIN_TIMEOUT and MAX_TIMEOUT, so their text follows those strings,
     * while the actual bound comes from MAX_SECONDS.
     */
    private static final String GSN_RANGE_MSG = "The GSN Timeout value must be in the " + "range of " + MIN_TIMEOUT + " to " + MAX_TIMEOUT;
    private static final String GSN_INVALID_MSG = "The GSN Timeout is not valid.  " + "The Timeout must be in hh:mm:ss format.";
    private static final String PDP_EMPTY_MSG = "The PDP Context Timeout cannot be empty.";
    private static final String PDP_RANGE_MSG = "The PDP Context Timeout value must " + "be in the range of " + MIN_TIMEOUT + " to " + MAX_TIMEOUT;
    private static final String PDP_INVALID_MSG = "The PDP Context Timeout is not " + "valid.  The Timeout must be in hh:mm:ss format.";
    private static final String QUEUE_EMPTY_MSG = "The Request Queue Timeout cannot " + "be empty.";
    private static final String QUEUE_RANGE_MSG = "The Request Queue Timeout value " + "must be in the range of " + MIN_TIMEOUT + " to " + MAX_TIMEOUT;
    private static final String QUEUE_INVALID_MSG = "The Request Queue Timeout is not " + "valid.  The Timeout must be in hh:mm:ss format.";
    private static final String SIGNALING_EMPTY_MSG = "The Signaling Timeout field " + "cannot be empty.";
    private static final String SIGNALING_RANGE_MSG = "The Signaling Timeout value " + "must be in the range of " + MIN_TIMEOUT + " to " + MAX_TIMEOUT;
    private static final String SIGNALING_INVALID_MSG = "The Signaling Timeout is not " + "valid.  The Timeout must be in hh:mm:ss format.";
    private static final String TUNNEL_EMPTY_MSG = "The Tunnel Timeout field cannot " + "be empty.";
    private static final String TUNNEL_RANGE_MSG = "The Tunnel Timeout value must be " + "in the range of " + MIN_TIMEOUT + " to " + MAX_TIMEOUT;
    private static final String TUNNEL_INVALID_MSG = "The Tunnel Timeout is not " + "valid.  The Timeout must be in hh:mm:ss format.";

    /**
     * Constructor
     *
     */
    public TimeoutController() {
	// Listeners are attached before any map is loaded, so the setSelected calls in loadTimeouts
	// and resetFields also fire itemStateChanged whenever a box changes state; the listener's
	// effects agree with the text and enabled state those methods set.
	addListeners();
    }

    /**
     * Add all the listeners on this page.
     *
     */
    void addListeners() {
	panel.gsnCheck.addItemListener(this);
	panel.pdpCheck.addItemListener(this);
	panel.queueCheck.addItemListener(this);
	panel.signalCheck.addItemListener(this);
	panel.tunnelCheck.addItemListener(this);
    }

    /**
     * The checkboxes are used to enable or disable each field.
     *
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
	// Only the checkbox that fired is handled. The five blocks are independent, and at most one
	// matches a given source.
	Object source = e.getSource();

	if (source == panel.gsnCheck) {
	    // Unchecking replaces any typed value with the default, so a later re-check starts from
	    // the default. Checking keeps the current text and only unlocks the field.
	    if (!panel.gsnCheck.isSelected()) {
		panel.gsnTimeout.setText(DEFAULT_GSN_TIMEOUT);
	    }
	    panel.gsnTimeout.setEditable(panel.gsnCheck.isSelected());
	    panel.gsnTimeout.setEnabled(panel.gsnCheck.isSelected());
	}
	if (source == panel.pdpCheck) {
	    if (!panel.pdpCheck.isSelected()) {
		panel.pdpTimeout.setText(DEFAULT_PDP_TIMEOUT);
	    }
	    panel.pdpTimeout.setEditable(panel.pdpCheck.isSelected());
	    panel.pdpTimeout.setEnabled(panel.pdpCheck.isSelected());
	}
	if (source == panel.queueCheck) {
	    if (!panel.queueCheck.isSelected()) {
		panel.queueTimeout.setText(DEFAULT_QUEUE_TIMEOUT);
	    }
	    panel.queueTimeout.setEditable(panel.queueCheck.isSelected());
	    panel.queueTimeout.setEnabled(panel.queueCheck.isSelected());
	}
	if (source == panel.signalCheck) {
	    if (!panel.signalCheck.isSelected()) {
		panel.signalTimeout.setText(DEFAULT_SIGNALING_TIMEOUT);
	    }
	    panel.signalTimeout.setEditable(panel.signalCheck.isSelected());
	    panel.signalTimeout.setEnabled(panel.signalCheck.isSelected());
	}
	if (source == panel.tunnelCheck) {
	    if (!panel.tunnelCheck.isSelected()) {
		panel.tunnelTimeout.setText(DEFAULT_TUNNEL_TIMEOUT);
	    }
	    panel.tunnelTimeout.setEditable(panel.tunnelCheck.isSelected());
	    panel.tunnelTimeout.setEnabled(panel.tunnelCheck.isSelected());
	}
    }

    /**
     * Gets the Panel associated with this controller.
     *
     * @return The timeout panel.
     */
    public Component getPanel() {
	return panel;
    }

    /**
     * Sets all of the fields to the default values.
     */
    private void resetFields() {
	// Unchecks every timeout, shows its default and locks its field; loadTimeouts uses this when
	// there is no map.
	panel.gsnTimeout.setText(DEFAULT_GSN_TIMEOUT);
	panel.gsnCheck.setSelected(false);
	panel.gsnTimeout.setEnabled(false);
	panel.gsnTimeout.setEditable(false);

	panel.pdpTimeout.setText(DEFAULT_PDP_TIMEOUT);
	panel.pdpCheck.setSelected(false);
	panel.pdpTimeout.setEnabled(false);
	panel.pdpTimeout.setEditable(false);

	panel.queueTimeout.setText(DEFAULT_QUEUE_TIMEOUT);
	panel.queueCheck.setSelected(false);
	panel.queueTimeout.setEditable(false);
	panel.queueTimeout.setEnabled(false);

	panel.signalTimeout.setText(DEFAULT_SIGNALING_TIMEOUT);
	panel.signalCheck.setSelected(false);
	panel.signalTimeout.setEditable(false);
	panel.signalTimeout.setEnabled(false);

	panel.tunnelTimeout.setText(DEFAULT_TUNNEL_TIMEOUT);
	panel.tunnelCheck.setSelected(false);
	panel.tunnelTimeout.setEditable(false);
	panel.tunnelTimeout.setEnabled(false);
    }

    /**
     * Load the Timeout values from model object
     *
     */
    public void loadTimeouts(GtpMap map) {
	// A null map returns the page to its defaults instead of reading any values.
	if (map == null) {
	    resetFields();
	} else {
	    // Endpoint/GSN
	    if (map.getTimeoutEndpoint().trim().length() > 0) {
		panel.gsnCheck.setSelected(true);
		// A non-empty stored value checks the box and shows the value rewritten by formatTime, so
		// "1:5:0" shows as "01:05:00". A stored value that formatTime cannot parse shows as an
		// empty field, which validateTimeouts then reports as empty.
		panel.gsnTimeout.setText(formatTime(map.getTimeoutEndpoint()));
		panel.gsnTimeout.setEnabled(true);
		panel.gsnTimeout.setEditable(true);
	    } else {
		// An empty stored value means the timeout is not set, so the field shows the default and
		// stays locked.
		panel.gsnTimeout.setText(DEFAULT_GSN_TIMEOUT);
		panel.gsnCheck.setSelected(false);
		panel.gsnTimeout.setEnabled(false);
		panel.gsnTimeout.setEditable(false);
	    }

	    // PDP Context
	    if (map.getTimeoutPdpContext().trim().length() > 0) {
		panel.pdpCheck.setSelected(true);
		panel.pdpTimeout.setText(formatTime(map.getTimeoutPdpContext()));
		panel.pdpTimeout.setEnabled(true);
		panel.pdpTimeout.setEditable(true);
	    } else {
		panel.pdpTimeout.setText(DEFAULT_PDP_TIMEOUT);
		panel.pdpCheck.setSelected(false);
		panel.pdpTimeout.setEnabled(false);
		panel.pdpTimeout.setEditable(false);
	    }

	    // Request Queue
	    if (map.getTimeoutRequest().trim().length() > 0) {
		panel.queueCheck.setSelected(true);
		panel.queueTimeout.setText(formatTime(map.getTimeoutRequest()));
		panel.queueTimeout.setEditable(true);
		panel.queueTimeout.setEnabled(true);
	    } else {
		panel.queueTimeout.setText(DEFAULT_QUEUE_TIMEOUT);
		panel.queueCheck.setSelected(false);
		panel.queueTimeout.setEditable(false);
		panel.queueTimeout.setEnabled(false);
	    }

	    // Signaling
	    if (map.getTimeoutSignaling().trim().length() > 0) {
		panel.signalCheck.setSelected(true);
		panel.signalTimeout.setText(formatTime(map.getTimeoutSignaling()));
		panel.signalTimeout.setEditable(true);
		panel.signalTimeout.setEnabled(true);
	    } else {
		panel.signalTimeout.setText(DEFAULT_SIGNALING_TIMEOUT);
		panel.signalCheck.setSelected(false);
		panel.signalTimeout.setEditable(false);
		panel.signalTimeout.setEnabled(false);
	    }

	    // Tunnel
	    if (map.getTimeoutTunnel().trim().length() > 0) {
		panel.tunnelCheck.setSelected(true);
		panel.tunnelTimeout.setText(formatTime(map.getTimeoutTunnel()));
		panel.tunnelTimeout.setEditable(true);
		panel.tunnelTimeout.setEnabled(true);
	    } else {
		panel.tunnelTimeout.setText(DEFAULT_TUNNEL_TIMEOUT);
		panel.tunnelCheck.setSelected(false);
		panel.tunnelTimeout.setEditable(false);
		panel.tunnelTimeout.setEnabled(false);
	    }

	}
    }

    /**
     * Do the validation of data in the fields.
     *
     * @return true if every enabled field holds a valid timeout
     */
    public boolean validateTimeouts() {
	// Fields are checked in page order. The first failure shows its message, focuses that field
	// and returns false. Unchecked fields are never examined, whatever text they hold.
	if (panel.gsnCheck.isSelected()) {
	    // Endpoint/GSN Timeout
	    if (panel.gsnTimeout.getText().length() == 0) {
		// The length test uses untrimmed text, so a field holding only spaces passes it and is
		// then rejected as malformed by the third test.
		MessageDialogs.showErrorAndFocus(this, panel.gsnTimeout, GSN_EMPTY_MSG);
		return false;
	    }
	    // maximum range is 1192 hours, 59 minutes, 59 seconds
	    else if (parseTimeToSeconds(panel.gsnTimeout.getText()) > MAX_SECONDS) {
		// The range test runs before the format test. Malformed text parses to -1, passes this
		// test and is caught by the next one. For example, "1193:00:00" gives 4294800, one above
		// MAX_SECONDS, and shows the range message.
		MessageDialogs.showErrorAndFocus(this, panel.gsnTimeout, GSN_RANGE_MSG);
		return false;
	    }
	    // does not meet the validation criteria
	    else if (parseTimeToSeconds(panel.gsnTimeout.getText()) < 0) {
		// Reached for -1 from bad text, for minutes or seconds outside 0..59, or for a negative
		// total from negative hours: "10:75:00" and "-1:00:00" both end up here.
		MessageDialogs.showErrorAndFocus(this, panel.gsnTimeout, GSN_INVALID_MSG);
		return false;
	    }
	}

	if (panel.pdpCheck.isSelected()) {
	    // PDP Context Timeout
	    if (panel.pdpTimeout.getText().length() == 0) {
		MessageDialogs.showErrorAndFocus(this, panel.pdpTimeout, PDP_EMPTY_MSG);
		return false;
	    }
	    // maximum range is 1192 hours, 59 minutes, 59 seconds
	    else if (parseTimeToSeconds(panel.pdpTimeout.getText()) > MAX_SECONDS) {
		MessageDialogs.showErrorAndFocus(this, panel.pdpTimeout, PDP_RANGE_MSG);
		return false;
	    }
	    // does not meet the validation criteria
	    else if (parseTimeToSeconds(panel.pdpTimeout.getText()) < 0) {
		MessageDialogs.showErrorAndFocus(this, panel.pdpTimeout, PDP_INVALID_MSG);
		return false;
	    }
	}

	if (panel.queueCheck.isSelected()) {
	    // Request Queue Timeout
	    if (panel.queueTimeout.getText().length() == 0) {
		MessageDialogs.showErrorAndFocus(this, panel.queueTimeout, QUEUE_EMPTY_MSG);
		return false;
	    }
	    // maximum range is 1192 hours, 59 minutes, 59 seconds
	    else if (parseTimeToSeconds(panel.queueTimeout.getText()) > MAX_SECONDS) {
		MessageDialogs.showErrorAndFocus(this, panel.queueTimeout, QUEUE_RANGE_MSG);
		return false;
	    }
	    // does not meet the validation criteria
	    else if (parseTimeToSeconds(panel.queueTimeout.getText()) < 0) {
		MessageDialogs.showErrorAndFocus(this, panel.queueTimeout, QUEUE_INVALID_MSG);
		return false;
	    }
	}

	if (panel.signalCheck.isSelected()) {
	    // Signaling Timeout
	    if (panel.signalTimeout.getText().length() == 0) {
		MessageDialogs.showErrorAndFocus(this, panel.signalTimeout, SIGNALING_EMPTY_MSG);
		return false;
	    }
	    // maximum range is 1192 hours, 59 minutes, 59 seconds
	    else if (parseTimeToSeconds(panel.signalTimeout.getText()) > MAX_SECONDS) {
		MessageDialogs.showErrorAndFocus(this, panel.signalTimeout, SIGNALING_RANGE_MSG);
		return false;
	    }
	    // does not meet the validation criteria
	    else if (parseTimeToSeconds(panel.signalTimeout.getText()) < 0) {
		MessageDialogs.showErrorAndFocus(this, panel.signalTimeout, SIGNALING_INVALID_MSG);
		return false;
	    }
	}

	if (panel.tunnelCheck.isSelected()) {
	    // Tunnel Timeout
	    if (panel.tunnelTimeout.getText().length() == 0) {
		MessageDialogs.showErrorAndFocus(this, panel.tunnelTimeout, TUNNEL_EMPTY_MSG);
		return false;
	    }
	    // maximum range is 1192 hours, 59 minutes, 59 seconds
	    else if (parseTimeToSeconds(panel.tunnelTimeout.getText()) > MAX_SECONDS) {
		MessageDialogs.showErrorAndFocus(this, panel.tunnelTimeout, TUNNEL_RANGE_MSG);
		return false;
	    }
	    // does not meet the validation criteria
	    else if (parseTimeToSeconds(panel.tunnelTimeout.getText()) < 0) {
		MessageDialogs.showErrorAndFocus(this, panel.tunnelTimeout, TUNNEL_INVALID_MSG);
		return false;
	    }
	}
	// Reached only when every checked field is non-empty, parses, and lies within 0..MAX_SECONDS
	// seconds.
	return true;
    }

    /**
     * Save the Timeout settings on Panel to the model.
     *
     */
    public void saveTimeouts(GtpMap map) {
	// A null map writes nothing. Each checked field is trimmed and rewritten by formatTime before
	// it is stored; each unchecked one stores the empty string that loadTimeouts reads back as not
	// set. Text that formatTime cannot parse is also stored as an empty string, so running
	// validateTimeouts first keeps such text out of the map.
	if (map != null) {
	    // Endpoint/GSN
	    if (panel.gsnCheck.isSelected()) {
		map.setTimeoutEndpoint(formatTime(panel.gsnTimeout.getText().trim()));
	    } else {
		map.setTimeoutEndpoint("");
	    }
	    if (panel.pdpCheck.isSelected()) {
		map.setTimeoutPdpContext(formatTime(panel.pdpTimeout.getText().trim()));
	    } else {
		map.setTimeoutPdpContext("");
	    }
	    if (panel.queueCheck.isSelected()) {
		map.setTimeoutRequest(formatTime(panel.queueTimeout.getText().trim()));
	    } else {
		map.setTimeoutRequest("");
	    }
	    if (panel.signalCheck.isSelected()) {
		map.setTimeoutSignaling(formatTime(panel.signalTimeout.getText().trim()));
	    } else {
		map.setTimeoutSignaling("");
	    }
	    if (panel.tunnelCheck.isSelected()) {
		map.setTimeoutTunnel(formatTime(panel.tunnelTimeout.getText().trim()));
	    } else {
		map.setTimeoutTunnel("");
	    }
	}
    }

    /*
     * Correct the format of the time.
     */
    private String formatTime(String aTime) {
	String hours = "";
	String minutes = "";
	String seconds = "";
	int imin = 0;
	int isec = 0;
	int ihrs = 0;

	// StringTokenizer skips empty tokens, so "1::2" yields only two tokens and returns an empty
	// string, while any tokens after the third are ignored.
	StringTokenizer st = new StringTokenizer(aTime, ":");

	if (st.hasMoreTokens()) {
	    hours = st.nextToken();
	} else {
	    return "";
	}

	if (st.hasMoreTokens()) {
	    minutes = st.nextToken();
	} else {
	    return "";
	}

	if (st.hasMoreTokens()) {
	    seconds = st.nextToken();
	} else {
	    return "";
	}

	try {
	    ihrs = Integer.parseInt(hours);
	    imin = Integer.parseInt(minutes);
	    isec = Integer.parseInt(seconds);
	} catch (NumberFormatException nfe) {
	    // Any part that is not an integer makes the whole result empty instead of partly
	    // formatted.
	    return "";
	}

	// Each number is padded to at least two digits with no grouping, so "1:2:3" becomes "01:02:03"
	// and "1192:59:59" is unchanged.
	return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", new Integer(ihrs), new Integer(imin), new Integer(isec));
    }

    /*
     * Transforms the human readable time into seconds.
     */
    public int parseTimeToSeconds(String aTime) {
	String hours = "";
	String minutes = "";
	String seconds = "";
	int imin = 0;
	int isec = 0;
	int ihrs = 0;
	int itot = 0;

	// Splits text the same way as formatTime; -1 marks any text that is not three integer groups.
	StringTokenizer st = new StringTokenizer(aTime, ":");

	if (st.hasMoreTokens()) {
	    hours = st.nextToken();
	} else {
	    return -1;
	}

	if (st.hasMoreTokens()) {
	    minutes = st.nextToken();
	} else {
	    return -1;
	}
	if (st.hasMoreTokens()) {
	    seconds = st.nextToken();
	} else {
	    return -1;
	}

	try {
	    ihrs = Integer.parseInt(hours);
	    imin = Integer.parseInt(minutes);
	    isec = Integer.parseInt(seconds);
	} catch (NumberFormatException nfe) {
	    return -1;
	}

	// Minutes and seconds must be in 0..59. Hours have no bound here, since callers compare the
	// total with MAX_SECONDS. A negative minutes or seconds part gives -1, and negative hours make
	// the total negative, which callers treat as invalid.
	if (imin >= 0 && imin <= 59 && isec >= 0 && isec <= 59) {
	    // Hours are multiplied as a long so large hour values cannot overflow int. For example,
	    // "2000000:00:00" gives 7200000000, which the next line clamps to Integer.MAX_VALUE and
	    // callers reject as above MAX_SECONDS.
	    long ltot = (ihrs * 3600L) + (imin * 60) + isec;
	    itot = (int) Math.max(Math.min(ltot, Integer.MAX_VALUE), Integer.MIN_VALUE);
	} else {
	    itot = -1;
	}
	return itot;
    }

}
