/*
 * Edits one static multicast route in a shared MulticastRouteForm through the EditableItem
 * contract. initialize loads an existing MrouteEntry, or blank defaults, into the form and sets
 * the editing flag. isActive validates the inputs in a fixed order and, only when every check
 * passes, builds pendingRoute. getEditedValue then promotes pendingRoute to currentRoute, and
 * isModified3 compares the two. Two radio buttons switch between a rendezvous-point address mode
 * and an interface mode, and both updateEnabledState and actionPerformed apply the matching enable
 * states to the form.
 */
package com.cisco.pdm.multicast;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.multicast.MrouteEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

/**
 *   Static Multicast Route Info Editor
 */
class MulticastRouteEditor implements EditableItem, ActionListener {
    /**
     * A single form instance is reused for every initialize call, so fields not reset there keep
     * their earlier contents.
     */
    private MulticastRouteForm form = new MulticastRouteForm();
    /**
     * Holds the route passed to initialize. getEditedValue replaces it with pendingRoute, and
     * isCancelAllowed sets it to null.
     */
    private MrouteEntry currentRoute;
    /**
     * Set only by a fully successful isActive. A failed validation leaves the previous value in
     * place.
     */
    private MrouteEntry pendingRoute;
    private boolean editing;

    /**
     *    Default Constructor.
     */
    public MulticastRouteEditor() {
        // The radios are the only action sources registered, and actionPerformed relies on that.
        form.rpAddressRadio.addActionListener(this);
        form.interfaceRadio.addActionListener(this);
    }

