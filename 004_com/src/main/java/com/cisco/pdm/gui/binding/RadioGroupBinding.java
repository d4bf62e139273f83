/*
 * Binds a button group of radio buttons to a string setting. The inherit check box disables the
 * buttons and clears the selection. labels and values are parallel arrays matched by index, and
 * mapValue converts a button's text to the stored string on save and back again on load.
 * lastSelection remembers the choice across an inherit toggle so that it can be reselected when
 * the box is unchecked.
 */
package com.cisco.pdm.gui.binding;

import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;

public abstract class RadioGroupBinding extends CheckBoxBinding
{
   protected ButtonGroup group;
   protected String[] labels = null;
   protected String[] values = null;
   protected String lastSelection;
   
   public RadioGroupBinding(JCheckBox aCheckBox, ButtonGroup rbGroup)
   {
      super(aCheckBox);
      group = rbGroup;
   }
   
   public void itemStateChanged(ItemEvent e)
   {
      boolean state = (checkBox.isSelected() == false);
      JRadioButton rb = new JRadioButton();
      Enumeration elements = group.getElements();
      JRadioButton radioButton;
      
      while( elements.hasMoreElements() )
      {
         radioButton = (JRadioButton)elements.nextElement();
         radioButton.setEnabled(state);
      }
      
      if( state == false )
      {
         // Only a user click records the choice; during a load, lastSelection comes from
         // loadValue.
         if( e != null )
         {
            Enumeration enum2 = group.getElements();
            while( enum2.hasMoreElements() )
            {
               radioButton = (JRadioButton)enum2.nextElement();
               if( radioButton.isSelected() )
               {
                  // The button's text is saved here, and on re-enable it is matched against each
                  // button's action command.
                  lastSelection = radioButton.getText();
                  break;
               }
            }
         }
         // a temporary button clears the group's selection
         rb = new JRadioButton();
         group.add(rb);
         rb.setSelected(true);
         group.remove(rb);
      }
      else {
         Enumeration enum2 = group.getElements();
         while( enum2.hasMoreElements() )
         {
            radioButton = (JRadioButton)enum2.nextElement();
            if( radioButton.getActionCommand().equals(lastSelection) )
               radioButton.setSelected(true);
         }
      }
        
   }
   
   public String validate(StringSetting attr)
   {
      if( checkBox.isSelected() )
         return null;
      // Fails when inherit is off and no button is chosen, which is the state left after the
      // selection was cleared.
      if( group.getSelection() == null || group.getSelection().isSelected() == false )
      {
         return MessageFormat.format("You must select atleast one choice.", values);
      }
         
      return null;
   }
   
   protected void loadValue(StringSetting attr)
   {
      super.load(attr);
      if( attr.isInherited() )
         return;
      
      String val = mapValue(attr.getString(), values, labels);
      Enumeration elements = group.getElements();
      while( elements.hasMoreElements() )
      {
         JRadioButton rb = (JRadioButton)elements.nextElement();
         // The match ignores case, and a null mapped value selects no button.
         if( val != null && val.equalsIgnoreCase(rb.getActionCommand()) )
            rb.setSelected(true);
      }
      // Holds the stored string rather than the button text.
      lastSelection = attr.getString();
      
   }
   
   protected void saveValue(StringSetting attr)
   {
      if( checkBox.isSelected() )
      {
         attr.inherit();
         return;
      }
   
      String val = null;   
      Enumeration elements = group.getElements();
      while( elements.hasMoreElements() )
      {
         JRadioButton rb = (JRadioButton)elements.nextElement();
         if( rb.isSelected() )
         {
            // The text of the first selected button is looked up in labels, and the entry of
            // values at the same index is saved.
            val = rb.getText();
            break;
         }
      }
      attr.setString(mapValue(val,labels,values));
   }
   
   protected String mapValue(String value, String[] matchValues, String[] mappedValues)
   {
      int i;
      // Example: with matchValues {"Yes","No"} and mappedValues {"1","0"}, "No" matches index 1
      // and yields "0"; no match yields null.
      for( i = 0; i < matchValues.length; i++ )
         if( value.equals(matchValues[i]) )
            return mappedValues[i];
      return null;
   }
}
