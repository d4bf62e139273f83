/*
 * Builds a fixed-layout DNS screen with two titled boxes. One holds a server group table with Add,
 * Edit and Delete buttons; the other holds a lookup table with Enable and Disable buttons. Only
 * the group table and its buttons are handed out through the TableButtonProvider getters, so table
 * behaviour has to be wired by whoever uses them. No listener is attached to any widget in this
 * class.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.table.TableButtonProvider;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class is responsible for displaying the DNS panel.
 *  
 */
public class DnsPanel extends JPanel implements TableButtonProvider {
    TitledGroupBox dnsGroupsBox = new TitledGroupBox("DNS Server Groups");
    DMTable dnsGroupsTable = new DMTable();
    JScrollPane dnsGroupsScrollPane = new JScrollPane(dnsGroupsTable);
    JButton addGroupButton = new JButton("Add");
    JButton editGroupButton = new JButton("Edit");
    JButton deleteGroupButton = new JButton("Delete");
    
    TitledGroupBox dnsLookupBox = new TitledGroupBox("DNS Lookup");
    DMTable dnsLookupTable = new DMTable();
    JScrollPane dnsLookupScrollPane = new JScrollPane(dnsLookupTable);
    JButton enableLookupButton = new JButton();
    JButton disableLookupButton = new JButton();
    
    JLabel dnsDescriptionLabel = new JLabel("Specify how to resolve DNS requests.");
    
    public DnsPanel() {
        try {
            // A layout failure is only printed and leaves a partly built panel.
            layoutComponents();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Lays out GUI components 
     */
    private void layoutComponents() throws Exception {
        
        dnsDescriptionLabel.setBounds(new Rectangle(20, 10, 300, 30));
        
        // -----------------------------------------------------------------
        // DNS Groups block
        // -----------------------------------------------------------------
        dnsGroupsScrollPane.setBounds(new Rectangle(18, 27, 400, 120));
        addGroupButton.setBounds(new Rectangle(436, 29, 83, 28));
        // Edit and Delete start disabled, which leaves Add as the only group action enabled at
        // first.
        editGroupButton.setEnabled(false);
        editGroupButton.setBounds(new Rectangle(436, 62, 83, 28));
        deleteGroupButton.setEnabled(false);        
        deleteGroupButton.setBounds(new Rectangle(436, 95, 83, 28));        
                    
        // Children are positioned inside the box, so their bounds are relative to the box; this is
        // why the lookup block reuses the same offsets.
        dnsGroupsBox.add(dnsGroupsScrollPane, null);
        dnsGroupsBox.add(addGroupButton, null);
        dnsGroupsBox.add(editGroupButton, null);        
        dnsGroupsBox.add(deleteGroupButton, null);
        dnsGroupsBox.setBounds(new Rectangle(20, 50, 539, 160));

        // -----------------------------------------------------------------
        // DNS Lookup block
        // -----------------------------------------------------------------
        dnsLookupScrollPane.setBounds(new Rectangle(18, 27, 400, 120));
        
        // Both lookup buttons start disabled, and nothing in this class enables them again.
        enableLookupButton.setEnabled(false);
        enableLookupButton.setText("Enable");
        enableLookupButton.setBounds(new Rectangle(436, 29, 83, 28));
        
        disableLookupButton.setActionCommand("Disable");
        disableLookupButton.setEnabled(false);
        disableLookupButton.setText("Disable");
        disableLookupButton.setBounds(new Rectangle(436, 62, 83, 28));
        
        dnsLookupBox.add(dnsLookupScrollPane, null);
        dnsLookupBox.add(enableLookupButton, null);
        dnsLookupBox.add(disableLookupButton, null);
        dnsLookupBox.setBounds(new Rectangle(20, 220, 539, 160));
        add(dnsDescriptionLabel);
        
        add(dnsGroupsBox);
        add(dnsLookupBox);
        
        // The layout is cleared only after the children are added; no layout pass has run yet, so
        // the explicit bounds set above stay in force.
        setLayout(null);
        setSize(new Dimension(580, 380));
    }

    /*
     * @see com.cisco.pdm.gui.m.table.TableButtonProvider#getInsertButton()
     */
    public JButton getInsertButton() {
        // The group box's Add button is the one exposed as the insert button.
        return addGroupButton;
    }

    /*
     * @see com.cisco.pdm.gui.m.table.TableButtonProvider#getDeleteButton()
     */
    public JButton getDeleteButton() {
        return deleteGroupButton;
    }

    /*
     * @see com.cisco.pdm.gui.m.table.TableButtonProvider#getAddButton()
     */
    public JButton getAddButton() {
        return editGroupButton;
    }

    /*
     * @see com.cisco.pdm.gui.m.table.TableButtonProvider#getTable()
     */
    public DMTable getTable() {
        // Only the server group table is exposed; the lookup table is not reachable through this
        // interface.
        return dnsGroupsTable;
    }
}
