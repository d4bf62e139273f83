/*
 * Lays out a choice between SDP and regular-expression matching, with the caller's regex selector
 * placed in an indented panel under the radio buttons. The two buttons are grouped so at most one
 * is selected, and neither is selected here.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Selector and regex/sdp fields for SIP class-maps
 */
public class SipMatchTypePanel extends JPanel {
    JRadioButton sdpRadio = new JRadioButton("SDP");
    JRadioButton regexRadio = new JRadioButton("Regular expression");
    /**
     * Holds the regex selector passed to the constructor.
     */
    JPanel radioPanel = new JPanel();
    /**
     * Keeps the SDP and regex buttons mutually exclusive.
     */
    ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * @param regexSelector - regex selector placed below the radio buttons
     */
    public SipMatchTypePanel(RegexSelectorPanel regexSelector) {
        try {
            buildLayout();
            // Added after buildLayout, so if layout fails the selector is never placed.
            radioPanel.add(regexSelector);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // radio selectors
        buttonGroup.add(regexRadio);
        buttonGroup.add(sdpRadio);
        // Zero-gap leading flow keeps the selector flush left.
        radioPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "indent, pref:grow",
                this);
        // The radio buttons span both columns; the selector panel goes in the indented content
        // column.
        builder.appendLineWithSpan(sdpRadio, 2);
        builder.appendLineWithSpan(regexRadio, 2);
        builder.indent();
        builder.appendLine(radioPanel);
    }
}
