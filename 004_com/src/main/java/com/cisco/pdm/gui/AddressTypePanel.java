/*
 * Lays out a single row with an "outside" label and a Dynamic/Static radio pair, where Dynamic
 * starts selected. An info label, a placeholder label, a detail field and an Advanced button sit
 * to the right and start hidden. The public state fields are neither read nor written in this
 * code.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.Interface;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class AddressTypePanel extends Panel {
    Label outsideLabel = new Label();
    Checkbox dynamicCheckbox = new Checkbox();
    CheckboxGroup addressTypeGroup = new CheckboxGroup();
    Checkbox staticCheckbox = new Checkbox();
    Label infoLabel = new Label();
    Label placeholderLabel = new Label();
    TextField detailField = new TextField();
    Button advancedButton = new Button();
    public boolean dynamicSelected;
    public int selectedIndex;
    public int mode;
    public int type;
    public boolean enabled;
    public Interface settings;
    public AddressTypePanel() {
      try {
         initComponents();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }
   void initComponents() throws Exception {
      setLayout(null);
      setSize(486,40);
      outsideLabel.setText("outside");
      add(outsideLabel);
      outsideLabel.setBounds(14,12,70,24);
      // Putting both checkboxes in one CheckboxGroup makes them mutually exclusive, so selecting
      // Static clears Dynamic.
      dynamicCheckbox.setCheckboxGroup(addressTypeGroup);
      dynamicCheckbox.setState(true);
      dynamicCheckbox.setLabel("Dynamic");
      add(dynamicCheckbox);
      dynamicCheckbox.setBounds(90,12,80,24);
      staticCheckbox.setCheckboxGroup(addressTypeGroup);
      staticCheckbox.setLabel("Static");
      add(staticCheckbox);
      staticCheckbox.setBounds(170,12,60,24);
      add(infoLabel);
      infoLabel.setBounds(248,12,140,24);
      infoLabel.setVisible(false);
      // The info label, placeholder label and detail field all start at x=248, so showing more
      // than one of them makes them overlap.
      add(placeholderLabel);
      placeholderLabel.setBounds(248,12,220,24);
      placeholderLabel.setVisible(false);
      add(detailField);
      detailField.setBounds(248,10,140,28);
      detailField.setVisible(false);
      advancedButton.setLabel("Advanced...");
      add(advancedButton);
      advancedButton.setBounds(396,10,80,28);
      advancedButton.setVisible(false);
   }
}
