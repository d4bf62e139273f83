/*
 * Shows VLAN mapping session output as read-only monospaced text in a scroll pane, laid out by a
 * form builder below two empty rows.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.BaseDialog;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class VlanMappingSessionsPanel extends BaseDialog {

    JTextArea textArea = new JTextArea(10, 10);
    JScrollPane scrollPane = new JScrollPane(textArea);
    public static final String TITLE = "VLAN Mapping Sessions";

    public VlanMappingSessionsPanel() {
        super(TITLE, "");
        try {
            buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        textArea.setBackground(AsdmConstants.controlColor);
        // The area stays enabled while not editable, so its text can be selected and copied but
        // not changed.
        textArea.setEnabled(true);
        textArea.setFont(UiConstants.MONOSPACED_FONT);
        textArea.setEditable(false);
        this.setFont(UiConstants.MONOSPACED_FONT);
        this.setSize(new Dimension(589, 318));
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow", this);
        // The two empty label lines push the scroll pane down by two rows.
        fb.appendLabelledLine("", new JLabel());
        fb.appendLabelledLine("", new JLabel());
        fb.appendLabelledLine("", scrollPane);
    }
}
