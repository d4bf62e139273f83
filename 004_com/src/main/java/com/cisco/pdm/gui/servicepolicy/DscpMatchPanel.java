/*
 * Lays out a DSCP match editor inside a bordered panel. On the left, two grouped checkboxes choose
 * between a list of named values and a numeric field; in the middle sit Add and Delete buttons; on
 * the right is a list headed Match on DSCP. Only layout happens here: no list items, selection or
 * listeners are set up.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.m.widget.PairWidget;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;

public class DscpMatchPanel extends Panel
{
  BorderedPanel panel = new BorderedPanel();
  Label dscpLabel = new Label();
  List namedValuesList = new List();
  Button addButton = new Button();
  Button deleteButton = new Button();
  List matchDscpList = new List();
  CheckboxGroup modeGroup = new CheckboxGroup();
  Checkbox namedValuesCheckbox = new Checkbox();
  Checkbox numericCheckbox = new Checkbox();
  PairWidget valueField = new PairWidget(1);

  public DscpMatchPanel()
  {
    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // This runs outside the try block, so the field label is set even if layout throws.
    valueField.setLabelText("DSCP value");
  }

  void layoutComponents() throws Exception
  {
    this.setLayout(null);
    namedValuesCheckbox.setCheckboxGroup(modeGroup);
    namedValuesCheckbox.setLabel("Named DSCP values:");
    namedValuesCheckbox.setBounds(new Rectangle(8, 0, 170, 24));
    // The list under the Named DSCP values option is the field matchDscpList. The right-hand list
    // under the Match on DSCP label is namedValuesList.
    matchDscpList.setBounds(new Rectangle(28, 26, 150, 300));
    numericCheckbox.setCheckboxGroup(modeGroup);
    numericCheckbox.setLabel("Enter DSCP value (0-63):");
    numericCheckbox.setBounds(new Rectangle(8, 330, 170, 24));
    valueField.setText("");
    valueField.setBounds(new Rectangle(28, 356, 150, 28));
    addButton.setLabel("Add >>");
    addButton.setBounds(new Rectangle(194, 140, 100, 28));
    deleteButton.setLabel("<< Delete");
    deleteButton.setBounds(new Rectangle(194, 178, 100, 28));
    dscpLabel.setText("Match on DSCP:");
    dscpLabel.setBounds(new Rectangle(310, 0, 150, 24));
    namedValuesList.setBounds(new Rectangle(310, 26, 150, 358));
    panel.add(namedValuesCheckbox);
    panel.add(matchDscpList);
    panel.add(numericCheckbox);
    panel.add(valueField);
    panel.add(dscpLabel);
    panel.add(namedValuesList);
    panel.add(addButton);
    panel.add(deleteButton);
    panel.setMode(3);

    // The children reach x 460 (310 + 150) and y 384 (356 + 28, and 26 + 358), inside this 500 by
    // 450 bordered panel.
    panel.setBounds(new Rectangle(24, 24, 500, 450));
        add(panel);
  }
}
