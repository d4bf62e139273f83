/*
 * Lays out a panel that explains client-type access rules, then an inherit check box, then a rules
 * table with Add, Edit and Delete buttons above it. Only layout happens here: the fields are
 * package-visible, and nothing in this panel listens to them.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ClientRulesPanel extends JPanel
{
    JCheckBox inheritBox = new JCheckBox("Inherit");

    EnhancedTable rulesTable = new EnhancedTable();

    JideButton addButton = new JideButton("Add");
    JideButton editButton = new JideButton("Edit");
    JideButton deleteButton = new JideButton("Delete");

    public ClientRulesPanel()
    {
        try
        {
            // A layout failure is only printed, so the constructor still returns a panel that may
            // be partly built.
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        ButtonToolBar toolBar = new ButtonToolBar(addButton, editButton, deleteButton);

        JScrollPane scrollPane = new JideScrollPane(rulesTable);
        // A preferred size of 300 by 200 pixels gives the table its starting area in the form.
        scrollPane.setPreferredSize(new Dimension(300, 200));

        // The spec has two columns. The explanation and the inherit box span both, and the toolbar
        // and table are appended after the indent() call.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, pref:grow", this, true);
        fb.appendLineWithSpan(new WrappingLabel("Permit or deny access by certain types and versions of VPN Clients.\n\n" +
                                                "If you do not define any rules, the security appliance permits all client types.\n\n" +
                                                "If a client matches none of the rules, the security appliance denies the connection. If you define a deny rule, " +
                                                "you must also define at least one permit rule or the security appliance denies all connections."), 2);
        fb.appendParagraphGap();
        fb.appendLineWithSpan(inheritBox, 2);
        fb.indent();
        fb.appendLine(toolBar);
        fb.append(scrollPane);
        fb.setCurrentRowSpec(FormSpecs.growPrefRow);
    }
}
