/*
 * Adds a field name to number bindings. The name is used in the range error from validateNumber,
 * and the field's text is set on load and parsed on save.
 */
package com.cisco.pdm.gui.binding;

import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;

public abstract class NamedTextFieldBinding extends TextFieldBinding
{   
   private String fieldLabel;
      
   public NamedTextFieldBinding( String aFieldName, JCheckBox aCheckBox, JTextField aTextField)
   {
      super(aCheckBox, aTextField);
      fieldLabel = aFieldName;
   }
   
   protected void loadNumber(IntSetting attr)
   {
      super.loadNumber(attr);  
      if( attr.isInherited() )
         return;

      if( attr.isNone() )
         return;
      
      textField.setText(""+attr.getInt());
   }
   
   protected void saveNumber(IntSetting attr)
   {
      super.saveNumber(attr);
      if( textField.isEnabled() == false)
         return;
      
      int val = Integer.parseInt(textField.getText().trim());
      attr.setInt(val);
   }
   
   protected String validateNumber( IntSetting attr )
   {
      if( checkBox.isSelected() )
         return null;
      // Text that does not parse leaves val one above the maximum, so checkRange fails and the
      // message is shown; a max of 10 gives 11.
      int val = attr.getMax() + 1;
      try {
          val = Integer.parseInt(textField.getText().trim());
      }
      catch( Exception e) { }
         
      if( attr.checkRange(val) != 0 )
      {
         // Focus moves to the field with the bad value before the message is returned.
         textField.requestFocus();
         return MessageFormat.format("{0} must have value between {1} and {2}.", new String[]{
               fieldLabel, attr.getMin()+"", attr.getMax()+""});
      }
      return null;
   }
   
}
