/*
 * Wizard page for choosing which IP precedence values a traffic class matches, by moving entries
 * between an available list and a matched list. Entries move with the add and remove buttons, by
 * double click, or by any typed key. The precedences vector holds the matched values index for
 * index with matchList rows, and both stay in ascending value order. Rows read "name (value)" and
 * are turned back into values by parsePrecedence. disable() rebuilds both lists from the class
 * map, apply() demands at least one match, and populate() copies the vector into the rule's class
 * map only when the set has changed.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;

public class IpPrecedencePage extends AbstractRulePanel implements ActionListener {
  
  private PrecedencePickerPanel panel = new PrecedencePickerPanel();
  /**
   * Holds Integer values aligned with matchList rows; removePrecedence relies on that alignment to
   * remove by the same index.
   */
  private Vector precedences = new Vector();
  
  /**
   * Each listener is shared by both lists and tells them apart by the event source.
   */
  private RowKeyListener keyListener = new RowKeyListener();
	private RowMouseListener mouseListener = new RowMouseListener();

  
  public IpPrecedencePage(ManagerApplet context) {
    super(context);
    name = "Traffic Match - IP Precedence";
    description = "spr_wiz_traffic_match_ip_precedence";
    flags = 32;
    panel.addButton.addActionListener(this);
    panel.removeButton.addActionListener(this);
    panel.availableList.addKeyListener(keyListener);
    panel.matchList.addKeyListener(keyListener);
    panel.availableList.addMouseListener(mouseListener);
    panel.matchList.addMouseListener(mouseListener);
  }
  
  
  @Override
  public JComponent getComponent() {
    return panel;
  }
  
 
  @Override
  public void disable() {
    super.disable();
    
    ClassMap classMap;
    if (protocolFilter != null && protocolFilter.getOriginalRule() != null){
      classMap = protocolFilter.getOriginalRule().getSource().getDefinition();
    }else{
      classMap = policyRule.getDefinition(); 
    }
    // rebuild both lists from the precedences of the class map
    Vector ruleEntries = classMap.getPrecedences();
    // Cleared together with both list models so the vector and matchList start aligned.
    precedences.removeAllElements();
    
    ((DefaultListModel)panel.availableList.getModel()).clear();
    ((DefaultListModel)panel.matchList.getModel()).clear();
    
    // the last entry of the precedence table is not offered
    for (int i = 0; i < ClassMap.precedenceTable.length - 1 ; i++) {
      // Builds the same "name (value)" text that parsePrecedence later cuts at the parenthesis.
      String next = ClassMap.precedenceTable[i].getName()+" ("+ClassMap.precedenceTable[i].getValue()+")";
      Integer nextValue = new Integer(ClassMap.precedenceTable[i].getValue());
      // The loop walks the table in order, so both lists and the vector come out in table order.
      if (ruleEntries.indexOf(nextValue) == -1) {
        // precedence value is not yet selected, add to available
        ((DefaultListModel)panel.availableList.getModel()).addElement(next);
      } else {
        // precedence value already exists in matched, add to matched list
        ((DefaultListModel)panel.matchList.getModel()).addElement(next);
        precedences.add(nextValue);
      }
    }
    // Preselects the first row of each non-empty list so add and remove work without a click
    // first.
    if (panel.availableList.getModel().getSize() > 0)
      panel.availableList.setSelectedIndex(0);
    if (panel.matchList.getModel().getSize() > 0)
      panel.matchList.setSelectedIndex(0);
    updateButtons();
  }
  
  
  @Override
  public boolean apply() {
    if (precedences.size() == 0) {
      StandardDialog2.showMessage(panel, "Traffic Match must contain at least one Match on IP Precedence value.", 2);
      return false;
    }
    return true;
  }
  
 
  @Override
  public void populate() {
    ClassMap classMap = policyRule.getDefinition();
    
    Vector oldEntries = classMap.getPrecedences();
    int i;
    // A size difference alone marks a change; with equal sizes, any new value missing from the old
    // entries does. For example, old [1,3] and new [1,5] differ at 5, so locked becomes true and a
    // copy of the vector is stored, leaving the page's own vector independent of the class map.
    locked = oldEntries.size() != precedences.size();
    for (i = 0; !locked && i < precedences.size(); i ++) {
      if (oldEntries.indexOf((Integer) precedences.elementAt(i)) == -1)
        locked = true;
    }

    if (locked) {
      classMap.setPrecedences((Vector) precedences.clone());
    }
  }
  
  
  @Override
  public void onDeactivate() {
    // Leaving the page empties the precedence list of the working rule's class map.
    policyRule.getDefinition().getPrecedences().removeAllElements();
  }
  
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == panel.addButton) {
      addPrecedence();
    } else {
      removePrecedence();
    }
  }
  
  
  // Add the selected precedence value to the match list while maintaining
  // precedence order.
  private void addPrecedence() {

    // Caps the matched list at four entries; this check runs before the selection is even read.
    if(precedences.size() == 4) {
      StandardDialog2.showMessage(panel, "Maximum number of IP Precedence entries allowed is 4.", 2);
      return;
    }
    
    int idx = panel.availableList.getSelectedIndex();
    if (idx == -1)
      return;
    String newEntry = (String) panel.availableList.getModel().getElementAt(idx);
    Integer newEntryValue = parsePrecedence(newEntry);
    
    int i = 0;
    // Stops at the first stored value greater than the new one. For example, adding 3 to [1,4]
    // gives i = 1, producing [1,3,4], and the same index is used for the matchList row.
    for (i = 0; i < precedences.size() &&
      ((Integer) precedences.elementAt(i)).intValue() <= newEntryValue.intValue(); i ++);
    precedences.insertElementAt(newEntryValue, i);
    ((DefaultListModel)panel.matchList.getModel()).add(i, newEntry);
    panel.matchList.setSelectedIndex(i);
    
    ((DefaultListModel)panel.availableList.getModel()).remove(idx);
    // keep the selection at the same position, or on the last entry
    // if the removed one was the last
    
    int newIdx = idx < panel.availableList.getModel().getSize() ? idx : idx - 1;
    // If the removed row was the last, the selection moves to the previous row.
    panel.availableList.setSelectedIndex(newIdx);
    updateButtons();
  }

  private void removePrecedence(){
    int idx = panel.matchList.getSelectedIndex();
    if (idx == -1)
      return;
    String removedEntry = (String)panel.matchList.getModel().getElementAt(idx);
    Integer removedEntryValue = parsePrecedence(removedEntry);
    
    // Removes by the matchList index, which works only because the vector and the list model are
    // aligned.
    precedences.removeElementAt(idx);
    ((DefaultListModel)panel.matchList.getModel()).remove(idx);
    
    int newIdx = idx < panel.matchList.getModel().getSize() ? idx : idx - 1;
    // Skipped when the matched list has just become empty.
    if (newIdx != -1) 
      panel.matchList.setSelectedIndex(newIdx);
    
    int i = 0;
    // Finds the first available row whose parsed value exceeds the removed one. For example,
    // available [0,2,5] and removed 3 gives i = 2, so the available list stays sorted.
    for (i = 0; i < panel.availableList.getModel().getSize() &&
    parsePrecedence((String)panel.availableList.getModel().getElementAt(i)).intValue() <= removedEntryValue.intValue(); i ++);
    ((DefaultListModel)panel.availableList.getModel()).add(i, removedEntry);
    panel.availableList.setSelectedIndex(i);

    updateButtons();
  }
  
  
  private Integer parsePrecedence(String entry){
    Integer value = null;
    
    int p = entry.indexOf('(');
    // Cuts one character before '(' to drop the separating space, turning "name (3)" into "name".
    // Text without '(' is looked up whole.
    if (p != -1) entry = entry.substring(0, p - 1);
    
    value = new Integer(ClassMap.precedenceValueOf(entry));
    return value;
  }
  
  private void updateButtons() {
    // Remove is enabled only while a matched row is selected.
    panel.removeButton.setEnabled(panel.matchList.getSelectedIndex() != -1);
  }

  
  class RowMouseListener extends MouseAdapter {
    
    @Override
    public void mouseClicked(MouseEvent e) {
      // Acts on double clicks or more; single clicks only change the selection.
      if (e.getClickCount() >= 2) {
        if (e.getSource() == panel.availableList)
          addPrecedence();
        else
          removePrecedence();
      }
    }
  }
  
  class RowKeyListener extends KeyAdapter {
    @Override
    public void keyTyped(KeyEvent e) {
      // Any typed key moves the selected entry of the focused list, so the four-entry limit still
      // applies through addPrecedence.
      if (e.getSource() == panel.availableList)
        addPrecedence();
      else
        removePrecedence();
    }
  }
  
}
