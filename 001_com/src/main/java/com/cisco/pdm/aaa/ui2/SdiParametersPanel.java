package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form for SDI server settings. Its fields are assigned only in buildUi, so they stay null
 * until that runs.
 */
class SdiParametersPanel extends BaseServerPanel {
    JTextField serverPortField;
    JComboBox retryIntervalCombo;

    @Override
    protected void buildUi() throws Exception {
        // The base layout is built first, and this panel's rows are then appended to the panel
        // from getContentPanel().
        super.buildUi();

        JPanel panel = getContentPanel();

        serverPortField = new JTextField();
        serverPortField.setColumns(20);

        retryIntervalCombo = new JComboBox();
        retryIntervalCombo.setPreferredSize(new Dimension(20, 20));

        // Two-column label and field form. Each appendLabelledLine below adds one row.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref, filler",
            panel,
            true
        );

        builder.appendLabelledLine("Server Port:", serverPortField);
        builder.appendLabelledLine("Retry Interval:", retryIntervalCombo);
    }

    @Override
    protected String getTitle() {
        return "SDI Parameters";
    }

}
