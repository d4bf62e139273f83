/*
 * Backs the add and edit dialog for a pair of inbound and outbound service classes, each bound to
 * a firewall interface whose display name is "service" plus a numeric ID. load fills the panel
 * from an existing pair, or sets add-mode defaults. In add mode the user either types only a name
 * and description (auto) or fills every inbound and outbound field (manual); setAutoMode switches
 * which controls show and, in manual mode, prefills them from the name. isActive validates the
 * fields, deriving them from the name first in auto mode, and buildPair turns them into interfaces
 * and a ServiceClassPair that is either added to the device table and the caller's list or merged
 * into the existing table entry. The enable-both checkbox and the two state fields are kept in
 * step by listeners that detach themselves while they write, and a static mode flag and ID cursor
 * are shared by all editors.
 */
package com.cisco.pdm.serviceclass;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.serviceinsertion.ServiceClassPair;
import com.cisco.pdm.pdmdata.serviceinsertion.ServiceClassPairTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.Captioned;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Acts as its own listener for the mode radios, the enable-both checkbox and both state-field
 * documents, and answers the dialog's caption, cancel and OK checks.
 */
public class ServicePairEditor implements Captioned, ActionListener, ItemListener, DocumentListener {
    /**
     * Pair being edited, or after a successful add the new pair stored in the device table;
     * getPair returns it.
     */
    private ServiceClassPair pair;
    private ServiceClassPairPanel panel;
    /**
     * Caller's list, which gets each newly added pair and loses pairs through removePair.
     */
    private ArrayList<ServiceClassPair> pairs;
    /**
     * Name and description controls, shown only in auto mode; element 0 gets focus when that mode
     * is chosen.
     */
    private Component[] inboundControls;
    /**
     * Checkbox plus every inbound and outbound detail control, shown only in manual mode (which
     * editing forces); element 0, the checkbox, gets focus.
     */
    private Component[] outboundControls;
    /**
     * True when load was given an existing pair; it stops setAutoMode from prefilling, skips the
     * duplicate-name checks and makes isActive merge instead of add.
     */
    private boolean editing;

    /**
     * Set by isActive when it adds a pair or moves, replaces or modifies an interface; nothing
     * shown resets it, so it stays true for the editor's lifetime.
     */
    private boolean dirty = false;
    /**
     * Static, so it is shared by every editor; setAutoMode keeps it equal to the auto radio, and
     * load passes it back in for add mode.
     */
    public static boolean autoMode = true;
    /**
     * Static cursor where findFreeServiceId starts scanning; it moves past each ID handed out, so
     * successive calls return different IDs even before any interface is created.
     */
    private static int nextServiceId = 1;

    /**
     * Builds the panel, groups its controls for mode switching and wires the listeners;
     * setAutoMode runs last because it needs both control arrays for visibility and focus.
     */
    ServicePairEditor(final ManagerApplet applet, ArrayList<ServiceClassPair> pairs) {
        this.pairs = pairs;

        panel = new ServiceClassPairPanel();

        inboundControls = new Component[] {
                panel.nameLabel, panel.nameField, panel.descriptionLabel, panel.descriptionScroll
        };

        outboundControls = new Component[] {
                panel.enableBothCheckBox,

                panel.inboundLabel,
                panel.inboundServiceClassLabel, panel.inboundServiceClassField,
                panel.inboundInterfaceLabel, panel.inboundInterfaceField,
                panel.inboundInterfaceIdLabel, panel.inboundInterfaceIdField,
                panel.inboundStateLabel, panel.inboundStateField,
                panel.inboundMtuLabel, panel.inboundMtuField,
                panel.inboundDescriptionLabel, panel.inboundDescriptionScroll,

                panel.outboundLabel,
                panel.outboundServiceClassLabel, panel.outboundServiceClassField,
                panel.outboundInterfaceLabel, panel.outboundInterfaceField,
                panel.outboundInterfaceIdLabel, panel.outboundInterfaceIdField,
                panel.outboundStateLabel, panel.outboundStateField,
                panel.outboundMtuLabel, panel.outboundMtuField,
                panel.outboundDescriptionLabel, panel.outboundDescriptionScroll
        };

        // If the static flag is already true, setAutoMode leaves the radio alone, so the radio is
        // selected here directly.
        panel.autoGenerateRadio.setSelected(true);

        panel.autoGenerateRadio.addActionListener(this);
        panel.manualRadio.addActionListener(this);
        panel.enableBothCheckBox.addItemListener(this);

        // Edits to either state field re-run syncStatus so the checkbox follows the two texts.
        panel.inboundStateField.getDocument().addDocumentListener(this);
        panel.outboundStateField.getDocument().addDocumentListener(this);

        setAutoMode(true);
    }

