/*
 * Drives the IGMP parameters dialog. loadInterface fills the form from one interface of a
 * MulticastRouting configuration. pdmValidate checks the fields when the user confirms and, on
 * success, writes them back through saveParameters; pdmCancel lets a cancel through. The selected
 * interface, the configuration and its key are kept in fields set by loadInterface, so it must run
 * before the dialog is shown. Unchecking the enable box warns once for each interface that
 * forwards to this one, and ticks the box again unless the user confirms.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * Editor panel for editing IGMP interface parameters.
 */
class IgmpParametersEditor implements Labelled, ItemListener{
	private IgmpInterfacePanel dialogPanel = null;

    public static final int FIRST_INDEX = 0;
    /**
     * Stands for "no forward interface"; saveParameters stores it as an empty string, and the
     * table shows the same label for an empty value.
     */
    private String noneLabel = "--None--";

	public IgmpParametersEditor(IgmpInterfacePanel dialog) {
    	dialogPanel = dialog;
        dialogPanel.enableIgmpCheckbox.addItemListener(this);
	}

	public MulticastRouting getConfiguration() {
		return configuration;
	}

	/*
	 * Load info for a interface.
	 */
	public void loadInterface(MulticastRouting config, String pdmKey) {
	    // If the key matches no interface, the form is left as it was.
	    selectedInterface = config.getIgmpComponent().getFeature().getInterfaceByKey(pdmKey);
    	configuration = config;
		interfaceKey = pdmKey;
        if (null != selectedInterface) {
            // The choice is rebuilt on each load: the active interfaces other than the one being
            // edited, then the none label inserted at index 0.
            dialogPanel.forwardInterfaceChoice.removeAll();
            Interface[] interfaces = AppContext.getDevice().getActiveInterfaces();
            for(int i=0; i < interfaces.length; ++i){
                if(! interfaces[i].getNameIf().equals(selectedInterface.getInterface().getNameIf())){
                    dialogPanel.forwardInterfaceChoice.add(interfaces[i].getNameIf());
                }
            }

            dialogPanel.forwardInterfaceChoice.insert(noneLabel, FIRST_INDEX); //Default selection.
            
            dialogPanel.interfaceNameField.setText(selectedInterface.getInterface().getNameIf());
            dialogPanel.enableIgmpCheckbox.setState(selectedInterface.isEnabled());
            dialogPanel.versionChoice.select(String.valueOf(selectedInterface.getVersion()));
            dialogPanel.queryIntervalField.setText(String.valueOf(selectedInterface.getQueryInterval()));
            dialogPanel.queryTimeoutField.setText(String.valueOf(selectedInterface.getQueryTimeout()));
            dialogPanel.responseTimeField.setText(String.valueOf(selectedInterface.getMaxResponseTime()));
            dialogPanel.groupLimitField.setText(String.valueOf(selectedInterface.getLimit()));

            // A null forward interface selects the none label; any other value is selected by
            // name.
            if (null == selectedInterface.getForwardInterface()) {
                dialogPanel.forwardInterfaceChoice.select(noneLabel);
            } else {
                dialogPanel.forwardInterfaceChoice.select(selectedInterface.getForwardInterface());
            }
        }
	}

    /**
     * Checks run in a fixed order and stop at the first failure with a message and false. The
     * model is written only after all of them pass. For example, a query interval of "0" fails the
     * 1 to 3600 check and nothing is saved.
     */
    public boolean pdmValidate() {

        IgmpInterface iface = null;
        int ind = -1;

        // Enabling IGMP on a management-only interface needs a Yes; any result other than 1 stops
        // validation.
        if (selectedInterface.getInterface().isManagementOnly() &&
            dialogPanel.enableIgmpCheckbox.getState() == true) {

            String warningMessage = MessageFormat.format(
                "Interface {0} does not allow multicast data flow because it is configured as management interface. \n However this configuration can be saved. Do you want to continue?",
                new String[]{selectedInterface.getInterface().getNameIf()});
            int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Warning",
                    warningMessage, 0, "Yes", "No", null, null, null);
            if (result != 1) {
                return false;
            }
        }
        //2. Interface Query Interval.
        String data = dialogPanel.queryIntervalField.getText().trim();
        int intData;
        try {
            // Non-numeric input shows the same message as an out-of-range value.
            intData = Integer.parseInt(data);
        } catch(NumberFormatException e) {
            PromptDialog.displayMessage(this,
            "Query Interval should be between 1 and 3600. \nThe default value is 125.",
                                        3);
			return false;
		}
        if((intData < 1) || (intData > 3600)){
            PromptDialog.displayMessage(this,
            "Query Interval should be between 1 and 3600. \nThe default value is 125.",
                                        3);
			return false;
		}

