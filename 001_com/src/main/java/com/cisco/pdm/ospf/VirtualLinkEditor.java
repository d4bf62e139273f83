/*
 * Runs the add/edit dialog for an OSPF virtual link through the EditableItem calls: initialize
 * loads the form, isActive validates it, getEditedValue returns the result and isModified3
 * compares it with the original. Changes are kept in workingLink, a fresh link for adds or a clone
 * of the original with its owner cleared for edits. The process combo lists the device's OSPF
 * process IDs, and choosing one refills the area combo from that process through itemStateChanged.
 * The Advanced button copies the form into workingLink, edits another clone in a separate dialog
 * and adopts it only on OK. Mode 2 means edit, which locks the identifying fields and skips the
 * duplicate check.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * EditableItem implementation for adding/editing OSPF Virtual Link.
 */
final class VirtualLinkEditor implements EditableItem, ActionListener, ItemListener {
    /**
     * Only the value 2 counts as edit; any other value is treated as add for the title, field
     * enabling and duplicate check.
     */
    int mode;
    OspfNeighborPage owner;
    AreaSelectorPanel form = new AreaSelectorPanel();
    private VirtualLink originalLink;
    private VirtualLink workingLink;

    VirtualLinkEditor(OspfNeighborPage owner) {
        this.owner = owner;
        // Listeners are registered once per editor, so selection changes made while
        // populateProcessIds refills the combo also reach itemStateChanged.
        addListeners();
    }

    @Override
    public String getTitle() {
        return (mode == 2) ? "Edit OSPF Virtual Link" : "Add OSPF Virtual Link";
    }

    void addListeners() {
        form.advancedButton.addActionListener(this);
        form.processCombo.addItemListener(this);
    }

    @Override
    public void initialize(int mode1, Object orig, Object obj2) {
        mode = mode1;
        originalLink = (VirtualLink) orig;
        // workingLink still holds the previous call's value here, or null on first use, and that
        // decides which process is selected first.
        populateProcessIds();
        if (originalLink == null) {
            // adding
            form.peerRouterField.setText("");
            setFieldsEnabled(true);
            // A new link takes the process chosen by populateProcessIds; if process "10" is
            // selected the link starts as VirtualLink(10, "", "").
            int processId = Integer.parseInt((String) form.processCombo.getSelectedItem());
            workingLink = new VirtualLink(processId, "", "");
        } else {
            // Editing locks process, area and peer fields; an existing link passed in any other
            // mode keeps them editable.
            setFieldsEnabled(mode1 != 2);
            workingLink = (VirtualLink) originalLink.clone();
            workingLink.setOwner(null);
            // The link's area ID is matched against process IDs, and its area address against the
            // area combo's entries.
            form.processCombo.setSelectedItem(Integer.toString(workingLink.getAreaId()));
            form.areaCombo.setSelectedItem(workingLink.getAreaAddress());
            form.peerRouterField.setText(workingLink.getPeerRouterId().toString());
        }
    }

    @Override
    public Component getComponent2() {
        return (Component) form;
    }

    /**
     * Rather than clearing anything, this copies the current form values into workingLink;
     * openAdvancedDialog relies on it so the advanced dialog starts from what the user typed.
     */
    @Override
    public void reset() {
        String processId = (String) form.processCombo.getSelectedItem();
        String areaId = (String) form.areaCombo.getSelectedItem();
        String peerRouterId = form.peerRouterField.getText().trim();

        workingLink.setAreaId(Integer.parseInt(processId));
        workingLink.setAreaAddress(areaId);
        workingLink.setPeerRouterId(peerRouterId);
    }

    private void populateProcessIds() {
        form.processCombo.removeAllItems();
        String[] processIds = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable().getAllProcessIds();
        for (int i = 0; i < processIds.length; i++) {
            form.processCombo.addItem(processIds[i]);
        }
        // With no processes the combo stays empty and the area combo is left as it was.
        if (processIds.length > 0) {
            if (workingLink == null) {
                form.processCombo.setSelectedIndex(0);
            } else {
                form.processCombo.setSelectedItem(String.valueOf(workingLink.getAreaId()));
            }

            populateAreas(Integer.parseInt((String) form.processCombo.getSelectedItem()));
        }
    }

    private void populateAreas(int processId) {
        if (processId == -1) {
            return;
        }
        form.areaCombo.removeAllItems();
        AreaConfig[] areaConfigs = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable()
                .getProcess(processId).getInterfaces();
        for (int i = 0; i < areaConfigs.length; i++) {
            form.areaCombo.addItem(String.valueOf(areaConfigs[i].getAreaId()));
        }

        // An empty placeholder keeps the area combo selectable; isActive then rejects the empty
        // area ID.
        if (form.areaCombo.getItemCount() == 0) {
            form.areaCombo.addItem("");
            form.areaCombo.setSelectedIndex(0);
        }
    }

