/*
 * Edits one web-type access control entry of an access list through an AclFilterPanel form that
 * switches between URL and TCP modes. loadAce resets the form. For an existing entry it clones the
 * entry and copies its action, URL or address, mask and port, log setting, remarks and time range
 * into the controls. pdmValidate checks the fields of the active mode and the remarks, builds the
 * entry from the form, and rejects it if an equal entry sits elsewhere in the list. commitAce then
 * adds or replaces it and applies the remarks. Log options are edited in a separate dialog, and a
 * flag records that it was opened.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.GroupChoiceHandler;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.RuleLoggingPanel;
import com.cisco.pdm.gui.ServicePortEditor;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.acl.AccessList;
import com.cisco.pdm.pdmdata.acl.WebTypeAce;
import com.cisco.pdm.pdmdata.config.StaticRoute;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

class WebTypeAceEditor implements Labelled, ActionListener, ItemListener 
{
    private final String DEFAULT_SYSLOG = "Default Syslog";
    private final String SYSLOG_ENABLED = "Syslog Enabled";
    private final String SYSLOG_DISABLED = "Syslog Disabled";

    public static final String ADD_TITLE = "Add Web Type ACE";
    public static final String EDIT_TITLE = "Edit Web Type ACE";

    /**
     * ace is the working entry, cloned by loadAce or created by updateAceFromForm. originalAce is
     * the list entry being edited, or null when adding.
     */
    private WebTypeAce ace = null;
    private AccessList acl = null;
    private WebTypeAce originalAce = null;
    private String savedText = null;

    /**
     * A shared log options panel, reset to mode 0, level index 6 and interval 300 whenever the
     * form is reset.
     */
    private RuleLoggingPanel logOptions = new RuleLoggingPanel(false);
    private AclFilterPanel form = new AclFilterPanel();
    private GroupChoiceHandler descriptionField =
        new GroupChoiceHandler(form.timeRange);
    /**
     * Set once the log dialog is opened; only then does updateAceFromForm copy log settings into
     * the entry.
     */
    private boolean logOptionsChanged = false;


    public WebTypeAceEditor(AccessList aclConfig) {
        acl = aclConfig;
        initListeners();
    }


    /**
     * The time range choice is bound to the current device here, and again on every loadAce.
     */
    private void initListeners() {
        descriptionField.setModel(AppContext.getDevice());

        form.moreOptionsButton.addActionListener(this);
        form.urlCheckbox.addItemListener(this);
        form.tcpCheckbox.addItemListener(this);
        form.denyCheckbox.addItemListener(this);
        form.permitCheckbox.addItemListener(this);
        form.portPanel.addBrowseListener();
        form.portPanel.addOperatorListener();
        form.netmaskChoice.addItemListener(this);
        form.serviceChoice.addItemListener(this);
        logOptions.setValues(0, 6, 300);
    }


    /**
     * Reuses the current entry if there is one, so values not shown on the form carry over;
     * otherwise it creates an entry bound to the list.
     */
    private void updateAceFromForm() {	
        if (ace == null) {
            ace = new WebTypeAce(acl);
        }

        // Action code 0 means permit and 1 means deny, matching how loadAce selects the
        // checkboxes.
        ace.setAction(form.permitCheckbox.getState() ? 0 : 1);
        ace.setWebType(form.urlCheckbox.getState() ? "url" : "tcp");


        // a URL entry stores the scheme and address, or just "any"
        if (ace.getWebType().equals("url")) {
            if (!form.serviceChoice.getSelectedItem().equals("any")) 
                ace.setUrl(form.serviceChoice.getSelectedItem() +"://"+ form.urlField.getText());
            else ace.setUrl(form.serviceChoice.getSelectedItem());
        } else {
            // read the IP address, wildcard mask, and port spec from the form
            ace.setAddress(IpAddress.parseAddress(form.ipAddressField.getText()));
            // The mask text from the choice is stored as the entry's wildcard.
            ace.setWildcard(new SubnetMask(form.netmaskChoice.getSelectedText()));
	
            // options field is used for port spec
            ServiceSpec service = (ServiceSpec) ServicePortEditor.buildPortItem(
                form.portPanel, 6, true, true);

                // buildPortItem can throw IllegalArgumentException. pdmValidate calls it first, so
                // bad port input is reported before this point.
                ace.setOptions(service);
        }

        // load up log options
        if (logOptionsChanged == true) {
            // Log fields change only if the mode differs, or if the mode is 2 and the level or
            // interval differs. Level and interval are stored only in mode 2.
            if (logOptions.getLoggingMode() != ace.getLogMode() ||
            	(ace.getLogMode() == 2 && 
            	(logOptions.getSyslogLevelIndex() != ace.getLogCount() ||
                logOptions.getIntervalValue() != ace.getLogInterval()))) {

                ace.setLogMode(logOptions.getLoggingMode());
                if (ace.getLogMode() == 2) {
                    ace.setLogCount(logOptions.getSyslogLevelIndex());
                    ace.setLogInterval(logOptions.getIntervalValue());
                }
            }
        }			

        // A null time range is stored as an empty string.
        ace.setTimeRange(descriptionField.getValue()==null? "" : descriptionField.getValue());
    }


    public WebTypeAce getAce() {
        return ace;
    }


    /**
     * A new entry always counts as modified, and for an edit any difference in the entry counts.
     * Otherwise the remark text is split into lines and compared with the original remarks, with
     * two empty remark sets counting as equal.
     */
    public boolean isModified() {
        if (originalAce == null) {
            return true;
        } else if (!originalAce.equals(ace)) {
            return true;
        } else if (originalAce.getRemarks().length == 0 && form.descriptionArea.getText().length() == 0) {
            return false;
        }

        return !Arrays.equals(originalAce.getRemarks(), AccessList.splitLines(form.descriptionArea.getText()));
    }


    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == form.moreOptionsButton) {
            showLogOptions();
        }
    }


    /**
     * Switching between URL and TCP mode enables the matching controls. Choosing "any" as the
     * service disables the URL field, because the stored URL is then just "any".
     */
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        if (source == form.urlCheckbox || source == form.tcpCheckbox) {
            updateControlStates();
        }
		
        if (source == form.serviceChoice) {
            form.urlField.setEnabled(!form.serviceChoice.getSelectedItem().equals("any"));
            form.urlField.setEditable(!form.serviceChoice.getSelectedItem().equals("any"));
        }
    }


    /**
     * Address, mask, labels and port controls are enabled only in TCP mode, and the service choice
     * only in URL mode. The URL field needs URL mode and a service other than "any".
     */
    public void updateControlStates() {
        form.netmaskChoice.setEnabled(form.tcpCheckbox.getState());
        form.ipAddressField.setEnabled(form.tcpCheckbox.getState());
        form.ipAddressField.setEditable(form.tcpCheckbox.getState());
        form.ipAddressLabel.setEnabled(form.tcpCheckbox.getState());
        form.maskLabel.setEnabled(form.tcpCheckbox.getState());
        ServicePortEditor.setPanelEnabled(form.portPanel, form.tcpCheckbox.getState());

        form.serviceChoice.setEnabled(form.urlCheckbox.getState());
        form.schemeSeparatorLabel.setEnabled(form.urlCheckbox.getState());
        form.urlField.setEnabled(
            !form.serviceChoice.getSelectedItem().equals("any") && form.urlCheckbox.getState());
        boolean v = !form.serviceChoice.getSelectedItem().equals("any") &&
        form.urlCheckbox.getState();
        form.urlField.setEditable(
            !form.serviceChoice.getSelectedItem().equals("any") && form.urlCheckbox.getState());
	
    }


    /**
     * Must be called before the editor is shown for each add or edit. It replaces the list and the
     * original entry and discards any working entry.
     */
    public void loadAce(AccessList aclConfig, WebTypeAce aclAce) {
        acl = aclConfig;
        originalAce = aclAce;
        ace = null;

        descriptionField.setModel(AppContext.getDevice());

        // The form is reset first, so fields of the unused mode and missing remarks show defaults.
        resetForm();
        if (originalAce != null) {
            // Edits go to a clone, and the original stays in the list until commitAce replaces it.
            ace = (WebTypeAce) originalAce.clone();			

            if (ace.getAction() == 0) {		
                form.actionGroup.setSelectedCheckbox(form.permitCheckbox);
            } else {
                form.actionGroup.setSelectedCheckbox(form.denyCheckbox);
            }


            if (ace.getWebType().equals("url")){
                form.protocolGroup.setSelectedCheckbox(form.urlCheckbox);
                if (ace.getUrl().equals("any")){
                    form.serviceChoice.select("any");
                    form.urlField.setEnabled(false);
                    form.urlField.setEditable(false);
                }else{ 
                	// For a stored URL other than "any", the WebTypeAce helpers split it into the
                	// text after the scheme, which goes to the field, and the scheme, which goes
                	// to the choice.
                	form.urlField.setText(ace.stripScheme(ace.getUrl()));
                    form.serviceChoice.select(ace.getScheme(ace.getUrl()));
                 }
                updateControlStates();
            } else {
                form.protocolGroup.setSelectedCheckbox(form.tcpCheckbox);
                updateControlStates();
                // An all-zero address fills both the address and the mask with 0.0.0.0. Otherwise
                // the stored wildcard is looked up in the mask choice, and a failed lookup is only
                // printed.
                if (ace.getAddress().equalsString("0.0.0.0")) {
                    form.ipAddressField.setText("0.0.0.0");
                    form.netmaskChoice.selectNetmask("0.0.0.0");
                } else {
                    form.ipAddressField.setText(ace.getAddress().toString());

                    try { 
                        form.netmaskChoice.selectNetmask(ace.getWildcard().toString());	
                    } catch (Exception ex) { ex.printStackTrace(); }
                }

                // options field is used for port spec
                if (ace.getOptions() != null) {
                    ServicePortEditor.populatePanel(ace.getOptions(), form.portPanel);
                }
            }


            // display log syslog 
            int logState = ace.getLogMode();
            // Log mode 2 shows the enabled label, 1 the disabled label, and anything else the
            // default; showLogOptions uses the same mapping.
            if (logState == 2) {
                form.aclTitleLabel.setText(SYSLOG_ENABLED);
            } else if (logState == 1) {
                form.aclTitleLabel.setText(SYSLOG_DISABLED);
            } else {
                form.aclTitleLabel.setText(DEFAULT_SYSLOG);
            }

            // Remark lines are joined with newline characters; for example, ["a", "b"] becomes
            // "a\nb" in the description area.
            String[] lines = ace.getRemarks();
            String text = "";

            if (lines != null) {
                for (int i = 0; i < lines.length; i++) {
                    if (i > 0) {
                        text = text + "\n" + lines[i];
                    } else {
                        text = lines[i];
                    }
                }
            }

            if (text != "") {
                form.descriptionArea.setText(text);
            }
			
            if (ace.getTimeRange() != "") {
                descriptionField.select(ace.getTimeRange());
            }

	
        } else {
            resetForm();
        }

        // The list name label is left unchanged when the list has no name.
        if (acl.getName() != null && acl.getName() != "") {
            form.aclNameLabel.setText(acl.getName());
        }
    }


    public Panel getPanel() {
        return form;
    }


    /**
     * Checks run in order and stop at the first failure with a message. TCP mode checks address,
     * mask and port spec, URL mode checks URL syntax and length, and both then check remarks and
     * duplicates.
     */
    public boolean pdmValidate() {
        if (form.tcpCheckbox.getState()) {
            // Result codes 1, 2 and 3 map below to the address, mask and mismatch messages; any
            // other code passes.
            int messageNumber = StaticRoute.validate(
                form.ipAddressField.getText().trim(),
                form.netmaskChoice.getSelectedText().trim());

            if (messageNumber == 1) {
    		PromptDialog.displayMessage(this, "IP Address is not valid. ", 2);
                return false;
            } else if (messageNumber == 2) {
                PromptDialog.displayMessage(this, "Netmask is not valid. ", 2);
                return false;

            } else if (messageNumber == 3) {
                PromptDialog.displayMessage(this,
                    "The address mask does not match the IP address. \n" +
                    "To specify a host, use address mask 255.255.255.255. To specify a network, " +
                    "for example 192.168.0.0/16, use address mask 255.255.0.0.",
                    2);
                return false;
            }	

            // The port spec is built here only to see whether it throws. The result is discarded
            // and built again in updateAceFromForm.
            try { 
                ServicePortEditor.buildPortItem(
                    form.portPanel, 6, true, true);
            } catch (IllegalArgumentException e) {
                PromptDialog.displayMessage(form, e.getMessage(), 2);
                return false;
            }
            
        } else {
        	           	
        	// A service of "any" needs no URL, so URL mode then skips straight to the remarks
        	// check.
        	if (!form.serviceChoice.getSelectedItem().equals("any")){
        	       	try{
        	   		new URL("http://" + form.urlField.getText().trim());
        	  	}catch(MalformedURLException e){
        	    	PromptDialog.displayMessage(form,"Invalid URL format",2);
        	    	return false;
        	 	}
        		// The shared text check also caps the URL field at 256 characters.
        		if(!FeatureFlags.validateTextInput((Object) form, (Component) form.urlField, 256)) return false;
        	}
        }

        String error = FirewallUtils.validateDescription(form.descriptionArea.getText());

        if (error != null) {
            PromptDialog.displayMessage(this, error, 2);
            return false;
        }

        // The entry is built before the duplicate search, so ace holds the form values even when
        // the search then rejects it.
        updateAceFromForm();
        int duplicateAce = ace.findInList(acl);

        // A match at the original entry's own index is the entry being edited and is allowed; a
        // match at any other index rejects.
        if (duplicateAce != -1 &&
                duplicateAce != acl.indexOf(originalAce)) {
            PromptDialog.displayMessage(form,
                "ACE already exists with same configuration parameters in " +
                "ACL",	2);
            return false;
        }

        return true;
    }

    public boolean pdmCancel() {
        return true;
    }


    public String pdmGetHelpURL() {
        return "ae_web_type_ace";
    }


    /**
     * Opening the dialog marks log options as changed even if the user cancels. The dialog starts
     * from the entry's current log values, or, when no entry exists yet, from mode 0 with the
     * panel's last level and interval.
     */
    private void showLogOptions() {
        logOptionsChanged = true;

        if (ace != null) {
            logOptions.setValues(ace.getLogMode(), ace.getLogCount(),
                ace.getLogInterval());
        } else {
            logOptions.setValues(0, logOptions.getSyslogLevelIndex(),
                logOptions.getIntervalValue());
        }

	   int choice = FrameDialog.showDialog(form, "Log Options", true, logOptions, 
            "OK", "Cancel", "Help", logOptions, null);
       
        if ( choice == FrameDialog.RESULT_OK) {
            int logState = logOptions.getLoggingMode();
            if (logState == 2) { 
                form.aclTitleLabel.setText(SYSLOG_ENABLED);  
	   } else if (logState == 1) { 
		   form.aclTitleLabel.setText(SYSLOG_DISABLED);  
	   } else {
                form.aclTitleLabel.setText(DEFAULT_SYSLOG);  
	   }
        	   // With an entry present, OK writes all three log values straight into it. Without
        	   // one, updateAceFromForm copies them later because the changed flag is set.
        	   if (ace != null) {
        		   ace.setLogInterval(logOptions.getIntervalValue());
        		   ace.setLogMode(logOptions.getLoggingMode());
        		   ace.setLogCount(logOptions.getSyslogLevelIndex());
        	   }
        }
    }


    /**
     * The defaults are permit, URL mode with "any", empty fields, no time range or remarks, a
     * reset and disabled port panel, default log settings, and a cleared changed flag.
     */
    private void resetForm() {	
        form.actionGroup.setSelectedCheckbox(form.permitCheckbox);
        form.protocolGroup.setSelectedCheckbox(form.urlCheckbox);
        form.serviceChoice.select("any");
        updateControlStates();
        form.urlField.setText("");
        form.ipAddressField.setText("");
        form.netmaskChoice.clearSelection();
        descriptionField.select("");
        form.descriptionArea.setText("");

        ServicePortEditor.resetServiceMatch(form.portPanel);
        ServicePortEditor.setPanelEnabled(form.portPanel, false);
        form.aclTitleLabel.setText(DEFAULT_SYSLOG);
        logOptions.setValues(0, 6, 300);
        logOptionsChanged = false;
    }


    /**
     * A new entry is added to the list. An edited entry replaces the original at the original's
     * index, and originalAce is then cleared. Remarks are applied after the entry is placed.
     */
    public void commitAce() {	
        if (originalAce == null) {
            acl.addChild(ace);
        } else {
            acl.setChild(ace, acl.indexOf(originalAce));
            originalAce = null;
        }

        applyDescription(ace);
    }


    /**
     * Existing remarks are always removed. New remarks are set only from non-blank text, so blank
     * text leaves none.
     */
    public void applyDescription(WebTypeAce target) {;
        target.removeRemarks();

        if (form.descriptionArea.getText().trim().length() != 0) {
            target.setRemarksText(form.descriptionArea.getText());
        }
    }

    /**
     * Reports whether the time range choice has changed.
     */
    public boolean isDescriptionValid(){
        return descriptionField.isChanged();
    }
}