        //3. Query Timeout.
        data = dialogPanel.queryTimeoutField.getText().trim();
        int queryValue;
        try {
            queryValue = Integer.parseInt(data);
        } catch(NumberFormatException e) {
            PromptDialog.displayMessage(this,
            "Query Timeout should be between 60 and 300. \nThe default value is 255.",
                                        3);
			return false;
		}
        // The interface's current timeout is accepted even outside 60 to 300 when left unchanged.
        // For example, a stored 255 left as "255" passes, while a typed "400" fails.
        if((!(data.equals(""+selectedInterface.getQueryTimeout()))) && ((queryValue < 60) || (queryValue > 300))) {
            PromptDialog.displayMessage(dialogPanel,
            "Query Timeout should be between 60 and 300. \nThe default value is 255.",
                                        3);
			return false;
		}

        //Response Time.
        data = dialogPanel.responseTimeField.getText().trim();
        try {
            intData = Integer.parseInt(data);
        } catch(NumberFormatException e) {
            PromptDialog.displayMessage(this,
                "Response Time should be between 1 and 12. \nThe default value is 10.", 3);
			return false;
		}
        if((intData < 1) || (intData > 12)) {
            PromptDialog.displayMessage(dialogPanel,
                "Response Time should be between 1 and 12. \nThe default value is 10.", 3);
			return false;
		}

        data = dialogPanel.groupLimitField.getText().trim();
        try {
            intData = Integer.parseInt(data);
        } catch(NumberFormatException e) {
            PromptDialog.displayMessage(this,
                "Group Limit should be between 1 and 500. \nThe default value is 500.", 3);
			return false;
		}

        if((intData < 1) || (intData > 500)){
            PromptDialog.displayMessage(dialogPanel,
                "Group Limit should be between 1 and 500. \nThe default value is 500.", 3);
			return false;
		}

        // The forward-interface check comes last because it can show prompts and enable IGMP on
        // another interface.
        if (!validateForwardInterface()) {
            return false;
        }

