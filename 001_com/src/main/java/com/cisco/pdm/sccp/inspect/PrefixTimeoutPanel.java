/*
 * Lays out the SCCP inspect parameters form: the registration checkbox, the maximum message ID in
 * hex, the minimum and maximum prefix lengths, and two timeouts each with an enabling checkbox.
 * Fields are package-private and are read, filled and enabled by ParametersPage; this panel does
 * only layout.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.pdm.ui.db.TimeInputPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrefixTimeoutPanel
    extends JPanel
    {

    JCheckBox enforceCheck = new JCheckBox("Enforce endpoint registration");
    JTextField maxMessageIdField = new JTextField();
    JLabel maxMessageIdLabel = new JLabel("0x");
    JTextField minPrefixField = new JTextField();
    JTextField maxPrefixField = new JTextField();

    JLabel signalingLabel = new JLabel("Signaling Timeout:");
    JLabel mediaLabel = new JLabel("Media Timeout:");
    TimeInputPanel signalingTimeoutField = new TimeInputPanel("Signaling Timeout");
    TimeInputPanel mediaTimeoutField = new TimeInputPanel("Media Timeout");
    JCheckBox mediaTimeoutCheck = new JCheckBox("Enable media timeout");
    JCheckBox signalingTimeoutCheck = new JCheckBox("Enable signaling timeout");

   public PrefixTimeoutPanel()
       {
	try
	    {
	    buildLayout();
	    }
	catch(Exception ex)
	    {
	    // A layout failure is only printed, leaving the form partly built.
	    ex.printStackTrace();
	    }
	}

    private void buildLayout()
	throws Exception
	{
	maxMessageIdField.setColumns(5);
	minPrefixField.setColumns(10);

	ExtendedFormBuilder prefixBuilder = new ExtendedFormBuilder("pref, lgap, pref", true);
	prefixBuilder.appendLabelledLine("Minimum Prefix Length:", minPrefixField);
	prefixBuilder.appendLabelledLine("Maximum Prefix Length:", maxPrefixField);

	// This spec has four columns, so a span of 4 lets each checkbox cross the whole sub-panel,
	// while indent and unindent bracket the label-field pair placed under it.
	ExtendedFormBuilder timeoutBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref", true);
	timeoutBuilder.appendLineWithSpan(mediaTimeoutCheck, 4);
	timeoutBuilder.indent();
	timeoutBuilder.appendLinePair(mediaLabel, mediaTimeoutField);
	timeoutBuilder.unindent();
	timeoutBuilder.appendLineWithSpan(signalingTimeoutCheck, 4);
	timeoutBuilder.indent();
	timeoutBuilder.appendLinePair(signalingLabel, signalingTimeoutField);

	ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, 1dlu, pref, filler", this);
	// A span of 6 covers all six columns of this spec, so the checkbox and both sub-panels fill
	// the full width.
	builder.appendLineWithSpan(enforceCheck, 6);
	builder.appendLabelledLinePair("Maximum Message ID:", maxMessageIdLabel, maxMessageIdField);
	builder.appendSeparator("SCCP Prefix Length");
	builder.appendLineWithSpan(prefixBuilder.getPanel(), 6);
	builder.appendSeparator("Timeouts");
	builder.appendLineWithSpan(timeoutBuilder.getPanel(), 6);
	}


    }