    /**
     * Sets a fixed 500 by 620 preferred size on each call before handing out the panel.
     */
    ServiceClassPairPanel getPanel() {
        panel.setPreferredSize(new Dimension(500, 620));
        return panel;
    }

    /**
     * Ticks the checkbox when the two state texts match ignoring case and are not exactly
     * "Disabled", and clears it otherwise; e.g. "Enabled" and "enabled" tick it, "Enabled" and
     * "Disabled" clear it, and two empty fields tick it.
     */
    private void syncStatus() {
        String ibStatus = panel.inboundStateField.getText().trim();    
        String obStatus = panel.outboundStateField.getText().trim();        

        boolean synched = true;
        if (ibStatus.equalsIgnoreCase(obStatus)) {
            if (ibStatus.equals("Enabled"))
                synched = true;
            if (ibStatus.equals("Disabled"))
                synched = false;
        } else
            synched = false;

        // The item listener is detached while the box is set, otherwise itemStateChanged would
        // call setStatus and overwrite the field the user is typing in.
        if (panel.enableBothCheckBox.isSelected() != synched) {
            panel.enableBothCheckBox.removeItemListener(ServicePairEditor.this);
            panel.enableBothCheckBox.setSelected(synched);
            panel.enableBothCheckBox.addItemListener(ServicePairEditor.this);
            panel.repaint();
        }

    }

    /**
     * All three document callbacks do the same thing: any insert, removal or attribute change
     * re-checks the pair of state texts.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        syncStatus();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        syncStatus();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        syncStatus();
    }

    /**
     * The radios are told apart by action command; a command other than "auto" or "manual" only
     * repaints.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("auto"))
            setAutoMode(true);
        else if (e.getActionCommand().equals("manual"))
            setAutoMode(false);
        panel.repaint();
    }

    /**
     * Only the enable-both checkbox has this listener, so the cast holds; ticking it writes
     * "Enabled" to both state fields and clearing it writes "Disabled".
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        JCheckBox cb = (JCheckBox)e.getSource();
        boolean b = cb.isSelected();
        if (cb == panel.enableBothCheckBox)
            setStatus(b);
        panel.repaint();

    }

    /**
     * Syncs the radio and the static flag, prefills the manual fields from the name when adding,
     * then shows one control group and focuses its first control. The parameter shadows the static
     * field of the same name.
     */
    private void setAutoMode(boolean autoMode) {
        // The action listener is detached while the radio is set from code, and the static flag
        // changes only when the requested mode differs.
        if (ServicePairEditor.autoMode != autoMode) {
            panel.autoGenerateRadio.removeActionListener(this);
            panel.autoGenerateRadio.setSelected(autoMode);
            ServicePairEditor.autoMode = autoMode;
            panel.autoGenerateRadio.addActionListener(this);
        }
        // Prefill runs only when adding with the manual radio selected and a non-blank name; e.g.
        // name "web" yields classes "web_in" and "web_out", interfaces "web_ifc_in" and
        // "web_ifc_out", both states Enabled, MTU 1500 and the shared description.
        if (!editing && !panel.autoGenerateRadio.isSelected()) {
            String name = panel.nameField.getText().trim();
            if (name.length() > 0) {
                panel.inboundServiceClassField.setText(name + "_in");
                panel.outboundServiceClassField.setText(name + "_out");
                String desc = panel.descriptionArea.getText().trim();

                panel.inboundInterfaceField.setText(name + "_ifc_in");
                panel.outboundInterfaceField.setText(name + "_ifc_out");
                // IDs are assigned only to empty ID fields, so switching modes back and forth
                // keeps IDs already shown instead of drawing new ones from the cursor.
                if (panel.inboundInterfaceIdField.getText().length() == 0) {
                    int i = findFreeServiceId();
                    panel.inboundInterfaceIdField.setText(String.valueOf(i));
                }
                if (panel.outboundInterfaceIdField.getText().length() == 0) {
                    int i = findFreeServiceId();
                    panel.outboundInterfaceIdField.setText(String.valueOf(i));
                }

                panel.inboundStateField.setText("Enabled");
                panel.outboundStateField.setText("Enabled");

                panel.inboundMtuField.setText("1500");
                panel.outboundMtuField.setText("1500");

                panel.inboundDescriptionArea.setText(desc);
                panel.outboundDescriptionArea.setText(desc);

                // If the box was clear, this fires itemStateChanged, which writes "Enabled" to
                // both states, the same texts set above.
                panel.enableBothCheckBox.setSelected(true);
            }
        }
        // The name group and the detail group are never visible together; the loops use the
        // parameter, which by now equals the static flag.
        for (int i = 0; i < inboundControls.length; i++)
            inboundControls[i].setVisible(autoMode);
        for (int i = 0; i < outboundControls.length; i++)
            outboundControls[i].setVisible(!autoMode);
        if (autoMode)
            inboundControls[0].requestFocus();
        else
            outboundControls[0].requestFocus();
    }