    /**
     *    Get ASDM Online HTML Help ID
     *    @return Current help id
     */
    @Override
    public String getCaption() {
        return "ae_multicast_route";
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public Object getEditedValue() {
        // Hands over and clears the pending route. A first call returns P and sets currentRoute to
        // P; a second call with no isActive in between sets currentRoute to null and returns null.
        currentRoute = pendingRoute;
        pendingRoute = null;
        return currentRoute;
    }

    @Override
    public String getTitle() {
        return editing ? "Edit Multicast Route" : "Add Multicast Route";
    }

    private void updateEnabledState(int mode) {
        // In edit mode the source address and mask rows are hidden and the read-only
        // address/prefix label row is shown instead.
        ExtendedFormBuilder.setRowVisible(form.sourceAddressField, !editing);
        ExtendedFormBuilder.setRowVisible(form.sourceMaskField, !editing);
        ExtendedFormBuilder.setRowVisible(form.sourceNetworkLabel, editing);

        // When editing, the mode is inferred from the RP field: an empty field selects interface
        // mode, and any text selects RP mode. When adding, the radios keep their current
        // selection.
        if (editing) {
            if (form.rpAddressField.getText().equals("")) {
                form.interfaceRadio.setSelected(true);
            } else {
                form.rpAddressRadio.setSelected(true);
            }
        }

        // This is the same enabling logic as actionPerformed, so the two must be changed together.
        boolean denseMode = form.interfaceRadio.isSelected();
        boolean rpMode = form.rpAddressRadio.isSelected();

        form.sourceInterfaceLabel.setEnabled(denseMode);
        form.sourceInterfaceCombo.setEnabled(denseMode);
        form.destinationInterfaceLabel.setEnabled(denseMode);
        form.destinationInterfaceCombo.setEnabled(denseMode);

        form.rpAddressField.setEditable(rpMode);
        form.rpAddressField.setEnabled(rpMode);
    }

    /**
     * Handle editable item events.  See EditableItem for more information.
     * @param mode the edit mode; 2 means editing an existing route
     * @param value the route to edit, or null for a new one
     * @param other not used
     */
    @Override
    public void initialize(int mode, Object value, Object other) {
        editing = mode == 2;
        currentRoute = (MrouteEntry) value;
        // Both combos are refilled from the current device, and only the destination combo gets
        // "--None--" at index 0. Index 0 therefore means no destination interface, while the
        // source combo has no such entry.
        AsdmDeviceUtils.populateInterfaceCombo(MainFrameController.currentDevice(), form.sourceInterfaceCombo);
        AsdmDeviceUtils.populateInterfaceCombo(MainFrameController.currentDevice(), form.destinationInterfaceCombo);
        form.destinationInterfaceCombo.insertItemAt("--None--", 0);
        if (currentRoute == null) {
            form.sourceMaskField.setSelectedIndex(0);
            form.sourceAddressField.setText("");
            form.destinationInterfaceCombo.setSelectedIndex(0);
        } else {
            // The source interface is restored from getFlags, matching isActive, which stores it
            // with setFlags.
            form.sourceInterfaceCombo.setSelectedItem(currentRoute.getFlags());
            form.sourceAddressField.setText(currentRoute.getSource().toString());
            String netmask = currentRoute.getSource().toString() +
                "/" +
                new NetworkMask(currentRoute.getGroup().toString()).getPrefixLength();
            form.sourceNetworkLabel.setText(netmask);
            form.sourceMaskField.setMaskText(currentRoute.getGroup().toString());
            if ( currentRoute.getRpAddressOfEntry() != null) {
                form.rpAddressField.setText(currentRoute.getRpAddressOfEntry().toString());
            }
            // A negative metric means unset and is shown as an empty field. isActive maps an empty
            // field back to -1.
            if ( currentRoute.getMetric() < 0) {
                form.distanceField.setText("");
            } else {
                form.distanceField.setText(Integer.toString(currentRoute.getMetric()));
            }

            // An empty dense label maps to "--None--" at index 0, and isActive maps "--None--"
            // back to "".
            if ( currentRoute.getDenseLabel().equals("")) {
                form.destinationInterfaceCombo.setSelectedIndex(0);
            } else {
                form.destinationInterfaceCombo.setSelectedItem(currentRoute.getDenseLabel());
            }
        }
        // Must run after rpAddressField is filled, because in edit mode that field decides which
        // radio is selected.
        updateEnabledState(mode);
    }

    @Override
    public void reset() { }

    /**
     * @return true if the object was modified
     */
    @Override
    public boolean isModified3() {
        // A null currentRoute, meaning a new entry, always counts as modified. So does a null
        // pendingRoute, since equals(null) is false by contract.
        return currentRoute == null || !currentRoute.equals(pendingRoute);
    }

    /**
     * @return true if the current values are valid
     */
    @Override
    public boolean isActive() {
        // Each failing check shows a message, usually selects or focuses the offending field, and
        // returns false at once. A route is built only at the end.
        IpAddress rpAddr = null;
        String rpAddrStr = form.rpAddressField.getText().trim();
        // The RP address is parsed only in RP mode. Otherwise rpAddr stays null and is stored as
        // null.
        if (form.rpAddressRadio.isSelected()) {
            if (! MessageDialogs.validateInputField(form, form.rpAddressField, 0, 32) ||
                ! MessageDialogs.validateInputField(form, form.rpAddressField, 0, 2)) {
                return false;
            }
            rpAddr = new IpAddress(rpAddrStr);
        }

        String denseLabel = "";
        String denseLabel2 = "";
        String srcAddr;
        String srcMask;
        srcAddr = form.sourceAddressField.getText().trim();
        srcMask = form.sourceMaskField.getMaskText().trim();

        IpAddress srcIpAddr;
        NetworkMask mask;

        // Every other check is nested under this one. An invalid or empty source address drops
        // through to the message at the end.
        if (IpAddress.isValidAddress(srcAddr)) {
            try {
                srcIpAddr = new IpAddress(srcAddr);
            } catch (NumberFormatException e) {
                StandardDialog2.showMessage(this, "The IP Address is not valid. ", 2);
                form.sourceAddressField.selectAll();
                form.sourceAddressField.requestFocus();
                return false;
            }
            if (srcIpAddr.isSameAddress(IpAddress.ANY_IPV4) || !srcIpAddr.isBefore(new IpAddress("1.0.0.0"))) {
                // do nothing
            } else {
                StandardDialog2.showMessage(this, "The IP Address is not valid. ", 2);
                form.sourceAddressField.selectAll();
                form.sourceAddressField.requestFocus();
                return false;
            }

            // Rejects addresses from MulticastPage.BASE_ADDRESS inclusive to
            // RESERVED_RANGE_ADDRESS exclusive.
            if (srcIpAddr.isAtLeast(MulticastPage.BASE_ADDRESS) && srcIpAddr.isBefore(MulticastPage.RESERVED_RANGE_ADDRESS)) {
                StandardDialog2.showMessage(this, "Source IP address must be outside of the multicast IP address range, 224.x.x.x to 239.x.x.x.", 2);
                form.sourceAddressField.selectAll();
                form.sourceAddressField.requestFocus();
                return false;
            }

            // The mask must pass the string check and must also construct without a
            // NumberFormatException. Both failures give the same message.
            if (NetworkMask.isValidMaskString(srcMask)) {
                try {
                    mask = new NetworkMask(srcMask);
                } catch (NumberFormatException e2) {
                    StandardDialog2.showMessage(this,
                                       "The Netmask is not valid. ",
                                       2);
                    form.sourceMaskField.requestFocus();
                    return false;
                }
            } else {
                StandardDialog2.showMessage(this, "The Netmask is not valid. ", 2);
                form.sourceMaskField.requestFocus();
                return false;
            }

            if (!IpAddress.isInSubnet(srcAddr, srcMask)) {
                StandardDialog2.showMessage(this, "The address mask does not match the IP address. \n" +
                        "To specify a host, use address mask 255.255.255.255. To specify a network, " +
                        "for example 192.168.0.0/16, use address mask 255.255.0.0.", 2);
                form.sourceMaskField.requestFocus();
                return false;
            }

            // The duplicate check on address and mask against the device's mroutes runs only when
            // adding, because an edited entry already exists there.
            if (!editing &&
                MainFrameController.currentDevice().getMulticastRouting().getMroutes().hasRoute(srcIpAddr, mask)) {
		StandardDialog2.showMessage(this, "Entry for address/mask = " + srcIpAddr + "/" + mask + " already exists", 2);
                form.sourceAddressField.selectAll();
                form.sourceAddressField.requestFocus();
                return false;
            }


            // denseLabel2 is the source interface and denseLabel is the destination, with "" for
            // none. Both are read in either mode but stored only in interface mode.
            denseLabel2 = (String)form.sourceInterfaceCombo.getSelectedItem();
            denseLabel = form.destinationInterfaceCombo.getSelectedItem().equals("--None--") ? "" : (String)form.destinationInterfaceCombo.getSelectedItem();

                if(form.interfaceRadio.isSelected() && denseLabel2.equals(denseLabel)) {
                    StandardDialog2.showMessage(this, "Destination interface cannot be the same as source interface.", 2);
                    return false;
                }
                // A management-only source interface triggers a Yes/No warning, and any result
                // other than RESULT_OK aborts. This runs in RP mode too, since it is outside the
                // radio check.
                if (MainFrameController.currentDevice().getInterface(denseLabel2).isManagementOnly()) {
                    String message = MessageFormat.format("Source Interface {0} does not allow multicast data flow, because it is configured as a management interface. \n Nevertheless, this configuration can be saved. Do you want to continue?", new String[] {denseLabel2});
                    if (FrameDialog.showOptionDialog(DeviceContext.getMainFrame(), "Warning", message, 0, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                        return false;
                    }
                }
                // The destination warning is skipped when no destination was chosen.
                if ((!denseLabel.equals("")) && MainFrameController.currentDevice().getInterface(denseLabel).isManagementOnly()) {
                    String message = MessageFormat.format("Destination Interface {0} does not allow multicast data flow, because it is configured as a management interface. \n Nevertheless, this configuration can be saved. Do you want to continue?", new String[] {denseLabel});
                    if (FrameDialog.showOptionDialog(DeviceContext.getMainFrame(), "Warning", message, 0, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                        return false;
                    }
                }


            // -1 stands for no metric. An empty field keeps -1 and skips the range check, while
            // unparseable text leaves -1 and still goes through isValidRangeValue.
            int metric = -1;
            String metricString = form.distanceField.getText();
            if (!metricString.equals("")) {
                try {
                    metric = Integer.parseInt(metricString);
                } catch (NumberFormatException e) {
		    // do nothing; default metric = -1
                }
		if(!MrouteEntry.isValidRangeValue(metric)){
		    StandardDialog2.showMessage(this, "Administrative Distance must be between 0 and 255.", 2);
		    form.distanceField.selectAll();
		    form.distanceField.requestFocus();
		    return false;
		}
            }

            // In RP mode the new entry gets no interfaces. The RP address is set even when it is
            // null.
            pendingRoute = new MrouteEntry(srcIpAddr, mask);
            pendingRoute.setRpAddressOfEntry(rpAddr);
            if (form.interfaceRadio.isSelected()) {
                pendingRoute.setFlags(denseLabel2);
                pendingRoute.setDenseLabel(denseLabel);
            }

            pendingRoute.setMetric(metric);
            return true;
        }

        StandardDialog2.showMessage(this, "The IP Address is not valid. ", 2);
        form.sourceAddressField.selectAll();
        form.sourceAddressField.requestFocus();
        return false;
    }

    @Override
    public boolean isCancelAllowed() {
        // Cancelling clears currentRoute and is always allowed. pendingRoute is left unchanged.
        currentRoute = null;
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();
        if (src.equals(form.rpAddressRadio) || src.equals(form.interfaceRadio)) {
            boolean denseMode = form.interfaceRadio.isSelected();
            boolean rpMode = form.rpAddressRadio.isSelected();

            form.sourceInterfaceLabel.setEnabled(denseMode);
            form.sourceInterfaceCombo.setEnabled(denseMode);
            form.destinationInterfaceLabel.setEnabled(denseMode);
            form.destinationInterfaceCombo.setEnabled(denseMode);

            form.rpAddressField.setEditable(rpMode);
            form.rpAddressField.setEnabled(rpMode);
        }
    }
}

