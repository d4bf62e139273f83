/*
 * Lays out the widgets for IKE user authentication: a default-mode combo, a prompt checkbox, and a
 * toolbar of Add, Edit and Delete buttons above a table of interface-specific modes. The panel
 * holds no logic of its own. Its package-visible widgets are left for editors in this package,
 * whose constructors accept a combo, a table and buttons, to fill and to react to.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;

import com.jidesoft.swing.JideButton;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A settings panel for the xauth authentication.
 */
class AuthModeSettingsPanel extends JPanel {
    JComboBox defaultModeCombo = new JComboBox();

    EnhancedTable interfaceModeTable = new EnhancedTable();

    JideButton addButton = new JideButton("Add");

    JideButton editButton = new JideButton("Edit");

    JideButton deleteButton = new JideButton("Delete");

    JCheckBox xauthPromptCheck = new JCheckBox(
            "Send \"Enter Username and Password\" prompt in the XAUTH request");

    public AuthModeSettingsPanel() {
        super();

        // Any exception from the layout is printed and swallowed, so construction still succeeds
        // but may leave a partly built panel.
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Setup the layout of the panel
    private void initLayout() throws Exception {
        JScrollPane tableScroller = new JScrollPane(interfaceModeTable);
        ButtonToolBar toolBar = new ButtonToolBar(addButton, editButton,
                deleteButton);

        //
        // Default mode panel
        //
        ExtendedFormBuilder mainFormBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref:grow", this, true);

        // The form has three columns (label, gap and field), so the checkbox and the table below
        // span all three.
        mainFormBuilder.appendLabelledLine("Default Mode:", defaultModeCombo);

        //
        // Auth prompt checkbox
        //
        mainFormBuilder.appendLineWithSpan(xauthPromptCheck, 3);

        //
        // Interface mode panel
        //
        mainFormBuilder.appendSeparator("Interface-Specific Mode");
        mainFormBuilder.appendLine(toolBar);
        mainFormBuilder.appendLineWithSpan(tableScroller, 3);
    }
}
