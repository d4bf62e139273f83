/*
 * Edits the failover trigger of an InterfaceMacPairs object with two mutually exclusive
 * checkboxes. One picks a count of failed interfaces, kept in the policy's name and use-name flag,
 * and the other a percentage, kept in its alias and use-alias flag. loadPolicy copies the policy
 * into the widgets and must run before the user touches a checkbox, because the checkbox listeners
 * and saveToPolicy read the stored policy. validateInput reports range problems into a
 * ValidationErrorSet, isChanged compares the field texts with a policy, and saveToPolicy writes
 * the flags and both texts back. An optional OK button is enabled when a checkbox stops matching
 * the loaded flag.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.pdmdata.InterfaceMacPairs;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

public class InterfacePolicyPanel extends BorderedPanel
{
  private Checkbox failedInterfacesCheck;
  private PairWidget failedInterfacesField;
  private Label rangeLabel;
  private Checkbox percentCheck;
  private PairWidget percentField;
  private Label percentLabel;
  /**
   * Shared by both checkboxes, so checking one clears the other.
   */
  private CheckboxGroup triggerGroup;
  private Button okButton;
  /**
   * Set by loadPolicy and null until then; both checkbox listeners and saveToPolicy read it.
   */
  private InterfaceMacPairs policy = null;
  
  public InterfacePolicyPanel(Button okButton)
  {
    super("Interface Policy");
    this.failedInterfacesCheck = new Checkbox("Number of failed interfaces that triggers failover:");
    this.failedInterfacesField = new PairWidget();
    this.rangeLabel = new Label("(range 1-250)");
    this.percentCheck = new Checkbox("Percentage of failed interfaces that triggers failover:");
    this.percentField = new PairWidget();
    this.percentLabel = new Label("%");
    this.triggerGroup = new CheckboxGroup();
    
    // May be null, since the no-argument constructor passes null; updateOkButton checks for that.
    this.okButton = okButton;
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Both fields are wrapped after initComponents with the same bounds validateInput checks: 1 to
    // 100 for the percentage and 1 to 250 for the count.
    new LabeledTextField("0123456789", null, this.percentField, 3).setRange(1, 100);
    
    new LabeledTextField("0123456789", null, this.failedInterfacesField, 3).setRange(1, 250);
    
    // Listeners are attached last, once the widgets and okButton exist, because addListeners links
    // both fields to okButton.
    addListeners();
  }
  
  public InterfacePolicyPanel()
  {
    this(null);
  }
  
  private void initComponents()
  {
    // Null layout: every child is placed by the explicit bounds below.
    setLayout(null);
    try
    {
      setOption(0);
    }
    catch (PropertyVetoException e)
    {
      e.printStackTrace();
    }
    this.failedInterfacesCheck.setCheckboxGroup(this.triggerGroup);
    this.failedInterfacesCheck.setBounds(5, 0, 300, 28);
    add(this.failedInterfacesCheck);
    
    this.failedInterfacesField.setBounds(310, 0, 32, 28);
    add(this.failedInterfacesField);
    
    this.rangeLabel.setBounds(350, 0, 100, 28);
    this.rangeLabel.setText("(range 1-250)");
    // Unlike its siblings, the range label is added to the bordered panel's content panel instead
    // of through add.
    getContentPanel().add(this.rangeLabel);
    
    this.percentCheck.setCheckboxGroup(this.triggerGroup);
    this.percentCheck.setBounds(5, 33, 300, 28);
    add(this.percentCheck);
    
    this.percentField.setBounds(310, 33, 32, 28);
    add(this.percentField);
    
    this.percentLabel.setBounds(350, 33, 20, 28);
    add(this.percentLabel);
  }
  
  public void loadPolicy(InterfaceMacPairs policy)
  {
    this.policy = policy;
    // Use-alias selects percentage mode. The count field still gets the stored name so both texts
    // are filled, then the percent checkbox is checked and its field receives the alias.
    if (policy.getUseAlias())
    {
      this.failedInterfacesField.setText(policy.getName());
      
      setFieldStates(true, false, policy.getAlias());
    }
    else
    {
      // Otherwise the percentage text is filled and the count checkbox follows the use-name flag;
      // the name is written to the count field only when that flag is true.
      this.percentField.setText(policy.getAlias());
      
      setFieldStates(false, policy.getUseName(), policy.getName());
    }
  }
  
  /**
   * Argument order is percent first, failed second. Each checkbox state also decides whether its
   * field is enabled and editable, and val is written into every field whose flag is true.
   */
  private void setFieldStates(boolean percent, boolean failed, String val)
  {
    this.failedInterfacesCheck.setState(failed);
    this.failedInterfacesField.setEnabled(failed);
    this.failedInterfacesField.setEditable(failed);
    
    this.percentCheck.setState(percent);
    this.percentField.setEnabled(percent);
    this.percentField.setEditable(percent);
    if (percent) {
      this.percentField.setText(val);
    }
    if (failed) {
      this.failedInterfacesField.setText(val);
    }
  }
  
  public boolean isChanged(InterfaceMacPairs policy)
  {
    // True when either field text differs from the matching policy string, whatever mode is
    // selected. For example, name "3" with count text "3" and alias "50" with percent text "40"
    // gives true.
    return (!policy.getName().equals(this.failedInterfacesField.getText())) || (!policy.getAlias().equals(this.percentField.getText()));
  }
  
  public boolean validateInput(ValidationErrorSet errorSet)
  {
    String s = "";
    // Only the checked mode is validated; the other field's text is ignored.
    if (this.failedInterfacesCheck.getState())
    {
      s = this.failedInterfacesField.getText().trim();
      if (s.length() == 0)
      {
        errorSet.addFieldError(this.failedInterfacesField, "The Number of failed interfaces that triggers failover must be set.\n");
      }
      else
      {
        // The trimmed text is parsed as a decimal int and checked against 1..250, so "0" or "300"
        // adds an error that names the value.
        int failed = Integer.parseInt(s);
        if ((failed < 1) || (failed > 250)) {
          errorSet.addFieldError(this.failedInterfacesField, "The number of failed interfaces that triggers failover must be between 1 and 250 inclusive, not " + s + ".\n");
        }
      }
    }
    else if (this.percentCheck.getState())
    {
      s = this.percentField.getText().trim();
      if (s.length() == 0)
      {
        errorSet.addFieldError(this.percentField, "The percentage of failed interfaces that triggers failover must be set.\n");
      }
      else
      {
        int percent = Integer.parseInt(s);
        if ((percent < 1) || (percent > 100)) {
          errorSet.addFieldError(this.percentField, "The percentage of failed interfaces that triggers failover must be between 1 and 100 inclusive, not " + s + ".\n");
        }
      }
    }
    // Problems are reported only through errorSet and this return is true in every case, so
    // callers must inspect the set.
    return true;
  }
  
  public void saveToPolicy()
  {
    // Flags come from the checkboxes, and both texts are saved even for the mode that is not
    // selected.
    this.policy.setUseName(this.failedInterfacesCheck.getState());
    this.policy.setUseAlias(this.percentCheck.getState());
    this.policy.setName(this.failedInterfacesField.getText());
    this.policy.setAlias(this.percentField.getText());
  }
  
  private void addListeners()
  {
    this.failedInterfacesCheck.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        // identical is true when the new checkbox state equals the loaded use-name flag. Only a
        // difference enables OK, and nothing here disables it.
        InterfacePolicyPanel.this.updateOkButton(InterfacePolicyPanel.this.failedInterfacesCheck.getState() == InterfacePolicyPanel.this.policy.getUseName());
        
        // Checking this box enables only the count field and keeps its current text.
        InterfacePolicyPanel.this.setFieldStates(false, true, InterfacePolicyPanel.this.failedInterfacesField.getText());
      }
    });
    this.percentCheck.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        // Same pattern for the percentage side, compared with the use-alias flag.
        InterfacePolicyPanel.this.updateOkButton(InterfacePolicyPanel.this.percentCheck.getState() == InterfacePolicyPanel.this.policy.getUseAlias());
        
        InterfacePolicyPanel.this.setFieldStates(true, false, InterfacePolicyPanel.this.percentField.getText());
      }
    });
    // Both fields are tied to the same OK button, which may be null.
    this.failedInterfacesField.setLinkedButton(this.okButton);
    this.percentField.setLinkedButton(this.okButton);
  }
  
  private void updateOkButton(boolean identical)
  {
    // This only enables the button; going back to the original state leaves it as it is.
    if ((!identical) && (this.okButton != null)) {
      this.okButton.setEnabled(true);
    }
  }
}
