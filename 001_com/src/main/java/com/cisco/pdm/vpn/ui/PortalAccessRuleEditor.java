/*
 * Runs the add/edit dialog for a rule keyed by priority. initialize fills the form from the
 * original rule or from defaults, isActive validates the fields and builds editedRule, and
 * getEditedValue returns that rule. Selecting deny enables the return-code field and fills in 403
 * when it is blank; selecting permit disables it. Duplicate priorities are rejected by looking up
 * the new rule's key in the collection passed to the constructor.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.PortalAccessRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Add/Edit ACL that controls the User-Agent strings allowed for logging in to the portal.
 */
final class PortalAccessRuleEditor implements EditableItem {

    /**
     * Rule being edited, set by initialize; null when adding.
     */
    PortalAccessRule originalRule = null;
    /**
     * Rule built by the last successful isActive. Null until then, after a duplicate is rejected,
     * and after isCancelAllowed.
     */
    PortalAccessRule editedRule = null;

    private KeyedCollection rules;
    // GUI
    private HttpRulePanel form = new HttpRulePanel();
    /**
     * Set by initialize and compared with 2 in getTitle and isActive.
     */
    private int mode;


    public PortalAccessRuleEditor(KeyedCollection rules)
    {
      this.rules = rules;
      form.denyButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          if (form.denyButton.isSelected()) {
            form.returnCodeField.setEnabled(true);
            // Fills in 403 only when the field is blank, so a code typed earlier survives
            // switching back to deny.
            if (form.returnCodeField.getText().trim().length() == 0) {
              form.returnCodeField.setText(String.valueOf(403));
            }
          }
        }
      });
      form.permitButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          if (form.permitButton.isSelected()) {
            // Only disables the field and keeps its text; isActive reads the code only while deny
            // is selected.
            form.returnCodeField.setEnabled(false);
          }
        }
      });
    }



    //============================IMPLEMENT EDITABLE ITEM INTERFACE=============================

    public void reset()
    {
    }

    public String getTitle() {
        // mode 2 edits an existing rule
        return mode != 2 ? "Add Portal Access Rule" : "Edit Portal Access Rule";
    }


    /**
     * Whether the entry is indeed modified by providing new input
     */
    public boolean isModified3()
    {
      // Always true when adding, because no original rule exists; otherwise it depends on
      // PortalAccessRule.equals.
      return originalRule == null || !originalRule.equals(editedRule);
    }

    public boolean isActive() {
      String priStr = form.priorityField.getText().trim();
      TextField priorityField = new TextField(priStr, "Priority Number");
      // Each validation failure returns false, which keeps the dialog from completing.
      if (!MessageDialogs.validateIntegerFieldWithDefault(form, priorityField, 1, 65535)) {
        return false;
      }

      String agent = form.userAgentField.getText().trim();
      TextField userAgentField = new TextField(agent, "User Agent");
      if (!MessageDialogs.validateInputField(form, userAgentField, 128, 1)) {
        return false;
      }
      // Blank agents are rejected explicitly; per the message, "*" stands for any agent.
      if (agent.length() == 0) {
        String msg = "The User Agent cannot be empty. Enter * to specify any agent.";
        StandardDialog2.showMessage("Error", msg, 2);
        return false;
      }

      // Read in both cases, but the rule below uses it only for deny and stores 403 for permit;
      // the Integer.valueOf calls on it and on priStr rely on the checks above having passed.
      String denyCode = form.returnCodeField.getText().trim();
      if (form.denyButton.isSelected()) {
        TextField deniedCodeField = new TextField(denyCode, "Returned HTTP Code");
        // Applies only when deny is selected: the code must be an integer from 200 to 599, with
        // 403 passed as the default.
        if (!MessageDialogs.validateIntegerFieldInRange(form, deniedCodeField,
                 200, 599, 403)) {
          return false;
        }
      }

      // Compose object.
      editedRule = new PortalAccessRule(Integer.valueOf(priStr), agent,
            form.permitButton.isSelected(),
            form.denyButton.isSelected()? Integer.valueOf(denyCode) : 403);

      // ensure that we reject duplicates.
      boolean isModified = true;
      // When editing, only a change of priority counts as a change of key; for example, priority 5
      // kept at 5 with a new agent gives false, and in mode 2 that skips the duplicate lookup.
      if (originalRule != null) {
        isModified = (originalRule.getOrdinal() != editedRule.getOrdinal());
      }

      // When adding, isModified stays true, so the lookup always runs.
      if (!isModified && (mode == 2)) {
        return true;
      }

      if (rules != null && editedRule != null) {
        if (rules.containsKey(editedRule.getObjectKey())) {
          String message = "An entry already exists for Priority Number " + priStr;
          StandardDialog2.showLevelOwned(this, message, 2);
          // Cleared so that getEditedValue returns null after a rejected duplicate.
          editedRule = null;
          return false;
        }
      }

      return true;
    }

    public void initialize(int mode, Object original, Object edited)
    {
      this.mode = mode;
      originalRule = (PortalAccessRule) original;

      // Add defaults: blank priority and agent, deny selected, return code 403.
      if (originalRule == null) {
        form.priorityField.setText("");
        form.userAgentField.setText("");
        form.denyButton.setSelected(true);
        form.returnCodeField.setText(String.valueOf(403));
      } else
      {
        form.priorityField.setText(String.valueOf(originalRule.getOrdinal()));
        form.userAgentField.setText(originalRule.getUserAgent());

        // setSelected fires no action event, so the constructor's listeners do not run here; this
        // branch sets the field's enabled state directly.
        if (originalRule.isPermit()) {
          form.permitButton.setSelected(true);
          form.returnCodeField.setText("");
          form.returnCodeField.setEnabled(false);
        }
        else {
          form.denyButton.setSelected(true);
          form.returnCodeField.setEnabled(true);
          form.returnCodeField.setText(String.valueOf(originalRule.getDenyCode()));
        }
      }
    }

    public Component getComponent2()
    {
      return form;
    }


    public Object getEditedValue()
    {
      return editedRule;
    }

    public int getMode() {
      return mode;
    }

    /**
     * Dropping editedRule means getEditedValue returns null after a cancel.
     */
    public boolean isCancelAllowed() {
      editedRule = null;
      return true;
    }

    public String getCaption()
    {
      return "ae_portal_access_rule";
    }
}