    private void setFieldsEnabled(boolean enabled) {
        form.processCombo.setEnabled(enabled);
        form.areaCombo.setEnabled(enabled);
        form.peerRouterField.setEnabled(enabled);
    }

    /**
     * Validates in stages, each showing a dialog and returning false: missing process, missing
     * area and an invalid peer address are gathered into one message, then a peer equal to
     * IpAddress.ANY_IPV4, then a stub or NSSA area, then, when not editing, an existing link to
     * the same peer.
     */
    @Override
    public boolean isActive() {
        String message = "";
        IpAddress peerRouterIp = null;
        String processId = (String) form.processCombo.getSelectedItem();
        String areaId = (String) form.areaCombo.getSelectedItem();
        String peerRouterId = form.peerRouterField.getText().trim();
        AreaConfig areaConfig;

        if (processId == null || processId.length() < 1) {
            message = "Please enable an OSPF Process or select one from drop-down list.\n";
        }
        if (areaId == null || areaId.length() < 1) {
            message += "Please create an OSPF Area or select one from drop-down list.\n";
        }
        if (!IpAddress.isValidAddress(peerRouterId)) {
            message +=
                    "Cannot interpret the IP address: " + peerRouterId + " for Peer Router ID.\n";
        }
        if (message.length() > 0) {
            StandardDialog2.showLevelOwned(form, message, 2);
            return false;
        }

        try {
            peerRouterIp = new IpAddress(peerRouterId);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (peerRouterIp.isSameAddress(IpAddress.ANY_IPV4)) {
            message += "Please enter the Peer Router ID for Virtual Link\n";
        }
        if (message.length() > 0) {
            StandardDialog2.showLevelOwned(form, message, 2);
            return false;
        }

        int procId = Integer.parseInt(processId);
        areaConfig = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable().getProcess(
                procId).getInterface(areaId);
        // Without an area config for the chosen area the stub check is skipped; for an NSSA area
        // "1" the message reads "The selected area 1 is NSSA. ...".
        if (areaConfig != null && (areaConfig.isNssa() || areaConfig.isStub())) {
            message = "The selected area "
                    + areaId
                    + " is "
                    + (areaConfig.isNssa() ? "NSSA" : "Stub")
                    + ".  You can not "
                    + "configure Virtual Links in Stub or NSSA areas.";
        }
        if (message.length() > 0) {
            StandardDialog2.showLevelOwned(form, message, 2);
            return false;
        }
        AreaConfig delegate;
        // Duplicates are only looked for when adding, by peer router ID within the chosen process
        // and area.
        if (mode != 2) { // duplication checks
            delegate = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable().
                    getProcess(Integer.parseInt(processId)).getInterface(areaId);
            VirtualLink virtualLink = delegate.getVirtualLink(peerRouterId);
            if (virtualLink != null) {
                String msg =
                        "The OSPF Virtual Link with process ID "
                                + processId
                                + " ,area id "
                                + areaId
                                + " and router ID "
                                + peerRouterId
                                + " already exists.  You cannot have "
                                + " more than one Virtual Link with in the same OSPF"
                                + " Process and area.";
                StandardDialog2.showLevelOwned(form, msg, 2);
                return false;
            }
        }

        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        openAdvancedDialog();
    }

    /**
     * The clone handed to the controller has its owner cleared; on RESULT_OK it replaces
     * workingLink, otherwise it is discarded, and focus then returns to the form.
     */
    void openAdvancedDialog() {
        VirtualLinkPropertiesController delegate = new VirtualLinkPropertiesController(owner.getContext());
        reset();
        VirtualLink actualVirtualLink = (VirtualLink) workingLink.clone();
        actualVirtualLink.setOwner(null);
        delegate.loadVirtualLink(actualVirtualLink);
        String tt = "Advanced OSPF Virtual Link Properties";
        int result = FrameDialog.showDialog(tt, delegate.getComponent(), delegate);
        if (result == FrameDialog.RESULT_OK) {
            workingLink = actualVirtualLink;
        }
        form.requestFocus();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        int processId;
        // Only process combo events matter here; each one reloads the area list for the newly
        // selected process.
        if (e.getSource() != form.processCombo) {
            return;
        }
        processId = Integer.parseInt((String) form.processCombo.getSelectedItem());
        populateAreas(processId);
    }

    @Override
    public Object getEditedValue() {
        return workingLink;
    }

    /**
     * Compares with the link passed to initialize using VirtualLink.equals.
     */
    @Override
    public boolean isModified3() {
        return !workingLink.equals(originalLink);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_virtual_link";
    }
}

