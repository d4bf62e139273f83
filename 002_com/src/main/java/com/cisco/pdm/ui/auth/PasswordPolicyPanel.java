/*
 * Edits a password policy through a form. loadFields copies the policy's values into the fields,
 * validateFields range-checks the non-blank ones, and storeFields writes them back. The policy is
 * fetched from policyHolder on every load, store and reuse-box check. That holder is the host's
 * selected node in edit mode and the current device otherwise. Any edit to a field or check box,
 * and a confirmed reset to defaults, enables the Apply button. The constructor decides once which
 * optional controls are visible and which range labels are shown, based on the current device's
 * features and version.
 */
package com.cisco.pdm.ui.auth;

import com.cisco.pdm.useraccount.PasswordPolicyPanel2;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.pdmdata.PasswordPolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;

public class PasswordPolicyPanel extends ConfigPanel
{
  PasswordPolicyPanel2 form = new PasswordPolicyPanel2();
  private ConfigPanel basePanel;
  /**
   * Fixed at construction; every read and write of the policy goes through this node.
   */
  private ConfigNode policyHolder;
  private boolean editMode;
  
  public PasswordPolicyPanel(PageHost basePage, ManagerApplet context, boolean editMode)
  {
    super(basePage, context);
    this.editMode = editMode;
    
    if(editMode)
      setEditMode(true);
    
    policyHolder = (editMode ? getHost().getSelectedNode() : MainFrameController.currentDevice());
    
    // These controls are only ever made visible here, never hidden, so without this feature they
    // keep the form's own visibility.
    if (MainFrameController.currentDevice().supportsFeature(388)) {
      form.reuseCountField.setVisible(true);
      form.reuseIntervalBox.setVisible(true);
      form.matchUsernameBox.setVisible(true);
      form.reuseRangeLabel.setVisible(true);
    }
   
    // Newer versions accept wider character count ranges
    if (MainFrameController.currentDevice().compareVersion(9.6f, 0, 0) >= 0) {
      // Only the labels change; validateFields checks against PasswordPolicy's constants whatever
      // the version.
      form.changedCharsRangeLabel.setText("(0-127)");
      form.numericRangeLabel.setText("(0-127)");
      form.lowerCaseRangeLabel.setText("(0-127)");
      form.upperCaseRangeLabel.setText("(0-127)");
      form.specialRangeLabel.setText("(0-127)");
      form.minLengthRangeLabel.setText("(3-127)");
    }

    form.resetButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ae)
      {
    	 // Choosing No or closing the dialog leaves every field as it was.
    	 int action = JOptionPane.showConfirmDialog(PasswordPolicyPanel.this.form,
                "Are you sure you want to reset password policy to default?",
                "Reset Password Policy", JOptionPane.YES_NO_OPTION);
          if (action == JOptionPane.YES_OPTION) {
          // The defaults are minimum length 3, all character counts and lifetime 0, reuse off with
          // a count of 2, and username match and enable protection off. Each setText also fires
          // the document listener.
          form.minLengthField.setText(new Integer(3).toString());
          form.changedCharsField.setText(new Integer(0).toString());
          form.lowerCaseField.setText(new Integer(0).toString());
          form.upperCaseField.setText(new Integer(0).toString());
          form.numericField.setText(new Integer(0).toString());
          form.specialField.setText(new Integer(0).toString());
          form.lifetimeField.setText(new Integer(0).toString());
          // If this unchecks the box, the item listener blanks and disables the count field first.
          // The count of 2 is written after that, so it stays in the field, disabled.
          form.reuseIntervalBox.setSelected(false);
          form.reuseCountField.setText(new Integer(2).toString());
          form.matchUsernameBox.setSelected(false);
          form.enableProtectionBox.setSelected(false);
          // Apply is enabled so that the defaults now shown can be stored.
          getApplyButton().setEnabled(true);
          }
      }
    });

    registerListeners();
  }

  @Override
  public Container getPanelContainer()
  {
    return form;
  }

  /**
   * One shared document listener and one shared item listener enable Apply on any change. Calling
   * this twice would attach each listener twice.
   */
  void registerListeners()
  {
    final EnterKeyButton buttons = getApplyButton();

    DocumentUpdateListener dcl = new DocumentUpdateListener()
    {
      @Override
      public void documentChanged(DocumentEvent e)
      {
        ((JButton)buttons).setEnabled(true);
      }
    };

    ItemListener itemListener = new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        // Only the reuse box toggles the count field; the other two boxes just enable Apply.
        if(e.getSource() == form.reuseIntervalBox)
        {
          if(form.reuseIntervalBox.isSelected())
          {
            PasswordPolicy pp = policyHolder.getPasswordPolicy();
            // A stored count of 2 or more is kept, e.g. 5 shows as 5. A missing policy or a
            // smaller count, e.g. 0, shows 2, the lower bound that validateFields enforces.
            if(pp != null && pp.getReuseCount() >= 2)
              form.reuseCountField.setIntValue(pp.getReuseCount());
            else
              form.reuseCountField.setIntValue(2);
            form.reuseCountField.setEditable(true);
            form.reuseCountField.setEnabled(true);
          }
          else
          {
            // A blank count is skipped by storeFields, so the policy keeps its earlier count while
            // reuse is off.
            form.reuseCountField.setText("");
            form.reuseCountField.setEditable(false);
            form.reuseCountField.setEnabled(false);
          }
        }
        ((JButton)buttons).setEnabled(true);
      }
    };

    form.minLengthField.addDocumentChangeListener(dcl);
    form.changedCharsField.addDocumentChangeListener(dcl);
    form.lowerCaseField.addDocumentChangeListener(dcl);
    form.upperCaseField.addDocumentChangeListener(dcl);
    form.numericField.addDocumentChangeListener(dcl);
    form.specialField.addDocumentChangeListener(dcl);
    form.lifetimeField.addDocumentChangeListener(dcl);
    form.reuseCountField.addDocumentChangeListener(dcl);
    form.reuseIntervalBox.addItemListener(itemListener);
    form.matchUsernameBox.addItemListener(itemListener);
    form.enableProtectionBox.addItemListener(itemListener);
  }

  @Override
  public void storeFields()
  {
    // The holder must already have a policy, because it is used here without a null check.
    PasswordPolicy pp = policyHolder.getPasswordPolicy();

    // A blank field leaves the policy's current value untouched. validateFields must pass first,
    // since parseInt throws on non-numeric text.
    if(!form.minLengthField.isBlank())
      pp.setMinLength(Integer.parseInt(form.minLengthField.getText()));

    if(!form.changedCharsField.isBlank())
      pp.setChangedChars(Integer.parseInt(form.changedCharsField.getText()));

    if(!form.lifetimeField.isBlank())
      pp.setLifetime(Integer.parseInt(form.lifetimeField.getText()));

    if(!form.lowerCaseField.isBlank())
      pp.setLowerCaseCount(Integer.parseInt(form.lowerCaseField.getText()));

    if(!form.upperCaseField.isBlank())
      pp.setUpperCaseCount(Integer.parseInt(form.upperCaseField.getText()));

    if(!form.numericField.isBlank())
      pp.setNumericCount(Integer.parseInt(form.numericField.getText()));

    if(!form.specialField.isBlank())
      pp.setSpecialCount(Integer.parseInt(form.specialField.getText()));

    // The reuse flag is always written, but the count only when reuse is on and the field is not
    // blank.
    pp.setReuseEnabled(form.reuseIntervalBox.isSelected());
    if(form.reuseIntervalBox.isSelected() && !form.reuseCountField.isBlank())
      pp.setReuseCount(form.reuseCountField.getIntValue());

    pp.setMatchUsername(form.matchUsernameBox.isSelected());
    pp.setAuthenticateEnable(form.enableProtectionBox.isSelected());
  }

  @Override
  public boolean validateFields()
  {
    // Each check runs only on a non-blank field and stops at the first failure, e.g. a minimum
    // length of 2 fails. Blank fields pass because storeFields skips them.
    if(!form.minLengthField.isBlank())
      if(!InputValidator.validateIntRequired(this, form.minLengthField, 3, PasswordPolicy.MAX_LENGTH))
        return false;

    if(!form.lifetimeField.isBlank())
      if(!InputValidator.validateIntRequired(this, form.lifetimeField, 0, 65535))
        return false;

    if(!form.numericField.isBlank())
      if(!InputValidator.validateIntRequired(this, form.numericField, 0, PasswordPolicy.MAX_CHAR_COUNT))
        return false;

    if(!form.lowerCaseField.isBlank())
      if(!InputValidator.validateIntRequired(this, form.lowerCaseField, 0, PasswordPolicy.MAX_CHAR_COUNT))
        return false;

    if(!form.upperCaseField.isBlank())
      if(!InputValidator.validateIntRequired(this, form.upperCaseField, 0, PasswordPolicy.MAX_CHAR_COUNT))
        return false;

    if(!form.specialField.isBlank())
      if(!InputValidator.validateIntRequired(this, form.specialField, 0, PasswordPolicy.MAX_CHAR_COUNT))
        return false;

    if(!form.changedCharsField.isBlank())
      if(!InputValidator.validateIntRequired(this, form.changedCharsField, 0, PasswordPolicy.MAX_CHANGED_CHARS))
        return false;

    // With reuse on, the count must be between 2 and 7. An empty count is reported through
    // Log.show and fails.
    if(form.reuseIntervalBox.isSelected())
    {
      if(form.reuseCountField.isBlank())
      {
        Log.show(form.reuseCountField, "Reuse Interval", 
                                           "Reuse Interval can't be empty.", 0);
        return false;
      }
      else if (!form.reuseCountField.isBlank())
      {
        if(!InputValidator.validateIntRequired(this, form.reuseCountField, 2, 7))
          return false;
      }
    }
    return true;
  }

  @Override
  public boolean isPanelReady()
  {
    return true;
  }

  @Override
  public void loadFields()
  {
    // Without a policy every field keeps what it already showed.
    PasswordPolicy pp = policyHolder.getPasswordPolicy();
    if(pp == null)
      return;

    // Negative values are skipped and leave the field as it is. A length of 8 shows as "8", while
    // -1 writes nothing.
    if(pp.getMinLength() >= 0)
      form.minLengthField.setText("" + pp.getMinLength());

    if(pp.getChangedChars() >= 0)
      form.changedCharsField.setText("" + pp.getChangedChars());

    if(pp.getLifetime() >= 0)
      form.lifetimeField.setText("" + pp.getLifetime());

    if(pp.getLowerCaseCount() >= 0)
      form.lowerCaseField.setText("" + pp.getLowerCaseCount());

    if(pp.getUpperCaseCount() >= 0)
      form.upperCaseField.setText("" + pp.getUpperCaseCount());

    if(pp.getSpecialCount() >= 0)
      form.specialField.setText("" + pp.getSpecialCount());

    if(pp.getNumericCount() >= 0)
      form.numericField.setText("" + pp.getNumericCount());

    // Selecting the box fires the item listener, which fills in a count and enables the field, and
    // then the next line writes the stored count. When reuse is off, the box is not unchecked
    // here. Like the setText calls above, these changes run the listeners that enable Apply.
    if(pp.isReuseEnabled())
    {
      form.reuseIntervalBox.setSelected(true);
      form.reuseCountField.setIntValue(pp.getReuseCount());
    }

    form.matchUsernameBox.setSelected(pp.isMatchUsername());
    form.enableProtectionBox.setSelected(pp.isAuthenticateEnable());
  }
}
