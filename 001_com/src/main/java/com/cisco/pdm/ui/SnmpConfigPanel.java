/*
 * Builds the SNMP settings screen: community string, contact, location and listening port, a host
 * access list table with its own buttons, and an optional SNMPv3 users area. Two device feature
 * flags are read once in the constructor. buildLayout uses them to decide whether the users area
 * appears, and whether it is a tabbed pane holding a USM model panel and the user panel, or a
 * plain users table with buttons. The ToolbarButtons getters expose only the host table and its
 * buttons, so a generic table controller drives the host list.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class SnmpConfigPanel extends JPanel implements ToolbarButtons
{
    MaskedPasswordField communityField = new MaskedPasswordField();
    TextField contactField = new TextField();
    TextField locationField = new TextField();
    TextField portField = new TextField();

    public EnhancedTable hostTable = new EnhancedTable();
    JScrollPane hostScroll = new JScrollPane(hostTable);
    JButton trapsButton = new JButton("Configure Traps..."); //$NON-NLS-1$
    JButton addHostButton = new JButton("Add"); //$NON-NLS-1$
    JButton editHostButton = new JButton("Edit"); //$NON-NLS-1$
    JButton deleteHostButton = new JButton("Delete"); //$NON-NLS-1$
    JLabel optionalLabel = new JLabel("(optional)");

    EnhancedTable usersTable = new EnhancedTable();
    JScrollPane usersScroll = new JScrollPane(usersTable);

    JButton addUserButton = new JButton("Add"); //$NON-NLS-1$
    JButton editUserButton = new JButton("Edit"); //$NON-NLS-1$
    JButton deleteUserButton = new JButton("Delete");
    SnmpUserPanel usersPanel;
    /**
     * This is assigned only by setOwner.
     */
    ManagerApplet owner;

    ButtonListPanel usmModelPanel;
    /**
     * Both flags are final and set before buildLayout runs, which reads them to choose the users
     * area.
     */
    public final boolean usmModelEnabled;
    public final boolean snmpv3Enabled;
    
    public SnmpConfigPanel()
    {
        usmModelEnabled = MainFrameController.currentDevice().isFeatureEnabled(250); //Retrieve Feature Status 
        snmpv3Enabled = MainFrameController.currentDevice().isFeatureEnabled(148); //Retrieve Feature Status 
        try
        {
            // usersPanel is created before buildLayout, which places it in a tab and refreshes it
            // when the USM model feature is on.
            usersPanel = new SnmpUserPanel(owner);            
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        communityField.setColumns(15);
        contactField.setColumns(15);
        locationField.setColumns(15);
        portField.setColumns(10);

        // Both conditions must hold, single mode and a current context that is not the device,
        // before the port field is disabled.
        if (MainFrameController.getInstance2().isSingleMode() && !MainFrameController.getInstance2().isCurrentContextDevice())
        {
            // On non admin contexts in single mode, the listening port is not editable.
            portField.setEnabled(false);
        }

        hostScroll.setPreferredSize(new Dimension(100, 150));
        ScrollPaneFormBuilder hostBuilder = new ScrollPaneFormBuilder(hostScroll, addHostButton, editHostButton, deleteHostButton);
        hostBuilder.setGrowRow();

        // The grid has six columns ending in a filler, and the host and users tables span all 6.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this, true);

        builder.appendLabel("Configure SNMP parameters and management stations.",6);
        builder.appendParagraphGap();

        // The optional label shares this row with the community field, just as the traps button
        // shares the port row below.
        builder.appendLabelledLinePair("Community String (default):",communityField, optionalLabel);
        builder.appendLabelledLineWithSpan("Contact:",contactField, 3);
        builder.appendLabelledLineWithSpan(MessageDialogs.formatWithProductName("{0} Location:"),locationField, 3); //$NON-NLS-1$

        builder.appendLabelledLinePair("Listening Port:",portField, trapsButton); //$NON-NLS-1$

        builder.appendSeparator("SNMP Host Access List");
        builder.append(hostBuilder.getPanel(), 6);

        usersScroll.setPreferredSize(new Dimension(100, 150));
        // The users table builder is prepared in every case but is added only when the plain users
        // table is shown.
        ScrollPaneFormBuilder userBuilder = new ScrollPaneFormBuilder(usersScroll, addUserButton, editUserButton, deleteUserButton);
        userBuilder.setGrowRow();
        // Either feature adds the users section, but only the USM model feature selects the tabbed
        // form.
        if(snmpv3Enabled || usmModelEnabled)//Checks if either feature has been enabled.
        {
            builder.appendSeparator("SNMPv3 Users");
            builder.appendLabel("Configure SNMPv3 users. Specify authentication and privacy options for users according to the group to which they belong.",6);
            if(usmModelEnabled){
                final JTabbedPane usersModelTabs = new JTabbedPane()
                {
                  public void setSelectedIndex( int index )
                  {
                    super.setSelectedIndex( index );
                  }
                };
                usmModelPanel = new ButtonListPanel();
                usersModelTabs.add("USM Model", usmModelPanel);
                usersModelTabs.add("SNMPV3 User/Group", usersPanel);
                // The user panel is filled from the current device as soon as it is placed in its
                // tab.
                usersPanel.onRefresh(MainFrameController.currentDevice());
                builder.append(usersModelTabs, 6);
            }
            else
            {
                builder.append(userBuilder.getPanel(), 6);
            }
        }

        // This lets the last row take the spare height.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
    public void setOwner(ManagerApplet owner)
    {
     this.owner=owner;
    }

    /**
     * These interface getters return the host access list parts; the SNMPv3 users table and its
     * buttons are reached through the fields instead.
     */
    @Override
    public EnhancedTable getTable()
    {
        return hostTable;
    }

    @Override
    public AbstractButton getAddButton()
    {
        return addHostButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editHostButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteHostButton;
    }
}
