/*
 * Builds a Swing panel for assigning privilege levels to commands. It holds a wrapped description,
 * a command-mode combo box, and a scrolling command table with Edit and Select All buttons beside
 * it. The constructor creates every component before calling layoutComponents, which reads all of
 * these fields.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CommandPrivilegePanel extends JPanel
{

    public CommandPrivilegePanel()
    {
        description = new WrappedLabel("Use this screen to assign privilege levels to individual or groups of commands. From the parent screen click on Set ASDM Defined User Roles or deselect Command Authorization to restore privilege levels back to the defaults.");
        modeCombo = new JComboBox();
        commandTable = new ListTable();
        tableScroll = new JScrollPane(commandTable);
        editButton = new JButton("Edit");
        selectAllButton = new JButton("Select All");
        // A layout failure is printed and swallowed, so construction still completes.
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void layoutComponents()
        throws Exception
    {
        modeCombo.setPreferredSize(new Dimension(150, 20));
        tableScroll.setPreferredSize(new Dimension(350, 275));
        ButtonBar2 buttonBar = new ButtonBar2(tableScroll, new JButton[] {
            editButton, selectAllButton
        });
        buttonBar.build();
        FormBuilder modeBuilder = new FormBuilder("pref, lgap, pref, filler", false);
        modeBuilder.addLabeled("Command Mode:", modeCombo);
        // Three rows are stacked into this panel, each appended with a span of 2: the description,
        // the mode selector, and the table with its buttons.
        FormBuilder main = new FormBuilder("pref, filler", this, false);
        main.append(description, 2);
        main.nextRow();
        main.append(modeBuilder.getPanel(), 2);
        main.nextRow();
        main.append(buttonBar.getPanel(), 2);
        main.setAlignment(FormAlignment.FILL);
    }

    WrappedLabel description;
    JComboBox modeCombo;
    ListTable commandTable;
    JScrollPane tableScroll;
    JButton editButton;
    JButton selectAllButton;
}
