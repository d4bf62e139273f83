package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaRange;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

/**
 * Validates and stores data entered by the user in a route summarization
 * request dialog box.
 */
class RouteSummaryEditor implements Labelled, ItemListener {

    /* instance data */
    private AreaRangePanel2 panel = new AreaRangePanel2();

    /** The object specifying the current summary's data */
    private AreaRange summary;


    /**
     * Constructor.
     *
     * @param summary The range summary to be edited. Use null if none.
     */
    RouteSummaryEditor(AreaRange summary) {
        // Setup listeners
        panel.processChoice.addItemListener(this);
        // Set the summary
        this.summary = summary;
        // Perform common initialization
        init();
    }

    /**
     * Get the panel view.
     *
     * @return This panel's 'view' component.
     */
    Panel getPanel() {
        return panel;
    }

    /**
     * Gets the final range summary after the 'pdmValidate()' method has been
     * called.
     *
     * @return The final summary reference.
     */
    AreaRange getSummary() {
        return this.summary;
    }

    private void init() {
        loadProcesses();
        if (summary != null) {
            // For an existing summary, the process and area are locked; only the address, mask and
            // advertise flag can change.
            panel.processChoice.setEnabled(false);
            panel.areaChoice.setEnabled(false);
            // The process choice is matched against the text of getAreaId(), and loadAreas uses
            // the same value as the process ID.
            panel.processChoice.select(Integer.toString(summary.getAreaNumber()));
            panel.areaChoice.select(summary.getAreaString());
            panel.ipField.setText(summary.getNetwork());
            try {
                // If the stored mask is rejected, the mask field keeps its previous contents.
                panel.netmaskField.selectItem(summary.getNetmask());
            }
            // A SubnetMask validation error. Ignore, since the D/B should have valid data.
            catch (PropertyVetoException pve) {}  
            panel.advertiseBox.setState(summary.isAdvertise());
        }
    }

    /**
     * Loads the process selection panel with the current processes in the
     * device. If there are some, the first one is selected and the area choicer
     * for that process is loaded into the panel.
     */
    private void loadProcesses() {
        String[] processIds = AppContext.getDevice().getReferences().getOspfManager().getAllProcessIds();
        for (int i = 0; i < processIds.length; i++) {
            panel.processChoice.add(processIds[i]);
        }
        // With no processes, the area choice stays empty, and pdmValidate reports both missing
        // selections.
        if (processIds.length > 0) {
            panel.processChoice.select(0);
            loadAreas();
        }
    }

    /**
     * Loads the currently selected process' area choicer with its areas. If
     * there is none, this is a no-op.
     */
    private void loadAreas() {
        // The list is emptied first because this runs again on every process change.
        panel.areaChoice.removeAll();
        String selectedProcess = panel.processChoice.getSelectedItem();
        if (selectedProcess == null || selectedProcess.length() < 1)
            return;
        // When a summary is being edited, its own value decides which process's areas are listed,
        // not the current selection.
        int processId = summary != null ?
            summary.getAreaNumber() :
            Integer.parseInt(selectedProcess);
        AreaConfig[] areas =
            AppContext.getDevice().getReferences().getOspfManager().getProcessById(processId).getInterfaces();
        for (int i = 0; i < areas.length; i++) {
            panel.areaChoice.add(areas[i].getAreaId());
        }
    }

