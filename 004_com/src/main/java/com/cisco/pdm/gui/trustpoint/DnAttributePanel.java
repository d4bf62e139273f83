/*
 * Lays out the DN editing widgets with absolute bounds. An attribute choice and a value field sit
 * inside a titled bordered group on the left, the Add and Delete buttons are in the middle, and a
 * two-column Attribute/Value table is on the right. The fields are package-private, so
 * DnAttributeController in the same package reads and wires them directly; this panel has no event
 * handling of its own.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

public class DnAttributePanel extends Panel {

  /**
   * The controller compares against identical literals, so the text of these labels must stay
   * equal in both classes.
   */
  public static final String SELECT_ATTRIBUTE = "-- Select Attribute --";

  public static final String COMMON_NAME = "Common Name (CN)";

  public static final String DEPARTMENT = "Department (OU)";

  public static final String COMPANY_NAME = "Company Name (O)";

  public static final String COUNTRY = "Country (C)";

  public static final String STATE = "State (St)";

  public static final String LOCATION = "Location (L)";

  public static final String EMAIL_ADDRESS = "Email Address (EA)";

  Button addButton = new Button();

  Button deleteButton = new Button();

  SimpleWidget attributeTable = new SimpleWidget();

  BorderedPanel dnInput = new BorderedPanel();

  Label attributeLabel = new Label();

  PairWidget valueField = new PairWidget();

  TruncatingChoice attributeChoice = new TruncatingChoice(22);

  Label valueLabel = new Label();

  public DnAttributePanel() {
    // The choice is filled before initComponents runs; once parameters are set, the controller
    // replaces these items through resetAttributeChoices.
    attributeChoice.addItem("Common Name (CN)");
    attributeChoice.addItem("Department (OU)");
    attributeChoice.addItem("Company Name (O)");
    attributeChoice.addItem("Country (C)");
    attributeChoice.addItem("State (St)");
    attributeChoice.addItem("Location (L)");
    attributeChoice.addItem("Email Address (EA)");

    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    setSize(new Dimension(608, 234));
    addButton.setBounds(new Rectangle(234, 85, 95, 28));
    deleteButton.setBounds(new Rectangle(234, 124, 95, 28));
    attributeTable.setBounds(new Rectangle(342, 23, 258, 171));
    deleteButton.setLabel("Delete");
    addButton.setLabel("Add >>");
    // With no layout manager, every setBounds call in this method applies as given, whether it
    // comes before or after this line.
    setLayout(null);
    attributeTable.setCellBackground(Color.white);
    attributeTable.setHeadings(new String[] {
               "Attribute", "Value"
           });
    attributeTable.setColumnAlignments(new String[] {
               "Center", "Left"
           });
    dnInput.setTitle("DN Attribute to be Added");
    dnInput.setOption(0);
    dnInput.setBounds(new Rectangle(1, 56, 226, 118));
    attributeLabel.setBounds(new Rectangle(3, 0, 52, 28));
    attributeLabel.setText("Attribute:");
    attributeLabel.setAlignment(0);
    valueField.setBounds(new Rectangle(59, 38, 141, 28));
    attributeChoice.setBounds(new Rectangle(59, 0, 141, 28));
    valueLabel.setBounds(new Rectangle(3, 38, 49, 28));
    valueLabel.setText("Value:");
    valueLabel.setAlignment(0);
    // Children of dnInput are placed relative to its content panel, which is why their y values
    // start at 0.
    dnInput.getContentPanel().add(attributeLabel, null);
    dnInput.getContentPanel().add(valueLabel, null);
    dnInput.getContentPanel().add(valueField, null);
    dnInput.getContentPanel().add(attributeChoice, null);
    add(deleteButton, null);
    add(addButton, null);
    add(attributeTable, null);
    add(dnInput, null);
    attributeChoice.addItem("");
  }
}
