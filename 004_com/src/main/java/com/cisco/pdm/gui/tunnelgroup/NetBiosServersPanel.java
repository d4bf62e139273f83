package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;

/**
 * NetBiosServersPanel provides a panel for dictating which NetBIOS
 * name servers to use for CIFS name resolution.
 */
public class NetBiosServersPanel extends JPanel
{
    /** Button for removing NetBIOS name server entries. */
    JButton deleteButton = new JButton();

    /** Table for adding, editing, and removing NetBIOS name servers. */
    DMTable netBiosTable = new DMTable();
    
    /** ScrollPane for the <code>DMTable</code> containing NetBIOS name
                servers. */
    JScrollPane tableScroll = new JScrollPane(netBiosTable);
    
    /** Button for moving NetBIOS name server entries down in the list. */
    JButton moveDownButton = new JButton();

    /** Button for editing NetBIOS name server entries. */
    JButton editButton = new JButton();

    /** Button for adding NetBIOS name server entries. */
    JButton addButton = new JButton();

    /** Button for moving NetBIOS name server entries up in the list. */
    JButton moveUpButton = new JButton();

    /** Description label. */
    TextLabel descriptionLabel = new TextLabel();

    /** Default Constructor */
    public NetBiosServersPanel()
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

    /** Initialize and layout components on this panel. */
    private void initComponents() throws Exception
    {
        // The buttons form a column at x 445 (Add at 444), stacked from y 71 about 33 pixels
        // apart.
        deleteButton.setBounds(new Rectangle(445, 137, 99, 25));
        deleteButton.setText("Delete");
        // Delete, Edit and both move buttons start disabled; only Add is enabled. This panel never
        // enables them.
        deleteButton.setEnabled(false);
        tableScroll.setBounds(new Rectangle(9, 70, 430, 160));
        moveDownButton.setBounds(new Rectangle(445, 202, 99, 25));
        moveDownButton.setText("Move Down");
        moveDownButton.setEnabled(false);
        editButton.setBounds(new Rectangle(445, 104, 99, 25));
        editButton.setText("Edit");
        editButton.setEnabled(false);
        addButton.setBounds(new Rectangle(444, 71, 99, 25));
        addButton.setText("Add");
        moveUpButton.setBounds(new Rectangle(445, 169, 99, 25));
        moveUpButton.setText("Move Up");
        moveUpButton.setEnabled(false);
        descriptionLabel.setText(
                "Configure up to three NetBIOS name servers for Common Internet File System "+
                "(CIFS) name resolution.");
        descriptionLabel.setBounds(new Rectangle(20, 15, 525, 29));
        this.add(descriptionLabel);
        this.add(tableScroll);
        this.add(addButton);
        this.add(editButton);
        this.add(deleteButton);
        this.add(moveUpButton);
        this.add(moveDownButton);
        // A null layout keeps the absolute bounds above. The preferred size matches the 580x330
        // size.
        this.setLayout(null);
        this.setName("NetBIOS Servers");
        this.setSize(new Dimension(580, 330));
        this.setPreferredSize(this.getSize());
        // The table gets its NetbiosServerTableModel only after layout. Until then it holds
        // DMTable's default model.
        netBiosTable.setModel(new NetbiosServerTableModel());
    }
}
