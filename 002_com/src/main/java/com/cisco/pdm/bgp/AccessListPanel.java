package com.cisco.pdm.bgp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The dialog for setting up a access control lists.
 *
 */
final class AccessListPanel
        extends JPanel
{

    /**
     * The access list field of this dialog.
     */
    final JComboBox accessListCombo;
    /**
     * The manage button for the access list field of this dialog.
     */
    final JButton manageButton;
    /**
     * The direction field of this dialog.
     */
    final JComboBox directionCombo;
    /**
     * The protocol field of this dialog.
     */
    final JComboBox protocolCombo;
    /**
     * The process ID field of this dialog.
     */
    final JComboBox processIdCombo;

    /**
     * Creates a new AccessListPanel.
     */
    AccessListPanel()
    {
        FormBuilder fb;

        accessListCombo = new JComboBox();
        manageButton = new JButton("Manage...");
        directionCombo = new JComboBox();

        processIdCombo = new JComboBox();
        // Sizing from a five-digit prototype keeps the combo's width fixed, whatever items are
        // loaded.
        processIdCombo.setPrototypeDisplayValue(65535);
        protocolCombo = new JComboBox();

        FormBuilder fb2
                = new FormBuilder("max(50dlu;default), rgap, pref");
        fb2.appendPair(accessListCombo, manageButton);

        // Rows appear in the order direction, access list, protocol, process ID.
        fb = new FormBuilder("pref, lgap, default, filler", this);
        fb.appendLabeled("Direction:", InputValidator.wrapInPanel(directionCombo));
        fb.appendLabeled("Access List:", fb2.getPanel());
        fb.appendLabeled("Protocol:", InputValidator.wrapInPanel(protocolCombo));
        fb.appendLabeled("Process ID:", InputValidator.wrapInPanel(processIdCombo));

    }
}