    /**
     * Validates the user's route summary selection and summary parameters.
     *
     * @return true if valid, false if not.
     */
    public boolean pdmValidate() {
        String error = "";
        IpAddress ip = null;
        SubnetMask mask = null;

        String selectedProcess, selectedArea, ipString, maskString;

        // Get the user's selections from the editor panel.
        selectedProcess = panel.processChoice.getSelectedItem();
        selectedArea = panel.areaChoice.getSelectedItem();
        ipString = panel.ipField.getText().trim();
        maskString = panel.netmaskField.getSelectedText().trim();

        // Validate the selected process
        if (selectedProcess == null || selectedProcess.length() < 1) {
            error = "Please enable an OSPF Process or select one from drop-down list.\n";
        }

        // Validate the selected area
        if (selectedArea == null || selectedArea.length() < 1) {
            error += "Please create an OSPF Area or select one from drop-down list.\n";
        }

        // Validate the IP address
        try {
            ip = new IpAddress(ipString);
            // The text is replaced with the parsed address's string, so the range checks below use
            // that form. The mask is handled the same way.
            ipString = ip.toString();
        }
        catch (NumberFormatException nfe) {
            error += "Cannot interpret the IP address: " + ipString + 
                " for IP Address.\n";
        }

        // Validate the mask
        try {
            mask = new SubnetMask(maskString);
            maskString = mask.toString();
        }
        catch (NumberFormatException nfe) {
            error += "Cannot interpret the address mask: " + maskString + 
                " for Netmask.\n";
        }

        // Check the address/mask combination
        if (ip != null && mask != null) {
            // A result of 0 passes. 1001 and 11 get the specific messages below, and any other
            // nonzero value gets the general one.
            int comparison = AreaRange.validateRange(ipString, maskString);
            if (1001 == comparison) {
                error += "Invalid combination of IP address and Network Mask " + 
                         "represents the default.\n";
            }
            else if (11 == comparison) {
                error += "Netmask is not valid. ";
            }
            else if (0 != comparison) {
                error += "Invalid combination of IP address and Network Mask.\n";
            }
        }

        // In error state?
        if (error.length() > 0) {
            // All problems are reported in one prompt. The checks after this point dereference ip
            // and mask, which are non-null only when no error was recorded.
            PromptDialog.displayMessage(panel, error, 2);
            return false;
        }

        // Verify that the ADDRESS AND MASK combination is a valid summary.
        if (ip.equalsAddress(ip.and(mask)) == false) {
            String msg =  "The address mask does not match the IP address. \nTo specify a host, use address mask 255.255.255.255. To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.";
            PromptDialog.displayMessage(panel, msg, 2);
            return false;
        }

        // Verify that there is no other range containing this
        AreaConfig containingArea = findContainingArea(ipString, maskString);
        // An existing range at this address and mask is an error unless it is the summary being
        // edited, so re-saving an unchanged summary passes.
        if (containingArea != null &&
            containingArea.getRange(ipString, maskString) != summary) {
            String msg = ip + "/" + mask +" is already summarized in area " +
            containingArea.getAreaId() + " in OSPF process " + 
            containingArea.getProcessId() + ".";
            PromptDialog.displayMessage(panel, msg, 2);
            return false;
        }

        // All is well. Apply to device.
        saveSummary();
        return true;
        
    }

    /**
     * Saves the route summary in the device's configuration. It is assumed that
     * the data has been validated against design rules. (ie
     * pdmValidate() has been called against this object.)
     */
    private void saveSummary() {
        // Save the data
        String selectedProcess, selectedArea, ipString, maskString;
        int processId;
        selectedProcess = panel.processChoice.getSelectedItem();
        selectedArea = panel.areaChoice.getSelectedItem();
        ipString = panel.ipField.getText().trim();
        maskString = panel.netmaskField.getSelectedText().trim();
        boolean advertise = panel.advertiseBox.getState();
        // Process items come from getProcessIds, and pdmValidate required a non-empty selection
        // before this runs.
        processId = Integer.parseInt(selectedProcess);
        AreaConfig area = AppContext.getDevice().getReferences().getOspfManager().getProcessById(
            processId).getInterface(selectedArea);

        // If this is a new summary, create new object
        if (summary == null) {
            summary = new AreaRange(processId, selectedArea, ipString,
                                        maskString);
            area.addRange(summary);
        }
        else if (summary != area.getRange(ipString, maskString)) {
            // The address or mask no longer matches the original summary:
            // remove the original and add a new summary.
            area.removeRange(summary);
            summary = new AreaRange(processId, selectedArea, ipString,
                                        maskString);
            area.addRange(summary);
        }
        // Set the advertise flag
        summary.setAdvertise(advertise);
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return ("ae_route_summarization");
    }

    /* interface ItemListener */

    /**
     * Invoked when the current selection on the component has changed. The
     * component is assumed to be the 'processChoice' Choice object in this
     * case.
     *
     * @param event The event containing the 'source' item.
     */
    public void itemStateChanged(ItemEvent event) {
        // Only process changes reload the area list.
        if (event.getSource() != panel.processChoice)
            return;
        loadAreas();
    }


    /**
     * Looks for the AreaConfig of the selected process that already has a range
     * for ipString/mask.
     * @param ipString The IP address string. Validated as an IpAddress.
     * @param mask The network mask string. Validated as a SubnetMask.
     * @return the AreaConfig or null if not found.
     */
    private AreaConfig findContainingArea(String ipString, String mask) {
        int processId = Integer.parseInt(panel.processChoice.getSelectedItem());
        AreaConfig[] areas =
            AppContext.getDevice().getReferences().getOspfManager().getProcessById(
                processId).getInterfaces();
        AreaConfig area = null;
        // Returns the first area of the selected process that has a range at exactly this address
        // and mask. Other processes are not searched.
        for (int i = 0; i < areas.length; i++) {
            area = areas[i];
            if (area.getRange(ipString, mask) != null) { 
                return area;
            }
        }
        return null;
    }
}
