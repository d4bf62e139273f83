/*
 * Binds two radio buttons to a boolean setting, where the first button means true and the second
 * means false. Checking the inherit box disables both buttons and clears their shared group
 * selection, and firstSelected records which one was chosen so that unchecking restores it.
 * validate demands one of the two when the setting is not inherited, and saveBoolean writes only
 * while the buttons are enabled.
 */
package com.cisco.pdm.gui.binding;

import java.awt.event.ItemEvent;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import com.cisco.pdm.pdmdata.grouppolicy.Setting.BooleanSetting;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

public abstract class RadioPairBinding extends CheckBoxBinding
{
   protected JRadioButton firstRadio;
   protected JRadioButton secondRadio;
   protected String fieldName;
   protected boolean firstSelected;
   
   public RadioPairBinding(String fldName, JCheckBox aCheckBox, JRadioButton rb1, JRadioButton rb2)
   {
      super(aCheckBox);
      fieldName = fldName;
      firstRadio = rb1;
      secondRadio = rb2;
   }
   
   public void itemStateChanged(ItemEvent e)
   {
      boolean state = (checkBox.isSelected() == false); 
      firstRadio.setEnabled(state);
      secondRadio.setEnabled(state);
      
      if( state == false )
      {
         // A null event comes from loading, and loadBoolean sets firstSelected itself.
         if( e != null )
            firstSelected = firstRadio.isSelected();
         // a temporary button clears the group's selection
         JRadioButton rb = new JRadioButton();
         // The buttons must already share a ButtonGroup, which is found through the first button's
         // model.
         ButtonGroup group = ((DefaultButtonModel)firstRadio.getModel()).getGroup();
         group.add(rb);
         rb.setSelected(true);
         group.remove(rb);
      }
      else {
         // If no choice was recorded, firstSelected is false, so the second button is chosen.
         if( firstSelected )
            firstRadio.setSelected(true);
         else  
            secondRadio.setSelected(true);
      }
         
      
   }
   
   public String validate(GroupPolicyAttributeList attrs)
   {
      if( checkBox.isSelected() )
         return null;
      if( firstRadio.isSelected() == false && secondRadio.isSelected() == false )
      {
         firstRadio.requestFocus();
         return MessageFormat.format("You must select {0} or {1} for the field {2}.", new String[]{
               firstRadio.getText(), secondRadio.getText(), fieldName});
      }
      return null;
   }
   
   protected void saveBoolean(BooleanSetting attr)
   {
      super.load2(attr);
      // Disabled buttons mean the setting is inherited, which load2 has already handled, so
      // nothing more is written.
      if( firstRadio.isEnabled() == false)
         return;
      
      attr.setBoolean(firstRadio.isSelected());
   }
   
   protected void loadBoolean(BooleanSetting attr)
   {
      super.load(attr);
      if( attr.isInherited() )
         return;
         
      if( attr.getBoolean() )
         firstRadio.setSelected(true);
      else 
         secondRadio.setSelected(true);
      firstSelected = attr.getBoolean();
   }
}
