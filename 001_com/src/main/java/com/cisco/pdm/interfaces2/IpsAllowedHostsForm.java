/*
 * A Swing view that lays out a title, a scrollable hosts table and a one-column stack of Add, Edit
 * and Delete buttons. It also holds a reference to its owning IpsAllowedHostsPanel.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View of the IPS allowed hosts page (IpsAllowedHostsPanel): the hosts table and its buttons.
 */
public class IpsAllowedHostsForm extends JPanel implements WizardPageHolder {
    EnhancedTable hostsTable = new EnhancedTable();
    JButton addButton = new JButton("Add...");
    JButton editButton = new JButton("Edit...");
    JButton deleteButton = new JButton("Delete");
    /**
     * Set either by setController or by setPage; getPage returns whichever was set last.
     */
    private IpsAllowedHostsPanel controller;

    public IpsAllowedHostsForm() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow, lgap, pref", this);
        builder.appendLineWithSpan(LabelFactory.createTitleLabel("IPS Allowed Hosts/Networks"), 3);
        JScrollPane pane = new JScrollPane(hostsTable);
        // Gives the table a 300 by 150 pixel preferred viewport.
        pane.setPreferredSize(new Dimension(300, 150));
        // One column with as many rows as buttons and a 4 pixel vertical gap.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
        buttons.add(addButton);
        buttons.add(editButton);
        buttons.add(deleteButton);
        builder.append(pane);
        builder.appendLine(buttons);
    }

    void setController(IpsAllowedHostsPanel controller) {
        this.controller = controller;
    }

    @Override
    public void setPage(WizardPage page) {
        // The cast throws ClassCastException for any page that is not an IpsAllowedHostsPanel.
        controller = (IpsAllowedHostsPanel) page;
    }

    @Override
    public WizardPage getPage() {
        return controller;
    }
}
