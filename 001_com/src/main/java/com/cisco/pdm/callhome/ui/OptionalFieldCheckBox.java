/*
 * Provides a check box that enables or disables one input component and any dependent components,
 * so a checked box means the field's value is specified and an unchecked one means it is absent.
 * The typed setters check the box for non-null values and fill the component, and getValue reads
 * it back, giving null while unchecked.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.pdmdata.alertsubscription.PeriodicSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.SeveritySubscription;
import com.jidesoft.combobox.AbstractComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

class OptionalFieldCheckBox extends JCheckBox {
  protected JComponent component; // the component to be enabled/disabled
  protected JComponent[] dependents;

  OptionalFieldCheckBox(String text, JComponent component, JComponent... dependents) {
    super(text);
    this.component = component;
    this.dependents = dependents;

    if (component instanceof JTextField) {
      ((JTextField) component).setHorizontalAlignment(TRAILING);
    }
    // Fields start disabled to match the initially unchecked box.
    setDependentsEnabled(false);
    // Text must be non-empty; the name is the label minus its last character, so a hint ending in
    // a period loses the period.
    component.setName(text.substring(0, text.length() - 1)); // the text without its last character

    addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Swing fires this only on a real state change, so calling setSelected with the current
        // state does nothing here.
        boolean enable = e.getStateChange() == ItemEvent.SELECTED;
        setDependentsEnabled(enable);
      }
    });
  }

  JComponent getComponent() {
    return component;
  }

  protected void setDependentsEnabled(boolean enable) {
    component.setEnabled(enable);
    for (JComponent comp : dependents) {
      comp.setEnabled(enable);
    }
    // Text components are also made read-only while disabled.
    if (component instanceof JTextComponent) {
      ((JTextComponent) component).setEditable(enable);
    }

    // request focus if enabled
    if (enable) {
      // Focus moves to the component every time it is enabled, including through the setters
      // below.
      component.requestFocus();
    }
  }

  /**
   * Returns the value of the text or combo box component.
   * 
   * @return value of the check box <br>
   *         null if unchecked
   */
  public Object getValue() {
    if (component instanceof JTextComponent) {
      return isSelected() ? ((JTextComponent) component).getText().trim() : null;
    } else if (component instanceof JComboBox) {
      return isSelected() ? ((JComboBox) component).getSelectedItem() : null;
    }
    // Component types other than text components and JComboBox always yield null.
    return null;
  }

  public void setIntValue(Integer value) {
    // Null only unchecks the box and the old text stays in the disabled field; the component must
    // be a JTextComponent.
    setSelected(value != null);
    if (value != null) {
      ((JTextComponent) component).setText(value.toString());
    }
  }

  public void setStringValue(String value) {
    setSelected(value != null);
    if (value != null) {
      ((JTextComponent) component).setText(value);
    }
  }

  public void setChoice(PeriodicSubscription.Weekday value) {
    setSelected(value != null);
    if (value != null) {
      ((JComboBox) component).setSelectedItem(value);
    }
  }

  public void setSeverity(SeveritySubscription.Severity severity) {
    setSelected(severity != null);
    // The component must be a JIDE AbstractComboBox for this cast.
    if (severity != null) {
      ((AbstractComboBox) component).setSelectedItem(severity);
    }
  }
}
