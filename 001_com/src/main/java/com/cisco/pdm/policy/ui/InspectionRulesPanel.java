/*
 * Lays out a "select all" checkbox above a scroll pane that wraps an initially empty grid-bag
 * panel for the inspection rule rows.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Allows the user to choose inspection rules.
 */
public class InspectionRulesPanel extends JPanel {
  
  JPanel listPanel = new JPanel(new GridBagLayout());
  JScrollPane scrollPane = new JScrollPane(listPanel);
  JCheckBox selectAllBox = new JCheckBox("Select all inspection rules");
   
  
  public InspectionRulesPanel() {
    try
    {
      layoutComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  void layoutComponents() throws Exception {
    // The small preferred size keeps the list from dictating the dialog size; the growing row set
    // below lets it stretch instead.
    scrollPane.setPreferredSize(new Dimension(100, 100));
    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, filler", this);
    formBuilder.setDefaultDialogBorder();
    formBuilder.appendLine(selectAllBox);
    formBuilder.append(scrollPane, 2);
    // Makes the scroll pane's row take up any extra vertical space.
    formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
  }   
}
