/*
 * Lays out the timeout page with absolute positions: a help text, then five rows, each made of a
 * checkbox, a timeout field preset to its default, and an hh:mm:ss hint. The components are
 * package-private so TimeoutController can read and change them. This class sets labels, initial
 * text and bounds, and leaves the checked, editable and enabled states to the controller.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.wizard.control.BaseField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Timeout Values configuration panel.
 */
public class TimeoutPanel extends JPanel {

    /**
     * Each checkbox pairs with the field and hint of the same prefix; TimeoutController relies on
     * that naming, since nothing here links them.
     */
    JCheckBox gsnCheck = new JCheckBox();
    JCheckBox pdpCheck = new JCheckBox();
    JCheckBox queueCheck = new JCheckBox();
    JCheckBox signalCheck = new JCheckBox();
    JCheckBox tunnelCheck = new JCheckBox();

    /**
     * Text fields that hold each timeout in hh:mm:ss form.
     */
    BaseField gsnTimeout = new BaseField();
    BaseField pdpTimeout = new BaseField();
    BaseField queueTimeout = new BaseField();
    BaseField signalTimeout = new BaseField();
    BaseField tunnelTimeout = new BaseField();

    JLabel gsnHint = new JLabel();
    JLabel pdpHint = new JLabel();
    JLabel queueHint = new JLabel();
    JLabel signalHint = new JLabel();
    JLabel tunnelHint = new JLabel();

    WrappingLabel helpLabel = new WrappingLabel();

    private static final String HELP_TEXT = "Use the checkboxes below to "
	    + "enable timeout values for GSN or EndPoint, PDP Context, Request Queue, " + "Signaling and Tunnel.  Uncheck the "
	    + "checkboxes to revert to defaults values.";

    private static final String TIME_FORMAT = "hh:mm:ss";

    public TimeoutPanel() {
	// Any exception from layout is printed and swallowed, so the panel may appear partly built
	// instead of the constructor failing.
	try {
	    initComponents();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    private void initComponents() throws Exception {
	this.setLayout(null);
	// With a null layout every component below needs explicit bounds; the rows sit 40 pixels apart
	// starting at y = 120.
	this.setSize(435, 410);

	// Decides whether the first checkbox is labelled "EndPoint:" or "GSN:"
	boolean useEndpoint = MainFrameController.currentDevice().hasFeature(297);

	helpLabel.setText(HELP_TEXT);
	helpLabel.setBounds(35, 30, 360, 60);
	add(helpLabel);

	// The device feature is read once, at construction, so this label does not follow a later
	// change of the current device.
	gsnCheck.setText(useEndpoint ? "EndPoint:" : "GSN:");
	gsnCheck.setBounds(35, 120, 120, 28);
	add(gsnCheck);
	// These initial texts equal the DEFAULT_*_TIMEOUT constants in TimeoutController, which sets
	// the same values whenever a box is unchecked.
	gsnTimeout.setText("00:30:00");
	gsnTimeout.setBounds(165, 120, 100, 28);
	add(gsnTimeout);
	gsnHint.setText(TIME_FORMAT);
	gsnHint.setBounds(275, 120, 80, 28);
	add(gsnHint);

	pdpCheck.setText("PDP Context:");
	pdpCheck.setBounds(35, 160, 120, 28);
	add(pdpCheck);
	pdpTimeout.setText("00:30:00");
	pdpTimeout.setBounds(165, 160, 100, 28);
	add(pdpTimeout);
	pdpHint.setText(TIME_FORMAT);
	pdpHint.setBounds(275, 160, 80, 28);
	add(pdpHint);

	queueCheck.setText("Request Queue:");
	queueCheck.setBounds(35, 200, 120, 28);
	add(queueCheck);
	queueTimeout.setText("00:01:00");
	queueTimeout.setBounds(165, 200, 100, 28);
	add(queueTimeout);
	queueHint.setBounds(275, 200, 80, 28);
	queueHint.setText(TIME_FORMAT);
	add(queueHint);

	signalCheck.setText("Signaling:");
	signalCheck.setBounds(35, 240, 120, 28);
	add(signalCheck);
	signalTimeout.setBounds(165, 240, 100, 28);
	signalTimeout.setText("00:30:00");
	add(signalTimeout);
	signalHint.setBounds(275, 240, 80, 28);
	signalHint.setText(TIME_FORMAT);
	add(signalHint);

	tunnelCheck.setText("Tunnel:");
	tunnelCheck.setBounds(35, 280, 120, 28);
	add(tunnelCheck);
	tunnelTimeout.setBounds(165, 280, 100, 28);
	tunnelTimeout.setText("01:00:00");
	add(tunnelTimeout);
	tunnelHint.setBounds(275, 280, 80, 28);
	tunnelHint.setText(TIME_FORMAT);
	add(tunnelHint);
    }

}
