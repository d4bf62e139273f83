/*
 * Shows a privilege level chooser with its label on a fixed layout; the choice lists levels 15
 * down to 0, so its first and default item is "15".
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

public final class PrivilegeLevelPanel extends Panel {

     Label privilegeLabel = new Label();
     Choice privilegeChoice = new Choice();

  public PrivilegeLevelPanel() {
    try {
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Levels are listed from highest to lowest
    for (int i=15; i>=0; i--) {
	privilegeChoice.addItem( "" + i );
    }
  }

  void buildLayout() throws Exception {
    
    setLayout(null);
    // The returned insets are not used.
    getInsets();
    setSize(300,200);
    privilegeLabel.setText("Privilege Level");
    privilegeLabel.setAlignment(Label.RIGHT);
    add(privilegeLabel);
    privilegeLabel.setBounds(13,66,120,28);
    add(privilegeChoice);
    privilegeChoice.setBounds(146,66,100,21);
  }

}
