/*
 * Builds the GTP parameters form in one pass of a FormBuilder: two limit fields, a paragraph gap,
 * a "Timeouts:" label, then six rows that each pair a check box with a timeout field. All controls
 * are package-private finals, so classes in this package read and switch them directly; the panel
 * holds no state beyond them.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of GtpParamsPanel: the GTP inspect map's request and tunnel limits and its six enforce
 * timeouts, each timeout behind its own check box (GtpParamsPanel enables a timeout field only
 * while its box is ticked).
 */
class GtpTimeoutPanel extends JPanel {
    final JTextField maxRequestsField = new JTextField(10);
    final JTextField maxTunnelsField = new JTextField(10);

    /**
     * The check boxes pair with the timeout fields by the order of the appendLinePair calls below,
     * so endpointCheck goes with gsnTimeout.
     */
    final JCheckBox endpointCheck = new JCheckBox("GSN:");
    final JCheckBox pdpContextCheck = new JCheckBox("PDP Context:");
    final JCheckBox requestCheck = new JCheckBox("Request Queue:");
    final JCheckBox signalingCheck = new JCheckBox("Signaling:");
    final JCheckBox tunnelCheck = new JCheckBox("Tunnel:");
    final JCheckBox t3ResponseCheck = new JCheckBox("T3-Response:");

    final GtpTimeoutField gsnTimeout = new GtpTimeoutField("GSN timeout");
    final GtpTimeoutField pdpContextTimeout = new GtpTimeoutField("PDP Context timeout");
    final GtpTimeoutField requestTimeout = new GtpTimeoutField("Request Queue timeout");
    final GtpTimeoutField signalingTimeout = new GtpTimeoutField("Signaling timeout");
    final GtpTimeoutField tunnelTimeout = new GtpTimeoutField("Tunnel timeout");
    final GtpTimeoutField t3ResponseTimeout = new GtpTimeoutField("T3-Response timeout");

    GtpTimeoutPanel() {
        // The component names match the visible labels, since a JTextField has no name unless one
        // is set.
        maxRequestsField.setName("Maximum Number of Requests");
        maxTunnelsField.setName("Maximum Number of Tunnels");

        // Three columns: labels or check boxes, a gap, then fields that grow with the panel width.
        FormBuilder builder = new FormBuilder("pref, lgap, pref:grow", this);
        builder.appendLabelledLine("Maximum Number of Requests:", maxRequestsField);
        builder.appendLabelledLine("Maximum Number of Tunnels:", maxTunnelsField);
        builder.appendParagraphGap();
        builder.appendLabelLine("Timeouts:");
        builder.appendLinePair(endpointCheck, gsnTimeout);
        builder.appendLinePair(pdpContextCheck, pdpContextTimeout);
        builder.appendLinePair(requestCheck, requestTimeout);
        builder.appendLinePair(signalingCheck, signalingTimeout);
        builder.appendLinePair(tunnelCheck, tunnelTimeout);
        builder.appendLinePair(t3ResponseCheck, t3ResponseTimeout);
    }
}
