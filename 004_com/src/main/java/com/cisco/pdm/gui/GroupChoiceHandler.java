package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.TimeRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

// This is an action handler for the possible choices in the time-range
// dialog box.

public class GroupChoiceHandler implements ActionListener, ItemListener {

  // The none applied name goes into the choice control
  // when the time range is not specified
  
  static public String NOT_APPLIED = "-- Not Applied --";
  
  /**
   * select() maps a null name to NOT_APPLIED, so getValue() and isModified() compare strings
   * rather than nulls.
   */
  private String originalValue = NOT_APPLIED;
  private String currentValue = NOT_APPLIED;


  TimeRangePanel view = null;
  private FirewallConfig model = null;
  
  // Set once a new time range has been created
  boolean changed = false;
  
  public GroupChoiceHandler(TimeRangePanel view) {
    this.view = view;
    this.view.newButton.addActionListener(this);
    this.view.rangeChoice.addItemListener(this);
  }

  
  /**
   * Rebuilds the list from scratch, with NOT_APPLIED always first and then each TimeRange name in
   * tracker order. Needs model set.
   */
  private void populateChoices() {
    // Remove all
    view.rangeChoice.removeAll();
    
    // always start with the "Not Applied" string
    view.rangeChoice.add(NOT_APPLIED);

    // then everything in the model tracker
    Enumeration e = model.getObjectTracker().valueEnumerator();
    while(e.hasMoreElements()) {
      TimeRange tr = (TimeRange)e.nextElement();
      view.rangeChoice.add(tr.getName());
    }
  }
  
  // initialize
  public void setModel(FirewallConfig fw) {
    // Must run before the New button is used, since actionPerformed reads this model's tracker.
    this.model = fw;
    populateChoices();
    view.rangeChoice.select(NOT_APPLIED);
    // A fresh model starts with nothing created, so isChanged() reads false again.
    changed = false;
  }
  
  public void select(String name) {
    // A null name means NOT_APPLIED
    if (null == name) {
      originalValue = NOT_APPLIED;
      currentValue = NOT_APPLIED;
    } else {
      originalValue = name;
      currentValue = name;
    }
    view.rangeChoice.select(currentValue);
  }

  
  // True once a new time range has been created
  public boolean isChanged() {
    return changed;
  }
  
  
  // Returns null if currentValue is equal to NOT_APPLIED
  public String getValue() {
    if (currentValue.equals(NOT_APPLIED)) return  null;
    else return  currentValue;
  }
  
  // True if the selection differs from the original value
  public boolean isModified() {
    if (!originalValue.equals(currentValue) ) return true;
    else return false;
  }
  
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == view.rangeChoice) {
      // Tracks the user's pick so isModified() can compare it with the value last given to
      // select().
      currentValue = view.rangeChoice.getSelectedItem();
      try {
        // A failure here is printed and ignored, and currentValue stays updated.
        view.timeRangeStore.register(view.rangeChoice, view.rangeChoice.getSelectedItem());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      
    }
  }
  
  /*
  ** create a new time range
  */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == view.newButton) {
      TimeRange tr = null;
      
      // The dialog receives the choice control. On a non-null result, whatever the choice then has
      // selected becomes the current value.
      tr = TimeRangeListPanel.showTimeRangeDialog(null, model.getObjectTracker(), null, view.rangeChoice);     
      if (tr != null) {
        currentValue = view.rangeChoice.getSelectedItem();
        // Stays true until the next setModel().
        changed = true;
      }
    }
  }

  
}
