/*
 * Dialog page for adding or editing one IP audit policy action. initialize fills the panel from an
 * existing action or leaves it blank. isInputValid checks the name (outside mode 2) and asks for
 * confirmation when no action is checked. commit builds the result into policy, which getValue and
 * isModified then read. Mode 2 is the edit mode: it locks the name and type controls, and actions
 * are kept as a bitmask with 0x1 for alarm, 0x2 for drop and 0x4 for reset.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import javax.swing.AbstractButton;

final class IpAuditPolicyEditor implements ConfigPage {
  private PolicyPanel panel = new PolicyPanel();
  /**
   * The source action, which is null when adding a new policy.
   */
  private IpAuditConfig.AuditAction original;
  /**
   * Assigned only in commit, so getValue and isModified give meaningful results only after commit
   * has run.
   */
  private IpAuditConfig.AuditAction policy;
  private int mode;

  @Override
  public Component getComponent() {
    return panel;
  }

  @Override
  public Object getValue() {
    return this.policy;
  }

  @Override
  public boolean isModified() {
    return !this.policy.equals(this.original);
  }

  @Override
  public String getTitle() {
    // Mode 2 gets the edit title; every other mode gets the add title.
    return this.mode != 2 ? "Add IP Audit Policy" : "Edit IP Audit Policy";
  }

  @Override
  public void initialize(int mode, Object source, Object data) {
    this.mode = mode;
    this.original = ((IpAuditConfig.AuditAction) source);

    String name = "";
    int type = 0;
    byte flags = 0;
    // With a null source, the name stays empty, the flags stay 0, and the type buttons and enabled
    // states stay as the panel last left them.
    if (this.original != null) {
      name = ActionTableModel.actionText(this.original);
      type = this.original.getType();
      flags = this.original.getActions();

      // Type 0 selects the information button; any other type selects attack.
      AbstractButton typeButton = type == 0 ? this.panel.informationButton : this.panel.attackButton;
      typeButton.setSelected(true);
      this.panel.informationButton.setEnabled(mode != 2);
      this.panel.attackButton.setEnabled(mode != 2);
      this.panel.policyNameField.setEnabled(mode != 2);
    }

    this.panel.policyNameField.setText(name);
    // Each bit of the mask drives one checkbox; for example flags 5 (0x1 | 0x4) checks alarm and
    // reset and leaves drop clear.
    this.panel.alarmBox.setSelected((flags & 0x1) == 1);
    this.panel.dropBox.setSelected((flags & 0x2) == 2);
    this.panel.resetBox.setSelected((flags & 0x4) == 4);
  }

  @Override
  public void commit() {
    // Both the "old" and "new" readings come from the same panel state, so the final name, type
    // and flags are simply the panel's current values.
    String oldName = this.panel.policyNameField.getText().trim();
    int oldType = this.panel.informationButton.isSelected() ? 0 : 1;
    byte oldFlags = getActionFlags();

    String newName = this.panel.policyNameField.getText().trim();
    if (!newName.equals(oldName)) {
      oldName = newName;
    }
    int newType = this.panel.informationButton.isSelected() ? 0 : 1;
    if (newType != oldType) {
      oldType = newType;
    }

    byte newFlags = 0;
    if (this.panel.alarmBox.isSelected()) {
      newFlags = (byte) (newFlags | 0x1);
    }
    if (this.panel.dropBox.isSelected()) {
      newFlags = (byte) (newFlags | 0x2);
    }
    if (this.panel.resetBox.isSelected()) {
      newFlags = (byte) (newFlags | 0x4);
    }
    if (newFlags != oldFlags) {
      oldFlags = newFlags;
    }

    if (this.original == null) {
      // A new policy packs the type as a byte; for example information with alarm and drop checked
      // gives type 0 and flags 3.
      this.policy = new IpAuditConfig.AuditPolicy(oldName, (byte) oldType, oldFlags);
    } else {
      // With an original, only the actions are replaced on a clone, and the name and type come
      // from the original.
      this.policy = ((IpAuditConfig.AuditAction) this.original.clone());
      this.policy.setActions(oldFlags);
    }
  }

  @Override
  public boolean isInputValid() {
    byte flags = getActionFlags();

    // Name checks run only outside mode 2, where the name field is editable. validateName codes 1
    // to 3 map to messages, and any other code goes on to the duplicate-name check.
    if (this.mode != 2) {
      String name = this.panel.policyNameField.getText().trim();
      String errMsg = null;
      switch (IpAuditConfig.validateName(name)) {
        case 1:
          errMsg = "Policy Name cannot be empty.";
          break;
        case 2:
          errMsg = "Policy Name must not exceed 40 characters.";
          break;
        case 3:
          errMsg = "Policy Name cannot contain spaces.";
          break;
        default: {
          if (MainFrameController.currentDevice().getExtraSettings().getIpAuditConfig().getPolicies()
              .getEntry(name) != null) {
            errMsg = "\"" + name + "\" is the name of an existing policy. " +
                "Please use a diffrent name.";
          }
        }
      }

      if (errMsg != null) {
        MessageDialogs.showMessage(this.panel, errMsg, 2);

        this.panel.policyNameField.requestFocus();
        return false;
      }
    }

    // A zero mask needs a confirmation returning 1, with wording that differs for DefaultAction
    // originals; any other answer moves focus to the alarm box and fails validation.
    if (flags == 0) {
      if ((this.original != null) && ((this.original instanceof IpAuditConfig.DefaultAction))) {
        String type = this.panel.attackButton.isSelected() ? "attack" : "informational";
        String msg = "No default actions have been specified for " +
            type +
            " signatures.  All actions will be disabled.";

        int choice = DialogHelper.confirm(this.panel, "IP Audit Default Action Confirmation", msg,
            1);

        if (choice != 1) {
          this.panel.alarmBox.requestFocus();
          return false;
        }
      } else {
        String type = this.panel.attackButton.isSelected() ? "attack" : "informational";
        String msg = "No actions have been specified for this policy.  Default actions for " +
            type +
            " signatures will be used.";

        int choice = DialogHelper.confirm(this.panel, "IP Audit Policy Confirmation", msg, 1);

        if (choice != 1) {
          this.panel.alarmBox.requestFocus();
          return false;
        }
      }
    }

    return true;
  }

  @Override
  public boolean canCommit() {
    return true;
  }

  @Override
  public String getHelpId() {
    return "ae_ip_audit_policy_configuration";
  }

  /**
   * Builds the same bitmask that commit computes, so validation and commit agree on the flags.
   */
  private byte getActionFlags() {
    byte flags = 0;
    if (this.panel.alarmBox.isSelected()) {
      flags = (byte) (flags | 0x1);
    }
    if (this.panel.dropBox.isSelected()) {
      flags = (byte) (flags | 0x2);
    }
    if (this.panel.resetBox.isSelected()) {
      flags = (byte) (flags | 0x4);
    }
    return flags;
  }
}
