/*
 * Drives a route redistribution editor on a RouteRedistributionPanel for one OSPF process. The
 * constructor fills the panel either from an existing OspfRedistribution, with the source protocol
 * locked, or with defaults for a new one. It then listens to the process choice and source
 * checkboxes to keep dependent controls in step. pdmValidate gathers every input problem into one
 * message. Only when there are none does saveRedistribution create the OspfRedistribution if
 * needed, attach it to the chosen process and copy the fields into it.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import symantec.itools.widgets.BorderedPanel;

class OspfRedistributionPage implements com.cisco.pdm.gui.widgets.Labelled,
        ItemListener {

    private RouteRedistributionPanel panel;
    /**
     * Null means the page is creating a new entry; saveRedistribution then replaces it with the
     * created object, and later saves edit that object.
     */
    private OspfRedistribution redistribution;

    /** The model's redistribute type for each source index used here (0 OSPF, 1 static, 2 connected). */
    private static final int[] SOURCE_TYPES = {
        OspfRedistribution.TYPE_OSPF, OspfRedistribution.TYPE_STATIC, OspfRedistribution.TYPE_CONNECTED };

    OspfRedistributionPage(OspfRedistribution redistribution) {
        this.panel = new RouteRedistributionPanel();
        this.redistribution = redistribution;
        // The fields are filled before the listeners are attached, so the handler only reacts to
        // later changes.
        populateFields();
        registerListeners();
    }

    Panel getPanel() {
        return panel;
    }

    OspfRedistribution getRedistribution() {
        return redistribution;
    }

    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        // Changing the process rebuilds the list of other processes so it never offers the
        // selected one. Toggling any source checkbox enables the match checkboxes and the process
        // option only while OSPF is checked.
        if (source == panel.processChoice) {
            populateOtherProcessList();
        } else {
            setContainerEnabled(panel.matchGroup, panel.ospfCheck.getState());
            panel.protocolOptionChoice.setEnabled(panel.ospfCheck.getState());
        }
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_redistribution";
    }

    public boolean pdmValidate() {
        OspfManager ospfManager = AppContext.getDevice().getReferences().getOspfManager();
        // The process choice holds process IDs as text, so the selection is parsed back to an int
        // to look up the process.
        int processId = Integer.parseInt(panel.processChoice.getSelectedItem());
        OspfProcess process = ospfManager.getProcessById(processId);
        // source type: 0 = OSPF, 1 = static, 2 = connected
        int sourceType = 0;
        // The checks run static, then connected, then OSPF, and sourceType stays 0 when none is
        // checked; SOURCE_TYPES maps the index to the model's type.
        if (panel.staticCheck.getState()) {
            sourceType = 1;
        } else if (panel.connectedCheck.getState()) {
            sourceType = 2;
        } else if (panel.ospfCheck.getState()) {
            sourceType = 0;
        }
        // Validate user input
        String message = "";
        // The duplicate check applies only when creating; editing an existing entry skips it.
        if (process.getNeighbor(SOURCE_TYPES[sourceType]) != null && null == redistribution) {
            message += "Redistribution has already been defined for the selected protocol. Please select another protocol.\n";
        }
        if (sourceType == 0) {
            // An empty option list, as when the device has a single process, has no selected item
            // and so adds this message.
            if (panel.protocolOptionChoice.getSelectedItem() == null) {
                message += "You need another OSPF process running in the device for this protocol.  Please enable another OSPF Process and select that process.\n";
            }
        }
        String metric = panel.metricValueField.getText().trim();
        String metricType = panel.metricTypeChoice.getSelectedItem().trim();
        String tag = panel.tagValueField.getText().trim();
        String map = panel.routeMapField.getText().trim();
        // An empty tag is checked as -1, and each validator is treated as returning 0 for an
        // acceptable value.
        if (0 != OspfRedistribution.validateTag(tag.length() == 0 ? -1 : Long.parseLong(tag))) {
            String mesg = "Tag must be in the range of 0 to " + OspfRedistribution.maxTagValue() + ".";
            message += mesg + "\n";
        }
        // Metric, metric type and route map are each checked only when non-empty.
        if (metric.length() > 0) {
            int val = Integer.parseInt(metric);
            if (0 != OspfRedistribution.validateMetric(val)) {
                message += MessageStrings.ospfRedistributeMetricMessage + "\n";
            }
        }
        if (metricType.length() > 0) {
            if (0 != DefaultInformation.validateMetricType(metricType)) {
                message += "Metric type must be in the range of 1 to 2.\n";
            }
        }
        if (map.length() > 0) {
            if (0 != OspfRedistribution.validateRouteMap(map)) {
                message += "The route map name must be between 1 and 58 " +
                        "characters in length.\n";
            }
        }
        if (message.length() > 0) {
            PromptDialog.displayMessage(panel, message, 2);
            return false;
        } else {
            // Saving happens only after every check passes, so invalid input never reaches the
            // model.
            saveRedistribution();
            return true;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // private section
    //////////////////////////////////////////////////////////////////////

    private void saveRedistribution() {
        // Only a new entry is created and attached to its process; an existing one is updated in
        // place.
        if (redistribution == null) {
            int processId = Integer.parseInt(panel.processChoice.getSelectedItem());
            // create a new redistribution, we need to find out the source type:
            // static, connected or ospf first. If the source type is OSPF we
            // have to read one more value.
            Checkbox checks[] = {
                    panel.ospfCheck,
                    panel.staticCheck,
                    panel.connectedCheck
            };
            int sourceType;

            // Stops at the first checked box in the order OSPF, static, connected. For example,
            // with only connected checked the loop ends at 2, which SOURCE_TYPES maps to
            // TYPE_CONNECTED.
            for (sourceType = 0; sourceType <= 2 && !checks[sourceType].getState(); sourceType++) {
                ;
            }
            // sourceType 0 is reserved for OSPF, so which OSPF process number
            // is determined in the following statement:
            int otherProcess = -1;
            // For static and connected sources the other process stays -1; only an OSPF source
            // reads a second process ID from the option list.
            if (sourceType == 0) {
                otherProcess = Integer.parseInt(panel.protocolOptionChoice.getSelectedItem());
            }
            redistribution = new OspfRedistribution(processId, SOURCE_TYPES[sourceType], otherProcess);
            // add the new redistribution to the OSPF process
            AppContext.getDevice().getReferences().getOspfManager().getProcessById(processId).addNeighbor(redistribution);
        }
        // now build the redistribution, we have to check what check boxes
        // and other fields are selected and what values are entered in the
        // string fields.
        switch (redistribution.getRedistributeType()) {
            // The five route-match checkboxes are copied only for an OSPF source; static and
            // connected sources leave those settings unchanged.
            case OspfRedistribution.TYPE_OSPF:
                redistribution.setInternalRoute(panel.internalCheck.getState());
                redistribution.setMetricSet(panel.external1Check.getState());
                redistribution.setMetricTypeSet(panel.external2Check.getState());
                redistribution.setExternalRoute(panel.nssaExternal1Check.getState());
                redistribution.setNssaRoute(panel.nssaExternal2Check.getState());
                break;
            case OspfRedistribution.TYPE_STATIC:
            case OspfRedistribution.TYPE_CONNECTED:
                break;
        }
        // The choice holds "1" then "2", so the index plus one is the metric type: selecting "2"
        // gives index 1 and type 2.
        redistribution.setMetricType(panel.metricTypeChoice.getSelectedIndex() + 1);
        String tmp_metric = panel.metricValueField.getTrimmedText();
        // Empty metric and tag fields are stored as -1, the same value pdmValidate uses for an
        // empty tag.
        redistribution.setMetric(tmp_metric.length() == 0 ? -1 : Integer.parseInt(tmp_metric));
        redistribution.setRouteMapChecked(panel.routeMapField.getTrimmedText());
        redistribution.setSubnets(panel.useSubnetsCheck.getState());
        String tmp = panel.tagValueField.getTrimmedText();
        redistribution.setTag(tmp.length() == 0 ? -1 : Long.parseLong(tmp));
    }

    /**
     * Enables or disables only the Checkbox children of the group; other component types inside it
     * are left unchanged.
     */
    private void setContainerEnabled(BorderedPanel c, boolean state) {
        Component components[] = c.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Checkbox) {
                ((Checkbox) components[i]).setEnabled(state);
            }
        }
    }

    private void populateFields() {
        if (redistribution != null) {
            // existing redistribution being edited
            // disable protocol checkbox group
            setContainerEnabled(panel.protocolGroup, false);
            // While editing, the process list holds only the entry's own process ID, so no other
            // process can be selected.
            panel.processChoice.addItem("" + redistribution.getProcessId());
            // all we can change now are the advanced features. Find out
            // which source type was redistributed.
            switch (redistribution.getRedistributeType()) {
                case OspfRedistribution.TYPE_OSPF:
                    panel.protocolOptionChoice.addItem("" + redistribution.getInstanceId());
                    panel.ospfCheck.setState(true);
                    setContainerEnabled(panel.matchGroup, true);
                    panel.internalCheck.setState(redistribution.isInternalRoute());
                    panel.external1Check.setState(redistribution.isMetricSet());
                    panel.external2Check.setState(redistribution.isMetricTypeSet());
                    panel.nssaExternal1Check.setState(redistribution.isExternalRoute());
                    panel.nssaExternal2Check.setState(redistribution.isNssaRoute());
                    break;
                case OspfRedistribution.TYPE_STATIC:
                    panel.staticCheck.setState(true);
                    break;
                case OspfRedistribution.TYPE_CONNECTED:
                    panel.connectedCheck.setState(true);
                    break;
                default:
                    break;
            }
            panel.useSubnetsCheck.setState(redistribution.isSubnets());
            // The metric types must be added before select can pick the stored type, which
            // replaces the type 2 default set there.
            populateMetricTypes();
            panel.metricTypeChoice.select("" + redistribution.getMetricType());
            panel.metricValueField.setText(redistribution.getMetricString());

            panel.tagValueField.setText(redistribution.getTagString());
            panel.routeMapField.setText(redistribution.getRouteMap());
        } else {
            // new redistribution, populate with defaults
            // populate OSPF process list, pick a default
            panel.processChoice.setEnabled(true);
            populateProcessList();
            // With fewer than two processes there is no other process to redistribute from, so the
            // OSPF source is disabled.
            if (AppContext.getDevice().getReferences().getOspfManager().getAllProcessIds().length < 2) {
                panel.ospfCheck.setEnabled(false);
                panel.protocolOptionChoice.setEnabled(false);
            } else {
                // list every OSPF process other than the one
                // which is selected in the panel.processChoice field:
                populateOtherProcessList();
                panel.protocolOptionChoice.setEnabled(true);
            }
            // Static is the default source for a new entry, so the match checkboxes start disabled
            // and the process option follows the OSPF checkbox state.
            panel.staticCheck.setState(true);
            setContainerEnabled(panel.matchGroup, false);
            panel.protocolOptionChoice.setEnabled(panel.ospfCheck.getState());
            populateMetricTypes();
        }
    }

    private void populateProcessList() {
        // Clearing the choice first keeps a repeated call from adding duplicate IDs.
        panel.processChoice.removeAll();
        String[] listItems = AppContext.getDevice().getReferences().getOspfManager().getAllProcessIds();
        for (int i = 0; i < listItems.length; i++) {
            panel.processChoice.addItem(listItems[i]);
        }
    }

    private void populateOtherProcessList() {
        panel.protocolOptionChoice.removeAll();
        String[] listItems = AppContext.getDevice().getReferences().getOspfManager().getAllProcessIds();
        String processId = panel.processChoice.getSelectedItem();
        // Skips the ID selected in the process choice; for example, with IDs "1" and "2" and "1"
        // selected, only "2" is offered.
        for (int i = 0; i < listItems.length; i++) {
            if (!listItems[i].equals(processId)) {
                panel.protocolOptionChoice.addItem(listItems[i]);
            }
        }
    }

    private void populateMetricTypes() {
        // Adds items without clearing, so it is called once per page, from one branch of
        // populateFields.
        panel.metricTypeChoice.addItem("1");
        panel.metricTypeChoice.addItem("2");
        panel.metricTypeChoice.select("2"); // make type 2 default
    }

    private void registerListeners() {
        panel.processChoice.addItemListener(this);
        panel.staticCheck.addItemListener(this);
        panel.connectedCheck.addItemListener(this);
        panel.ospfCheck.addItemListener(this);
    }
}
