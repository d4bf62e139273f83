/*
 * Builds a titled panel with a non-editable text area on a read-only background inside a scroll
 * pane, below two empty label rows. The text area is package-visible and left empty here.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class VlanMappingPanel extends TitledPanel {
    JTextArea textArea = new JTextArea(10, 10);
    JScrollPane scrollPane = new JScrollPane(textArea);
    public static final String TITLE = "VLAN Mapping Sessions";

    public VlanMappingPanel() {
        super(TITLE, "");
        // Exceptions from buildUi are printed and swallowed, so a failure leaves the panel partly
        // built.
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void buildUi() throws Exception {
        textArea.setBackground(AsdmConstants.READ_ONLY_BACKGROUND);
        textArea.setEnabled(true);
        textArea.setFont(UiFonts.TEXT);
        textArea.setEditable(false);

        this.setFont(UiFonts.TEXT);
        this.setSize(new Dimension(589, 318));

        FormBuilder fb = new FormBuilder("pref:grow", this);
        fb.addRow("", new JLabel());
        fb.addRow("", new JLabel());
        fb.addRow("", scrollPane);
    }
}
