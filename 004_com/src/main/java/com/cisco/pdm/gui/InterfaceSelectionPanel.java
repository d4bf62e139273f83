/*
 * Lays out, with absolute positions, a fixed 449x260 panel with a description, an
 * available-interfaces list, Add and Remove buttons and a selected-interfaces list. The widgets
 * are package-private and no listeners are added here, so moving items between the lists is done
 * by other code in the package.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;

public class InterfaceSelectionPanel extends Panel {
  symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
  Label availableLabel = new Label();
  Label selectedLabel = new Label();
  /**
   * Both lists are built with a visible-row count of 0 and sized by their bounds below.
   */
  List availableList = new List(0);
  List selectedList = new List(0);
  Button addButton = new Button();
  Button removeButton = new Button();

  public InterfaceSelectionPanel() {
    // If setup fails, the stack trace is printed and a partly built panel is still returned.
    try {
      initComponents();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  void initComponents() throws Exception {
    // Null layout, so every setBounds below is in pixels relative to this panel.
    setLayout(null);
    setSize(new Dimension(449, 260));
    descriptionText.setText("(Optional) Specifies that only messages that are associated with those interfaces selected are sent to the host.");
    this.add(descriptionText);
    descriptionText.setBounds(24, 12, 406, 32);
    availableLabel.setText("Available Interfaces:");
    availableLabel.setBounds(new Rectangle(24, 55, 140, 24));
    selectedLabel.setText("Selected Interfaces:");
    selectedLabel.setBounds(new Rectangle(289, 57, 133, 24));
    this.add(availableList);
    availableList.setBounds(new Rectangle(24, 82, 141, 141));
    addButton.setLabel("Add >>");
    this.add(addButton);
    // The buttons sit at x 184, between the available list (ending at 24+141=165) and the selected
    // list (starting at 281).
    addButton.setBounds(184, 96, 82, 24);
    removeButton.setLabel("Remove");
    this.add(removeButton);
    removeButton.setBounds(184, 144, 82, 24);
    this.add(availableLabel);
    this.add(selectedLabel);
    this.add(selectedList);
    selectedList.setBounds(new Rectangle(281, 82, 144, 146));
  }
}
