/*
 * Extends the labelled number field with a second gate check box that can blank the number, which
 * is stored as the setting's none state. The field is editable only when the setting is neither
 * inherited nor gated, and inverted flips which gate state means none. Checking the inherit box
 * clears and disables the gate, and unchecking it restores the gate's old state. Toggling the gate
 * itself stashes the typed text or puts it back.
 */
package com.cisco.pdm.gui.binding;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;

public abstract class GatedTextFieldBinding extends LabelledFieldBinding
{ 
   protected JCheckBox gateCheckBox;
   protected boolean gateWasChecked;
   protected boolean inverted;
   
   public GatedTextFieldBinding(String aFieldName, JCheckBox aCheckBox, JCheckBox gateCheck, JTextField aTextField, JLabel aLabel)
   {
      super(aFieldName, aCheckBox, aTextField, aLabel);
      gateCheckBox = gateCheck;
      inverted = false;
      gateCheckBox.addItemListener(this);
   }
   
   public GatedTextFieldBinding(String aFieldName, JCheckBox aCheckBox, JCheckBox gateCheck, JTextField aTextField, JLabel aLabel,
                                boolean anInverted)
   {
      super(aFieldName, aCheckBox, aTextField, aLabel);
      gateCheckBox = gateCheck;
      inverted = anInverted;
      gateCheckBox.addItemListener(this);
   }
   
   public void itemStateChanged(ItemEvent e)
   {
      super.itemStateChanged(e);
      
      boolean state = (checkBox.isSelected() == false); 
      gateCheckBox.setEnabled(state);
      if( e != null && e.getSource() == checkBox )
      {   
         if( state == false )
         {
            gateWasChecked = gateCheckBox.isSelected();
            gateCheckBox.setSelected(false);
         }
         else
            gateCheckBox.setSelected(gateWasChecked);
      }

      if (!inverted) {
         // Example: with inverted false, inherit off and the gate checked, state becomes false, so
         // the field and label are disabled.
         state = state && (gateCheckBox.isSelected() == false);
      } else {
         state = state && (gateCheckBox.isSelected() == true);
      }
      textField.setEditable(state);
      textField.setEnabled(state);
      label.setEnabled(state);

      if( e != null && e.getSource() == gateCheckBox )
      {
         if( state )
            textField.setText(lastText);
         else {
            // The text is trimmed before it is kept, and it is put back when the gate is released.
            lastText = textField.getText().trim();
            textField.setText("");
         }   
      }
   }
   
   protected void loadNumber(IntSetting attr)
   {
      if( attr.isInherited() == false )
      {
         // A value that is set explicitly clears the inherit box and enables the gate, whose
         // checked state shows whether the value is none.
         checkBox.setSelected(false);
         if (!inverted) {
            gateCheckBox.setSelected(attr.isNone());
         } else {
            gateCheckBox.setSelected(!attr.isNone());
         }
         gateCheckBox.setEnabled(true);
         
         // A none value leaves the text field as it is and skips the parent load.
         if( attr.isNone() )
            return;
      }
      
      super.loadNumber(attr);
   }
   
   protected void saveNumber(IntSetting attr)
   {
      // A gated value is saved as none and no number is parsed, so a blank field is accepted;
      // validateNumber skips the same case.
      if (!checkBox.isSelected() && ((!inverted && gateCheckBox.isSelected()) ||
                               (inverted && !gateCheckBox.isSelected())  ) )
         attr.setNone();
      else
         super.saveNumber(attr);
   }
   
   protected String validateNumber( IntSetting attr )
   {
      if (!checkBox.isSelected() && ((!inverted && gateCheckBox.isSelected()) ||
                               (inverted && !gateCheckBox.isSelected()) ) )
         return null;

      return super.validateNumber(attr);
   }
   
}
