package com.cisco.pdm.aaa.ui2;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

/**
 * The part of every AAA server form that all server types share: the server group's name, the
 * interface, the server's name or address and the timeout (read and written by AaaServerEditor),
 * followed by a section titled getTitle() that each server type fills in its own buildLayout,
 * after calling this one, through getPanel().
 */
public abstract class AaaServerBasePanel extends JPanel {

    /**
     * Whether the server group row is shown. Read by buildLayout, so a subclass that changes it
     * builds the layout again.
     */
    protected boolean showGroupName = true;

    JLabel groupNameLabel;

    JComboBox interfaceCombo;

    JTextField serverAddressField;

    JTextField timeoutField;

    private JPanel parametersPanel;

    /**
     * Errors while building the layout are printed and swallowed, as the subclasses do.
     */
    protected AaaServerBasePanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the shared rows, replacing whatever an earlier call built.
     */
    protected void buildLayout() throws Exception {
        removeAll();

        groupNameLabel = new JLabel();
        interfaceCombo = new JComboBox();
        serverAddressField = new JTextField();
        serverAddressField.setColumns(20);
        timeoutField = new JTextField();
        timeoutField.setColumns(10);
        parametersPanel = new JPanel();

        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, pref, filler", this, true);

        builder.appendLabelledLine("Server Group:", groupNameLabel);
        builder.appendLabelledLine("Interface Name:", interfaceCombo);
        builder.appendLabelledLine("Server Name or IP Address:", serverAddressField);
        builder.appendLabelledLine("Timeout (seconds):", timeoutField);
        builder.appendSeparator(getTitle());
        builder.appendLineWithSpan(parametersPanel, 3);

        ExtendedFormBuilder.setRowVisible(groupNameLabel, showGroupName);
    }

    /**
     * The panel that holds the server type's own rows.
     */
    protected JPanel getPanel() {
        return parametersPanel;
    }

    /**
     * Title of the server type's section, for example "Kerberos Parameters".
     */
    protected abstract String getTitle();
}
