package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.table.TableButtonProvider;

/**
 * TunnelGroupPanel displays a table of tunnel groups that exist on a firewall.
 * It also displays the group delimiter.
 */
class TunnelGroupPanel extends JPanel implements TableButtonProvider
{
    /** Table for adding, editing, and deleting existing tunnel groups. */
    DMTable tunnelGroupTable = new DMTable();
    
    /** ScrollPane for the <code>DMTable</code>. */
    JScrollPane tableScrollPane = new JScrollPane(tunnelGroupTable);

    /** Button used to add a new tunnel group. */
    JButton addButton = new JButton();

    /** Button used to delete the tunnel group selected from the list. */
    JButton deleteButton = new JButton();
    
    /** Button used to edit a tunnel group */
    JButton editButton = new JButton();

    /** Label describing the group delimiter */
    JLabel delimiterLabel = new JLabel();

    /** Description label with general information about the tunnel group
            functionality. */
    TextLabel descriptionLabel = new TextLabel();

    /** Description of the group delimiter semantics. */
    TextLabel delimiterDescription= new TextLabel();

    /** Drop down box used to display the group delimiter */
    JComboBox delimiterCombo = new JComboBox();

    /**
     * Default Constructor
     */
    public TunnelGroupPanel()
    {
        // Exceptions during setup are printed and swallowed, so the panel may be left partly
        // built.
        try
        {
            initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }        
    }

    /** Init and layout the components */
    private void initComponents() throws Exception
    {
        // The buttons form a column at x 474: Add at y 66, Edit at 99, Delete at 132.
        tableScrollPane.setBounds(new Rectangle(29, 66, 423, 196));
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(474, 66, 80, 25));
        deleteButton.setBounds(new Rectangle(474, 132, 80, 25));
        deleteButton.setText("Delete");
        // Edit and Delete start disabled; only Add is usable at first.
        deleteButton.setEnabled(false);
        editButton.setBounds(new Rectangle(474, 99, 80, 25));
        editButton.setText("Edit");
        editButton.setEnabled(false);
        // The table reports "Edit" as its action command, the same string as the Edit button's
        // text.
        tunnelGroupTable.setActionCommand("Edit");
        delimiterLabel.setText("Group Delimiter:");
        delimiterLabel.setBounds(new Rectangle(27, 335, 110, 15));
        descriptionLabel.setText("Manage VPN tunnel groups. A VPN tunnel group represents a connection specific "+
            "record for a IPSec or WebVPN connection.");
        descriptionLabel.setBounds(new Rectangle(29, 19, 518, 37));
        // The delimiter description (y 293 to 330) sits just above the label and combo row at y
        // 334 to 335.
        delimiterDescription.setBounds(new Rectangle(27, 293, 518, 37));
        delimiterDescription.setText(
            "Specify the delimeter to be used when parsing tunnel " +
            "group names from the user name that are received when tunnels " +
            "are being negotiated.");
        delimiterCombo.setBounds(new Rectangle(141, 334, 100, 21));
        // The combo is not editable, so only a listed delimiter can be chosen.
        delimiterCombo.setEditable(false);
        this.add(descriptionLabel, null);
        this.add(tableScrollPane, null);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
        this.add(delimiterDescription, null);
        this.add(delimiterCombo, null);
        this.add(delimiterLabel, null);
        this.setLayout(null);
        // Unlike the other panels, only the size is set here. The preferred size is left at its
        // default.
        this.setSize(new Dimension(580, 380));
    }

    /** Returns the add button.
     * @return JButton
     */
    public JButton getInsertButton()
    {
        // The insert button reported to TableButtonProvider is the Add button.
        return addButton;
    }

    /** Returns the delete button.
     * @return JButton
     */
    public JButton getDeleteButton()
    {
        return deleteButton;
    }

    /** Returns the edit button.
     * @return JButton
     */
    public JButton getAddButton()
    {
        return editButton;
    }

    /** Returns the tunnel group table.
     * @return DMTable
     */
    public DMTable getTable()
    {
        return tunnelGroupTable;
    }
}
