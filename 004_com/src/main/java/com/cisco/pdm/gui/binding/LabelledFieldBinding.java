/*
 * Adds a label to the named number field, and after every check box change sets the label's
 * enabled state to match the text field's.
 */
package com.cisco.pdm.gui.binding;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public abstract class LabelledFieldBinding extends NamedTextFieldBinding
{
   protected JLabel label;
   
   public LabelledFieldBinding(String aFieldName, JCheckBox aCheckBox,
                                JTextField aTextField, JLabel aLabel)
   {
      super(aFieldName, aCheckBox, aTextField);
      label = aLabel;
   }
   
   public void itemStateChanged(ItemEvent ie)
   {
      super.itemStateChanged(ie);
      label.setEnabled(textField.isEnabled());
   }
   
}
