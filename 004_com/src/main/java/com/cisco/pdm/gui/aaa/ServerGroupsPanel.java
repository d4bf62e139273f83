/*
 * Builds the server groups screen: an upper bordered box with the group table and Add, Edit and
 * Delete buttons, and a lower box listing the selected group's servers with Add, Edit, Delete,
 * Move up, Move down and Test buttons. All components use fixed bounds with no layout manager. As
 * a TableButtonProvider it exposes the group table and group buttons; the server table and its
 * buttons are reached through the package-private fields.
 */
package com.cisco.pdm.gui.aaa;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.table.TableButtonProvider;
import symantec.itools.widgets.BorderedPanel;

class ServerGroupsPanel extends JPanel implements TableButtonProvider {
    DMTable serverGroupTable = new DMTable();
    JScrollPane serverGroupScroll = new JScrollPane(serverGroupTable);
    
    DMTable serverTable = new DMTable();
    JScrollPane serverScroll = new JScrollPane(serverTable);
    
    JButton addGroupButton = new JButton("Add");
    JButton editGroupButton = new JButton("Edit");
    JButton deleteGroupButton = new JButton("Delete");
    
    JButton addServerButton = new JButton("Add");
    JButton editServerButton = new JButton("Edit");
    JButton deleteServerButton = new JButton("Delete");
    JButton moveUpButton = new JButton("Move up");
    JButton moveDownButton = new JButton("Move down");
    JButton testButton = new JButton("Test");
    
    BorderedPanel groupsPanel = new BorderedPanel();
    BorderedPanel serversPanel = new BorderedPanel();

    ServerGroupsPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * In both boxes the tables start at x=5 and the buttons stack in a column at x=460, each 30
     * pixels below the last, so the sixth button, Test, sits at y=150.
     */
    private void buildLayout() throws Exception {
        groupsPanel.setTitle("Server Groups");
        groupsPanel.setLeftMargin(3);
        groupsPanel.setRightMargin(3);
        groupsPanel.setTopMargin(3);
        groupsPanel.setBottomMargin(3);
        groupsPanel.setOption(0);
        groupsPanel.setLayout(null);
        // The groups box takes y=0 to 170 and the servers box starts at y=175 just below it.
        groupsPanel.setBounds(new Rectangle(3, 0, 575, 170));
        serverGroupScroll.setBounds(new Rectangle(5, 0, 445, 130));
        addGroupButton.setBounds(new Rectangle(460, 0, 95, 25));
        editGroupButton.setBounds(new Rectangle(460, 30, 95, 25));
        deleteGroupButton.setBounds(new Rectangle(460, 60, 95, 25));
        groupsPanel.add(serverGroupScroll);
        groupsPanel.add(addGroupButton);
        groupsPanel.add(editGroupButton);
        groupsPanel.add(deleteGroupButton);
        
        serversPanel.setTitle("Servers in Selected Group");
        serversPanel.setLeftMargin(3);
        serversPanel.setRightMargin(3);
        serversPanel.setTopMargin(3);
        serversPanel.setBottomMargin(3);
        serversPanel.setOption(0);
        serversPanel.setLayout(null);
        serversPanel.setBounds(new Rectangle(3, 175, 575, 220));
        serverScroll.setBounds(new Rectangle(5, 0, 445, 180));
        addServerButton.setBounds(new Rectangle(460, 0, 95, 25));
        editServerButton.setBounds(new Rectangle(460, 30, 95, 25));
        deleteServerButton.setBounds(new Rectangle(460, 60, 95, 25));
        moveUpButton.setBounds(new Rectangle(460, 90, 95, 25));
        moveDownButton.setBounds(new Rectangle(460, 120, 95, 25));
        testButton.setBounds(new Rectangle(460, 150, 95, 25));
        serversPanel.add(serverScroll);
        serversPanel.add(addServerButton);
        serversPanel.add(editServerButton);
        serversPanel.add(deleteServerButton);
        serversPanel.add(moveUpButton);
        serversPanel.add(moveDownButton);
        serversPanel.add(testButton);
 
        add(groupsPanel);
        add(serversPanel);
        
        setSize(new Dimension(580, 380));
        // The panel uses no layout manager, so groupsPanel and serversPanel keep the bounds set
        // above.
        setLayout(null);
    }


   /**
    * The group Add button serves as the insert button for the group table.
    */
   public JButton getInsertButton()
   {
      return addGroupButton;
   }

   public JButton getDeleteButton()
   {
      return deleteGroupButton;
   }

   public JButton getAddButton()
   {
      return editGroupButton;
   }

   /**
    * Returns the group table; the server table is not exposed through this interface.
    */
   public DMTable getTable()
   {
      return serverGroupTable;
   }
}