    /**
     * Each document listener is detached around its own setText, so syncStatus never sees the
     * moment when only the inbound field has changed and the two texts differ.
     */
    private void setStatus(boolean enable) {
        panel.inboundStateField.getDocument().removeDocumentListener(ServicePairEditor.this);
        panel.inboundStateField.setText(enable ? "Enabled" : "Disabled");
        panel.inboundStateField.getDocument().addDocumentListener((this));
        panel.outboundStateField.getDocument().removeDocumentListener((this));
        panel.outboundStateField.setText(enable ? "Enabled" : "Disabled");
        panel.outboundStateField.getDocument().addDocumentListener((this));   
    }
    /**
     * Editing forces manual mode so every detail field is visible, then copies the pair's two
     * interfaces into the fields, treating a missing interface as empty text and as disabled for
     * the checkbox.
     */
    public void load(ServiceClassPairPage page, ServiceClassPair pair, boolean editing) {
        this.editing = editing;
        // editing is assigned first so setAutoMode skips its prefill; in add mode the static flag
        // is passed back, which re-applies visibility and focus for the mode already in force.
        setAutoMode(editing ? false : autoMode);
        this.pair = pair;

        if (editing) {
            boolean enable = false;
            boolean iEnable = false;
            boolean oEnable = false;

            if (pair.getIngressInterface() == null)
                iEnable = false;
            else
                iEnable = !pair.getIngressInterface().isDown();

            if (pair.getEgressInterface() == null)
                oEnable = false;
            else
                oEnable = !pair.getEgressInterface().isDown();

            // The checkbox starts ticked only if both interfaces exist and neither is down.
            enable = iEnable && oEnable;

            // The mode radios are hidden and both service class fields made read-only, so
            // mergePair can later find the table entry by the same two class names.
            panel.autoGenerateRadio.setVisible(false);
            panel.manualRadio.setVisible(false);

            // Set before the state fields: if this toggles the box, setStatus writes both states,
            // and the assignments below then overwrite them with each interface's real state, each
            // write re-running syncStatus.
            panel.enableBothCheckBox.setSelected(enable);

            panel.inboundServiceClassField.setText(pair.getService());
            panel.inboundServiceClassField.setEditable(false);

            panel.outboundServiceClassField.setText(pair.getServiceClass());
            panel.outboundServiceClassField.setEditable(false);

            panel.inboundInterfaceField.setText(pair.getIngressInterface() == null ? "" : pair.getIngressInterface().getNameIf());
            panel.outboundInterfaceField.setText(pair.getEgressInterface() == null ? "" : pair.getEgressInterface().getNameIf());

            // The ID is the display name lowercased with the seven-character "service" prefix cut
            // off, e.g. "Service12" becomes "12".
            panel.inboundInterfaceIdField.setText(pair.getIngressInterface() == null ? "" : pair.getIngressInterface().getDisplayName().toLowerCase().substring("service".length()));
            panel.outboundInterfaceIdField.setText(pair.getEgressInterface() == null ? "" : pair.getEgressInterface().getDisplayName().toLowerCase().substring("service".length()));

            panel.inboundStateField.setText(pair.getIngressInterface() == null ? "" :  (pair.getIngressInterface().isDown() ?  "Disabled" : "Enabled"));
            panel.outboundStateField.setText(pair.getEgressInterface() == null ? "" : (pair.getEgressInterface().isDown() ?  "Disabled" : "Enabled"));

            panel.inboundMtuField.setText(pair.getIngressInterface() == null ? "" : String.valueOf(pair.getIngressInterface().getVcwMtu()));
            panel.outboundMtuField.setText(pair.getEgressInterface() == null ? "" : String.valueOf(pair.getEgressInterface().getVcwMtu()));

            panel.inboundDescriptionArea.setText(pair.getIngressInterface() == null ? "" : pair.getIngressInterface().getFirewallDescription());
            panel.outboundDescriptionArea.setText(pair.getEgressInterface() == null ? "" : pair.getEgressInterface().getFirewallDescription());
        } else {
            // Add mode starts with both states "Enabled" and the box ticked, matching what the
            // prefill and auto paths produce.
            panel.autoGenerateRadio.setEnabled(true);
            panel.enableBothCheckBox.setSelected(true);
            panel.inboundStateField.setText("Enabled");
            panel.outboundStateField.setText("Enabled");
        }
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        if (editing)
            return "edit_service_class_pair";
        else
            return "add_service_class_pair";
    }

