/*
 * Lays out the login-page section of a connection profile. The section can hold a customization
 * combo, a reject-message check box and an SDI-message check box. It also has an editable alias
 * table and an editable group-URL table, each with Add and Delete buttons, and an embedded
 * CsdPanel. The widgets are package-visible fields that ConnectionPolicyPage hands to its row
 * editors, which fill and read them. Which rows appear depends on the constructor flag, the
 * device's phase-one state and two version checks on WebvpnTunnelGroup.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Implements AnyConnect portion of the tunnel group config.
 */
class LoginPagePanel extends JPanel {

    /**
     * Always created, but put on the form only when showLoginCustomization is true.
     */
    JComboBox loginPageCombo = new JComboBox();
    JButton manageLoginPageButton = new JButton("Manage...");

    EnhancedTable aliasTable = new EnhancedTable();
    JButton addAliasButton = new JideButton("Add");
    JButton deleteAliasButton = new JideButton("Delete");

    EnhancedTable groupUrlTable = new EnhancedTable();
    JButton addGroupUrlButton = new JideButton("Add");
    JButton deleteGroupUrlButton = new JideButton("Delete");

    JCheckBox radiusRejectCheckBox =
            new JCheckBox("Enable the display of Radius Reject-Message on the login screen when authentication is rejected");
    JCheckBox securIdCheckBox =
            new JCheckBox("Enable the display of SecurId messages on the login screen");
    /**
     * Always created, but added to the layout only for phase-one devices that pass version check
     * 2, and then it starts hidden.
     */
    CsdPanel csdPanel = new CsdPanel();

    LoginPagePanel(boolean showLoginCustomization) {
        // Any layout exception is printed and swallowed, so construction still completes, possibly
        // with a partly built panel.
        try {
            buildLayout(showLoginCustomization);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout(boolean showLoginCustomization) throws Exception {

        JScrollPane aliasScrollPane = new JScrollPane(aliasTable);
        aliasScrollPane.setPreferredSize(new Dimension(300, 100));
        ButtonToolBar aliasToolBar = new ButtonToolBar(addAliasButton, deleteAliasButton);

        JScrollPane groupUrlScrollPane = new JScrollPane(groupUrlTable);
        groupUrlScrollPane.setPreferredSize(new Dimension(300, 100));
        ButtonToolBar groupUrlToolBar = new ButtonToolBar(addGroupUrlButton, deleteGroupUrlButton);

        // Five columns: label, gap, growing field, gap, button. A span of 5 below fills the full
        // width.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref",
                this, true);

        if(showLoginCustomization) {
            formBuilder.appendLabelledLinePair("Login and Logout Page Customization:", loginPageCombo,
                    manageLoginPageButton);
        }

        formBuilder.appendLineWithSpan(radiusRejectCheckBox, 5);
        // The securIdCheckBox row needs both version check 1 and a phase-one device. Otherwise the
        // check box exists but is never displayed.
        if(isSecurIdEnabled() && MainFrameController.getCurrentDevice().isPhaseOne()) {
            formBuilder.appendLineWithSpan(securIdCheckBox, 5);
        }

        formBuilder.appendSeparator("Connection Aliases");
        formBuilder.appendLineWithSpan(new MultilineLabel(
                "This SSL VPN access method will present a list of aliases configured for all connection " +
                        "profiles. You must enable the Login Page Setting in the main panel to complete the configuration."),
                5);
        formBuilder.append(aliasToolBar);
        // The note spans 4 columns, one less than the full 5. This leaves the cell taken by the
        // toolbar appended just before it.
        formBuilder.appendLineWithSpan(createNote(
                "<html>Double-click the Alias cell to modify the alias text;<br> click the Enabled cell to toggle the Enabled state.</html>"),
                4);
        formBuilder.appendLineWithSpan(aliasScrollPane, 5);

        formBuilder.appendSeparator("Group URLs");
        formBuilder.appendLineWithSpan(new MultilineLabel("This SSL VPN access method will automatically " +
                "select the connection profile, without the need for user selection."), 5);
        formBuilder.append(groupUrlToolBar);
        formBuilder.appendLineWithSpan(createNote(
                "<html>Double-click the URL cell to modify the URL text;<br>click the Enabled cell to toggle the Enabled state.</br>"),
                4);
        formBuilder.appendLineWithSpan(groupUrlScrollPane, 5);
        if(isCsdPanelEnabled() && MainFrameController.getCurrentDevice().isPhaseOne()) {
            formBuilder.appendLineWithSpan(csdPanel, 5);
            // The panel stays in the layout but is hidden.
            csdPanel.setVisible(false);
        }
    }

    private static boolean isSecurIdEnabled() {
        // Version check 1 on the current device decides whether the securIdCheckBox row is shown.
        return WebvpnTunnelGroup.isVersionSupported(MainFrameController.getCurrentDevice(), 1);
    }
    private static boolean isCsdPanelEnabled() {
        // Version check 2 on the current device decides whether csdPanel is added.
        return WebvpnTunnelGroup.isVersionSupported(MainFrameController.getCurrentDevice(), 2);
    }

    /**
     * Builds a two-column panel: a fixed hint about in-line editing, plus an info button that
     * shows noteText as HTML.
     */
    private static JComponent createNote(String noteText) {
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref");
        fb.appendLabelledLine("(The table is in-line editable.)", new InfoOverlayButton(noteText, 1));
        return fb.getPanel();
    }
}
