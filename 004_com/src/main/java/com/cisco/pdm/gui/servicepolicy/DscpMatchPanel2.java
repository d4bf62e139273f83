package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

public class DscpMatchPanel2 extends WizardPage implements ActionListener, ItemListener, KeyListener
{
  private DscpMatchPanel view = new DscpMatchPanel();
  private Vector selectedValues = new Vector();

  public DscpMatchPanel2()
  {
    title = "Traffic Match - IP DiffServ CodePoints (DSCP)";
    helpKey = "spr_wiz_traffic_match_ip_diffserv";
    requiredFlags = 64;

    view.addButton.addActionListener(this);
    view.deleteButton.addActionListener(this);
    view.matchDscpList.addItemListener(this);
    view.valueField.addKeyListener(this);
  }

  public Panel getPanel()
  {
    return view;
  }

  public void load()
  {
    super.load();
    view.matchDscpList.removeAll();
    view.namedValuesList.removeAll();
    selectedValues.removeAllElements();

    Vector dscpValues = policy.getClassMap().getDscpValues();

    for (int i = 0; i < ClassMap.dscpTable.length - 1; ++i) {
      String item = ClassMap.dscpTable[i].getName() + " (" + String.valueOf(ClassMap.dscpTable[i].getValue()) + ")";
      Integer value = new Integer(ClassMap.dscpTable[i].getValue());

      // If value is not in the list of values for this class map, add it to matchDscpList respectively
      // otherwise move it to namedValuesList
      if (dscpValues.indexOf(value) != -1) {
        view.namedValuesList.addItem(item);
        selectedValues.add(value);
      } else
        view.matchDscpList.addItem(item);
    }

    // Add values that have no name in the DSCP table
    for (int i = 0; i < dscpValues.size(); ++i) {
      Integer value = (Integer)dscpValues.elementAt(i);
      if (selectedValues.indexOf(value) == -1) {
        view.namedValuesList.add(value.toString());
        selectedValues.add(value);
      }
    }

    view.modeGroup.setSelectedCheckbox(view.namedValuesCheckbox);
    view.matchDscpList.select(0);
    view.valueField.setText("");
    if (view.namedValuesList.getItemCount() > 0)
      view.namedValuesList.select(0);

    updateButtons();
  }

  public boolean canAdvance()
  {
    if (selectedValues.size() == 0) {
      PromptDialog.displayMessage(view, "Traffic Match must contain at-least one Match on DSCP value.", 2);
      return false;
    }

    return true;
  }

  public void commit()
  {
    ClassMap classMap = policy.getClassMap();
    Vector dscpValues = classMap.getDscpValues();

    changed = (dscpValues.size() != selectedValues.size());
    for (int i = 0; !changed && i < selectedValues.size(); ++i)
      if (dscpValues.indexOf((Integer)selectedValues.elementAt(i)) == -1)
        changed = true;

    if (changed)
      classMap.setDscpValues((Vector)selectedValues.clone());
  }