    boolean isDirty() {
        return dirty;
    }

    ServiceClassPair getPair() {
        return pair;
    }

    /**
     * Scans upward from the shared cursor for the first ID whose "service" plus ID display name is
     * not found on the current device, then moves the cursor one past it; e.g. with cursor 1 and
     * service1 and service2 present it returns 3 and leaves the cursor at 4.
     */
    public int findFreeServiceId() {
        int id = nextServiceId; // Get a number from 1 to 4096
        while (id < 4097) {
            String displayName = "service" + id;
            FirewallInterface iface = MainFrameController.currentDevice().findInterface(displayName);
            if (iface == null) {
                nextServiceId = id + 1;
                // 0x1000 is 4096, so handing out 4095 or 4096 wraps the cursor back to 1.
                if (nextServiceId >= 0x1000)
                    nextServiceId = 1;
                return id; // Return the found available id
            } else
                id ++;
        }

        // Reached when every ID from the cursor to 4096 is taken, since the scan does not wrap; a
        // -1 written to an ID field later fails the 1 to 4096 range check in isActive.
        return -1;
    }

    /**
     * Expects fields already checked by isActive, since Integer.valueOf throws on a non-numeric ID
     * or MTU. Each side's interface is looked up by "service" plus ID; a missing one is created
     * with that display name and the entered name and marked new, and a found one gets the entered
     * name.
     */
    private ServiceClassPair buildPair() {
        FirewallInterface inIfc, outIfc;

        String displayName = "service" + panel.inboundInterfaceIdField.getText().trim();
        inIfc = MainFrameController.currentDevice().findInterface(displayName);

        displayName = "service" + panel.outboundInterfaceIdField.getText().trim();
        outIfc = MainFrameController.currentDevice().findInterface(displayName);

        if (inIfc == null) {
            int id = Integer.valueOf(panel.inboundInterfaceIdField.getText().trim());
            inIfc = new FirewallInterface(MainFrameController.currentDevice(), "service" + id, panel.inboundInterfaceField.getText().trim());

            inIfc.setNew(true);
        } else
            inIfc.setNameIf(panel.inboundInterfaceField.getText().trim());

        if (outIfc == null) {
            int id = Integer.valueOf(panel.outboundInterfaceIdField.getText().trim());
            outIfc = new FirewallInterface(MainFrameController.currentDevice(), "service" + id, panel.outboundInterfaceField.getText().trim());

            outIfc.setNew(true);
        } else
            outIfc.setNameIf(panel.outboundInterfaceField.getText().trim());
        // Class names, descriptions, MTUs and down states are then set on whichever interface
        // object was chosen for each side.
        inIfc.setServiceClass(panel.inboundServiceClassField.getText().trim());
        outIfc.setServiceClass(panel.outboundServiceClassField.getText().trim());

        String description = panel.inboundDescriptionArea.getText().trim();
        if (description != null)
            inIfc.setFirewallDescription(description);
        description = panel.outboundDescriptionArea.getText().trim();
        if (description != null)
            outIfc.setFirewallDescription(description);

        // An empty MTU field falls back to 1500 on each side separately, so the inbound value is
        // never carried over to the outbound interface.
        int mtuLength = 1500;
        String mtu = panel.inboundMtuField.getText().trim();
        String outmtu = panel.outboundMtuField.getText().trim();

        if (mtu.length() != 0)
            mtuLength = Integer.valueOf(mtu);

        inIfc.setMtu(mtuLength);

        mtuLength = 1500;
        if (outmtu.length() != 0)
            mtuLength = Integer.valueOf(outmtu);

        outIfc.setMtu(mtuLength);

        // Down is set for any text other than exactly "Enabled", so an empty or differently cased
        // state counts as down.
        inIfc.setDown(!panel.inboundStateField.getText().equals("Enabled"));
        outIfc.setDown(!panel.outboundStateField.getText().equals("Enabled"));

        // The inbound class is passed first, matching getService in load and mergePair, and the
        // outbound second, matching getServiceClass.
        return new ServiceClassPair(MainFrameController.currentDevice(),
                panel.inboundServiceClassField.getText().trim(),
                panel.outboundServiceClassField.getText().trim(),
                inIfc, outIfc);
    }

