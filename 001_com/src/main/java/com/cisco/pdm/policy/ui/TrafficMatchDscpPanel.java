/*
 * Lets the user choose up to eight DSCP values for a class map's match criteria. Entries move
 * between dscpValueList, which offers the named values not yet chosen, and namedValueList, which
 * shows the chosen ones. selectedDscps holds the chosen values as Integers at the same indices as
 * namedValueList, and every add and remove changes both together. disable rebuilds both lists from
 * the stored class map, populate writes the selection back only when it differs, and apply rejects
 * an empty selection. Buttons, typed keys and double clicks all lead to addMatch or removeMatch.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TrafficMatchDscpPanel extends AbstractRulePanel
  implements ActionListener, ListSelectionListener
{
  private DscpMatchPanel view = new DscpMatchPanel();
  /**
   * Parallel to namedValueList: the Integer at index i here is the value behind the label at index
   * i there.
   */
  private Vector selectedDscps = new Vector();
  private DscpKeyHandler keyHandler = new DscpKeyHandler();
  private DscpListMouseHandler mouseHandler = new DscpListMouseHandler();

  public TrafficMatchDscpPanel(ManagerApplet applet)
  {
    super(applet);
    this.name = "Traffic Match - IP DiffServ CodePoints (DSCP)";
    this.description = "spr_wiz_traffic_match_ip_diffserv";
    this.flags = 64;

    this.view.addButton.addActionListener(this);
    this.view.removeButton.addActionListener(this);

    this.view.dscpValueList.addListSelectionListener(this);

    this.view.dscpValueEditor.addKeyListener(this.keyHandler);
    this.view.dscpValueList.addKeyListener(this.keyHandler);
    this.view.namedValueList.addKeyListener(this.keyHandler);

    this.view.dscpValueList.addMouseListener(this.mouseHandler);
    this.view.namedValueList.addMouseListener(this.mouseHandler);
  }

  @Override
  public JComponent getComponent()
  {
    return this.view;
  }

  @Override
  public void disable()
  {
    super.disable();

    ((DefaultListModel)this.view.dscpValueList.getModel()).clear();
    ((DefaultListModel)this.view.namedValueList.getModel()).clear();
    this.selectedDscps.removeAllElements();

    // Values come from the protocol filter's original rule when there is one, otherwise from this
    // panel's policyRule.
    ClassMap cm = this.protocolFilter == null || this.protocolFilter.getOriginalRule() == null ? this.policyRule.getDefinition() : this.protocolFilter.getOriginalRule().getSource().getDefinition();

    Vector values = cm.getDscpValues();

    // Every table entry except the last is listed once, as "name (value)": on the chosen side if
    // the stored values contain it, and on the offered side otherwise.
    for (int i = 0; i < ClassMap.dscpTable.length - 1; i++) {
      String label = ClassMap.dscpTable[i].getName() + " (" + ClassMap.dscpTable[i].getValue() + ")";

      Integer intObj = new Integer(ClassMap.dscpTable[i].getValue());

      if (values.indexOf(intObj) != -1) {
        ((DefaultListModel)this.view.namedValueList.getModel()).addElement(label);
        this.selectedDscps.add(intObj);
      }
      else {
        ((DefaultListModel)this.view.dscpValueList.getModel()).addElement(label);
      }

    }

    // Stored values that are not in the table are appended as bare numbers, so the chosen list
    // holds named labels in table order first, then those numbers.
    for (int i = 0; i < values.size(); i++) {
      Integer v = (Integer)values.elementAt(i);
      if (this.selectedDscps.indexOf(v) == -1) {
        ((DefaultListModel)this.view.namedValueList.getModel()).addElement(v.toString());
        this.selectedDscps.add(v);
      }

    }

    this.view.namedValueRadio.setSelected(true);
    // Selecting the first offered entry means an add with the named radio has a value to take
    // before any click.
    this.view.dscpValueList.setSelectedIndex(0);
    this.view.dscpValueEditor.setText("");

    if (this.view.namedValueList.getModel().getSize() > 0) {
      this.view.namedValueList.setSelectedIndex(0);
    }
    updateButtons();
  }

  @Override
  public boolean apply()
  {
    if (this.selectedDscps.size() == 0) {
      StandardDialog2.showMessage(this.view, "Traffic Match must contain at least one Match on DSCP value.", 2);

      return false;
    }

    return true;
  }

  @Override
  public void populate()
  {
    ClassMap cm = this.policyRule.getDefinition();

    Vector values = cm.getDscpValues();

    // locked becomes true when the sizes differ or when any chosen value is missing from the
    // stored ones; only then is a clone stored, so the class map gets its own Vector. Example:
    // stored [10, 12] and chosen [10, 14] have equal sizes, but 14 is missing, so the stored
    // values become [10, 14].
    this.locked = (values.size() != this.selectedDscps.size());

    for (int i = 0; (!this.locked) && (i < this.selectedDscps.size()); i++) {
      Integer v = (Integer)this.selectedDscps.elementAt(i);
      if (values.indexOf(v) == -1) {
        this.locked = true;
      }
    }
    if (this.locked)
      cm.setDscpValues((Vector)this.selectedDscps.clone());
  }

  @Override
  public void onDeactivate()
  {
    ClassMap cm = this.policyRule.getDefinition();
    // Leaving this panel empties the rule's DSCP values in place.
    cm.getDscpValues().removeAllElements();
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource() == this.view.addButton)
      addMatch();
    else
      removeMatch();
  }

  private void addMatch()
  {
    // The cap is checked before anything is read, so a ninth value is refused even when it would
    // also be a duplicate.
    if (this.selectedDscps.size() == 8) {
      StandardDialog2.showMessage(this.view, "Match on DSCP can have maximum of 8" + "values. New entry cannot be added.", 2);

      return;
    }

    String label = null;
    boolean isNamedValue = false;
    int dscpValue = -1;

    boolean addToNamedList = true;

    // With the named radio, the value comes from the selected offered label. With the numeric
    // radio, the editor must hold an integer from 0 to 63, and a number that has a table name is
    // labelled and handled like a named pick.
    if (this.view.namedValueRadio.isSelected()) {
      label = (String)this.view.dscpValueList.getSelectedValue();
      isNamedValue = true;
      dscpValue = parseDscpValue(label);
    }
    else {
      if (!FormValidator.validateIntegerFieldWithDefault(this.view, this.view.dscpValueEditor, 0, 63))
      {
        return;
      }
      dscpValue = Integer.parseInt(this.view.dscpValueEditor.getText());

      String name = ClassMap.dscpNameOf(dscpValue);

      if (name != null) {
        label = name + " (" + String.valueOf(dscpValue) + ")";
        isNamedValue = true;
      }
      else {
        label = String.valueOf(dscpValue);
      }
    }

    Integer value = new Integer(dscpValue);

    if (this.selectedDscps.indexOf(value) != -1) {
      StandardDialog2.showMessage(this.view, "A Match on DSCP value of " + label + " already exists.", 2);

      return;
    }

    // A named label goes before the first chosen label that is greater by String.compareTo, or at
    // the end if none is; a bare number always goes at the end. Example: with chosen labels "a"
    // and "c", adding "b" skips "a" and stops at "c", so it is inserted at index 1.
    int insertIndex = 0;

    if (isNamedValue) {
      // keep the selected list sorted by label
      insertIndex = 0;
      while (insertIndex < this.view.namedValueList.getModel().getSize()) {
        int length;
        if ((length = ((String)this.view.namedValueList.getModel().getElementAt(insertIndex)).compareTo(label)) > 0)
        {
          break;
        }insertIndex++;
      }
    }
    else {
      insertIndex = this.selectedDscps.size();
    }

    this.selectedDscps.insertElementAt(value, insertIndex);

    ((DefaultListModel)this.view.namedValueList.getModel()).add(insertIndex, label);

    this.view.namedValueList.setSelectedIndex(insertIndex);

    if (isNamedValue) {
      // The chosen named label leaves the offered list. The selection stays at the same index, or
      // moves back one when the removed entry was last. Example: with three offered entries and
      // the third chosen, two remain and index 1 is selected.
      int i = this.view.dscpValueList.getSelectedIndex();

      ((DefaultListModel)this.view.dscpValueList.getModel()).removeElement(label);

      int selectItem = i < this.view.dscpValueList.getModel().getSize() ? i : i - 1;

      this.view.dscpValueList.setSelectedIndex(selectItem);
    }

    if (this.view.numericValueRadio.isSelected()) {
      this.view.dscpValueEditor.setText("");
    }

    updateButtons();
  }

  private void removeMatch()
  {
    int i = this.view.namedValueList.getSelectedIndex();
    if (i == -1) {
      return;
    }

    String label = (String)this.view.namedValueList.getModel().getElementAt(i);

    // The Vector and the list drop index i together so that they stay aligned.
    this.selectedDscps.remove(i);

    ((DefaultListModel)this.view.namedValueList.getModel()).remove(i);

    int selectItem = i < this.view.namedValueList.getModel().getSize() ? i : i - 1;

    if (selectItem != -1) {
      this.view.namedValueList.setSelectedIndex(selectItem);
    }

    // plain numbers go back to the editor, named values back to the list
    boolean isNamedValue = false;
    // A label that parses as an integer was added as a bare number; a "name (value)" label fails
    // to parse and is treated as named.
    try
    {
      Integer.parseInt(label);
    }
    catch (NumberFormatException e) {
      isNamedValue = true;
    }

    if (isNamedValue) {
      // The named label goes back into the offered list before the first entry that is greater by
      // String.compareTo, or at the end.
      i = 0;
      while (i < this.view.dscpValueList.getModel().getSize()) {
        int length = 0;

        if ((length = ((String)this.view.dscpValueList.getModel().getElementAt(i)).compareTo(label)) > 0)
        {
          break;
        }i++;
      }

      ((DefaultListModel)this.view.dscpValueList.getModel()).add(i, label);

      this.view.dscpValueList.setSelectedIndex(i);
      this.view.namedValueRadio.setSelected(true);
    }
    else
    {
      this.view.dscpValueEditor.setText(label);
      this.view.numericValueRadio.setSelected(true);
    }

    updateButtons();
  }

  /**
   * Strips the " (value)" suffix, dropping the space before the parenthesis too, and looks the
   * name up in ClassMap. Example: "X (10)" finds '(' at 2 and keeps "X"; a label without a
   * parenthesis is looked up whole.
   */
  private static int parseDscpValue(String dscpName) {
    int textEnd = dscpName.indexOf('(');
    if (textEnd != -1) {
      dscpName = dscpName.substring(0, textEnd - 1);
    }
    return ClassMap.dscpValueOf(dscpName);
  }

  private void updateButtons() {
    this.view.removeButton.setEnabled(this.view.namedValueList.getModel().getSize() > 0);
  }

  @Override
  public void valueChanged(ListSelectionEvent event)
  {
    // Any selection change in the offered list switches to the named radio, including changes made
    // by code in disable and addMatch.
    this.view.namedValueRadio.setSelected(true);
  }

  class DscpKeyHandler extends KeyAdapter
  {
    DscpKeyHandler()
    {
    }

    @Override
    public void keyTyped(KeyEvent event)
    {
      // Any typed key in the editor selects the numeric radio, any typed key in the offered list
      // adds its selection, and any typed key in the chosen list removes its selection.
      if (event.getSource() == TrafficMatchDscpPanel.this.view.dscpValueEditor)
        TrafficMatchDscpPanel.this.view.numericValueRadio.setSelected(true);
      else if (event.getSource() == TrafficMatchDscpPanel.this.view.dscpValueList)
        TrafficMatchDscpPanel.this.addMatch();
      else
        TrafficMatchDscpPanel.this.removeMatch();
    }
  }

  class DscpListMouseHandler extends MouseAdapter
  {
    DscpListMouseHandler()
    {
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
      // Only double or later clicks act; a single click just changes the selection.
      if (event.getClickCount() >= 2)
        if (event.getSource() == TrafficMatchDscpPanel.this.view.dscpValueList) {
          TrafficMatchDscpPanel.this.addMatch();
        }
        else
          TrafficMatchDscpPanel.this.removeMatch();
    }
  }
}
