/*
 * Provides a checkbox that switches one input control, plus any dependent components, between
 * enabled and disabled, and reads or writes that control's value through the check state. The
 * controls start disabled. Checking the box enables them and gives the main control focus. Each
 * typed setter checks or unchecks the box according to whether its value is null, then fills the
 * control.
 */
package com.cisco.pdm.subscription;

import com.cisco.pdm.pdmdata.callhome.PeriodicSubscription;
import com.cisco.pdm.pdmdata.callhome.SeveritySubscription;
import com.jidesoft.combobox.AbstractComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

class ConditionCheckBox extends JCheckBox
{
    protected JComponent component;
    protected JComponent [] dependentComponents;

    /**
     * text must not be empty, because it also names the control minus its last character: a help
     * sentence ending in '.' gives a name without the period.
     */
    ConditionCheckBox(String text, JComponent comp, JComponent... dependents)
    {
        super(text);
        component = comp;
        dependentComponents = dependents;
        if(comp instanceof JTextField){
            ((JTextField)comp).setHorizontalAlignment(JTextField.TRAILING);
        }
        setControlsEnabled(false);
        comp.setName(text.substring(0, text.length()-1));
        addItemListener(new ItemListener () {
             public void itemStateChanged(ItemEvent ie) {
                 // Fires only when the check state actually changes, so calling setSelected with
                 // the current state leaves the controls alone.
                 boolean enabled =  (ItemEvent.SELECTED == ie.getStateChange());
                 setControlsEnabled(enabled);
             }
         });
    }

    JComponent getComponent()
    {
        return component;
    }

    protected void setControlsEnabled(boolean enabled)
    {
        component.setEnabled(enabled);

        for(JComponent depComp:dependentComponents){
            depComp.setEnabled(enabled);
        }

        // Text components are also made read-only while off, not just disabled.
        if(component instanceof JTextComponent){
           ((JTextComponent)component).setEditable(enabled);
        }
        if(enabled){
            component.requestFocus();
        }
    }

    /**
     * Returns null while unchecked, and for a control that is neither a text component nor a
     * JComboBox; text is returned trimmed.
     */
    public Object getValue()
    {
        if(component instanceof JTextComponent){
            return !isSelected() ? null : ((JTextComponent)component).getText().trim();
        }else if(component instanceof JComboBox){
            return !isSelected() ? null : ((JComboBox)component).getSelectedItem();
        }else{
            return null;
        }
    }

    /**
     * The control must be a text component or the cast fails; null unchecks the box and leaves the
     * old text in place.
     */
    public void setIntegerValue(Integer value)
    {
        setSelected(value != null);
        if(value!=null){
            ((JTextComponent)component).setText(value.toString());
        }
    }

    public void setStringValue(String value)
    {
        setSelected(value != null);
        if(value!=null){
            ((JTextComponent)component).setText(value);
        }
    }


    public void setSelectedLevel(PeriodicSubscription.Weekday day)
    {
        setSelected(day != null);
        if(day!=null){
            ((JComboBox)component).setSelectedItem(day);
        }
    }

    /**
     * The control must be an AbstractComboBox; as with the other setters, null unchecks the box
     * and keeps the previous selection.
     */
    public void setSelectedSeverity(SeveritySubscription.Severity severity)
    {
       setSelected(severity != null);
       if(severity!=null){
          ((AbstractComboBox)component).setSelectedItem(severity);
       }
    }
}
