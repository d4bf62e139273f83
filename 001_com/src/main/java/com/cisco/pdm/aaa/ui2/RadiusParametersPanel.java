/*
 * Form for RADIUS server settings built on BaseServerPanel. buildUi first builds the base layout,
 * then creates the fields and appends them as labelled rows to the base content panel. Two rows
 * depend on the environment. The Microsoft CHAPv2 row appears only when RadiusServerHost reports
 * MS-CHAPv2 support for the current device. The SDI messages table appears only when
 * MessageTableHelper reports AD agent support. The fields are package-visible and stay null until
 * buildUi runs.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import com.cisco.pdm.pdmdata.aaa.RadiusServerHost;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.SplitTablePane;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class RadiusParametersPanel extends BaseServerPanel {
    JTextField authPortField;
    JTextField acctPortField;
    JComboBox retryIntervalCombo;
    MaskedPasswordField secretKeyField;
    MaskedPasswordField commonPasswordField;
    JComboBox aclNetmaskCombo;
    JCheckBox microsoftChapCheckBox;
    SplitTablePane sdiMessagesPanel;

    @Override
    protected void buildUi() throws Exception {
        super.buildUi();

        JPanel panel = getContentPanel();

        authPortField = new JTextField();
        authPortField.setColumns(19);

        acctPortField = new JTextField();
        acctPortField.setColumns(19);

        secretKeyField = new MaskedPasswordField();
        secretKeyField.setColumns(19);

        commonPasswordField = new MaskedPasswordField();
        commonPasswordField.setColumns(19);

        retryIntervalCombo = new JComboBox();
        retryIntervalCombo.setPreferredSize(new Dimension(19, 20));

        aclNetmaskCombo = new JComboBox();
        aclNetmaskCombo.setPreferredSize(new Dimension(19, 20));

        sdiMessagesPanel = new SplitTablePane();

        microsoftChapCheckBox = new JCheckBox();

        // The column spec gives a label column, a gap, a field column and a filler, which is why
        // the SDI table below spans 4 columns.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref, filler",
            panel,
            true
        );

        builder.appendLabelledLine("Server Authentication Port:",
            authPortField);
        builder.appendLabelledLine("Server Accounting Port:",
            acctPortField);
        builder.appendLabelledLine("Retry Interval:", retryIntervalCombo);
        builder.appendLabelledLine("Server Secret Key:",
            secretKeyField);
        builder.appendLabelledLine("Common Password:",
            commonPasswordField);
        builder.appendLabelledLine("ACL Netmask Convert:",
            aclNetmaskCombo);
        // The check box was already created above, so the field is non-null after buildUi even
        // when this row is left out.
        if (RadiusServerHost.isMschapv2Supported(MainFrameController.getCurrentDevice())) {
            builder.appendLabelledLine("Microsoft CHAPv2 Capable:",
                microsoftChapCheckBox);
        }

        // sdiMessagesPanel is always created above but is placed on the form only here, wrapped by
        // MessageTableHelper.
        if (MessageTableHelper.hasAdAgentSupport()) {
            builder.appendSeparator("SDI Messages");
            builder.appendLineWithSpan(
                MessageTableHelper.createMessageTable(sdiMessagesPanel),
                4
            );
        }
    }

    @Override
    protected String getTitle() {
        return "RADIUS Parameters";
    }

}
