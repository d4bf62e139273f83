/*
 * Builds a fixed-position panel of 580 by 380 pixels for choosing how multicast forwarding picks
 * its path. Three checkboxes share one CheckboxGroup, so they act as mutually exclusive options:
 * shortest path tree for all groups, shared tree for all groups, or shared tree for the groups
 * listed in a table. Beside the table is the usual column of insert, add, edit and delete buttons.
 * Only layout happens here: no option is preselected and no listeners are attached.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

public class SharedTreePanel extends Panel
{
  /**
   * The group covers the two shared-tree checkboxes and the shortest-path checkbox, so selecting
   * one clears the other two.
   */
  CheckboxGroup modeGroup = new CheckboxGroup();
  Checkbox allGroupsCheckbox = new Checkbox();
  Checkbox specifiedGroupsCheckbox = new Checkbox();
  SimpleWidget groupTable = new SimpleWidget();
  Button insertBeforeButton = new Button();
  Button insertAfterButton = new Button();
  Button addButton = new Button();
  Button editButton = new Button();
  Button deleteButton = new Button();
  Checkbox shortestPathCheckbox = new Checkbox();
  AlignedLabel description = new AlignedLabel();

  public SharedTreePanel()
  {
    try
    {
      layoutComponents(); 
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void layoutComponents() throws Exception{
      this.setSize(580, 380);
    this.setLayout(null);
    this.setLayout(null);
    allGroupsCheckbox.setCheckboxGroup(modeGroup);
    allGroupsCheckbox.setLabel("Use Shared Tree for All Groups");
    allGroupsCheckbox.setBounds(new Rectangle(17, 95, 233, 22));
    specifiedGroupsCheckbox.setCheckboxGroup(modeGroup);
    specifiedGroupsCheckbox.setLabel("Use Shared Tree for the Groups specified below.");
    specifiedGroupsCheckbox.setBounds(new Rectangle(17, 122, 351, 21));
    groupTable.setHeadings(new String[] {"Action", "Multicast Group Address", "Netmask"});
// 98 + 160 + 140 = 398, which fits the table's 400-pixel width.
groupTable.setColumnSizes(new String[] {"98", "160", "140"});
groupTable.setColumnAlignments(new String[] {"Left", "Left", "Left"});
// The table is indented to x 36, under the specified-groups option it belongs to, while the
// options themselves start at x 17.
groupTable.setBounds(new Rectangle(36, 156, 400, 176));
groupTable.setAllowSorting(false);
insertBeforeButton.setLabel("Insert Before");
    insertBeforeButton.setBounds(new Rectangle(449, 157, 111, 28));
    
    insertAfterButton.setBounds(new Rectangle(449, 192, 111, 28));
    insertAfterButton.setLabel("Insert After");
    addButton.setBounds(new Rectangle(449, 228, 111, 28));
    addButton.setLabel("Add");
    addButton.setLocale(java.util.Locale.getDefault());
    editButton.setBounds(new Rectangle(449, 264, 111, 28));
    editButton.setLabel("Edit");
    deleteButton.setBounds(new Rectangle(449, 299, 111, 28));
    deleteButton.setForeground(java.awt.Color.black);
    deleteButton.setLabel("Delete");
    shortestPathCheckbox.setCheckboxGroup(modeGroup);
    shortestPathCheckbox.setLabel("Use Shortest Path Tree for All Groups");
    // On screen the shortest-path option comes first, at y 69, above the two shared-tree options
    // at y 95 and y 122. That order differs from the order in which the fields are declared.
    shortestPathCheckbox.setBounds(new Rectangle(17, 69, 289, 21));
    description.setText("Specify how the routing path should be selected while forwarding packets to a multicast group. ");
    description.setBounds(new Rectangle(17, 28, 549, 28));
    this.add(addButton, null);
    this.add(editButton, null);
    this.add(deleteButton, null);
    this.add(shortestPathCheckbox, null);
    this.add(allGroupsCheckbox, null);
    this.add(specifiedGroupsCheckbox, null);
    this.add(groupTable, null);
    this.add(insertBeforeButton, null);
    this.add(insertAfterButton, null);
    this.add(description, null);
  }
}
