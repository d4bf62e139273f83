/*
 * Drives the add and edit dialog for one RIP redistribution: the source protocol (Connected,
 * Static, OSPF, EIGRP or BGP), its process id, the OSPF route-type matches, the metric and the
 * route map. initialize loads an existing Redistribution into the form, or prepares an empty form
 * for an add. The action and item listeners keep dependent controls enabled as the user switches
 * protocol or metric mode. isActive only validates the form, while reset reads it into a new
 * Redistribution held in result, which getEditedValue returns and isModified3 compares with the
 * loaded entry. Protocols are coded as the private int constants; a metric of -1 means none and -2
 * means transparent.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.rip.Redistribution;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class RipRedistributionPanel
        implements EditableItem, ItemListener, ActionListener {

    private RedistributePanel form = new RedistributePanel();
    private Redistribution original;
    private Redistribution result;
    /**
     * Action code from initialize; 2 means edit, which changes the title and skips the duplicate
     * check in isActive.
     */
    private int action;
    /**
     * Passed to the route map chooser opened by the manage button; stays null when the no-argument
     * constructor is used.
     */
    private ManagerApplet owner;

    /**
     * Fills the protocol list, adding BGP only when the current device reports support for feature
     * 248. The OSPF controls start disabled because Connected, the first item added, becomes the
     * initial selection.
     */
    public RipRedistributionPanel() {
        form.protocolBox.addItem("Connected");
        form.protocolBox.addItem("Static");
        form.protocolBox.addItem("OSPF");

        form.protocolBox.addItem("EIGRP");
            if( MainFrameController.currentDevice().supportsFeature(248) )
                  form.protocolBox.addItem("BGP");

        setOspfControlsEnabled(false);

        // The protocol box and metric checkbox report through actionPerformed, and the metric
        // value radio button reports through itemStateChanged.
        form.protocolBox.addActionListener(this);
        form.metricCheckBox.addActionListener(this);
        form.metricValueButton.addItemListener(this);
    }

    public RipRedistributionPanel(ManagerApplet dcmr) {
        this();
        owner = dcmr;
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public Object getEditedValue() {
        return result;
    }

    @Override
    public String getTitle() {
        return action != 2
                ? "Add Redistribution" : "Edit Redistribution";
    }

    @Override
    public void reset() {
        // Builds result from the current form rather than restoring anything. The protocol name
        // picks both the constant and the source of the process id: BGP parses the device's ASN,
        // OSPF the chosen process, EIGRP the first EIGRP process id, and Connected and Static keep
        // 0. For example, OSPF with process "10" gives Redistribution(OSPF, 10).
        int protocol = CONNECTED;
        int processId = 0;

        String protocolName = form.protocolBox.getSelectedItem().toString();
        if (protocolName.equals("Connected")) {
            protocol = CONNECTED;
        } else if (protocolName.equals("Static")) {
            protocol = STATIC;
        } else if (protocolName.equals("BGP")) {
            protocol = BGP;
            processId = Integer.parseInt(MainFrameController.currentDevice().getObjectGroups().getAsn());
        } else if (protocolName.equals("OSPF")) {
            protocol = OSPF;
            processId = Integer.parseInt(form.processCombo.getSelectedItem().toString().trim());
        } else if (protocolName.equals("EIGRP")) {
            protocol = EIGRP;
            processId = Integer.parseInt(MainFrameController.currentDevice().getEigrpManager().getProcessIds()[0]);
        }

        result = new Redistribution(protocol, processId);

        if (result.getProtocol() == OSPF) {
            // If OSPF is selected, set the matched OSPF route types.
            result.setMatchInternal(form.internalBox.isSelected());
            result.setMatchExternal1(form.external1Box.isSelected());
            result.setMatchExternal2(form.external2Box.isSelected());
            result.setMatchNssaExternal1(form.nssa1Box.isSelected());
            result.setMatchNssaExternal2(form.nssa2Box.isSelected());
        }
        // Set the metric
        int metric = -1; // Set the value -1 as default. (assume metric is not configured)
        // A typed value is used only with the value button; the transparent button gives -2, and
        // an unticked checkbox keeps -1. For example, checkbox on, value button on and field " 5 "
        // gives metric 5.
        if (form.metricCheckBox.isSelected()) {
            if (form.metricValueButton.isSelected()) {
                metric = Integer.parseInt(form.metricField.getText().trim());
            } else if (form.metricTypeButton.isSelected()) {
                metric = -2; // transparent metric
            }
        }
        result.setMetric(metric);
        // Index 0 is the "--None--" item that loadObjectNames always inserts first, so it maps to
        // an empty route map name.
        String rMap = "";

        // If the route map is selected. set it
        if (form.routeMapBox.getSelectedIndex() != 0) {
            rMap = form.routeMapBox.getSelectedItem().toString();
        }
        // Set the route map
        result.setRouteMapName(rMap);
    }

    private void pickObjectName() {

        String selection;
        // Opens the route map chooser with the current selection. A null answer leaves the list
        // untouched; otherwise the list is rebuilt so a newly made map is present before it is
        // selected.
        selection = RouteMapTable.chooseRouteMap(owner, form.routeMapBox.getSelectedItem().toString());
        if (selection == null) {
            return;
        }
        loadObjectNames();
        form.routeMapBox.setSelectedItem(selection);
    }

    @Override
    public boolean isModified3() {
        // True when nothing was loaded (an add) or when the entry built by reset differs from the
        // loaded one.
        return original == null || !original.equals(result);
    }

    @Override
    public void initialize(int action, Object obj, Object metaObj) {
        // Route map names are loaded first so that the saved route map can be selected from the
        // list. For an edit the form mirrors the saved entry; for an add the process, manage and
        // metric controls start disabled.
        this.action = action;

        original = (Redistribution) obj;
        loadObjectNames();
        if (original != null) {
            form.metricField.setText("");
            switch (original.getProtocol()) {
                // The protocol box is set to OSPF before the process id, so the protocol listener
                // in actionPerformed can fill the process list first.
                case OSPF:
                    form.metricField.setText(original.getMetric() + "");
                    form.protocolBox.setSelectedItem("OSPF");
                    form.processCombo.setSelectedItem(original.getProcessId());
                    form.internalBox.setSelected(original.isMatchInternal());
                    form.external1Box.setSelected(original.isMatchExternal1());
                    form.external2Box.setSelected(original.isMatchExternal2());
                    form.nssa1Box.setSelected(original.isMatchNssaExternal1());
                    form.nssa2Box.setSelected(original.isMatchNssaExternal2());
                    break;
                case STATIC:
                    form.protocolBox.setSelectedItem("Static");
                    break;
                case CONNECTED:
                    form.protocolBox.setSelectedItem("Connected");
                    break;
                case BGP:
                    form.protocolBox.setSelectedItem("BGP");
                    break;
                case EIGRP:
                    form.protocolBox.setSelectedItem("EIGRP");
                    break;
            }

            // -1: no metric configured, -2: transparent metric
            if (original.getMetric() != -1) {
                // Any configured metric enables both metric buttons. Transparent (-2) keeps the
                // field read-only, while a number such as 7 is shown in the field with the value
                // button chosen.
                form.metricCheckBox.setSelected(true);
                form.metricTypeButton.setEnabled(true);
                form.metricValueButton.setEnabled(true);
                form.metricField.setEditable(true);
                if (original.getMetric() == -2) {
                    form.metricTypeButton.setSelected(true);
                    form.metricField.setEditable(false);
                } else {
                    form.metricValueButton.setSelected(true);
                    form.metricField.setText(original.getMetric() + "");
                }
            } else {
                form.metricCheckBox.setSelected(false);
                form.metricTypeButton.setSelected(false);
                form.metricValueButton.setSelected(false);
                form.metricField.setText("");
                form.metricTypeButton.setEnabled(false);
                form.metricValueButton.setEnabled(false);
                form.metricField.setEditable(false);
            }
            String obj1 = original.getRouteMap();
            if (obj1 != null && obj1.length() != 0) {
                form.routeMapBox.setSelectedItem(obj1);
            } else {
                // No route map selects "--None--" at index 0, which reset turns back into an empty
                // name.
                form.routeMapBox.setSelectedItem("--None--");
            }
        } else {
            // it's an add.
            form.processCombo.setEditable(false);
            form.manageButton.setEnabled(false);
            form.metricTypeButton.setEnabled(false);
            form.metricValueButton.setEnabled(false);
            form.metricField.setEditable(false);
        }

        // For an edit, the protocol and process choices stay fixed at the loaded entry's values.
        if (original != null) {
            form.protocolBox.setEnabled(false);
            form.processCombo.setEnabled(false);
        }
    }

    private void loadObjectNames() {

        // Rebuilds the route map list with "--None--" always at index 0, followed by each distinct
        // route map name once, in the order first met. For example, two RouteMap objects named
        // "MAP1" yield a single item.
        form.routeMapBox.removeAllItems();
        form.routeMapBox.addItem("--None--");

        Iterator accessLists = MainFrameController.currentDevice().getRouteMaps().getObjects().iterator();
        ArrayList al = new ArrayList();
        RouteMap acl;
        while (accessLists.hasNext()) {
            acl = (RouteMap) accessLists.next();

            String tmp = acl.getName();
            if (!al.contains(tmp)) {
                al.add(tmp);
            }
        }
        Iterator iter = al.iterator();
        while (iter.hasNext()) {
            form.routeMapBox.addItem(iter.next());
        }
    }

    @Override
    public boolean isActive() {
        // Only checks the form; result is built by reset. OSPF and EIGRP problems are put in
        // errMsg and shown by the first errMsg test below, while a missing BGP process is reported
        // at once.
        String errMsg = "";

        String selProtocol = form.protocolBox.getSelectedItem().toString();

        if (selProtocol.equals("OSPF")) {
            if (!isProtocolEnabled(OSPF)) {
                errMsg = "OSPF is not enabled on this device. Please goto Configuration > Device Setup > Routing > OSPF > Setup to enable an OSPF process";
            }
        }

        if (selProtocol.equals("BGP")) {
            if (!isProtocolEnabled(BGP)) {
                StandardDialog2.showMessage(form, "No BGP process is running on this device. Please goto Configuration > Device Setup > Routing > BGP > General to create a BGP process", 2);
                return false;
            }
        }
        if (selProtocol.equals("EIGRP")) {
            if (!isProtocolEnabled(EIGRP)) {
                errMsg = "EIGRP is not enabled on this device. Please goto Configuration > Device Setup > Routing > EIGRP > Setup to enable an EIGRP process";
            }
        }
        if (errMsg.length() > 0) {
            StandardDialog2.showMessage(form, errMsg, 2);
            return false;
        }

        // The duplicate check applies only to adds; on an edit it would match the entry being
        // edited.
        if (isDuplicateRedistribution() && action != 2) {
            StandardDialog2.showMessage(form, "This redistribution already exists. You must delete it before creating a new one.", 2);
            return false;
        }
        String selmetric = form.protocolBox.getSelectedItem().toString();
        // Substring test: "OSPF", "BGP" and "EIGRP" occur in the string while "Connected" and
        // "Static" do not, so only those three protocols require the metric checkbox.
        if ("OSPF BGP EIGRP".indexOf(selmetric) >= 0) {
            if (!form.metricCheckBox.isSelected()) {
                String text = "Metric type must be configured for " + selmetric;
                StandardDialog2.showMessage(form, text, 2);
                return false;
            }
        }
        if (form.metricCheckBox.isSelected()) {
            // A typed metric must be present and accepted by Redistribution.checkMetric, where a
            // non-zero return means rejection; the message gives the accepted range as 0 to 16.
            if (form.metricValueButton.isSelected()) {
                if (form.metricField.getText().trim().length() <= 0) {
                    errMsg += "You need to specify the metric value.\n";
                    if (errMsg.length() > 0) {
                        StandardDialog2.showMessage(form, errMsg, 2);
                        return false;
                    }
                } else if (Redistribution.checkMetric(new Integer(form.metricField.getText().trim()).intValue()) != 0) {
                    errMsg += "Metric value has to be between 0 and 16.\n";
                }
            }
        }
        if (errMsg.length() > 0) {
            StandardDialog2.showMessage(form, errMsg, 2);
            return false;
        }
        return true;
    }

    /**
     * Compares the selected protocol, ignoring case, with each existing redistribution's protocol
     * name, either alone or followed by a space and the process id. For example, OSPF with process
     * 1 matches "ospf 1" or "OSPF", and Static matches "static" or "static 0".
     */
    private boolean isDuplicateRedistribution() {
        boolean isDuplicate = false;
        int protocol = STATIC;
        int processId = 0;

        String protocolName = form.protocolBox.getSelectedItem().toString();
        if (protocolName.equals("Connected")) {
            protocol = CONNECTED;
        } else if (protocolName.equals("Static")) {
            protocol = STATIC;
        } else if (protocolName.equals("OSPF")) {
            protocol = OSPF;
            processId = Integer.parseInt(form.processCombo.getSelectedItem().toString());
        } else if (protocolName.equals("EIGRP")) {
            protocol = EIGRP;
            processId = Integer.parseInt(MainFrameController.currentDevice().getEigrpManager().getProcessIds()[0]);
        } else if (protocolName.equals("BGP")) {
            protocol = BGP;
            processId = Integer.parseInt(MainFrameController.currentDevice().getObjectGroups().getAsn());
        }
        Iterator iter = MainFrameController.currentDevice().getRipConfig().getRedistributions().iterator();
        while (iter.hasNext()) {
            Redistribution rd = (Redistribution) iter.next();
            if (rd.getProtocolName().equalsIgnoreCase(protocolName)
                || rd.getProtocolName().equalsIgnoreCase(protocolName + " " + processId)) {
                isDuplicate = true;
                break;
            }
        }
        return isDuplicate;
    }

    /**
     * Called before dialog related to this model is about to close. Model object
     * can return true to allow the close.
     *
     * @return true if dialog can be closed.
     */
    @Override
    public boolean isCancelAllowed() {
        original = null;
        return true;
    }

    @Override
    public String getCaption() {
        return "rip_ae_route_redistribution";
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String command = e.getActionCommand();
        // Choosing OSPF refills the process list with the device's OSPF process ids; any other
        // protocol empties it.
        if (command.equals("PROTOCOL")) {

            String protocol = form.protocolBox.getSelectedItem().toString();
            if (protocol.equals("OSPF")) {
                form.processCombo.removeAllItems();
                for (OspfProcess process : MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable()) {
                    form.processCombo.addItem(process.getProcessId());
                }
            } else {
                form.processCombo.removeAllItems();
            }

            // The process list, the manage button and the OSPF match panel are usable only for
            // OSPF.
            form.manageButton.setEnabled(protocol.equals("OSPF"));
            form.processCombo.setEnabled(protocol.equals("OSPF"));
            setOspfControlsEnabled(protocol.equals("OSPF"));

            // OSPF, BGP and EIGRP start with the metric checkbox ticked and transparent chosen,
            // which meets the metric requirement in isActive; Connected and Static start unticked.
            // The field stays read-only until the value button is picked.
            boolean M = protocol.equals("OSPF") || protocol.equals("BGP") || protocol.equals("EIGRP");
            form.metricCheckBox.setSelected(M);
            form.metricTypeButton.setSelected(M);
            form.metricTypeButton.setEnabled(M);
            form.metricValueButton.setEnabled(M);
            form.metricField.setEditable(false);
            form.metricCheckBox.setEnabled(true);
        } else if (command.equals("MANAGE")) {
            // MANAGE opens the route map chooser.
            pickObjectName();
        } else if (command.equals("METRIC_TYPE")) {
            // Choosing transparent keeps both metric buttons usable and locks the field.
            form.metricTypeButton.setEnabled(true);
            form.metricTypeButton.setSelected(true);
            form.metricValueButton.setEnabled(true);
            form.metricField.setEditable(false);
        } else if (command.equals("METRIC_CONF")) {
            // Ticking or clearing the metric checkbox enables or disables the whole metric panel,
            // preselecting transparent so that a metric mode is always chosen.
            JCheckBox cb = (JCheckBox) e.getSource();
            form.metricTypeButton.setSelected(true);
            MessageDialogs.setContainerEnabled(form.metricPanel, cb.isSelected(), 1);
            form.metricField.setEditable(false);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only radio buttons are handled. Transparent locks the metric field when it is selected;
        // the value button unlocks the field when selected and locks it when cleared.
        if (e.getSource() instanceof JRadioButton) {
            JRadioButton r = (JRadioButton) e.getSource();
            String command = r.getActionCommand();
            if (command.equals("TRANSPARENT")) {
                form.metricField.setEditable(!r.isSelected());
            } else if (command.equals("VALUE")) {
                form.metricField.setEditable(r.isSelected());
            }
        }
    }

    /**
     * Switches the OSPF match panel together with the manage button and the process list.
     */
    private void setOspfControlsEnabled(boolean enabled) {
        MessageDialogs.setContainerEnabled(
                form.ospfPanel, enabled, 1);
        form.manageButton.setEnabled(enabled);
        form.processCombo.setEnabled(enabled);
    }

    /**
     * Protocol codes stored in Redistribution and used by reset, initialize,
     * isDuplicateRedistribution and isProtocolEnabled.
     */
    private static final int OSPF = 0;
    private static final int EIGRP = 1;
    private static final int STATIC = 2;
    private static final int CONNECTED = 3;
    private static final int BGP = 4;

    /**
     * A protocol counts as enabled when the device has at least one OSPF process, a non-empty
     * EIGRP manager or a BGP ASN. Connected and Static always count, and any other code never
     * does.
     */
    public boolean isProtocolEnabled(int p) {
        switch (p) {

            case OSPF:
                return !MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable().isEmpty4();
            case EIGRP:
                return !MainFrameController.currentDevice().getEigrpManager().isEmpty();
            case BGP:
                return (MainFrameController.currentDevice().getObjectGroups().getAsn() != null);
            case STATIC:
            case CONNECTED:
                return true;
        }
        return false;
    }
}


