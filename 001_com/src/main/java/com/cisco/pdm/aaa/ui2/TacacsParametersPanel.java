/*
 * Form for TACACS+ server settings. buildUi builds the base BaseServerPanel layout, then appends a
 * server port field and a masked secret key field as labelled rows to the content panel. An SDI
 * messages table is added under a separator, spanning all four form columns, only when
 * MessageTableHelper reports AD agent support.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import com.cisco.pdm.config.widgets.table.SplitTablePane;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;

import javax.swing.JPanel;
import javax.swing.JTextField;

class TacacsParametersPanel extends BaseServerPanel {
    JTextField serverPortField;
    MaskedPasswordField secretKeyField;
    SplitTablePane sdiMessageField;

    @Override
    protected void buildUi() throws Exception {
        super.buildUi();

        JPanel panel = getContentPanel();

        //Server Port
        serverPortField = new JTextField();
        serverPortField.setColumns(20);

        //Server Secret Key
        secretKeyField = new MaskedPasswordField();
        secretKeyField.setColumns(20);

        // The table pane is created even when it is not added, so the field is non-null once
        // buildUi has run.
        sdiMessageField = new SplitTablePane();

        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref, filler",
            panel,
            true
        );

        builder.appendLabelledLine("Server Port:", serverPortField);
        builder.appendLabelledLine("Server Secret Key:", secretKeyField);
        if (MessageTableHelper.hasAdAgentSupport()) {
            builder.appendSeparator("SDI Messages");
            builder.appendLineWithSpan(
                MessageTableHelper.createMessageTable(sdiMessageField),
                4
            );
        }
    }

    @Override
    protected String getTitle() {
        return "TACACS+ Parameters";
    }

}
