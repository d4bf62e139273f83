/*
 * Binds a text field to a string or integer setting under the inherit check box. Checking the box
 * disables and blanks the field, keeping non-blank text in lastText to put back when the box is
 * unchecked. The load methods set the text only for settings that are not inherited, and the save
 * methods write nothing while the field is disabled.
 */
package com.cisco.pdm.gui.binding;

import java.awt.event.ItemEvent;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;

public abstract class TextFieldBinding extends CheckBoxBinding
{
   protected JTextField textField;
   protected String lastText = "";
   
   public TextFieldBinding(JCheckBox aCheckBox, JTextField aTextField)
   {
      super(aCheckBox);
      textField = aTextField;
   }
   
   public void itemStateChanged(ItemEvent e)
   {
      boolean state = (checkBox.isSelected() == false); 
      textField.setEnabled(state);
      textField.setEditable(state);
         
      // Only a user click on the check box moves text in or out; loads and other sources only set
      // the enabled state.
      if( e == null || e.getSource() != checkBox )
         return;
         
      if( textField.isEnabled() == false )
      {
         // Blank text is not kept, so an earlier value survives an empty field.
         if( textField.getText().trim().length() != 0 )
            lastText = textField.getText();
         textField.setText("");
      }
      else {
         textField.setText(lastText);
      }
         
   }
   
   protected void loadValue(StringSetting attr)
   {
      super.load(attr);
      if( attr.isInherited() )
         return;
      
      String val = attr.getString();
      textField.setText(val);
      lastText = val;
   }   
   
   
   protected void saveValue(StringSetting attr)
   {
      super.load2(attr);
      if( textField.isEnabled() == false)
         return;
      
      attr.setString(normalizeSpaces(textField.getText()));
   }
   
   protected void loadNumber(IntSetting attr)
   {  
      super.load(attr);
      if( attr.isInherited() )
         return;
      
      textField.setText(""+attr.getInt());
   }
   
   protected void saveNumber(IntSetting attr)
   {
      super.load2(attr);
      if( textField.isEnabled() == false)
         return;
            
      // A non-number here throws NumberFormatException.
      int val = Integer.parseInt(textField.getText().trim());
      attr.setInt(val);
   }
      
   public static final String normalizeSpaces(String st )
   {
      String rval = "";
      // Both spaces and commas split tokens, so "a, b,,c" becomes "a b c".
      StringTokenizer tok = new StringTokenizer( st, " ,");
      while( tok.hasMoreTokens() )
      {  
         rval += tok.nextToken() + " ";
      }
      return rval.trim();         
   }   
   
}