    /**
     * True if any device interface other than iface, compared by identity, has an MTU above 1500;
     * with a null iface every interface counts, and a null interface list gives false.
     */
    private boolean hasOtherJumboInterface(FirewallInterface iface) {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        for (int i = 0; ((interfaces != null) && (i < interfaces.length)); i++)
            if ((interfaces[i].getVcwMtu() > 1500) && (interfaces[i] != iface))
                return true;
        return false;
    }

    /**
     * Runs the OK check: in auto add mode it first derives every detail field from the name, then
     * validates the inbound fields and then the outbound ones. It stops at the first problem with
     * an error dialog that focuses the offending field and returns false. Only when all checks
     * pass does it build the pair and merge it (editing) or add it.
     */
    @Override
    public boolean isActive() {
        ServiceClassPairTable t = MainFrameController.currentDevice().getServiceClassPairTable();

        FirewallInterface inIfc, outIfc;
        int id;

        // IDs are drawn fresh from the cursor on every OK press in auto mode, even when a later
        // check fails, so repeated failed attempts advance the shared cursor.
        if (!editing && panel.autoGenerateRadio.isSelected()) {
            String name = panel.nameField.getText().trim();
            if (name.length() == 0) {
                MessageDialogs.showErrorAndFocus(this, panel.nameField,
                        "Name cannot be empty.");
                return false;
            }

            panel.inboundServiceClassField.setText(name + "_in");
            panel.outboundServiceClassField.setText(name + "_out");
            String desc = panel.descriptionArea.getText().trim();

            panel.inboundInterfaceField.setText(name + "_ifc_in");
            panel.outboundInterfaceField.setText(name + "_ifc_out");
            panel.inboundInterfaceIdField.setText(String.valueOf(findFreeServiceId()));
            panel.outboundInterfaceIdField.setText(String.valueOf(findFreeServiceId()));
            panel.inboundDescriptionArea.setText(desc);
            panel.outboundDescriptionArea.setText(desc);

            panel.enableBothCheckBox.setSelected(true);
            panel.inboundMtuField.setText("1500");
            panel.outboundMtuField.setText("1500");
        }

        String inboundServiceClass = panel.inboundServiceClassField.getText().trim();

        if (inboundServiceClass.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundServiceClassField,
                    "Inbound Service Class Name cannot be empty.");
            return false;
        }
        // Duplicate names are checked only when adding; when editing the class names are read-only
        // and already belong to this pair.
        if (!editing && (t.findPairByName(inboundServiceClass) != null)) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundServiceClassField,
                    "Inbound Service Class already exist.");
            return false;
        }

        String inboundInterfaceName = panel.inboundInterfaceField.getText().trim();
        if (inboundInterfaceName.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceField,
                    "Inbound Interface Name cannot be empty.");
            return false;
        }

        String inboundInterfaceId = panel.inboundInterfaceIdField.getText().trim();
        if (inboundInterfaceId.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceIdField,
                    "Inbound Interface ID cannot be empty.");
            return false;
        }

        try {
            id = Integer.valueOf(inboundInterfaceId);
        } catch (NumberFormatException e) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceIdField,
                    "Inbound Interface ID must be a number between 1 and 4096.");
            return false;
        }

        // 1 to 4096 is the same range findFreeServiceId scans.
        if ((id < 1) || (id > 4096)) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceIdField,
                    "Inbound Interface ID must be a number between 1 and 4096.");
            return false;
        }

        // The ID counts as taken if an interface with display name "service" plus ID exists and is
        // tied to a different class name, ignoring case; one tied to this class or to none may be
        // reused.
        String display = "service" + inboundInterfaceId;

        inIfc =  MainFrameController.currentDevice().findInterface(display);

        if ((inIfc != null) && (inIfc.getServiceClassName() != null)
                && (!inIfc.getServiceClassName().equalsIgnoreCase(
                        panel.inboundServiceClassField.getText().trim()))) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceIdField,
                    "Inbound Interface has already been assigned to another service class.");
            return false;
        }

        // From here inIfc is the interface found by entered name, or null for a new name, and it
        // is what updateJumboFrames and validateMtu receive.
        inIfc = MainFrameController.currentDevice().findInterfaceByName(inboundInterfaceName);

        if (inIfc != null) {
            if ((inIfc.getServiceClassName() != null)
                    && (!inIfc.getServiceClassName().equalsIgnoreCase(
                            panel.inboundServiceClassField.getText().trim()))) {
                MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceField,
                        "Inbound Interface has already been assigned to another service class.");
                return false;
            }

            if (inboundInterfaceId.equals("")) {
                MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceIdField,
                        "Inbound Interface ID cannot be empty.");
                return false;
            }

            // The existing interface is being moved to a different service id
            if ((inIfc.getDisplayName() != null)
                    && (!inIfc.getDisplayName().equalsIgnoreCase(
                            "service"
                            + Integer.valueOf(panel.inboundInterfaceIdField.getText().trim())))) {
                // Integer.valueOf normalises the entered ID first, so "007" compares as
                // "service7"; dirty is set at once, before the remaining checks run.
                inIfc.setKeepOpen(true);
                dirty = true;
            }
        }

        String ibMtu = panel.inboundMtuField.getText().trim();
        String obMtu = panel.outboundMtuField.getText().trim();

        if (ibMtu.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundMtuField,
                    "Inbound MTU cannot be empty");
            return false;
        }

        int mtu;
        try {
            mtu = Integer.valueOf(ibMtu);
        } catch (NumberFormatException e) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundMtuField,
                    "Inbound MTU must be a number.");
            return false;
        }

        // Jumbo-frame notices and any change to the device's frozen flag come before the MTU is
        // validated for this interface.
        updateJumboFrames(inIfc, mtu);
        String err = FirewallInterface.validateMtu(inIfc, mtu);
        if (err != null) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundMtuField,
                    err);
            return false;
        }

        // Descriptions are limited to 200 characters after trimming.
        if (panel.inboundDescriptionArea.getText().trim().length() > 200) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundDescriptionArea,
                    "Inbound Description cannot exceed 200 characters.");
            return false;
        }
        String outboundServiceClass = panel.outboundServiceClassField.getText().trim();
        if (outboundServiceClass.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundServiceClassField,
                    "Outbound Service Class Name cannot be empty.");
            return false;
        }

        // Class names, interface names and interface IDs must each differ between the two sides;
        // names are compared ignoring case, IDs as trimmed text.
        if (inboundServiceClass.equalsIgnoreCase(outboundServiceClass)) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundServiceClassField,
                    "Inbound and Outbound Service Class Name cannot be the same.");
            return false;
        }

        if (!editing && (t.findPairByName(outboundServiceClass) != null)) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundServiceClassField,
                    "Outbound Service Class already exist.");
            return false;
        }

        // Same reuse rule as the inbound ID: an interface already holding this ID may belong only
        // to the outbound class or to none.
        display = "service" + panel.outboundInterfaceIdField.getText().trim();

        outIfc =  MainFrameController.currentDevice().findInterface(display);

        if ((outIfc != null) && (outIfc.getServiceClassName() != null)
                && (!outIfc.getServiceClassName().equalsIgnoreCase(
                        panel.outboundServiceClassField.getText().trim()))) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundInterfaceIdField,
                    "Outbound Interface has already been assigned to another service class.");
            return false;
        }

        String outboundInterfaceName = panel.outboundInterfaceField.getText().trim();
        if (outboundInterfaceName.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundInterfaceField,
                    "Outbound Interface Name cannot be empty.");
            return false;
        }

        if (inboundInterfaceName.equalsIgnoreCase(outboundInterfaceName)) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceField,
                    "Inbound and Outbound Interface Name cannot be the same.");
            return false;
        }

        // As on the inbound side, outIfc is now the interface found by entered name, or null, for
        // the checks and jumbo handling below.
        outIfc = MainFrameController.currentDevice().findInterfaceByName(outboundInterfaceName);

        String outboundIfIdStr = panel.outboundInterfaceIdField.getText().trim();
        if (outboundIfIdStr.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundInterfaceIdField,
                    "Outbound Interface ID cannot be empty.");
            return false;
        }

        int outId;
        try {
            outId = Integer.valueOf(outboundIfIdStr);
        } catch (NumberFormatException e) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundInterfaceIdField,
                    "Outbound Interface ID must be a number between 1 and 4096.");
            return false;
        }
        if ((outId < 1) || (outId > 4096)) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundInterfaceIdField,
                    "Outbound Interface ID must be a number between 1 and 4096.");
            return false;
        }    

        if (inboundInterfaceId.equals(outboundIfIdStr)) {
            MessageDialogs.showErrorAndFocus(this, panel.inboundInterfaceIdField,
                    "Inbound and Outbound Interface ID cannot be the same.");
            return false;
        }

        if (outIfc != null) {
            if ((outIfc.getServiceClassName() != null)
                    && (!outIfc.getServiceClassName().equalsIgnoreCase(
                            panel.outboundServiceClassField.getText().trim()))) {
                MessageDialogs.showErrorAndFocus(this, panel.outboundInterfaceField,
                        "Outbound Interface has already been assigned to another service class.");
                return false;
            }
            if (outboundIfIdStr.equals("")) {
                MessageDialogs.showErrorAndFocus(this, panel.outboundInterfaceIdField,
                        "Outbound Interface ID cannot be empty.");
                return false;
            }
            // Same move detection as inbound: the named interface sits under a different ID, so it
            // is kept open and the editor marked dirty.
            if ((outIfc.getDisplayName() != null)
                    && (!outIfc.getDisplayName().equalsIgnoreCase(
                            "service"
                            + Integer.valueOf(panel.outboundInterfaceIdField.getText().trim())))) {
                outIfc.setKeepOpen(true);
                dirty = true;
            }
        }

        if (obMtu.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundMtuField,
                    "Outbound MTU cannot be empty");
            return false;
        }

        int outMtu;
        try {
            outMtu = Integer.valueOf(obMtu);
        } catch (NumberFormatException e) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundMtuField,
                    "Outbound MTU must be a number.");
            return false;
        }
        updateJumboFrames(outIfc, outMtu);
        String errMsg = FirewallInterface.validateMtu(outIfc, outMtu);
        if (errMsg != null) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundMtuField, errMsg);
            return false;
        }

        if (panel.outboundDescriptionArea.getText().trim().length() > 200) {
            MessageDialogs.showErrorAndFocus(this, panel.outboundDescriptionArea,
                    "Outbound Description cannot exceed 200 characters.");
            return false;
        }

        // Editing merges into the existing table entry; adding stores the new pair in the device
        // table, appends it to the caller's list and marks the editor dirty.
        ServiceClassPair p = buildPair();
        if (editing)
            mergePair(p);
        else {
            storePair(p);
            pairs.add(p);
            dirty = true;
        }
        return true;
    }

    /**
     * Acts only when device feature 114 is enabled and no other interface is already above 1500.
     * Raising this one above 1500 while not frozen shows a notice and, unless the device is in
     * phase two, sets the frozen flag; lowering to 1500 or less while frozen shows a reboot notice
     * and clears it. E.g. MTU 9000 suggests a TCP maximum segment size of 9000 - 120 = 8880.
     */
    private void updateJumboFrames(FirewallInterface intf, int mtu) {
        Firewall dev = MainFrameController.currentDevice();
        int maxSegSize = mtu - 120;

        if (dev.isFeatureEnabled(114)) {
            if ((mtu > 1500) && (!dev.isFrozen())) {
                if (hasOtherJumboInterface(intf) == false) {
                    if (dev.isPhaseTwo())
                        StandardDialog2
                        .showMessage(
                                ServicePairEditor.this,
                                "MTU values greater than 1500"
                                + " require jumbo frame reservation to be enabled on the system level.  "
                                + "Contact the system administrator to learn more about jumbo frame functionality.",
                                0);
                    else {
                        StandardDialog2
                        .showMessage(
                                ServicePairEditor.this,
                                "Setting at least one interface's MTU greater than 1500"
                                + " enables jumbo frame reservation.\n"
                                + "Set the maximum segment size for TCP proxy connection to "
                                + maxSegSize
                                + " in Configuration > Firewall > Advanced > TCP Options "
                                + "to fully support jumbo frame reservation.\n"
                                + "You must reboot the "
                                + AsdmDeviceUtils.getFirewallType()
                                + " for this setting to take effect. "
                                + "If there is a secondary unit, it should be rebooted as well.  "
                                + "During the reboot, additonal memory will be allocated and reserved for jumbo frame support.",
                                0);

                        dev.getFirewall().setFrozen(true);
                    }
                }
            } else
                if ((mtu <= 1500) && (dev.isFrozen())
                        && (!hasOtherJumboInterface(intf))) {
                    StandardDialog2
                    .showMessage(
                            ServicePairEditor.this,
                            "Setting all interface MTUs to less than or equal to 1500"
                            + " disables jumbo frame reservation.  "
                            + "You must reboot the "
                            + AsdmDeviceUtils.getFirewallType()
                            + " to free previously reserved memory.  "
                            + "If there is a secondary unit, it should be rebooted as well.",
                            0);
                    dev.getFirewall().setFrozen(false);
                }
        }
    }

    /**
     * Static so a pair can be deleted without an editor instance; it removes the pair from the
     * device table and from the given list.
     */
    static void removePair(ServiceClassPair pair, ArrayList<ServiceClassPair> pairs) {
        MainFrameController.currentDevice().getServiceClassPairTable().removePair(pair);
        pairs.remove(pair);
    }

    /**
     * Records the stored pair as this.pair so getPair returns the newly added one.
     */
    private void storePair(ServiceClassPair pair) {
        MainFrameController.currentDevice().getServiceClassPairTable().addPair(pair);
        this.pair = pair;
    }

    /**
     * Finds the table entry by the pair's two class names, which stay as loaded because the class
     * fields are read-only when editing. A changed ingress or egress interface, judged by equals,
     * replaces the old one on both the table entry and this.pair, clears its keepOpen flag and
     * marks dirty; then down state, MTU and description are copied onto both.
     */
    private void mergePair(ServiceClassPair pair) {
        ServiceClassPair table = MainFrameController.currentDevice().getServiceClassPairTable()
        .findPair(pair.getService(), pair.getServiceClass());

        if ((table.getIngressInterface() == null)
                || !table.getIngressInterface().equals(pair.getIngressInterface())) {
            table.setIngressInterface(pair.getIngressInterface());
            this.pair.setIngressInterface(pair.getIngressInterface());

            if ((pair.getIngressInterface() != null) && (pair.getIngressInterface().isKeepOpen()))
                pair.getIngressInterface().setKeepOpen(false);
            dirty = true;
        }

        if ((table.getEgressInterface() == null)
                || (!table.getEgressInterface().equals(pair.getEgressInterface()))) {
            table.setEgressInterface(pair.getEgressInterface());
            this.pair.setEgressInterface(pair.getEgressInterface());

            if ((pair.getEgressInterface() != null) && (pair.getEgressInterface().isKeepOpen()))
                pair.getEgressInterface().setKeepOpen(false);
            dirty = true;
        }

        // The table entry's interfaces are non-null here, since a null one was just replaced by
        // the interface buildPair always supplies.
        table.getIngressInterface().setDown(pair.getIngressInterface().isDown());
        this.pair.getIngressInterface().setDown(pair.getIngressInterface().isDown());
        table.getEgressInterface().setDown(pair.getEgressInterface().isDown());
        this.pair.getEgressInterface().setDown(pair.getEgressInterface().isDown());
        table.getIngressInterface().setMtu(pair.getIngressInterface().getVcwMtu());
        this.pair.getIngressInterface().setMtu(pair.getIngressInterface().getVcwMtu());
        table.getEgressInterface().setMtu(pair.getEgressInterface().getVcwMtu());
        this.pair.getEgressInterface().setMtu(pair.getEgressInterface().getVcwMtu());
        table.getIngressInterface().setFirewallDescription(pair.getIngressInterface().getFirewallDescription());
        this.pair.getIngressInterface().setFirewallDescription(pair.getIngressInterface().getFirewallDescription());
        table.getEgressInterface().setFirewallDescription(pair.getEgressInterface().getFirewallDescription());
        this.pair.getEgressInterface().setFirewallDescription(pair.getEgressInterface().getFirewallDescription());

        // The final check asks the table's interfaces whether they report being modified, catching
        // edits that kept the same interface objects.
        if (table.getIngressInterface().isModified() || table.getEgressInterface().isModified())
            dirty = true;
    }

}

