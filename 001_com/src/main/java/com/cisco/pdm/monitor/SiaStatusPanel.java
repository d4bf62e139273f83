/*
 * Shows the service insertion status as monospaced text in a scroll pane at fixed bounds, with
 * scroll bars that appear only when the text overflows.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SiaStatusPanel extends BaseDialog {

    public static final String TITLE = "SIA Status";
    private static String DESCRIPTION = "Display the Service Insertion Status.";
    JTextArea textArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    public SiaStatusPanel() {
        super(TITLE, DESCRIPTION);
        scrollPane.setBounds(new Rectangle(35, 51, 560, 400));
        // Uses the control colour as the background instead of the text area's default.
        textArea.setBackground(AsdmConstants.controlColor);
        textArea.setFont(UiConstants.MONOSPACED_FONT);
        add(scrollPane);
    }
}
