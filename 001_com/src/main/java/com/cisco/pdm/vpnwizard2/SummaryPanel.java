/*
 * Final wizard page with a coloured title bar, a fixed introductory line and a wrapping label
 * whose HTML text callers replace through setSummaryText(). Layout errors in the constructor are
 * printed and swallowed.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SummaryPanel extends JPanel {
    JLabel titleLabel = new JLabel();
    WrappingLabel summaryText = new WrappingLabel("<html>1<br>2<br>3<br>");

    public SummaryPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        titleLabel.setText("  Summary");
        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.BOLD_FONT);
        titleLabel.setOpaque(true);

        // Two columns, an indent and a growing one; the title spans both, and indent() moves the
        // following lines into the second column.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, default:grow", this);
        fb.appendLineWithSpan(titleLabel, 2);
        fb.indent();
        fb.appendParagraphGap();
        fb.appendParagraphGap();
        fb.appendLabelLine("You have created a SSL VPN connection with following attributes:");
        fb.appendParagraphGap();
        // add a wrapping label here
        fb.appendLine(summaryText);
    }

    public void setSummaryText(String text) {
        summaryText.setText(text);
    }
}
