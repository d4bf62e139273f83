/*
 * Binds a combo box to a string setting under the inherit check box from the base class. While the
 * setting is inherited, the box is disabled and shows an added blank item, and the prior choice is
 * kept in lastValue so it can be restored when the check box is cleared. loadValue and saveValue
 * move the string between setting and box, and either placeholder item is saved as null.
 */
package com.cisco.pdm.gui.binding;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

public abstract class ComboBoxBinding extends CheckBoxBinding
{
   public JComboBox comboBox;
   protected String lastValue;
   protected final static String NONE_ITEM = "-- None --";
   protected final static String UNRESTRICTED_ITEM = "-- Unrestricted --";
   
   public ComboBoxBinding(JCheckBox check, JComboBox box)
   {
      this(check, box, null);  
   }
   
   public ComboBoxBinding( JCheckBox check, JComboBox box, String[] values)
   {
      super(check);
      comboBox = box;
      if( values == null )
         return;
      int i;
      for( i = 0; i < values.length; i++ )
         box.addItem(values[i]);
   }
   
   public void itemStateChanged(ItemEvent e)
   {
      if( e != null && e.getSource() != checkBox )
      {  
         return;
      }
      comboBox.setEnabled(checkBox.isSelected() == false);
      // Drops any blank placeholder left by an earlier disable, so it never appears twice or stays
      // as a choice once the box is enabled; a failure here is ignored.
      try {   comboBox.removeItem(""); } catch( Exception e2){}
      
      if( comboBox.isEnabled() == false)
      {
         // A null event comes from a load, whose selection is not the user's, so lastValue is left
         // as it is.
         if( e != null )
            lastValue = (String)comboBox.getSelectedItem();         
         comboBox.addItem("");
         comboBox.setSelectedItem("");
      }
      else {
         comboBox.setSelectedItem(lastValue);
      }
   }
      
   protected void loadValue(StringSetting attr)
   {
      super.load(attr);
      if( attr.isInherited() )
         return;
      String val = attr.getString();
      if( val == null )
      {
         comboBox.setSelectedIndex(0);
      }
      else {
         comboBox.setSelectedItem(val);
      }
      lastValue = val;
   }
   
   protected void saveValue(StringSetting attr)
   {
      super.load2(attr);
      if( comboBox.isEnabled() == false )
         return;
         
      String str = (String)comboBox.getSelectedItem();
      if( str.equals(NONE_ITEM) || str.equals(UNRESTRICTED_ITEM))
         attr.setString(null);
      else
         attr.setString((String)comboBox.getSelectedItem());
   }
   
   public String validate(GroupPolicyAttributeList data)
   {
      return null;
   }
   
}
