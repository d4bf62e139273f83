/*
 * Drives the group policy step: the user either picks an existing internal policy from a combo or
 * names a new one, and the radio pair decides which control is enabled. refresh restores the saved
 * radio choice and reloads the combo, while saveState records the choice before the step is left.
 * validateAndApply checks the input and resolves the name to a GroupPolicy on the current device.
 * When no policy has that name it creates one and adds it, and getPolicy then returns the result.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class GroupPolicyController 
      implements ItemListener {
   private GroupPolicyPanel panel;
   private ManagerApplet context;
   /**
    * Assigned during validateAndApply, including by the duplicate lookup, and returned by
    * getPolicy.
    */
   private GroupPolicy selectedPolicy;

	boolean useExisting = false;
   /**
    * Name of the policy this controller itself added, so applying the step again with the same
    * name is not reported as a duplicate.
    */
   String originalName = null;
   
   public GroupPolicyController(GroupPolicyPanel panel, ManagerApplet context) {
      this.panel = panel;
      this.context = context;
      panel.modifyRadio.addItemListener(this);
      panel.createRadio.addItemListener(this);
   }

	public void refresh()
	{
		panel.modifyRadio.setSelected(useExisting);
		panel.createRadio.setSelected(!useExisting);

		loadPolicies();
		// Called with null to sync the controls directly, because setSelected fires no item event
		// when a radio already has the requested state.
		itemStateChanged(null);
		
		// Focus on name field when add new group policy is selected.
		if (!panel.modifyRadio.isSelected())
			panel.nameField.requestFocus();
		else
			panel.policyCombo.requestFocus();		
	}

	public void saveState()
	{
		useExisting = panel.modifyRadio.isSelected();
	}  

   public boolean validateAndApply() {
      String policyName;
      if  (panel.createRadio.isSelected()) {
         policyName = panel.nameField.getText();
         if (policyName.length() == 0) {
			MessageDialogs.showErrorAndFocus(panel, panel.nameField, "Please enter a name for new group policy");
			return false;
         }

		// A name longer than 64 characters makes the helper return false, which stops validation.
		if (!MessageDialogs.validateInputFieldMaxLength(this, panel.nameField, 64))
				return false;

         selectedPolicy = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().get3(policyName);
         // An existing name is rejected unless it is the policy this controller created.
         if (selectedPolicy != null && !policyName.equals(originalName)) {
			MessageDialogs.showErrorAndFocus(panel, panel.nameField, "The group policy " + policyName + " already exists.  Please enter a new name for the group policy.");
			return false;
         }
      } else {
         // The combo holds only internal policy names and yields null when none were loaded.
         policyName = (String)panel.policyCombo.getSelectedItem();
         if (policyName == null || policyName.length() == 0) {
			MessageDialogs.showErrorAndFocus(panel, panel.policyCombo, "No existing group policy found.  Please define a new one." );
			return false;
         }
      }

      GroupPolicyList policies =
                       MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies();

      selectedPolicy = policies.get3(policyName);
      if ( selectedPolicy == null) {
         selectedPolicy = new GroupPolicy(policyName);
         originalName = policyName;
         // The new policy joins the device's list during validation, not at a later commit step.
         policies.add2(selectedPolicy);
      }
      return true;		
   }
   
   @Override
   public void itemStateChanged(ItemEvent e) {
      updateControls();
   }
   
   private void updateControls() {
      boolean selected = panel.modifyRadio.isSelected();
      panel.nameField.setEnabled(!selected);
      panel.nameField.setEditable(!selected);
      panel.policyCombo.setEnabled(selected);

			// Focus accordingly
			if (!selected)
				panel.nameField.requestFocus();
			else
				panel.policyCombo.requestFocus();		
   }

   private void loadPolicies() {
      GroupPolicyList policies =
            MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies();
      // Clearing first means repeated refresh calls never duplicate names.
      panel.policyCombo.removeAllItems();
      GroupPolicy policy;

      for (
         Enumeration e = policies.getValueEnumeration(); 
         e.hasMoreElements(); ) {
         policy = (GroupPolicy)e.nextElement();
        
         if ( policy.isInternal())
            panel.policyCombo.addItem(policy.getName());
      }
      // If DfltGrpPolicy is absent from a non-editable combo, Swing keeps the current selection,
      // which is the first name added.
      if (panel.policyCombo.getItemCount() > 0)
         panel.policyCombo.setSelectedItem("DfltGrpPolicy");
   }

   public String getPolicyName() {
      if ( panel.modifyRadio.isSelected()) {
         return (String)panel.policyCombo.getSelectedItem();   
      } else {
         // The text is returned untrimmed, as typed.
         return panel.nameField.getText();
      }
   }
   public GroupPolicy getPolicy() {
      return selectedPolicy;   
   }

   /**
    * Adds one HTML table row, with the name inserted as is.
    */
   public void appendSummary(StringBuffer html) {
		html.append("<tr><td>Group Policy:</td><td><b>");
		html.append(getPolicyName());
		html.append("</b></td></tr>");
   }   
}
