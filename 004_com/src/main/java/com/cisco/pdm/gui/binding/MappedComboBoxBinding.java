/*
 * Binds a combo box whose shown names differ from the stored strings. mapValue translates between
 * the displayNames and values arrays by position, in either direction depending on the order of
 * its arguments.
 */
package com.cisco.pdm.gui.binding;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;

public abstract class MappedComboBoxBinding extends ComboBoxBinding
{
   protected String[] values = null;
   protected String[] displayNames = null;
   
   public MappedComboBoxBinding(JCheckBox checkBox, JComboBox box, String[] aList )
   {
      super(checkBox, box, aList);
   }
   public void saveValue(StringSetting attr)
   {
      if( checkBox.isSelected() )
      {
         attr.inherit();
         return;
      }
                 
      // Maps the display name to the stored value, and a name with no match saves null.
      String val = mapValue( (String)comboBox.getSelectedItem(), displayNames, values);
      attr.setString(val);
   }
   
   public void loadValue(StringSetting attr)
   {
      checkBox.setSelected(attr.isInherited());
      if( attr.isInherited() )
      {
         itemStateChanged(null);
      }
      else {      
         // Maps the stored value to its display name and records it as lastValue, so re-enabling
         // the box restores it.
         String val = mapValue(attr.getString(), values, displayNames);
         comboBox.setSelectedItem(val);
         lastValue = val;
         itemStateChanged(null);
      }
   }
   
   protected String mapValue( String str, String[] values, String[] keys )
   {
      // Example: with values {"a","b"} and keys {"A","B"}, "b" matches index 1 and returns "B".
      for( int i = 0; i < values.length; i++ )
         if( str.equals(values[i]) )
            return keys[i];
      return null;
   }
}
