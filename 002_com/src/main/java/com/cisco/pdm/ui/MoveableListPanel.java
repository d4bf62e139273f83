/*
 * Lays out a two-list transfer panel: a left and a right table, each five rows high, with Add and
 * Remove buttons between them and Move Up and Move Down stacked to the right. Only the layout is
 * built here; no listeners move rows, so callers must wire the buttons.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.ListTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MoveableListPanel extends JPanel {
  JButton moveUpButton = new JButton("Move Up");
  JButton moveDownButton = new JButton("Move Down"); 
  JButton addButton = new JButton("Add >>");
  JButton removeButton = new JButton("<< Remove");
  ListTable leftList = new ListTable();
  JScrollPane leftScrollPane = new JScrollPane(leftList);
  ListTable rightList = new ListTable();
  JScrollPane rightScrollPane = new JScrollPane(rightList);
  
  public MoveableListPanel() {
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  public void buildLayout() {
    leftList.setPreferredRowCount(5);
    rightList.setPreferredRowCount(5);
    ButtonStackBuilder transferButtons = new ButtonStackBuilder();
    transferButtons.addButtons(new JButton[]{addButton, removeButton});
    transferButtons.addGlue();
    ButtonStackBuilder orderButtons = new ButtonStackBuilder();
    orderButtons.addButtons(new JButton[]{moveUpButton, moveDownButton});
    orderButtons.addGlue();
    
    FormBuilder builder = new FormBuilder(
        "pref:grow, urgap, pref, urgap, pref:grow, rgap, pref", this, true);
    // The two list columns are the ones marked grow, so extra width goes to the lists while the
    // button stacks keep their preferred width.
    builder.append(leftScrollPane, transferButtons.getPanel(), rightScrollPane);
    builder.append(orderButtons.getPanel());
    builder.applyAlignment(FormAlignment.DEFAULT);
  }
}
