/*
 * Backs the add and edit dialog for one OSPF redistribution entry: which source protocol's routes
 * an OSPF process imports, with metric, metric type, tag, route map, subnets and, for an OSPF
 * source, match options. initialize fills the process, route-map and source combos from the
 * current device, then either loads an existing entry or sets defaults for adding. The item
 * listener keeps the source controls in line with the chosen radio and refreshes the other-OSPF
 * list when the process changes. isActive checks the input and reports the problems it finds
 * together. reset builds a fresh entry from the form; getEditedValue returns that entry and
 * isModified3 compares it with the original.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.routemap.RouteMapTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

/**
 * Edit OSPF Redistribution entries.
 * <p/>
 * Redistribution type codes: 0 OSPF, 1 EIGRP, 2 RIP, 3 static,
 * 4 connected, 5 BGP. Mode 2 is edit, mode 3 is add.
 */
class RedistributionEntryEditor implements EditableItem,
        ItemListener, ActionListener {
    private RedistributionPanel form;
    /**
     * Entry passed to initialize. The form never writes to it, because reset builds a separate
     * object.
     */
    private OspfRedistribution originalEntry;
    /**
     * Null until reset runs, and rebuilt from the form on every reset.
     */
    private OspfRedistribution entry;
    /**
     * 2 edits an existing entry and 3 adds one. Edit mode locks the process combo.
     */
    private int mode;
    /**
     * Only the route-map chooser needs this; the no-argument constructor leaves it null.
     */
    private ManagerApplet context;


    /**
     * Builds the form and wires the listeners; the applet constructor runs this first.
     */
    RedistributionEntryEditor() {
        form = new RedistributionPanel();
        addListeners();
    }

    RedistributionEntryEditor(ManagerApplet applet) {
        this();
        this.context = applet;
    }

    /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.EditableItem#getComponent2()
    */
    @Override
    public Component getComponent2() {
        return form;
    }
    /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.EditableItem#getEditedValue()
    */
    @Override
    public Object getEditedValue() {
        return entry;
    }
    /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.EditableItem#isModified3()
    */
    @Override
    public boolean isModified3() {
        // Depends on OspfRedistribution.equals, and on reset having built entry.
        return !entry.equals(originalEntry);
    }
    /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.EditableItem#getTitle()
    */
    @Override
    public String getTitle() {
        return mode == 2 ?
                "Edit OSPF Redistribution Entry" :
                "Add OSPF Redistribution Entry";
    }
    /* (non-Javadoc)
    * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
    */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Changing the OSPF process rebuilds the list of other processes, since a process is not
        // offered as its own source. Any other event source is a protocol radio, which switches
        // the controls below.
        if (e.getSource() == form.processCombo) {
            populateOtherProcesses();
        } else {
            // Match options apply only to an OSPF source, and each source combo only to its own
            // protocol.
            setPanelEnabled(form.matchGroup, form.ospfRadio.isSelected());
            form.ospfProcessCombo.setEnabled(form.ospfRadio.isSelected());
            form.eigrpCombo.setEnabled(form.eigrpRadio.isSelected());
        }
    }
    /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.EditableItem#isCancelAllowed()
    */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.EditableItem#getHelpId()
    */
    @Override
    public String getCaption() {
        return "ae_redistribution";
    }

    /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.EditableItem#isActive()
    */
    @Override
    public boolean isActive() {
        OspfProcessTable ospf = MainFrameController.currentDevice().
                getExtraSettings().getOspfProcessTable();
        // Stays 0, the OSPF code, when no radio is selected.
        int redistributeType = 0;
        // The process combo holds ids as strings, so the selection is parsed back to a number.
        OspfProcess process = ospf.getProcess(Integer.parseInt(
                (String) form.processCombo.getSelectedItem()));

        if (form.staticRadio.isSelected()) {
            redistributeType = 3;
        } else if (form.connectedRadio.isSelected()) {
            redistributeType = 4;
        } else if (form.ospfRadio.isSelected()) {
            redistributeType = 0;
        } else if (form.eigrpRadio.isSelected()) {
            redistributeType = 1;
        } else if (form.ripRadio.isSelected()) {
            redistributeType = 2;
        } else if (form.bgpRadio.isSelected()) {
            redistributeType = 5;
        }
        String str = "";
        // A non-null getNeighbor result for this type is reported as an existing redistribution,
        // except in edit mode, where the protocol cannot be changed.
        if ((process.getNeighbor(redistributeType) != null) &&
                mode != 2) {
            str = str + "Redistribution has already been defined for the selected protocol. Please select another protocol.\n";
        }
        // A missing prerequisite ends the check at once: the text collected so far, including any
        // duplicate warning, is shown and the dialog stays open. OSPF needs a second OSPF process
        // to be selected, EIGRP a selected EIGRP process, RIP an enabled RIP config, and BGP an
        // ASN in the object groups.
        if (redistributeType == 0) {
            if (form.ospfProcessCombo.getSelectedItem() == null) {
                str = str + "You need another OSPF process running in the device for this protocol.  Please enable another OSPF Process and select that process.\n";
                StandardDialog2.showMessage(form, str, 2);
                return false;
            }
        } else if (redistributeType == 1) {
            if (form.eigrpCombo.getSelectedItem() == null) {
                str = str + "You need an EIGRP process running in the device for this protocol.  Please enable an EIGRP Process and select that process.\n";
                StandardDialog2.showMessage(form, str, 2);
                return false;
            }
        } else if (redistributeType == 2) {
            if (!MainFrameController.currentDevice().getRipConfig().
                    isEnabled()) {
                str = str + "You need a RIP process running in the device for this protocol.  Please enable a RIP process.\n";
                StandardDialog2.showMessage(form, str, 2);
                return false;
            }
        } else if (redistributeType == 5) {
            if (!MainFrameController.currentDevice().getObjectGroups()
                    .hasAsn()) {
                str = str + "You need a BGP process running in the device for this protocol.  Please enable a BGP process.\n";
                StandardDialog2.showMessage(form, str, 2);
                return false;
            }
        }
        // From here on the checks only collect messages, so several problems appear in one dialog.
        // For example, a duplicate protocol plus an out-of-range tag gives two lines.
        String metricVal = form.metricValueField.getText().trim();
        String metricTypeVal = form.metricTypeCombo.getSelectedItem().
                toString().trim();
        String tagStr = form.tagValueField.getText().trim();
        // A blank tag becomes -1 before validation, the same value that reset stores for an empty
        // tag.
        long tagVal = tagStr.length() == 0 ? -1 : Long.parseLong(tagStr);
        if (0 != OspfRedistribution.validateTag(tagVal)) {
            String message = "Tag must be in the range of 0 to " +
                    OspfRedistribution.maxTagValue() + '.';
            str = str + message + '\n';
        }
        // A blank metric is not validated at all.
        if (metricVal.length() > 0) {
            int metricValue = Integer.parseInt(metricVal);
            if (0 != OspfRedistribution.validateMetric(metricValue)) {
                String message = ValidationMessages.metricRangeMessage;
                str = str + message + '\n';
            }
        }
        if (metricTypeVal.length() > 0) {
            // Any non-zero result from validateMetricType rejects the chosen type.
            long metricValue = DefaultInformation.validateMetricType(
                    metricTypeVal);
            if (0 != metricValue) {
                String message =
                        "Metric type must be in the range of 1 to 2.";
                str = str + message + '\n';
            }
        }
        if (str.length() > 0) {
            StandardDialog2.showMessage(form, str, 2);
            return false;
        } else {
            return true;
        }
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.EditableItem#reset()
     */
    @Override
    public void reset() {
        //get the process id
        int processId = Integer.parseInt((String) form.processCombo.
                getSelectedItem());

        // -1 means no instance; only OSPF and EIGRP sources set an instance id.
        int redistributeType = -1;
        int instanceId = -1;
        //get the redistribution type
        JRadioButton[] buttons = {form.ospfRadio, form.eigrpRadio,
                form.ripRadio, form.staticRadio,
                form.connectedRadio, form.bgpRadio};

        // The button array follows the type codes, so the index of the selected button is the
        // type: the RIP button at index 2 gives type 2. If no button is selected, the loop ends at
        // 6.
        for (redistributeType = 0;
             redistributeType <= 5;
             ++redistributeType) {
            if (buttons[redistributeType].isSelected()) {
                break;
            }
        }
        // For OSPF the instance is the other OSPF process id, and for EIGRP it is the EIGRP
        // process id; both are parsed from combo strings.
        if (redistributeType == 0) {
            instanceId = Integer.parseInt(
                    form.ospfProcessCombo.getSelectedItem().
                            toString());
        } else if (redistributeType == 1) {
            instanceId = Integer.parseInt(form.eigrpCombo.
                    getSelectedItem().toString());
        }

        entry = new OspfRedistribution(processId, redistributeType,
                instanceId);

        // The match checkboxes are copied only for an OSPF source; for other types they are not
        // set.
        if (entry.getRedistributeType() == 0) {
            entry.setInternalRoute(form.internalCheck.isSelected());

            entry.setMetricSet(form.external1Check.isSelected());

            entry.setMetricTypeSet(form.external2Check.isSelected());

            entry.setExternalRoute(form.nssaExternal1Check.
                    isSelected());

            entry.setNssaRoute(form.nssaExternal2Check.isSelected());
        }

        // The combo holds "1" and "2", so index 0 maps to metric type 1 and index 1 to type 2.
        entry.setMetricType(form.metricTypeCombo.getSelectedIndex() + 1);

        String metricVal = form.metricValueField.getValueText();
        // A blank metric is stored as -1.
        entry.setMetric(metricVal.length() == 0 ? -1 :
                Integer.parseInt(metricVal));
        //metric value is set

        String rmVal = "";
        // Index 0 is the --None-- placeholder added by populateRouteMaps, and it is stored as an
        // empty name.
        if (form.routeMapCombo.getSelectedIndex() != 0) {
            rmVal = form.routeMapCombo.getSelectedItem().toString();
        }
        entry.setRouteMapChecked(rmVal);

        entry.setSubnets(form.useSubnetsCheck.isSelected());

        String tagVal = form.tagValueField.getValueText();
        // A blank tag is stored as -1, matching the check in isActive.
        entry.setTag(tagVal.length() == 0 ? -1 :
                Long.parseLong(tagVal));
    }

    /**
     * Only AbstractButton children change state; other components, such as labels, stay as they
     * are.
     */
    private static void setPanelEnabled(TitledPanel panel,
                                        boolean isEnabled) {
        Component components[] = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof AbstractButton) {
                components[i].setEnabled(isEnabled);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.EditableItem#initialize(int, java.lang.Object, java.lang.Object)
     */
    @Override
    public void initialize(int mode, Object value, Object config) {
        this.mode = mode;
        originalEntry = (OspfRedistribution) value;

        populateProcesses();
        populateRouteMaps();

        // The OSPF process of an entry that is being edited cannot change.
        form.processCombo.setEnabled(mode != 2);

        if (originalEntry != null) {
            // Protocol radios stay usable only in add mode (3), so an edited entry keeps its
            // source protocol.
            setPanelEnabled(form.protocolGroup,
                    mode == 3);
            // Selected before the type switch, because its OSPF case lists the other processes
            // relative to this selection.
            form.processCombo.setSelectedItem(originalEntry.
                    getProcessId() + "");
            int type = originalEntry.getRedistributeType();
            switch (type) {
                case 5:
                    form.bgpRadio.setSelected(true);
                    break;

                case 4:
                    form.connectedRadio.setSelected(true);
                    break;

                // Only the entry's own EIGRP instance is listed, because populateEigrpProcesses
                // runs only in the branch without an entry.
                case 1:
                    form.eigrpCombo.addItem(originalEntry.
                            getInstanceId() + "");
                    form.eigrpRadio.setSelected(true);
                    break;

                case 0:
                    populateOtherProcesses();
                    // Removing and then re-adding the stored instance id leaves exactly one copy
                    // at the end of the list, whether or not populateOtherProcesses already listed
                    // it, so it can be selected.
                    form.ospfProcessCombo.removeItem(originalEntry.
                            getInstanceId() + "");
                    form.ospfProcessCombo.addItem(originalEntry.
                            getInstanceId() + "");
                    form.ospfProcessCombo.setSelectedItem(originalEntry.
                            getInstanceId() + "");
                    form.ospfRadio.setSelected(true);
                    setPanelEnabled(form.matchGroup, true);
                    form.internalCheck.setSelected(originalEntry.
                            isInternalRoute());
                    form.external1Check.setSelected(originalEntry.
                            isMetricSet());
                    form.external2Check.setSelected(originalEntry.
                            isMetricTypeSet());
                    form.nssaExternal1Check.setSelected(originalEntry.
                            isExternalRoute());
                    form.nssaExternal2Check.setSelected(originalEntry.
                            isNssaRoute());
                    break;

                case 2:
                    form.ripRadio.setSelected(true);
                    break;

                case 3:
                    form.staticRadio.setSelected(true);
                    break;
            }
            form.useSubnetsCheck.setSelected(originalEntry.isSubnets());

            // Adds the "1" and "2" choices with 2 preselected; the stored metric type then
            // replaces that choice.
            setDefaultMetricType();
            form.metricTypeCombo.setSelectedItem(originalEntry.
                    getMetricType() + "");
            // The entry supplies text forms of metric and tag, so the fields are filled directly.
            form.metricValueField.setText(originalEntry.getMetricString());
            form.tagValueField.setText(originalEntry.getTagString());
            String rm = originalEntry.getRouteMap();
            // An entry with a null or empty route map shows the placeholder.
            if ((rm == null) || (rm.length() == 0)) {
                form.routeMapCombo.setSelectedItem("--None--");
            } else {
                form.routeMapCombo.setSelectedItem(rm);
            }
        } else {//!originalEntry
            //if the number of ospf processses running in the device is less than 2, do not add to ospf combo
            if (MainFrameController.currentDevice().
                    getExtraSettings().getOspfProcessTable().
                    getAllProcessIds().length >= 2) {
                // With processes 1 and 2 and process 1 selected, the source combo lists only 2.
                populateOtherProcesses();
                form.ospfProcessCombo.setEnabled(true);
            } else {
                form.ospfRadio.setEnabled(false);
                form.ospfProcessCombo.setEnabled(false);
            }
            populateEigrpProcesses();
            // Static is the default source for a new entry. OSPF match options start disabled, and
            // each source combo is enabled only when its own radio is selected.
            form.staticRadio.setSelected(true);
            setPanelEnabled(form.matchGroup, false);
            form.ospfProcessCombo.setEnabled(form.ospfRadio.
                    isSelected());
            form.eigrpCombo.setEnabled(form.eigrpRadio.isSelected());
            setDefaultMetricType();
        }
    }

    /**
     * Ids are stored as strings, which isActive and reset parse back to numbers.
     */
    private void populateProcesses() {
        form.processCombo.removeAllItems();
        String[] s = MainFrameController.currentDevice().
                getExtraSettings().getOspfProcessTable().getAllProcessIds();
        for (int i = 0; i < s.length; i++) {
            form.processCombo.addItem(s[i]);
        }
    }

    private void populateRouteMaps() {
        form.routeMapCombo.removeAllItems();
        form.routeMapCombo.addItem("--None--");
        // Duplicate names are dropped and first-seen order is kept, so several RouteMap objects
        // sharing a name give one item: maps A, A, B are listed as --None--, A, B.
        Iterator it = MainFrameController.currentDevice().
                getRouteMaps().iterator();
        ArrayList temp = new ArrayList();
        while (it.hasNext()) {
            String name = ((RouteMap) it.next()).getName();
            if (!temp.contains(name)) {
                temp.add(name);
            }
        }
        it = temp.iterator();
        while (it.hasNext()) {
            form.routeMapCombo.addItem(it.next());
        }
    }

    private void populateEigrpProcesses() {
        form.eigrpCombo.removeAllItems();
        String[] s = MainFrameController.currentDevice().getEigrpManager().
                getProcessIds();
        for (int i = 0; i < s.length; i++) {
            form.eigrpCombo.addItem(s[i]);
        }
    }

    /**
     * The selected process is left out, so an OSPF process is never offered as its own source.
     */
    private void populateOtherProcesses() {
        form.ospfProcessCombo.removeAllItems();
        String[] ospfProcesses = MainFrameController.currentDevice().
                getExtraSettings().getOspfProcessTable().
                getAllProcessIds();
        String selectedProcess = (String) form.processCombo.
                getSelectedItem();
        for (int i = 0; i < ospfProcesses.length; i++) {
            if (!ospfProcesses[i].equals(selectedProcess)) {
                form.ospfProcessCombo.addItem(ospfProcesses[i]);
            }
        }
    }

    private void setDefaultMetricType() {
        form.metricTypeCombo.addItem("1");
        form.metricTypeCombo.addItem("2");
        form.metricTypeCombo.setSelectedItem("2");
    }

    /**
     * The process combo and all six protocol radios report to itemStateChanged; the manage button
     * is the only action source.
     */
    private void addListeners() {
        form.processCombo.addItemListener(this);

        form.staticRadio.addItemListener(this);
        form.connectedRadio.addItemListener(this);
        form.ospfRadio.addItemListener(this);
        form.eigrpRadio.addItemListener(this);
        form.ripRadio.addItemListener(this);
        form.manageButton.addActionListener(this);
        form.bgpRadio.addItemListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Every action comes from the manage button, since it is the only ActionListener
        // registration.
        createRouteMap();
    }

    private void createRouteMap() {

        // The current route-map text, which can be --None--, is passed to the chooser.
        String routeMapName = form.routeMapCombo.getSelectedItem().toString();

        String outName = RouteMapTable.chooseRouteMap(context,
                routeMapName);

        // A null result leaves the combo unchanged. Otherwise the list is reloaded, so a newly
        // created map is present before it is selected.
        if (outName != null) {
            populateRouteMaps();
            form.routeMapCombo.setSelectedItem(outName);
        }
    }

}