  public void onHide()
  {
    policy.getClassMap().getDscpValues().removeAllElements();
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == view.addButton)
      addEntry();
    else
      removeEntry();
  }

  /**
   * This method adds an entry to the Match on DSCP table maintained in memory.
   */
  private void addEntry()
  {
    // Check to make sure that Match on DSCP table does not have more than 8 entries
    if (selectedValues.size() == 8) {
      PromptDialog.displayMessage(view, "Match on DSCP can have maximum of 8" +
          "values. New entry cannot be added.", 2);
      return;
    }

    boolean isNamed = false;
    String item = null;
    int position = -1;
    int value = -1;
    if (view.modeGroup.getSelectedCheckbox() == view.namedValuesCheckbox) {
      // Get the value from matchDscpList
      item = view.matchDscpList.getSelectedItem();
      isNamed = true;
      value = parseDscp(item);
    } else {
      // First ensure validity of value entered
      if (!FeatureFlags.validateFieldRange(view, view.valueField, 0, 63))
        return;

      value = Integer.parseInt(view.valueField.getText());
      String dscpName = ClassMap.dscpNameOf(value);
      if (dscpName != null) {
        item = dscpName + " (" + String.valueOf(value) + ")";
        isNamed = true;
      } else
        item = String.valueOf(value);
    }

    // Lets ensure that this value is not selected already
    Integer intValue = new Integer(value);
    if (selectedValues.indexOf(intValue) != -1) {
      PromptDialog.displayMessage(view, "A Match on DSCP value of " + item + " already exists.", 2);
      return;
    }

    if (isNamed) {
      // Search for the item in namedValues list and get the insert position
      // so as to keep the values in the list sorted alphabetically.
      for (position = 0; position < view.namedValuesList.getItemCount(); ++position)
        if (view.namedValuesList.getItem(position).compareTo(item) > 0)
          break;
    } else
      position = selectedValues.size();

    selectedValues.insertElementAt(intValue, position);
    view.namedValuesList.add(item, position);
    view.namedValuesList.select(position);

    // Reflect the selected item change in the matchDscpList if necessary.
    if (isNamed) {
      int currentIndex = view.matchDscpList.getSelectedIndex();
      view.matchDscpList.remove(item);

      // Index needs to remain the same for selection after removing the item
      // If the item came from the end of list select the new last item
      int newIndex = currentIndex < view.matchDscpList.getItemCount() ? currentIndex : currentIndex - 1;
      view.matchDscpList.select(newIndex);
    }

    // Clear the text field if required.
    if (view.modeGroup.getSelectedCheckbox() == view.numericCheckbox)
      view.valueField.setText("");

    updateButtons();
  }

  /**
   * This method removes an entry from the Match on DSCP table maintained in memory.
   */
  private void removeEntry()
  {
    // Get The selected index in the named values table
    int selectedIndex = view.namedValuesList.getSelectedIndex();

    // Get the selected row
    String row = view.namedValuesList.getItem(selectedIndex);

    // Remove the entry from the named values table
    selectedValues.remove(selectedIndex);
    view.namedValuesList.remove(selectedIndex);

    // Index needs to remain the same for selection after removing the item
    // If the item came from the end of list select the new last item
    int newIndex = selectedIndex < view.namedValuesList.getItemCount() ? selectedIndex : selectedIndex - 1;
    if (newIndex != -1)
      view.namedValuesList.select(newIndex);

    // Check if value was named value and set the modeGroup accordingly
    boolean wasNamedValue = false;
    try {
      Integer.parseInt(row);
    }
    catch(NumberFormatException ex) {
      wasNamedValue = true;
    }

    if (wasNamedValue) {

      // Search for the item in matchDscpList and get the insert position
      // so as to keep the values in the list sorted alphabetically.
      int pos;
      for (pos = 0; pos < view.matchDscpList.getItemCount(); ++pos)
        if (view.matchDscpList.getItem(pos).compareTo(row) > 0)
          break;

      view.matchDscpList.add(row, pos);
      view.matchDscpList.select(pos);
      view.modeGroup.setSelectedCheckbox(view.namedValuesCheckbox);
    } else {
      view.valueField.setText(row);
      view.modeGroup.setSelectedCheckbox(view.numericCheckbox);
    }

    updateButtons();
  }

  /**
   * This method parses a DSCP to get the value.  It should be used with
   * named-value DSCP values.
   */
  private int parseDscp(String dscp)
  {
    int startOfValue = dscp.indexOf('(');
    if (startOfValue != -1)
      dscp = dscp.substring(0, startOfValue-1);

    return ClassMap.dscpValueOf(dscp);
  }

  /**
   * This method updates the enabled/disabled state of the delete button.
   */
  private void updateButtons()
  {
    view.deleteButton.setEnabled(view.namedValuesList.getItemCount() > 0);
  }

  /**
   * Selecting in matchDscpList switches the mode to named values.
   */
  public void itemStateChanged(ItemEvent e)
  {
    view.modeGroup.setSelectedCheckbox(view.namedValuesCheckbox);
  }

  public void keyTyped(KeyEvent e)
  {
    view.modeGroup.setSelectedCheckbox(view.numericCheckbox);
  }

  public void keyPressed(KeyEvent e) {}
  public void keyReleased(KeyEvent e) {}
}
