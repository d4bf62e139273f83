/*
 * Ties a check box to a setting's inherited flag, and through its item listener drives the enabled
 * state of the widgets a subclass adds.
 */
package com.cisco.pdm.gui.binding;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;

public abstract class CheckBoxBinding implements ItemListener
{
   protected JCheckBox checkBox;
   
   public CheckBoxBinding(JCheckBox aCheckBox)
   {
      checkBox = aCheckBox;
      checkBox.addItemListener(this);
   }
   
   protected void load(Setting attribute)
   {
      checkBox.setSelected(attribute.isInherited());
      // A null event lets subclasses refresh their widgets after a load without treating it as a
      // user click.
      itemStateChanged(null);
   }
   
   protected void load2(Setting attribute)
   {
      if( checkBox.isSelected() )
         attribute.inherit();
   }
}
