/*
 * Dialog panel with a tracked-route label, a status label and a read-only, scrollable status text
 * area, each placed at fixed pixel bounds.
 */
package com.cisco.pdm.monitor;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.ui.help.BaseDialog;

public class TrackStatusPanel extends BaseDialog {
    //TrackLabel.
	JLabel tunnelLabel = new JLabel("Tracked Route:");
    JLabel statusLabel = new JLabel();
    JTextArea statusArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(statusArea);

    public static final String TITLE = "Track Status Information";

    public TrackStatusPanel() {
        try {
            // A layout failure is printed and the panel is left as far as it got.
            layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        tunnelLabel.setBounds(new Rectangle(20, 26, 75, 24));
        statusLabel.setBounds(new Rectangle(107, 26, 385, 24));
        scrollPane.setBounds(new Rectangle(20, 60, 510, 160));
        statusArea.setBackground(AsdmConstants.controlColor);
        // Enabled but not editable, so the text can still be selected and copied; the control
        // colour makes it look like part of the dialog.
        statusArea.setEnabled(true);
        statusArea.setEditable(false);
        this.add(scrollPane, null);
        // The text area goes into the scroll pane's viewport so long status text scrolls.
        scrollPane.getViewport().add(statusArea, null);
        this.add(tunnelLabel);
        this.add(statusLabel);
    }

}
