/*
 * Drives a modal dialog for entering or viewing a resource class and its eleven limit types,
 * numbered 0 to 10. A controller built on a ResourceLimitsPanel edits a class. setResourceClass
 * fills each row's checkbox, text field and choice, from the system default class for a new entry
 * or from the given class for an edit. Checkbox events enable or disable a row, and pdmValidate
 * checks the name and every checked row, collecting valid limits into pendingResourceClass and all
 * errors into one message. takePendingResourceClass then hands that class over. A controller built
 * on a ResourceLimitsPanel2 only shows limits through showDefaults, and the view button opens such
 * a controller in its own dialog.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.context.ResourceClass;
import com.cisco.pdm.pdmdata.context.ResourceLimit;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;

/* This class is specific to RC Entry Moadal dialog */

public class ResourceClassController implements Labelled,
                                                ActionListener,
                                                ItemListener {
    /**
     * MODE_NEW and MODE_EDIT are chosen by setResourceClass and MODE_VIEW by openDefaultsView;
     * pdmValidate picks where to read the name from, or whether to check at all, by this value.
     */
    public static final int MODE_NEW       = 0;
    public static final int MODE_EDIT      = 1;
    public static final int MODE_VIEW      = 2;

    /**
     * Exactly one of these two panels is non-null, depending on which constructor built the
     * controller.
     */
    private ResourceLimitsPanel  panel       = null;
    private ResourceLimitsPanel2 viewPanel   = null;
    /**
     * Null means a new class is being entered: validateName checks for duplicates only then, and
     * the view button does nothing. takePendingResourceClass replaces it and pdmCancel clears it.
     */
    private ResourceClass    resourceClass   = null;
    /**
     * Stays null until pdmValidate builds it and again after takePendingResourceClass; it holds
     * only the limits that passed validation.
     */
    private ResourceClass    pendingResourceClass;
    private int              mode;
    private boolean          modified        = false;
    /**
     * Uses the default locale's format; only the edit constructor raises its fraction digits to 5,
     * and only edit controllers build range messages with it.
     */
    private NumberFormat     numberFormat    = NumberFormat.getInstance();


    /**
     * Registers this controller on each of the eleven row checkboxes and on the view button, so
     * every named panel component must already exist.
     */
    public ResourceClassController(ResourceLimitsPanel panel) {
        this.panel = panel;
        this.panel.connsPerSecCheckbox.addItemListener(this);
        this.panel.fixupsPerSecCheckbox.addItemListener(this);
        this.panel.syslogsPerSecCheckbox.addItemListener(this);
        this.panel.allResourcesCheckbox.addItemListener(this);
        this.panel.connectionsCheckbox.addItemListener(this);
        this.panel.hostsCheckbox.addItemListener(this);
        this.panel.xlatesCheckbox.addItemListener(this);
        this.panel.telnetCheckbox.addItemListener(this);
        this.panel.sshCheckbox.addItemListener(this);
        this.panel.ipsecCheckbox.addItemListener(this);
        this.panel.macEntriesCheckbox.addItemListener(this);
        this.panel.showClassLimitsButton.addActionListener(this);

        // Allow up to 5 digits to the right of the decimal point
        numberFormat.setMaximumFractionDigits(5);
    }

    /**
     * View-only controller: panel stays null, so only showDefaults and pdmValidate in MODE_VIEW
     * may be called on it.
     */
    public ResourceClassController(ResourceLimitsPanel2 viewPanel) {
        this.viewPanel = viewPanel;
    }

    /**
     * Fills the read-only labels for rc, using findLimitByType where the edit form uses
     * findLocalLimitByType. The type-to-row pairing here must match populateLimits and
     * pdmValidate, for example type 3 to the MAC row and 10 to All Resources.
     */
    public void showDefaults(ResourceClass rc)
    {
        viewPanel.resourceClassValue.setText(rc.getClassName());
        viewPanel.resourceClassValue.setVisible(true);

        ResourceLimit limit = null;

        /* get the defaults from the System object */
        ResourceClass defaultClass = AppContext.getSystemDevice().findResource(ResourceClass.DEFAULT_CLASS_NAME);

        limit = rc.findLimitByType(0);
        showLimit(limit, viewPanel.connsValue);

        limit = rc.findLimitByType(1);
        showLimit(limit, viewPanel.fixupsValue);

        limit = rc.findLimitByType(2);
        showLimit(limit, viewPanel.syslogsValue);

        limit = rc.findLimitByType(3);
        showLimit(limit, viewPanel.macValue);

        limit = rc.findLimitByType(4);
        showLimit(limit, viewPanel.connectionsValue);

        limit = rc.findLimitByType(5);
        showLimit(limit, viewPanel.hostsValue);

        limit = rc.findLimitByType(6);
        showLimit(limit, viewPanel.ipsecValue);

        limit = rc.findLimitByType(7);
        showLimit(limit, viewPanel.sshValue);

        limit = rc.findLimitByType(8);
        showLimit(limit, viewPanel.telnetValue);

        limit = rc.findLimitByType(9);
        showLimit(limit, viewPanel.xlatesValue);

        limit = rc.findLimitByType(10);
        showLimit(limit, viewPanel.allResourcesValue);
    }

    /**
     * A missing limit is shown as the text "No limit set." with the percent flag off, not as a
     * blank label.
     */
    private void showLimit(ResourceLimit limit,Label text) {
        if (limit != null) {
            viewPanel.setLimitText(text,
				     limit.getValue(), limit.isPercent());
        }
        else {
            viewPanel.setLimitText(text,
				     "No limit set.", false);
        }
    }

    /**
     * A missing limit passes a null value and false, leaving the panel to decide how an unset row
     * looks.
     */
    private void setLimitFields(ResourceLimit limit,
				TextField textField,
				Checkbox checkbox,
				Choice choice)
    {
        if (limit != null) {
            panel.setLimitState(textField, checkbox, choice,
                       limit.getValue(), limit.isPercent());
        }
        else {
            panel.setLimitState(textField, checkbox, choice,
				       null, false);
        }
    }

    /**
     * Loads each type 0 to 10 from rc's local limits into its matching edit row; rc must be
     * non-null or the first lookup throws.
     */
    private void populateLimits(ResourceClass rc) {
        ResourceLimit limit = null;

        limit = rc.findLocalLimitByType(0);
        setLimitFields(limit, panel.connsPerSecField,
                              panel.connsPerSecCheckbox,
			      panel.connsPerSecChoice);

        limit = rc.findLocalLimitByType(1);
        setLimitFields(limit, panel.fixupsPerSecField,
                              panel.fixupsPerSecCheckbox,
		 	      panel.fixupsPerSecChoice);

        limit = rc.findLocalLimitByType(2);
        setLimitFields(limit, panel.syslogsPerSecField,
                              panel.syslogsPerSecCheckbox,
			      panel.syslogsPerSecChoice);

        limit = rc.findLocalLimitByType(3);
        setLimitFields(limit, panel.macEntriesField,
                              panel.macEntriesCheckbox,
			      panel.macEntriesChoice);

        limit = rc.findLocalLimitByType(4);
        setLimitFields(limit, panel.connectionsField,
                              panel.connectionsCheckbox,
			      panel.connectionsChoice);

        limit = rc.findLocalLimitByType(5);
        setLimitFields(limit, panel.hostsField,
                              panel.hostsCheckbox,
			      panel.hostsChoice);

        limit = rc.findLocalLimitByType(6);
        setLimitFields(limit, panel.ipsecField,
                              panel.ipsecCheckbox,
			      panel.ipsecChoice);

        limit = rc.findLocalLimitByType(7);
        setLimitFields(limit, panel.sshField,
                              panel.sshCheckbox,
			      panel.sshChoice);

        limit = rc.findLocalLimitByType(8);
        setLimitFields(limit, panel.telnetField,
                              panel.telnetCheckbox,
			      panel.telnetChoice);

        limit = rc.findLocalLimitByType(9);
        setLimitFields(limit, panel.xlatesField,
                              panel.xlatesCheckbox,
			      panel.xlatesChoice);

        limit = rc.findLocalLimitByType(10);
        setLimitFields(limit, panel.allResourcesField,
                              panel.allResourcesCheckbox,
			      panel.allResourcesChoice);
    }

    /**
     * With null, the form is laid out fresh and prefilled from the system default class. With a
     * class, its name goes to statusLabel, where pdmValidate later reads it in edit mode, and the
     * rows are filled from that class.
     */
    public void setResourceClass(ResourceClass resClass) {
        resourceClass = resClass;
        if (resourceClass == null) {
		              mode = MODE_NEW;
            try {
                // A layout failure is printed and swallowed so that the rows are still prefilled.
                panel.layoutComponents();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The default class must exist in the system device, because populateLimits
            // dereferences it.
            ResourceClass srcClass = AppContext.getSystemDevice().findResource(ResourceClass.DEFAULT_CLASS_NAME);
            populateLimits(srcClass);
        }
        else {
            ResourceLimit limit = null;
		              mode = MODE_EDIT;
            panel.statusLabel.setText(resourceClass.getClassName());
            panel.showPlaceholder();
            populateLimits(resourceClass);
        }
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Makes the pending class current and clears pending. For example, after one successful
     * pdmValidate the first call returns the new class, and a second call returns null and also
     * sets resourceClass to null.
     */
    public ResourceClass takePendingResourceClass() {
        ResourceClass pendingClass = pendingResourceClass;
		     resourceClass = pendingResourceClass;
        pendingResourceClass = null;
        return pendingClass;
    }

    public int getMode() {
		       return mode;
    }

    public void setMode(int newMode) {
        mode = newMode;
    }

    /**
     * A new entry always counts as changed; otherwise the current and pending classes are compared
     * through ResourceClass.equals.
     */
    public boolean hasPendingChanges() {
        if (resourceClass == null) {
            return true;
        }
        if (!resourceClass.equals(pendingResourceClass)) {
            return true;
        }
        return false;
    }

    /**
     * Matches the source by identity and toggles the field and choice of that checkbox's own row;
     * events from any other source are ignored.
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source == panel.connsPerSecCheckbox) {
            panel.toggleLimitField(panel.connsPerSecField,
                                  panel.connsPerSecChoice);
        }
        else if (source == panel.fixupsPerSecCheckbox) {
            panel.toggleLimitField(panel.fixupsPerSecField,
                                  panel.fixupsPerSecChoice);
        }
        else if (source == panel.syslogsPerSecCheckbox) {
            panel.toggleLimitField(panel.syslogsPerSecField,
                                  panel.syslogsPerSecChoice);
        }
        else if (source == panel.allResourcesCheckbox) {
            panel.toggleLimitField(panel.allResourcesField,
                                  panel.allResourcesChoice);
        }
        else if (source == panel.connectionsCheckbox) {
            panel.toggleLimitField(panel.connectionsField,
                                  panel.connectionsChoice);
        }
        else if (source == panel.hostsCheckbox) {
            panel.toggleLimitField(panel.hostsField,
                                  panel.hostsChoice);
        }
        else if (source == panel.xlatesCheckbox) {
            panel.toggleLimitField(panel.xlatesField,
                                  panel.xlatesChoice);
        }
        else if (source == panel.telnetCheckbox) {
            panel.toggleLimitField(panel.telnetField,
                                   panel.telnetChoice);
        }
        else if (source == panel.sshCheckbox) {
            panel.toggleLimitField(panel.sshField,
                                   panel.sshChoice);
        }
        else if (source == panel.ipsecCheckbox) {
            panel.toggleLimitField(panel.ipsecField,
                                   panel.ipsecChoice);
        }
        else if (source == panel.macEntriesCheckbox) {
            panel.toggleLimitField(panel.macEntriesField,
                                   panel.macEntriesChoice);
        }
    }

    /**
     * Names are checked only when entering a new class, so in edit mode this always returns true.
     * The duplicate lookup uses the normalized name, while the message shows the trimmed text as
     * typed. Both errors can build up and appear in one dialog; for example, a taken name that is
     * also too long produces two lines.
     */
    public boolean validateName() {
        String name = panel.resourceClassField.getText().trim();
        String validName = ResourceClass.normalizeName(name);
        String errors = "";

        if (resourceClass == null) {
            if (AppContext.getSystemDevice().findResource(validName) != null) {
                errors = errors + "Resource class with the name " + name +
                      " already exists in the System.  Please select " +
                      "another name.\n";
            }
            if (!ResourceClass.isValidName(name)) {
                errors = errors + "The Resource class Name is not valid. " +
                      "It must not contain more than 20" +
                      " characters from the letters, numbers, ' ( ) + - , . / : = .\n";

            }
        }
        if (errors.length() > 0) {
            PromptDialog.displayMessage(panel, errors, 2);
            return false;
        }
        return true;
    }

    /**
     * The row's choice decides the validator: the percent form goes to isValidRate and any other
     * choice to isValidIntValue.
     */
    private boolean isValidLimit(int limitType,
                                 String value,
                                 boolean percent) {
        if (percent) {
            return ResourceLimit.isValidRate(limitType, value);
        }
        return ResourceLimit.isValidIntValue(limitType, value);
    }

    /**
     * Used where the percent range differs from the absolute one. For example, ("The IPSec value",
     * 1, 5, 10, 50) yields "...between 1 and 5, or 10% and 50%..." followed by the decimal hint.
     */
    private String limitRangeMessage(String resourceName,
                                     int absoluteLow,
                                     int absoluteHigh,
                                     int percentLow,
                                     int percentHigh) {
        return resourceName + " is out of range. It must be between " +
            absoluteLow + " and " + absoluteHigh + ", or " +
            numberFormat.format(percentLow) + "% and " +
            numberFormat.format(percentHigh) + "%.  You may " +
            "specify up to 5 digits to the right of the decimal point.\n";
    }

    /**
     * Differs from limitRangeMessage in that the percent bounds are fixed and it adds that 0 asks
     * for the maximum limit.
     */
    private String percentRangeMessage(String resourceName,
                                       int absoluteLow,
                                       int absoluteHigh) {
        return resourceName + " is out of range. It must be between " +
            absoluteLow + " and " + absoluteHigh + ", or " +
            numberFormat.format(9.999999747378752e-06) +
            "% and " +
            numberFormat.format(100.0) +
            "%.  You may specify up to 5 digits to the right of the " +
            "decimal point.  To specify the maximum limit, enter 0.\n";
    }

    /**
     * Returns true at once in view mode, which keeps the null edit panel untouched, and stops
     * before any row check if the name fails. Each checked row is read, checked, and either added
     * as a limit or appended to the error text. Unchecked rows are skipped, except that Telnet,
     * SSH and IPSec must be checked for the default class. Every error is shown in one dialog.
     */
    public boolean pdmValidate() {
        if (mode == MODE_VIEW){
            return true;
	}
        else if (!validateName()){
            return false;
	}

        String name = "";
        String value;
        String errors = "";
        boolean success = true;
        boolean isPercent = false;

        // In edit mode the name comes from statusLabel, which setResourceClass filled, because the
        // text field is not read then.
        if (mode == MODE_EDIT) {
            name = panel.statusLabel.getText().trim();
        }
        else if (mode == MODE_NEW) {
            name = panel.resourceClassField.getText().trim();
        }
	// A fresh class is built on every call, so limits from an earlier attempt never carry over.
	pendingResourceClass = new ResourceClass(name);
        
        // The three rate rows, types 0, 1 and 2, pass true as the second ResourceLimit argument;
        // every later row passes false.
        if (panel.connsPerSecCheckbox.getState()==	true)  {
            value = panel.connsPerSecField.getText();
            // Only the choice item named exactly "percent" selects the percent validator.
            isPercent = panel.connsPerSecChoice.getSelectedItem().
			equals("percent");
            // An invalid value adds no limit, so the pending class lacks that row rather than
            // holding a bad value.
            if (isValidLimit(0, value, isPercent) ) {
                ResourceLimit limit = new ResourceLimit(
                                0,
                                true, value, isPercent);
                pendingResourceClass.addLimit(limit);
            }
            else {
                errors = errors + percentRangeMessage(
                        "The Connections rate",
                        2,
                        100000);
            }
        }

        if (panel.fixupsPerSecCheckbox.getState()==	true)  {
            value = panel.fixupsPerSecField.getText();
			isPercent = panel.fixupsPerSecChoice.getSelectedItem().
                                equals("percent");
			if (isValidLimit(1, value, isPercent) ) {
               ResourceLimit limit = new ResourceLimit(
                              1,
                              true, value, isPercent );
               pendingResourceClass.addLimit(limit);
      }
      else {
              errors = errors + percentRangeMessage(
                              "The Fixup rate",
                              2,
                              100000);
                      }
      }

      if (panel.syslogsPerSecCheckbox.getState()==	true)  {
            value = panel.syslogsPerSecField.getText();
			isPercent = panel.syslogsPerSecChoice.getSelectedItem().
                                equals("percent");
			if (isValidLimit(2, value, isPercent) ) {
               ResourceLimit limit = new ResourceLimit(
                              2, true, 
			      value, isPercent );
               pendingResourceClass.addLimit(limit);
      }
      else {
              errors = errors + percentRangeMessage(
                              "The Syslog rate",
                              2,
                              30000);
                }
      }

      if (panel.macEntriesCheckbox.getState()==	true) {
         value = panel.macEntriesField.getText();
			 isPercent = panel.macEntriesChoice.getSelectedItem().
                                equals("percent");
		if (isValidLimit(3, value, isPercent) ) {			
            ResourceLimit limit = new ResourceLimit(
                            3,        
			    false, value, isPercent );
            pendingResourceClass.addLimit(limit);
      }
      else {
              errors = errors + percentRangeMessage(
                              "The MAC Entries value",
                              1,
                              65535);
                      }
      }

      // The All Resources error is written inline because, unlike the other rows, it names 0 as
      // the only absolute value.
      if (panel.allResourcesCheckbox.getState()==	true) {
            value = panel.allResourcesField.getText();
			 isPercent = panel.allResourcesChoice.getSelectedItem().
                                equals("percent");
		if (isValidLimit(10, value, isPercent) ) {			
            ResourceLimit limit = new ResourceLimit(
                            10,	       
			    false, value, isPercent );
            pendingResourceClass.addLimit(limit);
      }
      else {
              errors = errors +
                      "The All Resources value is out of range. It must be " +
                              " 0, or between 1.0E-5% and 100.0%.  You may specify up to 5 digits to the " +
                              "right of the decimal point.\n";
                      }
      }

      if (panel.connectionsCheckbox.getState()==	true) {
            value = panel.connectionsField.getText();
			isPercent = panel.connectionsChoice.getSelectedItem().
                                equals("percent");
			if (isValidLimit(4, value, isPercent) ) {
				
               ResourceLimit limit = new ResourceLimit(
                                4,
				false, value, isPercent );
               pendingResourceClass.addLimit(limit);
      }
      else {
              errors = errors + percentRangeMessage(
                              "The Connections",
                              1,
                              1000000);
                	}
         }

      if (panel.hostsCheckbox.getState()==	true) {
            value = panel.hostsField.getText();
			 isPercent = panel.hostsChoice.getSelectedItem().
                                equals("percent");
			if (isValidLimit(5, value, isPercent) ){
			
            ResourceLimit limit = new ResourceLimit(
                            5,
			    false, value, isPercent );
            pendingResourceClass.addLimit(limit);
      }
      else {
              errors = errors + percentRangeMessage(
                              "The Hosts value",
                              1,
                              262144);
                      }
         }

      if (panel.xlatesCheckbox.getState()==	true) {
            value = panel.xlatesField.getText();
			isPercent = panel.xlatesChoice.getSelectedItem().
                                equals("percent");
			if (isValidLimit(9, value, isPercent) ) {	
				
               ResourceLimit limit = new ResourceLimit(
                                9,
				false, value, isPercent );
               pendingResourceClass.addLimit(limit);
      }
      else {
              errors = errors + percentRangeMessage(
                              "The Xlates value",
                              1,
                              262144);
          }
        }

      if (panel.telnetCheckbox.getState()==	true)  {
            value = panel.telnetField.getText();
			isPercent = panel.telnetChoice.getSelectedItem().
                                equals("percent");
			
	  if (isValidLimit(8, value, isPercent) ) {
				
               ResourceLimit limit = new ResourceLimit(
                                8,
				false, value, isPercent );
               pendingResourceClass.addLimit(limit);
      }
      else {
              // Telnet and SSH use the same bounds, 1 to 5, for both the absolute and the percent
              // forms.
              errors = errors + limitRangeMessage(
                              "The Telnet value",
                              1,
                              5,
			      1,
			      5);
                      }
     }
     else {
           // The name is compared exactly with DEFAULT_CLASS_NAME, without normalizing, to require
           // Telnet on the default class.
           if (name.equals(ResourceClass.DEFAULT_CLASS_NAME)) {
                    errors = errors + "The default class must have a Telnet value.\n";
                    }
        }
	
	if (panel.sshCheckbox.getState()==	true) {
            value = panel.sshField.getText();
			isPercent = panel.sshChoice.getSelectedItem().
                                equals("percent");
			if (isValidLimit(7, value, isPercent) ) {
               ResourceLimit limit = new ResourceLimit(
                                7,
				false, value, isPercent );
				   
               pendingResourceClass.addLimit(limit);
      }
      else {
              errors = errors + limitRangeMessage(
                              "The SSH value",
                              1,
                              5,
			      1,
			      5);
                  }
     }
     else {
          if (name.equals(ResourceClass.DEFAULT_CLASS_NAME)) {
                    errors = errors + "The default class must have an SSH value.\n";
                    }
          }

     if (panel.ipsecCheckbox.getState()==	true){
            value = panel.ipsecField.getText();
			isPercent = panel.ipsecChoice.getSelectedItem().
                                equals("percent");
			if (isValidLimit(6, value, isPercent) ) {
				
               ResourceLimit limit = new ResourceLimit(
                                6,
				false, value, isPercent);
               pendingResourceClass.addLimit(limit);
      }
      else {
              // IPSec is the only row whose percent bounds, 10 to 50, differ from its absolute
              // bounds, 1 to 5.
              errors = errors + limitRangeMessage(
                                "The IPSec value",
                                1,
                                5,
			        10,
			        50);
                      }
      }
      else {
               if (name.equals(ResourceClass.DEFAULT_CLASS_NAME)) {
                    errors = errors + "The default class must have an IPSec value.\n";
                    }
         }

     // Any error makes the result false, but pendingResourceClass is kept with whatever valid
     // limits were added.
     if (errors.length() > 0) {
          PromptDialog.displayMessage(panel, errors, 2);
          success = false;
     }
     return success;
    }

    /**
     * Only the current class is cleared, so afterwards hasPendingChanges returns true and the view
     * button does nothing.
     */
    public boolean pdmCancel() {
        resourceClass = null;
        return true;
    }

    /**
     * Returns a topic key rather than a full address.
     */
    public String pdmGetHelpURL() {
        return "an_resource_class_entry";
    }

    /**
     * Only the view button is handled; any other action source is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == panel.showClassLimitsButton) {
            onViewClicked(e);
        }
    }

    /**
     * Does nothing while no current class is set, that is for a new entry or after pdmCancel.
     */
    private void onViewClicked(ActionEvent e) {
        if (null == resourceClass) return;
        openDefaultsView(resourceClass);
    }

    /**
     * Builds a second, view-only controller and panel and fills the labels before the modal dialog
     * is shown. MODE_VIEW makes that controller's pdmValidate return true.
     */
    private void openDefaultsView(ResourceClass rc) {
        String title = "View Resource Class with Default Class Entries";
        // This local panel shadows the field, so the dialog's owner is named this.panel below.
        ResourceLimitsPanel2 panel = new ResourceLimitsPanel2();
        ResourceClassController controller = new
                    ResourceClassController(panel);
        controller.setMode(ResourceClassController.MODE_VIEW);
        String helpTopic = "System/sys_resource.htm";
        controller.showDefaults(rc);

        FrameDialog.showDialog(this.panel, 
	               title, true, panel, "OK", null,
                       null, controller, "");
    }
}