        /*
         * Save settings to the configuration model object.
         */
        saveParameters();
        return true;
    }

    /**
     * Order of checks: the none label passes at once; any configured PIM rendezvous point refuses;
     * choosing the interface itself refuses; a target that already forwards refuses; a
     * management-only target needs a Yes; a target with IGMP disabled is offered to be enabled.
     */
    private boolean validateForwardInterface() {
        String message = null;
        IgmpInterface IgmpInterface = null;

        String selectedName = dialogPanel.forwardInterfaceChoice.getSelectedItem().trim();
        String currentName = configuration.getIgmpComponent().getFeature().
                getInterfaceByKey(interfaceKey).getInterface().getNameIf();

        int pimRPCount = configuration.getPimComponent().getRpTable().size();

        if(selectedName.compareTo(noneLabel) == 0) {
            return true;
        }
        else if(pimRPCount > 0) {
            // There are RPs configured, disallow this.
            PromptDialog.displayMessage(this,
                "You cannot configure IGMP forwarding at this time.  PIM rendezvous " +
                "point configuration and IGMP forwarding are not supported " +
                "concurrently, and at least one PIM rendezvous point has already " +
                "been configured.", 3);
            return false;
        }
        else if(0 == selectedName.compareTo(currentName)) {
            PromptDialog.displayMessage(this,
                "The IGMP Forward Interface should be different from the interface being configured.", 3);
            return false;
        }
        else {
            /*
             * Get Forward Interface.
             */
            IgmpInterface = configuration.getIgmpComponent().getFeature().getInterfaceByName(selectedName);

            // A target counts as already forwarding only when its forward interface is non-null
            // and non-empty.
            if((null != IgmpInterface) && (null != IgmpInterface.getForwardInterface()) &&
               (0 != IgmpInterface.getForwardInterface().compareTo(""))) {
                final String text1 = "Interface '";
                final String text2 = "' is already forward enabled. It cannot "
                                     + "be configured as forward interface.";
                message = text1 + selectedName + text2;
            }
            if(null != message) {
                PromptDialog.displayMessage(this, message, 3);
                return false;
            }

            if((null != IgmpInterface) && IgmpInterface.getInterface().isManagementOnly()) {
                String warningMessage = MessageFormat.format(
                    "Forward Interface {0} does not allow multicast data flow because it is configured as management interface. \n However this configuration can be saved. Do you want to continue?",
                    new String[]{IgmpInterface.getInterface().getNameIf()});
                int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Warning",
                        warningMessage, 0, "Yes", "No", null, null, null);
                if (result != FrameDialog.RESULT_OK) {
                    return false;
                }
            }

            /*
             * Check for IGMP enabled on Forward Interface.
             */
            final String text3 = "IGMP is not enabled on the Forward interface '";
            final String text4 = "'.  Do you want to enable IGMP on this Interface now?";

            message = text3 + selectedName + text4;
            if((null != IgmpInterface) && !IgmpInterface.isEnabled()) {
                int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Warning",
                        message, 0, "Yes", "No", null, null, null);
                if(result == FrameDialog.RESULT_OK) {
                    // This enables IGMP on the target in the model right away, before this
                    // interface's own values are saved.
                    IgmpInterface.setEnabled(true);
                }
                // Validation passes whether or not the user agreed to enable the target.
                return true;
            }
        }
        return true;
    }

    /**
     * Scans the interfaces of the device held by AppContext, not the stored configuration. It asks
     * once for each interface whose forward interface is this one, and ticks the box again on any
     * answer other than RESULT_OK.
     */
    private void confirmDisableForwarding() {
        String text1, text2, text3;
        String name = configuration.getIgmpComponent().getFeature().
            getInterfaceByKey(interfaceKey).getInterface().getNameIf();

        Enumeration interfaces = AppContext.getDevice().getPoolConfig().getIgmpComponent().getFeature().valueEnumerator();
        while(interfaces.hasMoreElements()){
            IgmpInterface iface = (IgmpInterface)interfaces.nextElement();

            if(name.equals(iface.getForwardInterface())){
                text1 = "The interface  '";
                text2 = "' is being used as the forwarding interface for '";
                text3 = "'. Do you really want to disable IGMP on" +
                        " this interface.";

                String message = text1 + name + text2 + iface.getInterface().getNameIf() + text3;

                int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Warning",
                        message, 0, "Yes", "No", null, null, null);
                if (result != FrameDialog.RESULT_OK) {
                    dialogPanel.enableIgmpCheckbox.setState(true);
                }
            }
        }
	}

    private void saveParameters() {
        // Parses the fields pdmValidate has already parsed and range-checked; the version comes
        // from the choice.
        IgmpInterface ifc = configuration.getIgmpComponent().getFeature().getInterfaceByKey(interfaceKey);
        ifc.setEnabled(dialogPanel.enableIgmpCheckbox.getState());
        ifc.setVersion(Integer.parseInt(dialogPanel.versionChoice.getSelectedItem()));
        ifc.setQueryTimeout(Integer.parseInt(dialogPanel.queryTimeoutField.getText().trim()));
        ifc.setQueryInterval(Integer.parseInt(dialogPanel.queryIntervalField.getText().trim()));
        ifc.setMaxResponseTime(Integer.parseInt(dialogPanel.responseTimeField.getText().trim()));
        ifc.setLimit(Integer.parseInt(dialogPanel.groupLimitField.getText().trim()));

        String frwrdIfName = dialogPanel.forwardInterfaceChoice.getSelectedItem();

        // The none label is stored as an empty forward interface.
        if(frwrdIfName.compareTo(noneLabel) == 0){
            ifc.setForwardInterface("");
        }
        else {
            ifc.setForwardInterface(frwrdIfName);
        }
	}

	/*
	 * Edit cancelled, nothing to recover.
	 */
	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		return "configure_igmp_parameters";
	}

    /*
	 * Handles the enable IGMP checkbox.
	 */
    public void itemStateChanged(ItemEvent e){
        if(e.getSource() == dialogPanel.enableIgmpCheckbox) {
            // Only unchecking the box triggers the forwarding check.
            if(!dialogPanel.enableIgmpCheckbox.getState()){
                confirmDisableForwarding();
            }
        }
	}
	
	/**
	 * Set by loadInterface and read by the validation and save methods.
	 */
	IgmpInterface selectedInterface = null;
	private MulticastRouting configuration = null;
	private String interfaceKey = null;
}  // IgmpParametersEditor
